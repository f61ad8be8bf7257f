/*
 * Callback interface that receives an app state as an int constant.
 */
package cn.melbenex.sdk.lifecycle;

/**
 * Told of ForegroundMonitor's state changes (STATE_FOREGROUND, STATE_BACKGROUND, STATE_INACTIVE).
 */
public interface ForegroundListener {
    void onStateChanged(int state);
}
