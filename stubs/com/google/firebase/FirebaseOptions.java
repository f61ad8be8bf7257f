/*
 * Stand-in for Firebase (com.google.firebase), a push and analytics service that is not rebuilt
 * here; see messaging/FirebaseMessaging.java for what it does instead.
 */
package com.google.firebase;

public final class FirebaseOptions {

    private final String gcmSenderId;

    FirebaseOptions(String gcmSenderId) {
        this.gcmSenderId = gcmSenderId;
    }

    public String getGcmSenderId() {
        return gcmSenderId;
    }
}
