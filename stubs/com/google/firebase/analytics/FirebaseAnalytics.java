/*
 * Stand-in for Firebase (com.google.firebase), a push and analytics service that is not rebuilt
 * here. Analytics keeps the events logged while collection is enabled, the user properties and
 * the consent, and gives the install an app instance id; nothing is sent.
 */
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public final class FirebaseAnalytics {

    public enum ConsentType {
        AD_STORAGE, ANALYTICS_STORAGE, AD_USER_DATA, AD_PERSONALIZATION
    }

    public enum ConsentStatus {
        GRANTED, DENIED
    }

    private static FirebaseAnalytics instance;

    private final Context context;
    private boolean collectionEnabled = true;
    private final Map<String, String> userProperties = new HashMap<>();
    private final Map<ConsentType, ConsentStatus> consent = new EnumMap<>(ConsentType.class);
    private final List<String> events = new ArrayList<>();

    private FirebaseAnalytics(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics(context);
        }
        return instance;
    }

    /**
     * Firebase drops events with invalid names, such as names that are too long or use a reserved
     * prefix. This stub keeps any name while collection is on.
     */
    public synchronized void logEvent(String name, Bundle params) {
        if (collectionEnabled) {
            events.add(name + " " + (params == null ? "{}" : params.toString()));
        }
    }

    public synchronized void setUserProperty(String name, String value) {
        userProperties.put(name, value);
    }

    public synchronized void setAnalyticsCollectionEnabled(boolean enabled) {
        collectionEnabled = enabled;
    }

    public synchronized void setConsent(Map<ConsentType, ConsentStatus> consentSettings) {
        consent.putAll(consentSettings);
    }

    public Task<String> getAppInstanceId() {
        String id = context.getSharedPreferences("firebase_stand_in", Context.MODE_PRIVATE).getString("app_instance_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            context.getSharedPreferences("firebase_stand_in", Context.MODE_PRIVATE).edit().putString("app_instance_id", id).apply();
        }
        return Tasks.forResult(id);
    }

    /** The events kept so far, the user properties and the consent, for whoever checks them. */
    public synchronized String state() {
        return "events=" + events + " properties=" + userProperties + " consent=" + consent;
    }
}
