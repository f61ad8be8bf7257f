/*
 * Reports the cutout safe-inset padding for the screen edge that matches the current rotation
 * through Callback.updateView. The constructor posts a first report to UIHandler. start registers
 * a DisplayManager listener that re-posts each display change and turns it into an orientation
 * constant, and stop unregisters it. Both paths share the cached orientation and padding, so
 * updateSafeInsetPadding must run before updateView for the new value to be reported. Padding is
 * read from CutoutGetter's CutoutInfo, choosing the safe-area entry by orientation.
 */
package com.torbenix.fenvevio.cutout.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.hardware.display.DisplayManager;
import android.os.Build;
import android.view.Display;
import android.view.Surface;

import com.torbenix.fenvevio.cutout.CutoutGetter;
import com.torbenix.fenvevio.cutout.CutoutInfo;
import com.torbenix.fenvevio.utils.UIHandler;

public class DisplayCutoutInfoChangedMonitor {
    public interface Callback{
        /**
         * rotation is an ActivityInfo orientation constant, or -1 when the display could not be
         * read; safeInsetPadding is that edge's safe inset, or 0 without a cutout.
         */
        void updateView(int rotation, int safeInsetPadding);
    }


    private Activity activity;
    private Callback callback;

    private DisplayManager displayManager = null;
    private DisplayManager.DisplayListener displayListener = null;

    private boolean hasStarted = false;
    private int safeInsetPadding = 0;
    /**
     * -1 before any update; updated at the start of each recomputation so onNotify can skip
     * repeats.
     */
    private int screenOrientation = -1;

    public DisplayCutoutInfoChangedMonitor(Activity activity, Callback callback) {
        this.activity = activity;
        this.callback = callback;

        // A zero delay still defers the first report to a later run of UIHandler instead of
        // running it inside the constructor.
        UIHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                initCutoutInfo();
            }
        }, 0);
    }

    /**
     * Quietly does nothing once the activity is finishing or when either reference is missing.
     */
    private void initCutoutInfo(){
        if (callback == null
                || activity == null
                || activity.isFinishing()) return;

        int rotation = ScreenUtil.getOrientation(activity);
        updateSafeInsetPadding(rotation);
        callback.updateView(rotation, safeInsetPadding);
    }

    private void updateSafeInsetPadding(int orientation){
        // Skipped only when the orientation is unchanged and a padding was already found.
        if(orientation == this.screenOrientation && safeInsetPadding > 0) return;
        // Stored before the lookup, so later same-orientation checks see it even when the padding
        // ends up 0 and is recomputed next time.
        screenOrientation = orientation;

        //获取异形屏的安全距离
        CutoutInfo cutoutInfo = CutoutGetter.getInstance().getCutoutInfo(activity);
        // Only type 1 yields a padding. The index follows where the cutout ends up: landscape
        // reads the left inset [0], portrait the top [1], reverse landscape the right [2] and
        // reverse portrait the bottom [3]. Any other orientation value, or a null safe area,
        // leaves the previous padding in place.
        if (cutoutInfo.getCutoutType() == 1) {
            if (cutoutInfo.getSafeInsetArea() != null) {
                switch (screenOrientation) {
                    case ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE:
                        safeInsetPadding = cutoutInfo.getSafeInsetArea()[0];
                        break;
                    case ActivityInfo.SCREEN_ORIENTATION_PORTRAIT:
                        safeInsetPadding = cutoutInfo.getSafeInsetArea()[1];
                        break;
                    case ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE:
                        safeInsetPadding = cutoutInfo.getSafeInsetArea()[2];
                        break;
                    case ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT:
                        safeInsetPadding = cutoutInfo.getSafeInsetArea()[3];
                        break;
                }
            }
        } else {
            safeInsetPadding = 0;
        }
    }

    /**
     * hasStarted blocks a second registration until stop is called.
     */
    public void start(){
        if (hasStarted 
            || callback == null 
            || activity == null
            || activity.isFinishing()) return;
        hasStarted = true;
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1){
            displayManager = (DisplayManager) this.activity.getSystemService(Context.DISPLAY_SERVICE);
            displayListener = new DisplayManager.DisplayListener(){
                @Override
                public void onDisplayAdded(int displayId) {
                }

                @Override
                public void onDisplayChanged(final int displayId) {
                    // Re-posts the event, so display lookup and the callback run through UIHandler
                    // rather than inside the listener call.
                    UIHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            onNotify(displayId);
                        }
                    }, 0);
                }

                @Override
                public void onDisplayRemoved(int displayId) {
                }

                private void onNotify(int displayId){
                    // Stays -1 when the display is gone or its rotation is not one of the four
                    // Surface values.
                    int rotation = -1;
                    Display display = displayManager.getDisplay(displayId);
                    if(display != null) {
                        switch (display.getRotation()) {
                            case Surface.ROTATION_0:
                                rotation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                                break;
                            case Surface.ROTATION_90:
                                rotation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                                break;
                            case Surface.ROTATION_180:
                                rotation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
                                break;
                            case Surface.ROTATION_270:
                                rotation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
                                break;
                        }
                    }
                    // Display changes that leave the rotation the same fire here too; they are
                    // dropped without touching padding or callback.
                    if(screenOrientation == rotation)return;

                    updateSafeInsetPadding(rotation);
                    callback.updateView(rotation, safeInsetPadding);
                }
            };
            // Listener events are delivered on the handler returned by UIHandler.get().
            displayManager.registerDisplayListener(displayListener, UIHandler.get());
        }
    }

    /**
     * Clears the listener so a later start creates and registers a new one. hasStarted is reset
     * even when nothing was registered.
     */
    public void stop(){
        if (hasStarted && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (displayListener != null && displayManager != null) {
                displayManager.unregisterDisplayListener(displayListener);
                displayListener = null;
            }
        }
        hasStarted = false;
    }
}
