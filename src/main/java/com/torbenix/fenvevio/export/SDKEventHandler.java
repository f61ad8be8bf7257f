/*
 * Lets the host game receive start-up events from the bridge as an integer code and a map of named
 * values.
 */
package com.torbenix.fenvevio.export;

import java.util.Map;

/**
 * The host game's listener for the start: 100 when the privacy agreement was accepted, 101 with
 * the SDK init result ("result", and "msg" on failure).
 */
public interface SDKEventHandler {
    void onEvent(int event, Map<String, Object> params);
}
