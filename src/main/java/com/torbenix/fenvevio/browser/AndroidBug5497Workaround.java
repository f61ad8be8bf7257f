/*
 * The constructor adds a layout listener to the content view's tree observer and destroy removes
 * it, so every instance needs destroy when its activity goes away. On each layout it compares the
 * visible frame's bottom with the last one seen and classifies the change.
 */
package com.torbenix.fenvevio.browser;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Watches the visible part of an activity's content to tell when the soft keyboard covers it:
 * each layout change reports the visible frame, its bottom as height, and the orientation.
 */
public class AndroidBug5497Workaround {

    public interface Callback {
        void keyboardShow(int height);

        void keyboardHide(int height);

        void keyboardMaybeChange(Rect frame, int height, int orientation);
    }

    private final View content;
    private final Callback callback;
    /**
     * -1 means no layout has been seen yet; the first one only records the height and reports
     * keyboardMaybeChange.
     */
    private int lastHeight = -1;
    private final ViewTreeObserver.OnGlobalLayoutListener listener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            onLayout();
        }
    };

    private AndroidBug5497Workaround(Activity activity, Callback callback) {
        this.content = activity.findViewById(android.R.id.content);
        this.callback = callback;
        content.getViewTreeObserver().addOnGlobalLayoutListener(listener);
    }

    /** Null when there is no activity to watch. */
    public static AndroidBug5497Workaround assistActivity(Activity activity, Callback callback) {
        if (activity == null || activity.findViewById(android.R.id.content) == null) {
            return null;
        }
        return new AndroidBug5497Workaround(activity, callback);
    }

    private void onLayout() {
        Rect frame = new Rect();
        content.getWindowVisibleDisplayFrame(frame);
        int height = frame.bottom;
        // An unchanged bottom skips every callback, even if other edges of the frame moved.
        if (height == lastHeight) {
            return;
        }
        int full = content.getRootView().getHeight();
        if (lastHeight >= 0) {
            // With a 2000 px root, a bottom falling from 2000 to 1200 hides 800 px. That is more
            // than the 500 px quarter, so keyboardShow(1200) is called. Falling only to 1800 hides
            // 200 px and calls neither. Any rise calls keyboardHide.
            if (height < lastHeight && full - height > full / 4) {
                callback.keyboardShow(height);
            } else if (height > lastHeight) {
                callback.keyboardHide(height);
            }
        }
        lastHeight = height;
        callback.keyboardMaybeChange(frame, height, content.getResources().getConfiguration().orientation);
    }

    public void destroy() {
        content.getViewTreeObserver().removeOnGlobalLayoutListener(listener);
    }
}
