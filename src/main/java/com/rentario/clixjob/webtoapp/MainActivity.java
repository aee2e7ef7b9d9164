/*
 * Holds the bottom bar of the signed-in app. Users without a session are sent to LoginActivity.
 * Everyone else gets a container whose fragment the home, apps and VPN buttons swap, while the
 * rewards button opens its own activity.
 */
package com.rentario.clixjob.webtoapp;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.rentario.clixjob.webtoapp.fragment.AppsFragment;
import com.rentario.clixjob.webtoapp.fragment.HomeFragment;
import com.rentario.clixjob.webtoapp.fragment.VPNFragment;
import com.rentario.clixjob.webtoapp.helper.SessionManager;

public class MainActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!new SessionManager(this).isLoggedIn()) {
            startActivity(new Intent(this, LoginActivity.class));
            finish();
            // Returning here keeps the layout from being set and the buttons from being wired on
            // an activity that is already finishing.
            return;
        }
        setContentView(R.layout.activity_main);
        findViewById(R.id.home).setOnClickListener(v -> show(new HomeFragment()));
        findViewById(R.id.apps).setOnClickListener(v -> show(new AppsFragment()));
        findViewById(R.id.vpn).setOnClickListener(v -> show(new VPNFragment()));
        findViewById(R.id.rewards).setOnClickListener(v -> startActivity(new Intent(this, RewardsActivity.class)));
        // Home is added only on first creation. After a recreation the fragment manager restores
        // the fragment that was showing, and adding home again would replace it.
        if (savedInstanceState == null)
            show(new HomeFragment());
    }

    /**
     * replace leaves exactly one fragment in the container. commit runs later on the main thread,
     * not at once, and each tap builds a fresh fragment even for the screen already shown.
     */
    private void show(Fragment fragment) {
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
    }
}
