package com.rentario.clixjob.webtoapp.adapter;

import android.app.Notification;
import android.app.NotificationChannel;
import android.content.Context;

import com.rentario.clixjob.webtoapp.Service.SocksVpnService;

/**
 * These are thin static wrappers around notification and foreground-service calls that take a
 * SocksVpnService or Context.
 */
public final class NotificationApiHelper {

    public static Object getSystemService(SocksVpnService service, Class<?> serviceClass) {
        return service.getSystemService(serviceClass);
    }

    public static Notification.Builder createBuilder(Context context, String channelId) {
        // The channel constructor only exists from API 26, so callers must check the SDK version
        // first.
        return new Notification.Builder(context, channelId);
    }

    public static NotificationChannel createChannel(String id, CharSequence name, int importance) {
        return new NotificationChannel(id, name, importance);
    }

    public static void startForeground(SocksVpnService service, int id, Notification notification, int foregroundServiceType) {
        // The overload that takes a service type needs API 29 or higher.
        service.startForeground(id, notification, foregroundServiceType);
    }
}
