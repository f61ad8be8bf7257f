/*
 * Sends a message to Android's log at error level under the given tag, through one static helper.
 */
package app.collect;

import android.util.Log;

/**
 * The security module's error log.
 */
public final class LogUtil2 {

    private LogUtil2() {
    }

    public static void logError(String tag, String message) {
        Log.e(tag, message);
    }
}
