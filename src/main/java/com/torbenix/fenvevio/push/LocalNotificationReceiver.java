/*
 * Runs when a scheduled notification fires, reading the extras that LocalNotificationManager
 * stored in the alarm intent. In the foreground case it only raises a Lua event. Otherwise it
 * builds the launch intent and wraps it in a PendingIntent keyed by notifyId. On Android O and
 * later it first makes sure the channel exists, then posts the notification under notifyId.
 */
package com.torbenix.fenvevio.push;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.torbenix.fenvevio.FenveVioPrivacyManager;
import com.torbenix.fenvevio.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives a local notification's alarm. With the game in the foreground it tells Lua instead
 * (EVT_ON_LOCAL_NOTIFICATION_RECEIVE_INAPP), unless the notification asked to show anyway
 * (notify_in_foreground); otherwise it shows the notification, whose tap opens the game with
 * "fenvevio_notify", the title, content and ext.
 */
public class LocalNotificationReceiver extends BroadcastReceiver {

    /**
     * Used when the scheduled intent names no channel.
     */
    static final String DEFAULT_CHANNEL_ID = "fenvevio_local_notification";

    @Override
    public void onReceive(Context context, Intent intent) {
        String title = intent.getStringExtra(LocalNotificationManager.INTENT_KEY_TITLE);
        String content = intent.getStringExtra(LocalNotificationManager.INTENT_KEY_CONTENT);
        String ext = intent.getStringExtra(LocalNotificationManager.INTENT_KEY_EXT);
        // Without an id, every notification uses 0, so each one replaces the previous one and they
        // share one tap PendingIntent.
        int notifyId = intent.getIntExtra(LocalNotificationManager.CONFIG_KEY_NOTIFYID, 0);
        boolean notifyInForeground = intent.getBooleanExtra(LocalNotificationManager.CONFIG_KEY_NOTIFY_IN_FOREGROUND, false);

        if (LocalNotificationManager.isForeground() && !notifyInForeground) {
            JSONObject json = new JSONObject();
            try {
                json.put(LocalNotificationManager.INTENT_KEY_TITLE, title);
                json.put(LocalNotificationManager.INTENT_KEY_CONTENT, content);
                // Ext is sent to Lua as a parsed object; when it is not valid JSON the exception
                // skips only ext, and title and content are still sent.
                json.put(LocalNotificationManager.INTENT_KEY_EXT, ext == null ? new JSONObject() : new JSONObject(ext));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            LocalNotificationManager.onEvent(LocalNotificationManager.EVT_ON_LOCAL_NOTIFICATION_RECEIVE_INAPP, json);
            return;
        }

        Intent open = FenveVioPrivacyManager.getLaunchIntentForPackage(context.getPackageManager(), context.getPackageName());
        // When no launch intent is found, a package-only intent keeps the extras attached.
        if (open == null) {
            open = new Intent();
            open.setPackage(context.getPackageName());
        }
        open.putExtra("fenvevio_notify", true);
        open.putExtra(LocalNotificationManager.INTENT_KEY_TITLE, title);
        open.putExtra(LocalNotificationManager.INTENT_KEY_CONTENT, content);
        // "{}" ensures the launched activity always gets a JSON object string.
        open.putExtra(LocalNotificationManager.INTENT_KEY_EXT, ext == null ? "{}" : ext);
        // NEW_TASK is required when starting an activity from a receiver's context; SINGLE_TOP
        // reuses a running top instance, which then receives these extras as a new intent.
        open.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // Using notifyId as the request code gives each notification its own PendingIntent.
        // FLAG_UPDATE_CURRENT swaps in the latest extras when that id is reused. FLAG_IMMUTABLE is
        // required for apps targeting Android 12 and later.
        PendingIntent tap = PendingIntent.getActivity(context, notifyId, open,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        String channelId = intent.getStringExtra(LocalNotificationManager.CONFIG_KEY_CHANNEL_ID);
        if (channelId == null) {
            channelId = DEFAULT_CHANNEL_ID;
        }
        Notification.Builder builder = new Notification.Builder(context);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String name = intent.getStringExtra(LocalNotificationManager.CONFIG_KEY_CHANNEL_NAME);
            // Creating an existing channel again leaves its importance as it is; only the name and
            // description can change.
            NotificationChannel channel = new NotificationChannel(channelId, name == null ? channelId : name,
                    NotificationManager.IMPORTANCE_DEFAULT);
            channel.setDescription(intent.getStringExtra(LocalNotificationManager.CONFIG_KEY_CHANNEL_DESCRIPTION));
            nm.createNotificationChannel(channel);
            // On Android O and later, a notification without a valid channel is not shown.
            builder.setChannelId(channelId);
        }
        builder.setSmallIcon(R.drawable.fenvevio_notification_smallicon)
                .setContentTitle(title)
                .setContentText(content)
                .setContentIntent(tap)
                .setAutoCancel(true);
        nm.notify(notifyId, builder.build());
    }
}
