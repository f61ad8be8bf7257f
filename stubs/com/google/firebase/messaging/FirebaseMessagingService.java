/*
 * Stand-in for Firebase (com.google.firebase), a push and analytics service that is not rebuilt
 * here; see messaging/FirebaseMessaging.java for what it does instead.
 */
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        // Returns null, whereas Firebase's service hands back a binder through which messages
        // reach it.
        return null;
    }

    public void onMessageReceived(RemoteMessage message) {
    }

    public void onDeletedMessages() {
    }

    public void onMessageSent(String msgId) {
    }

    public void onSendError(String msgId, Exception exception) {
    }

    public void onNewToken(String token) {
    }
}
