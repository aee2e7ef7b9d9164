/*
 * Robolectric tests for the tasks list, task claims, reward tiers, redeeming and the quiz, all
 * signed in as user 1 against a freshly reset BackendServer. Timed claims are driven by advancing
 * the main looper's clock with idleFor, while server replies are awaited through Backend.await and
 * toastAfter. Point totals are read straight from the server to check what each action changed,
 * starting from user 1's 300 points.
 */
package com.rentario.clixjob.webtoapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rentario.clixjob.webtoapp.helper.SessionManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class TasksRewardsTest {

    private SessionManager session;

    @Before
    public void setUp() {
        Backend.SERVER.reset();
        session = new SessionManager(RuntimeEnvironment.getApplication());
        // Every test starts signed in as user 1; tests about other users replace the session
        // afterwards.
        session.createLoginSession("1");
    }

    /**
     * Opens MainActivity, waits for the latest dialog to close, then switches to apps and waits
     * until task_app exists and the latest dialog is closed again.
     */
    private MainActivity openApps() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Backend.await(() -> !ShadowDialog.getLatestDialog().isShowing());
        main.findViewById(R.id.apps).performClick();
        Backend.await(() -> main.findViewById(R.id.task_app) != null && !ShadowDialog.getLatestDialog().isShowing());
        return main;
    }

    /**
     * Rows exist only after layout, so this waits until more than position children are laid out;
     * position counts visible children, not adapter items.
     */
    private static View row(RecyclerView list, int position) {
        Backend.await(() -> list.getChildCount() > position);
        return list.getChildAt(position);
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    @Test
    public void appsListsTheTasksAndOpensTheAppLink() {
        MainActivity main = openApps();
        RecyclerView list = main.findViewById(R.id.recyclerView);
        // The server gives this user two tasks, and row 0 is the first of them.
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Install Example App", text(row(list, 0), R.id.taskTitle));
        assertEquals("Install it and open it once", text(row(list, 0), R.id.taskDesc));
        assertEquals("Install", text(row(list, 0), R.id.taskButton));
        assertEquals(View.GONE, main.findViewById(R.id.no_data).getVisibility());
        // Glide shows the placeholder, then the error drawable, as the icon URL answers 404.
        assertTrue(((ImageView) row(list, 0).findViewById(R.id.taskIcon)).getDrawable() != null);

        // app_link is a private field of the apps fragment that is set from the server's reply.
        // The click is made only once it is set, since before that a tap starts nothing, as the
        // crash test checks.
        Fragment apps = main.getSupportFragmentManager().findFragmentById(R.id.container);
        Backend.await(() -> ReflectionHelpers.getField(apps, "app_link") != null);
        main.findViewById(R.id.task_app).performClick();
        // The link is opened with ACTION_VIEW, which hands the URL to whatever app handles it.
        Intent browser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://play.example/clixjob", browser.getDataString());
    }

    @Test
    public void doneTasksAreClaimedAfterTheirTimeUntilNoneAreLeft() {
        MainActivity main = openApps();
        RecyclerView list = main.findViewById(R.id.recyclerView);
        TextView button = row(list, 0).findViewById(R.id.taskButton);
        // Claim timing, as the asserts trace it: the tap disables the button and opens the task's
        // link at once. After 4 seconds of looper time no points have been given. During the fifth
        // second the claim toast appears, 300 becomes 350, and the claimed task leaves the list.
        button.performClick();
        assertFalse(button.isEnabled());
        assertEquals("https://play.example/app1", shadowOf(main).getNextStartedActivity().getDataString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(300, Backend.SERVER.points("1"));
        String toast = Backend.toastAfter(() -> shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)));
        assertEquals("✅ Task claimed: +50 points", toast);
        assertEquals(350, Backend.SERVER.points("1"));
        assertEquals(1, list.getAdapter().getItemCount());

        // The remaining task pays 20, so after at most a minute of looper time the total is 370.
        row(list, 0).findViewById(R.id.taskButton).performClick();
        Backend.toastAfter(() -> shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1)));
        assertEquals(370, Backend.SERVER.points("1"));

        // Opening apps again asks the server afresh; with both tasks claimed, the empty-state view
        // is shown.
        main = openApps();
        assertEquals(View.VISIBLE, main.findViewById(R.id.no_data).getVisibility());
    }

    @Test
    public void aRefusedClaimEnablesTheButtonAgain() {
        MainActivity main = openApps();
        TextView button = row(main.findViewById(R.id.recyclerView), 0).findViewById(R.id.taskButton);
        // The session switches to unknown user 99 after the list has loaded, so only the claim
        // itself is refused.
        session.createLoginSession("99");
        button.performClick();
        assertEquals("User not found", Backend.toastAfter(() -> shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))));
        // A refused claim enables the button again so the task can be tried once more.
        assertTrue(button.isEnabled());
    }

    @Test
    public void aClaimRemovesItsOwnTaskAfterScrollingHandsItsRowToAnother() {
        MainActivity main = openApps();
        RecyclerView list = main.findViewById(R.id.recyclerView);
        // first keeps the row view of task 0; after scrolling, that same view object may show
        // another task.
        View first = row(list, 0);
        // One row tall and with no cache, as a long list is, so a row scrolled away is reused.
        list.setItemViewCacheSize(0);
        list.getLayoutParams().height = first.getHeight();
        list.requestLayout();
        Backend.await(() -> list.getChildCount() == 1);
        // The claim starts on task 0, then the scroll hands its row view to task 1 before the
        // claim time runs out.
        first.findViewById(R.id.taskButton).performClick();
        list.scrollBy(0, first.getHeight());
        Backend.await(() -> "Visit our site".equals(text(list.getChildAt(0), R.id.taskTitle)));

        // When the claim lands, the task removed must be the one that was claimed, not the one now
        // bound to the reused row. So the item left is the other task, and its button was never
        // disabled.
        assertEquals("✅ Task claimed: +50 points", Backend.toastAfter(() -> shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))));
        Backend.await(() -> list.getAdapter().getItemCount() == 1 && list.getChildCount() == 1);
        assertEquals("Visit our site", text(list.getChildAt(0), R.id.taskTitle));
        assertTrue(list.getChildAt(0).findViewById(R.id.taskButton).isEnabled());
    }

    @Test
    public void tappingOrLeavingBeforeTheRepliesArriveDoesNotCrash() {
        MainActivity main = openApps();
        FragmentManager fragments = main.getSupportFragmentManager();
        session.createLoginSession("99"); // so that home's reply shows the server's message
        main.findViewById(R.id.home).performClick();
        // executePendingTransactions makes each replace happen now, so screens change before the
        // replies for the ones left behind come back.
        fragments.executePendingTransactions();
        main.findViewById(R.id.apps).performClick();
        fragments.executePendingTransactions();
        main.findViewById(R.id.task_app).performClick();
        // app_link is still unset this soon, so the tap starts nothing rather than failing.
        assertNull(shadowOf(main).getNextStartedActivity());
        main.findViewById(R.id.vpn).performClick();
        fragments.executePendingTransactions();

        // The replies for the screens left behind arrive before those of the new one.
        main.findViewById(R.id.apps).performClick();
        // Passing means the late replies for replaced fragments neither crash the app nor keep the
        // current apps screen from setting app_link.
        Backend.await(() -> main.findViewById(R.id.task_app) != null
                && ReflectionHelpers.getField(fragments.findFragmentById(R.id.container), "app_link") != null);
    }

    @Test
    public void rewardsUnlockTiersByPointsAndRequestOpensTheRedeemScreen() {
        // User 1 has 300 points: the 100-coin tier is open with a full bar, while the 1000-coin
        // tier is locked with its bar at 300 of 1000.
        RewardsActivity rewards = Robolectric.buildActivity(RewardsActivity.class).setup().get();
        RecyclerView list = rewards.findViewById(R.id.recyclerView);
        View open = row(list, 0);
        View locked = row(list, 1);

        assertEquals("100", text(open, R.id.coin_number));
        assertEquals(View.VISIBLE, open.findViewById(R.id.request).getVisibility());
        assertEquals(View.GONE, open.findViewById(R.id.not_payout_txt).getVisibility());
        // getCreatedFromResId tells which drawable resource the status image was made from.
        assertEquals(R.drawable.icon_approved, shadowOf(((ImageView) open.findViewById(R.id.status)).getDrawable()).getCreatedFromResId());
        ProgressBar bar = open.findViewById(R.id.progressLevel);
        assertEquals(bar.getMax(), bar.getProgress());

        assertEquals("$10", text(locked, R.id.amount_number));
        assertEquals(View.GONE, locked.findViewById(R.id.request).getVisibility());
        assertEquals(View.VISIBLE, locked.findViewById(R.id.not_payout_txt).getVisibility());
        assertEquals(R.drawable.ic_lock, shadowOf(((ImageView) locked.findViewById(R.id.status)).getDrawable()).getCreatedFromResId());
        bar = locked.findViewById(R.id.progressLevel);
        assertEquals(1000, bar.getMax());
        assertEquals(300, bar.getProgress());

        // The request carries the tier's coin and amount as strings, and the rewards list closes.
        open.findViewById(R.id.request).performClick();
        Intent request = shadowOf(rewards).getNextStartedActivity();
        assertEquals(RequestActivity.class.getName(), request.getComponent().getClassName());
        assertEquals("100", request.getStringExtra("coin"));
        assertEquals("$1", request.getStringExtra("amount"));
        assertTrue(rewards.isFinishing());
    }

    /**
     * Opens the redeem screen the way the rewards list would, for the 100-coin, $1 tier.
     */
    private RequestActivity openRequest() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RequestActivity.class)
                .putExtra("coin", "100").putExtra("amount", "$1");
        return Robolectric.buildActivity(RequestActivity.class, intent).setup().get();
    }

    @Test
    public void redeemByAPickedMethodLowersThePoints() {
        RequestActivity request = openRequest();
        RecyclerView methods = request.findViewById(R.id.recyclerView);
        EditText input = request.findViewById(R.id.input);
        View send = request.findViewById(R.id.send);
        // The send button stays hidden until a method is picked.
        assertEquals(View.GONE, send.getVisibility());
        row(methods, 0).findViewById(R.id.method_layout).performClick();
        assertEquals(View.VISIBLE, input.getVisibility());
        assertEquals(View.VISIBLE, send.getVisibility());
        // Method 0 asks for a phone number and method 1 for an email address; the input type and
        // label follow the pick.
        assertEquals(InputType.TYPE_CLASS_PHONE, input.getInputType());
        assertEquals("Phone Number", text(request.getWindow().getDecorView(), R.id.method_type));
        // The empty field is caught on the device, so the points stay at 300.
        assertEquals("Please fill in every field", Backend.toastAfter(send::performClick));
        assertEquals(300, Backend.SERVER.points("1"));

        row(methods, 1).findViewById(R.id.method_layout).performClick();
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS, input.getInputType());
        assertEquals("Email Address", text(request.getWindow().getDecorView(), R.id.method_type));
        input.setText("alice@example.com");
        // A sent request costs the tier's 100 coins, so 300 becomes 200, and the server records
        // the picked method's name.
        assertEquals("Request sent: $1 to alice@example.com", Backend.toastAfter(send::performClick));
        assertTrue(request.isFinishing());
        assertEquals(200, Backend.SERVER.points("1"));
        // requests holds each redeem the server received, in order.
        assertEquals("PayPal", Backend.SERVER.requests.get(0).get("method"));
    }

    @Test
    public void redeemWithoutEnoughPointsIsRefused() {
        // User 2 has only 20 points, below the 100-coin tier.
        session.createLoginSession("2");
        RequestActivity request = openRequest();
        row(request.findViewById(R.id.recyclerView), 0).findViewById(R.id.method_layout).performClick();
        ((EditText) request.findViewById(R.id.input)).setText("01700000000");
        assertEquals("Not enough points", Backend.toastAfter(() -> request.findViewById(R.id.send).performClick()));
        // A refused request leaves the screen open and the points unchanged.
        assertFalse(request.isFinishing());
        assertEquals(20, Backend.SERVER.points("2"));
    }

    @Test
    public void quizRewardsOnlyTheRightAnswer() {
        QuizActivity quiz = Robolectric.buildActivity(QuizActivity.class).setup().get();
        EditText answer = quiz.findViewById(R.id.answer);
        View submit = quiz.findViewById(R.id.submit);
        assertEquals("Please enter an answer", Backend.toastAfter(submit::performClick));

        // The sum plus one is wrong whatever the question is.
        answer.setText(String.valueOf(sum(quiz) + 1));
        assertEquals("Wrong answer, try this one", Backend.toastAfter(submit::performClick));
        // A wrong answer earns nothing.
        assertEquals(300, Backend.SERVER.points("1"));

        // A new question follows the wrong answer, so the sum is read again.
        answer.setText(String.valueOf(sum(quiz)));
        // A right answer is worth 5 points, so 300 becomes 305.
        assertEquals("Right! +5 points", Backend.toastAfter(submit::performClick));
        assertEquals(305, Backend.SERVER.points("1"));
    }

    /**
     * Reads the question text, for example 23 + 41 = ?, split on spaces: part 0 is 23 and part 2
     * is 41, giving 64.
     */
    private static int sum(QuizActivity quiz) {
        String[] parts = text(quiz.getWindow().getDecorView(), R.id.question).split(" ");
        return Integer.parseInt(parts[0]) + Integer.parseInt(parts[2]);
    }
}
