/*
 * Reads boolean switches from private preferences and keeps each first answer in a concurrent map,
 * so later reads skip storage.
 */
package app.device.collect;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The security module's switches, kept in its own preferences and cached once read. Until the
 * module has a context (its DataCollector starts), a read gives the default.
 */
public final class SecureCache {

    private static final Map<String, Boolean> CACHE = new ConcurrentHashMap<>();
    /**
     * Volatile, so a preferences handle that init sets on one thread is seen by readers on other
     * threads.
     */
    private static volatile SharedPreferences sPrefs;

    private SecureCache() {
    }

    public static void init(Context context) {
        sPrefs = context.getSharedPreferences("dranetro_secure_cache", Context.MODE_PRIVATE);
    }

    public static boolean readBooleanCached(String key, boolean defaultValue) {
        Boolean cached = CACHE.get(key);
        if (cached != null) {
            return cached;
        }
        SharedPreferences prefs = sPrefs;
        // Before init the default is returned but not cached, so a read after init still goes to
        // storage.
        if (prefs == null) {
            return defaultValue;
        }
        boolean value = prefs.getBoolean(key, defaultValue);
        // A cached value never refreshes, and a later call with a different default still gets the
        // first answer.
        CACHE.put(key, value);
        return value;
    }
}
