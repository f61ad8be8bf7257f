/*
 * Turns the raw angle stream from OrientationEventListener into quarter-turn steps and calls back
 * only when the step changes. Readings arrive only after the owner enables the listener.
 */
package com.torbenix.fenvevio.utils;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.view.OrientationEventListener;

/**
 * Tells its callback when the device turns to another quarter, as the ActivityInfo screen
 * orientation that quarter shows (portrait, landscape and their reverses).
 */
public class ScreenOrientatedMonitor extends OrientationEventListener {

    public interface Callback {
        void orientationChange(int orientation);
    }

    private final Callback callback;
    /**
     * -1 matches no quarter, so the first valid reading always reaches the callback.
     */
    private int current = -1;

    public ScreenOrientatedMonitor(Context context, Callback callback) {
        super(context);
        this.callback = callback;
    }

    @Override
    public void onOrientationChanged(int degrees) {
        if (degrees == ORIENTATION_UNKNOWN) {
            return;
        }
        // Rounds to the nearest quarter. For example, 100 degrees gives 145/90 = 1, so 90, while
        // 350 gives 395/90 = 4, and 4 % 4 = 0, so 0. The index quarter/90 then picks from the
        // table, where 90 maps to reverse landscape.
        int quarter = ((degrees + 45) / 90 % 4) * 90;
        if (quarter != current) {
            current = quarter;
            int[] orientations = {ActivityInfo.SCREEN_ORIENTATION_PORTRAIT,
                    ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE,
                    ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT,
                    ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE};
            callback.orientationChange(orientations[quarter / 90]);
        }
    }
}
