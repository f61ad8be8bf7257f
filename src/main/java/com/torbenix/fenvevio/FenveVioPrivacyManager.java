/*
 * Puts three system queries behind one keyed cache. Each call builds a key from its arguments and
 * asks cached for a still-valid answer. Only on a miss does it call the system, then it records
 * the answer and its time through keep. The two maps always change together under the class lock.
 * prepareBeforeAgreement empties both, so the next call of every kind reaches the system.
 */
package com.torbenix.fenvevio;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.torbenix.fenvevio.privacy.AOPPrivacyRulesChecker;

import java.net.InetAddress;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The way to the system APIs that privacy rules watch (installed apps, the host's address). Each
 * answer is kept and reused while AOPPrivacyRulesChecker says the cache is still valid (2 minutes
 * in the foreground, 5 in the background), so the system is asked as seldom as the rules allow.
 */
public class FenveVioPrivacyManager {

    private static final Map<String, Long> lastCall = new HashMap<>();
    private static final Map<String, Object> cache = new HashMap<>();

    /**
     * Called before the agreement shows: forgets every answer kept so far.
     */
    public static synchronized void prepareBeforeAgreement() {
        lastCall.clear();
        cache.clear();
    }

    /**
     * Returns null both when the key was never kept and when AOPPrivacyRulesChecker rejects its
     * stored time, so callers treat either case as a miss.
     */
    private static synchronized Object cached(String key) {
        Long last = lastCall.get(key);
        return last != null && AOPPrivacyRulesChecker.shouldApiUseCache(last, 0) ? cache.get(key) : null;
    }

    private static synchronized void keep(String key, Object value) {
        lastCall.put(key, System.currentTimeMillis());
        cache.put(key, value);
    }

    @SuppressWarnings("unchecked")
    public static List<ResolveInfo> queryIntentActivities(PackageManager pm, Intent intent, int flags) {
        // The flags are part of the key, so the same intent asked with different flags is cached
        // separately.
        String key = "query:" + intent.toUri(0) + ":" + flags;
        Object value = cached(key);
        if (value == null) {
            value = pm.queryIntentActivities(intent, flags);
            keep(key, value);
        }
        return (List<ResolveInfo>) value;
    }

    public static Intent getLaunchIntentForPackage(PackageManager pm, String packageName) {
        String key = "launch:" + packageName;
        Object value = cached(key);
        if (value == null) {
            value = pm.getLaunchIntentForPackage(packageName);
            // A missing launch intent is not kept, so a package installed later is found on the
            // next call.
            if (value != null) {
                keep(key, value);
            }
        }
        // Hands out a copy, so a caller that adds extras or flags does not change the kept intent.
        return value == null ? null : new Intent((Intent) value);
    }

    public static String getHostAddress(InetAddress address) {
        // InetAddress.toString joins the host name and the literal address with a slash, so the
        // same address known under two names is cached twice.
        String key = "host:" + address;
        Object value = cached(key);
        if (value == null) {
            value = address.getHostAddress();
            keep(key, value);
        }
        return (String) value;
    }
}
