/*
 * Stand-in for Firebase (com.google.firebase), a push and analytics service that is not rebuilt
 * here; see messaging/FirebaseMessaging.java for what it does instead. The app's sender id comes
 * from the string resource gcm_defaultSenderId when the app has one, as Firebase's own does.
 */
package com.google.firebase;

import android.content.Context;

public final class FirebaseApp {

    private static FirebaseApp instance;

    private final FirebaseOptions options;

    private FirebaseApp(FirebaseOptions options) {
        this.options = options;
    }

    public static synchronized FirebaseApp initializeApp(Context context) {
        if (instance == null) {
            int id = context.getResources().getIdentifier("gcm_defaultSenderId", "string", context.getPackageName());
            // Firebase itself returns null from initializeApp when the app's resources hold no
            // Firebase options, but this stub always makes an instance, with a null sender id if
            // the resource is missing.
            instance = new FirebaseApp(new FirebaseOptions(id == 0 ? null : context.getString(id)));
            com.google.firebase.messaging.FirebaseMessaging.attach(context);
        }
        return instance;
    }

    public static synchronized FirebaseApp getInstance() {
        if (instance == null) {
            throw new IllegalStateException("Default FirebaseApp is not initialized in this process");
        }
        return instance;
    }

    public FirebaseOptions getOptions() {
        return options;
    }
}
