/*
 * Fans script errors out to every registered listener, each at most once, in registration order.
 * The copy-on-write list lets listeners register while an error is being delivered; the new
 * listener is not seen by that delivery.
 */
package com.torbenix.fenvevio;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Script errors from the game engine (which calls onScriptError) go to the registered listeners:
 * the short form (log type, the error text with its stack, extra info) or the full one (log type,
 * level, message, stack, stack hash, extra info).
 */
public class EjoyCrash {

    public interface OnReceiveErrorListener {
        void onReceiveError(String logType, String stackTrace, String extraInfo);

        void onReceiveError(String logType, String logLevel, String message, String stackTrace,
                            String stackHash, String extraInfo);
    }

    /**
     * Iteration works on a snapshot, so a registration during delivery neither fails nor is seen
     * by it.
     */
    private static final List<OnReceiveErrorListener> listeners = new CopyOnWriteArrayList<>();

    public static void registerErrorListener(OnReceiveErrorListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public static void onScriptError(String logType, String stackTrace, String extraInfo) {
        // Listeners run on the engine's calling thread; an exception from one stops delivery to
        // those after it.
        for (OnReceiveErrorListener l : listeners) {
            l.onReceiveError(logType, stackTrace, extraInfo);
        }
    }

    public static void onScriptError(String logType, String logLevel, String message, String stackTrace,
                                     String stackHash, String extraInfo) {
        for (OnReceiveErrorListener l : listeners) {
            l.onReceiveError(logType, logLevel, message, stackTrace, stackHash, extraInfo);
        }
    }
}
