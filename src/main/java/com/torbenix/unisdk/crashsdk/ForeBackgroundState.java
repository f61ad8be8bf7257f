/*
 * Holds only the callback type through which the crash plug-in passes the app's foreground state
 * on as an int.
 */
package com.torbenix.unisdk.crashsdk;

/**
 * The app's foreground state as the crash plug-in hands it on (VendorSDK's onStart and onStop).
 */
public class ForeBackgroundState {

    /** Told the state: 0 foreground, 1 background paused, 2 background stopped. */
    public interface IStateChanage {
        void update(int state);
    }
}
