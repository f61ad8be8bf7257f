/*
 * Checks an event name against a fixed set of names the SDK reserves for its own traffic, so a
 * caller can refuse a game event that would pass as SDK traffic.
 */
package cn.melbenex.sdk.xdata;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * Event names the SDK sends itself (heartbeat and its internal statistics), which a game may not
 * commit.
 */
class KeywordFilter {

    private static final Set<String> KEYWORDS = new HashSet<>(Arrays.asList(
            "sdk.heartbeat", "sdk.log.statinfo", "sdk.error.statinfo"));

    /**
     * Only an exact, case-sensitive match counts, and a null event is never a keyword.
     */
    static boolean isKeyword(String event) {
        return KEYWORDS.contains(event);
    }
}
