/*
 * This is the game-side sink. Async answers arrive keyed by the caller's cbId, and named events
 * arrive as JSON text, possibly with bytes.
 */
package com.torbenix.unisdk;

/**
 * Where plug-ins hand their asynchronous results and their own events (JSON text, and an optional
 * binary chunk).
 */
public interface SDKDelegate {
    void onAsyncCallResult(String sdkName, int cbId, String json, byte[] chunk);

    void onEvent(String sdkName, String event, String json, byte[] chunk);
}
