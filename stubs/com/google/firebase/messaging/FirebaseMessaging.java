/*
 * Stand-in for Firebase (com.google.firebase), a push and analytics service that is not rebuilt
 * here. Messaging gives the install a registration token (kept until the app data goes) and keeps
 * the topics it subscribes to; no push server is reached, so messages only arrive when whoever
 * plays the push server hands a RemoteMessage to the app's FirebaseMessagingService.
 */
package com.google.firebase.messaging;

import android.content.Context;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;

import java.util.LinkedHashSet;
import java.util.Set;
import java.util.UUID;

public final class FirebaseMessaging {

    private static FirebaseMessaging instance;
    private static Context appContext;

    private final Set<String> topics = new LinkedHashSet<>();

    public static synchronized FirebaseMessaging getInstance() {
        FirebaseApp.getInstance();
        if (instance == null) {
            instance = new FirebaseMessaging();
        }
        return instance;
    }

    /** The context tokens are kept in; FirebaseApp's initializer hands it on. */
    public static synchronized void attach(Context context) {
        appContext = context.getApplicationContext();
    }

    public Task<String> getToken() {
        if (appContext == null) {
            return Tasks.forException(new IllegalStateException("no app context"));
        }
        String token = appContext.getSharedPreferences("firebase_stand_in", Context.MODE_PRIVATE).getString("token", null);
        if (token == null) {
            token = "fcm-" + UUID.randomUUID();
            appContext.getSharedPreferences("firebase_stand_in", Context.MODE_PRIVATE).edit().putString("token", token).apply();
        }
        return Tasks.forResult(token);
    }

    public synchronized Task<Void> subscribeToTopic(String topic) {
        if (topic == null || !topic.matches("[a-zA-Z0-9-_.~%]{1,900}")) {
            return Tasks.forException(new IllegalArgumentException("Invalid topic name: " + topic));
        }
        topics.add(topic);
        return Tasks.forResult(null);
    }

    /**
     * No name check here, so any topic unsubscribes successfully. Firebase's own unsubscribe
     * rejects the same invalid names that subscribeToTopic does.
     */
    public synchronized Task<Void> unsubscribeFromTopic(String topic) {
        topics.remove(topic);
        return Tasks.forResult(null);
    }

    /** The topics subscribed to, for whoever plays the push server. */
    public synchronized Set<String> topics() {
        return new LinkedHashSet<>(topics);
    }
}
