/*
 * On every start it reads the default profile and builds a tunnel with one address, the profile's
 * name as session, and routes chosen by the profile's route value. It then posts a low-importance
 * notification and moves itself to the foreground. The tunnel descriptor is kept until onDestroy
 * closes it.
 */
package com.rentario.clixjob.webtoapp.Service;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.net.VpnService;
import android.os.Build;
import android.os.ParcelFileDescriptor;

import com.rentario.clixjob.webtoapp.R;
import com.rentario.clixjob.webtoapp.adapter.NotificationApiHelper;
import com.rentario.clixjob.webtoapp.util.Profile;
import com.rentario.clixjob.webtoapp.util.ProfileManager;
import com.rentario.clixjob.webtoapp.util.Routes;

import java.io.IOException;

/**
 * Sets up the VPN interface for the default profile and keeps it up in the foreground. The packets
 * that reach the interface are not forwarded to the SOCKS server here.
 */
public class SocksVpnService extends VpnService {

    private static final String CHANNEL_ID = "vpn";
    private static final int NOTIFICATION_ID = 1;

    /**
     * Descriptor of the established tunnel. The interface stays up while it is open, and onDestroy
     * is where it is released.
     */
    private ParcelFileDescriptor mInterface;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Profile profile = new ProfileManager(this).getDefault();
        Builder builder = new Builder().addAddress("10.0.0.2", 32).setSession(profile.getName());
        Routes.addRoutes(this, builder, profile.getRoute());
        // Null when the user has not allowed this app to run a VPN.
        mInterface = builder.establish();

        Notification.Builder notification;
        // From Android 8.0 on, a notification must name a channel, so the channel is created
        // first; earlier versions use the plain builder.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) NotificationApiHelper.getSystemService(this, NotificationManager.class);
            manager.createNotificationChannel(NotificationApiHelper.createChannel(CHANNEL_ID,
                    getString(R.string.vpn), NotificationManager.IMPORTANCE_LOW));
            notification = NotificationApiHelper.createBuilder(this, CHANNEL_ID);
        } else {
            notification = new Notification.Builder(this);
        }
        notification.setSmallIcon(R.drawable.ic_lock)
                .setContentTitle(getString(R.string.app_name))
                .setContentText(profile.getName());
        // From Android 10 the foreground start also passes a service type, here the types declared
        // in the manifest.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
            NotificationApiHelper.startForeground(this, NOTIFICATION_ID, notification.build(), ServiceInfo.FOREGROUND_SERVICE_TYPE_MANIFEST);
        else
            startForeground(NOTIFICATION_ID, notification.build());
        // START_STICKY asks the system to recreate the service after it is killed, which calls
        // onStartCommand again.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The check covers a refused establish, which leaves the field null. Clearing the field
        // after closing keeps the closed descriptor from being used again.
        if (mInterface != null) {
            try {
                mInterface.close();
            } catch (IOException ignored) {
            }
            mInterface = null;
        }
    }
}
