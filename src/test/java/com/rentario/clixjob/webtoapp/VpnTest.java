/*
 * Robolectric tests check three things: how ProfileManager stores profiles, which routes
 * SocksVpnService builds and how it goes to the foreground, and the IP-info call made through
 * Retrofit. The profile test adds, switches and removes profiles and then looks at the "profile"
 * SharedPreferences file. The VPN test writes a route setting for a profile, starts the service
 * with ShadowVpnBuilder installed and reads the routes and session that the shadow recorded.
 */
package com.rentario.clixjob.webtoapp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.VpnService;

import com.rentario.clixjob.webtoapp.Response.IPApiResponse;
import com.rentario.clixjob.webtoapp.Service.ApiService;
import com.rentario.clixjob.webtoapp.Service.SocksVpnService;
import com.rentario.clixjob.webtoapp.util.ProfileManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;

import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

@RunWith(RobolectricTestRunner.class)
public class VpnTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void profilesKeepTheDefaultFirstAndRefuseDuplicates() {
        ProfileManager profiles = new ProfileManager(app);
        assertEquals("work", profiles.addProfile("work").getName());
        assertEquals("home", profiles.addProfile("home").getName());
        // Default is listed first although it was never added, and added profiles follow in
        // insertion order; the assertion on the next line expects the most recently added one to
        // become the default.
        assertArrayEquals(new String[]{"Default", "work", "home"}, profiles.getProfiles());
        assertEquals("home", profiles.getDefault().getName());
        // A name already present, including the built-in Default, gives null instead of a profile.
        assertNull(profiles.addProfile("work"));
        assertNull(profiles.addProfile("Default"));

        profiles.switchDefault("work");
        assertEquals("work", profiles.getDefault().getName());
        // Switching to an unknown name keeps the current default.
        profiles.switchDefault("nowhere");
        assertEquals("work", profiles.getDefault().getName());

        // A key with the "home." prefix is written here so the last assertion can check that
        // removing a profile also deletes its keys.
        prefs().edit().putString("home.route", "chn").apply();
        // Default and unknown names cannot be removed and give false.
        assertFalse(profiles.removeProfile("Default"));
        assertFalse(profiles.removeProfile("nowhere"));
        assertTrue(profiles.removeProfile("home"));
        assertArrayEquals(new String[]{"Default", "work"}, profiles.getProfiles());
        assertFalse(prefs().contains("home.route"));
    }

    private android.content.SharedPreferences prefs() {
        return app.getSharedPreferences("profile", Context.MODE_PRIVATE);
    }

    private static ServiceController<SocksVpnService> startVpn() {
        // routes is a static list on the shadow, so it is cleared before each start; otherwise a
        // second start in the same test would add to the first one's routes.
        ShadowVpnBuilder.routes.clear();
        return Robolectric.buildService(SocksVpnService.class, new Intent(VpnService.SERVICE_INTERFACE)).create().startCommand(0, 1);
    }

    @Test
    @Config(shadows = ShadowVpnBuilder.class)
    public void vpnServiceRoutesTheProfileAndRunsInTheForeground() {
        new ProfileManager(app).addProfile("work");
        prefs().edit().putString("work.route", "chn").apply();
        ServiceController<SocksVpnService> controller = startVpn();
        assertEquals("work", ShadowVpnBuilder.session);
        List<String> expected = new ArrayList<>(Arrays.asList(app.getResources().getStringArray(R.array.simple_route)));
        expected.remove("127.0.0.0/8");
        assertEquals(expected, ShadowVpnBuilder.routes);
        // The foreground notification must use the "vpn" channel, and that channel must also be
        // registered with NotificationManager.
        assertEquals("vpn", shadowOf(controller.get()).getLastForegroundNotification().getChannelId());
        assertEquals("vpn", app.getSystemService(NotificationManager.class).getNotificationChannel("vpn").getId());
        controller.destroy();
        // Destroying the service must leave the descriptor returned by establish invalid.
        assertFalse(ShadowVpnBuilder.established.getFileDescriptor().valid());

        new ProfileManager(app).switchDefault("Default");
        startVpn();
        assertEquals(Collections.singletonList("0.0.0.0/0"), ShadowVpnBuilder.routes);
    }

    @Test
    public void ipInfoAnswersTheTimezone() throws Exception {
        // execute() sends the call synchronously, and Gson turns the JSON body into IPApiResponse.
        IPApiResponse info = new Retrofit.Builder().baseUrl(Backend.SERVER.url())
                .addConverterFactory(GsonConverterFactory.create()).build()
                .create(ApiService.class).getIpInfo().execute().body();
        // The assertion passes only when the reported timezone equals the JVM's default zone id.
        assertEquals(ZoneId.systemDefault().getId(), info.timezone);
    }
}
