/*
 * Callback interface; commitStatInfo receives its statistics already serialised as a JSON string.
 */
package cn.melbenex.sdk.envinfo;

/**
 * What the SDK's own parts report to it: the heartbeat and its internal statistics.
 */
public interface SdkStateListener {
    void sendHeartbeat();

    void commitStatInfo(String jsonString);
}
