/*
 * Keeps Notification.Builder out of callers' signatures. Builder returns one as an Object, every
 * setter casts it back and changes that same builder in place, and build turns it into the
 * Notification. The setters therefore go between Builder and build. Passing any object not made by
 * Builder fails with a ClassCastException at the cast.
 */
package com.torbenix.fenvevio.androidcompact;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.net.Uri;
import android.widget.RemoteViews;

/**
 * Notifications through the platform's Notification.Builder, held as a plain Object by callers.
 */
public class EjoyNotificationCompat {

    /**
     * Each call makes a new, empty builder for the given context.
     */
    public static Object Builder(Context context) {
        return new Notification.Builder(context);
    }

    public static void setSmallIcon(Object builder, int icon) {
        Notification.Builder b = (Notification.Builder) builder;
        b.setSmallIcon(icon);
    }

    public static void setContentIntent(Object builder, PendingIntent intent) {
        Notification.Builder b = (Notification.Builder) builder;
        b.setContentIntent(intent);
    }

    public static void setDeleteIntent(Object builder, PendingIntent intent) {
        Notification.Builder b = (Notification.Builder) builder;
        b.setDeleteIntent(intent);
    }

    public static void setContentTitle(Object builder, CharSequence title) {
        Notification.Builder b = (Notification.Builder) builder;
        b.setContentTitle(title);
    }

    /**
     * The platform offers setCustomContentView, setCustomBigContentView and
     * setCustomHeadsUpContentView only from API 24, so these three wrappers need such a device.
     */
    public static void setCustomContentView(Object builder, RemoteViews view) {
        Notification.Builder b = (Notification.Builder) builder;
        b.setCustomContentView(view);
    }

    public static void setCustomBigContentView(Object builder, RemoteViews view) {
        Notification.Builder b = (Notification.Builder) builder;
        b.setCustomBigContentView(view);
    }

    public static void setCustomHeadsUpContentView(Object builder, RemoteViews view) {
        Notification.Builder b = (Notification.Builder) builder;
        b.setCustomHeadsUpContentView(view);
    }

    /**
     * setContent is the older form of setCustomContentView and also works below API 24.
     */
    public static void setContent(Object builder, RemoteViews view) {
        Notification.Builder b = (Notification.Builder) builder;
        b.setContent(view);
    }

    /**
     * On API 26 and later the notification's channel, not these defaults or the vibration and
     * sound set here, decides how the notification alerts.
     */
    public static void setDefaults(Object builder, int defaults) {
        Notification.Builder b = (Notification.Builder) builder;
        b.setDefaults(defaults);
    }

    public static void setOngoing(Object builder, boolean ongoing) {
        Notification.Builder b = (Notification.Builder) builder;
        b.setOngoing(ongoing);
    }

    public static void setVibrate(Object builder, long[] pattern) {
        Notification.Builder b = (Notification.Builder) builder;
        b.setVibrate(pattern);
    }

    public static void setSound(Object builder, Uri sound) {
        Notification.Builder b = (Notification.Builder) builder;
        b.setSound(sound);
    }

    /**
     * Auto-cancel removes the notification when the user taps it.
     */
    public static void setAutoCancel(Object builder, boolean autoCancel) {
        Notification.Builder b = (Notification.Builder) builder;
        b.setAutoCancel(autoCancel);
    }

    /**
     * Channel ids exist from API 26, and the channel must already be created with the
     * NotificationManager for the notification to appear in it.
     */
    public static void setChannelId(Object builder, String channelId) {
        Notification.Builder b = (Notification.Builder) builder;
        b.setChannelId(channelId);
    }

    public static Notification build(Object builder) {
        return ((Notification.Builder) builder).build();
    }
}
