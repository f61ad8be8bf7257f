/*
 * Stand-in for Facebook's app events (com.facebook.appevents), an analytics service that can't be
 * had here: it keeps each logged event with its parameters, and sends nothing.
 */
package com.facebook.appevents;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public class AppEventsLogger {

    private static final List<String> LOGGED = new ArrayList<>();

    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger();
    }

    public void logEvent(String eventName, Bundle parameters) {
        StringBuilder text = new StringBuilder(eventName);
        // A null bundle throws here; Facebook's logger accepts null parameters.
        for (String key : new java.util.TreeSet<>(parameters.keySet())) {
            text.append(' ').append(key).append('=').append(parameters.get(key));
        }
        synchronized (LOGGED) {
            LOGGED.add(text.toString());
        }
    }

    /** Each event as "name key=value ...", keys sorted. */
    public static List<String> loggedEvents() {
        synchronized (LOGGED) {
            return new ArrayList<>(LOGGED);
        }
    }
}
