/*
 * Robolectric tests for signing in, the home screen, the bottom bar and the session's point
 * arithmetic, run against the local BackendServer, which each test resets first. Server replies
 * come back asynchronously. Each step that depends on one goes through Backend.await or
 * toastAfter, which idle the main looper until the expected state or toast appears.
 */
package com.rentario.clixjob.webtoapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.rentario.clixjob.webtoapp.fragment.AppsFragment;
import com.rentario.clixjob.webtoapp.fragment.HomeFragment;
import com.rentario.clixjob.webtoapp.fragment.VPNFragment;
import com.rentario.clixjob.webtoapp.helper.SessionManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LoginHomeTest {

    private SessionManager session;

    @Before
    public void setUp() {
        // Resetting before each test keeps points changed by one test from carrying into the next.
        Backend.SERVER.reset();
        session = new SessionManager(RuntimeEnvironment.getApplication());
    }

    /**
     * Builds MainActivity and waits until the latest dialog is no longer showing. This relies on a
     * dialog having been shown during setup, since getLatestDialog returns null otherwise and the
     * wait would throw.
     */
    private MainActivity startMain() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Backend.await(() -> !ShadowDialog.getLatestDialog().isShowing());
        return main;
    }

    @Test
    public void newUserLogsInFromTheStart() {
        // There is no session here, so MainActivity must start LoginActivity and finish.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(main.isFinishing());

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
        EditText email = login.findViewById(R.id.email);
        EditText password = login.findViewById(R.id.password);
        email.setText("alice@example.com");
        // Only the email is set, so the empty-field check stops the click before any request is
        // made.
        assertEquals("Please fill in every field", Backend.toastAfter(() -> login.findViewById(R.id.login).performClick()));
        password.setText("wrong");
        // With a wrong password the server replies with success false and its own message.
        assertEquals("Invalid email or password", Backend.toastAfter(() -> login.findViewById(R.id.login).performClick()));
        // A refused login must leave no session behind.
        assertFalse(session.isLoggedIn());

        password.setText("secret");
        login.findViewById(R.id.login).performClick();
        // Success becomes visible only when the reply arrives and LoginActivity finishes, so the
        // test waits for that.
        Backend.await(login::isFinishing);
        // The stored id is the one the server returned for this account, here 1.
        assertEquals("1", session.getUserId());
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void homeShowsGreetingAndTheServersPoints() {
        // The session is set directly so MainActivity skips the login redirect.
        session.createLoginSession("1");
        MainActivity main = startMain();
        assertEquals("Hi, Alice", ((TextView) main.findViewById(R.id.user_name)).getText().toString());
        assertEquals("300", ((TextView) main.findViewById(R.id.points)).getText().toString());
    }

    @Test
    public void homeShowsTheServersMessageForAnUnknownUser() {
        session.createLoginSession("99");
        // startMain runs inside toastAfter so the toast raised by home's reply is caught; user 99
        // is unknown to the server.
        assertEquals("User not found", Backend.toastAfter(this::startMain));
    }

    @Test
    public void bellOpensNotificationsAndOkShowsTheRewardedAd() {
        session.createLoginSession("1");
        MainActivity main = startMain();
        // notifyBtn belongs to the home screen, and its click must open a dialog titled
        // Notifications.
        main.findViewById(R.id.notifyBtn).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Notifications", ((TextView) dialog.findViewById(R.id.title)).getText().toString());
        // Tapping OK must end in a reward toast for 10 coins, and the dialog must be closed by
        // then.
        assertEquals("Reward: 10 coins", Backend.toastAfter(() -> dialog.findViewById(R.id.ok).performClick()));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void barSwitchesScreensAndOpensRewards() {
        session.createLoginSession("1");
        MainActivity main = startMain();
        main.findViewById(R.id.vpn).performClick();
        // replace commits later, so the test waits for the container to hold the new fragment
        // before reading its view.
        Backend.await(() -> current(main) instanceof VPNFragment);
        // The VPN fragment's root view is itself a TextView.
        assertEquals("VPN", ((TextView) current(main).requireView()).getText().toString());
        main.findViewById(R.id.apps).performClick();
        // Each wait also requires the latest dialog to be closed before the next tap is made.
        Backend.await(() -> current(main) instanceof AppsFragment && !ShadowDialog.getLatestDialog().isShowing());
        main.findViewById(R.id.home).performClick();
        Backend.await(() -> current(main) instanceof HomeFragment && !ShadowDialog.getLatestDialog().isShowing());
        main.findViewById(R.id.rewards).performClick();
        // Rewards is an activity rather than a fragment, so it shows up as a started intent.
        assertEquals(RewardsActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Returns the fragment now in the bar's container, which changes only once a pending replace
     * has run.
     */
    private static androidx.fragment.app.Fragment current(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    @Test
    public void sessionPointsAddDeductAndSet() {
        // No server is involved here. The asserts fix the rules: adding 50 to 0 gives 50,
        // deducting 80 from 50 stops at 0 rather than -30, and adding a non-number leaves 7
        // unchanged.
        session.addPoints("50");
        assertEquals("50", session.getPoints());
        session.deductPoints("80");
        assertEquals("0", session.getPoints());
        session.setPoints("7");
        session.addPoints("x");
        assertEquals("7", session.getPoints());
    }
}
