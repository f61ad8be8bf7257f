/*
 * Screen helpers for orientation and full-screen checks. getOrientation prefers the activity's
 * requested orientation when it is one of four fixed values. Otherwise it maps the display
 * rotation to the matching ActivityInfo constant and defaults to landscape. isFullScreen first
 * compares the measured decor view size with the display metrics, then falls back to checking one
 * edge of the visible frame chosen by that orientation.
 */
package com.torbenix.fenvevio.cutout.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Rect;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;

public class ScreenUtil {

    private static final String TAG = "ScreenUtil";
    /**
     * The result is always portrait, landscape or one of their reverses: with an unspecified
     * request and ROTATION_90 it returns SCREEN_ORIENTATION_LANDSCAPE.
     */
    public static int getOrientation(Activity activity) {
        int requestedOrientation = activity.getRequestedOrientation();
        if(isRequestOrientationRecognized(requestedOrientation))return requestedOrientation;

        int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
        switch (rotation){
            case Surface.ROTATION_0:
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                break;
            case Surface.ROTATION_90:
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                break;
            case Surface.ROTATION_180:
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
                break;
            case Surface.ROTATION_270:
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
                break;
            // An unrecognised rotation value falls back to landscape.
            default:
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                break;
        }
        return requestedOrientation;
    }

    /**
     * Only the four fixed orientations count; sensor-based or unspecified requests fall through to
     * the display rotation.
     */
    private static boolean isRequestOrientationRecognized(int orientation){
        return orientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                || orientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT
                || orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                || orientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
    }

    /**
     * 判断是否全面屏
     */
    public static boolean isFullScreen(Activity activity) {
        View decorView = activity.getWindow().getDecorView();
        int w = decorView.getMeasuredWidth();
        int h = decorView.getMeasuredHeight();
        WindowManager windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        // getRealMetrics exists only from API 17, so older versions read getMetrics instead.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            windowManager.getDefaultDisplay().getMetrics(metrics);
        } else {
            windowManager.getDefaultDisplay().getRealMetrics(metrics);
        }
        // True when the decor view is measured at least as large as the display in both
        // dimensions, for example 1080x2340 against 1080x2340 metrics.
        boolean strictly = h >= metrics.heightPixels && w >= metrics.widthPixels;
        if(!strictly){
            //按屏幕方向检查可见区域的对应边缘
            Rect outRect = new Rect();
            decorView.getWindowVisibleDisplayFrame(outRect);
            // Portrait passes when the visible frame starts at top 0, and landscape when it starts
            // at left 0. The reverse orientations pass when the frame spans the full metric width
            // or height from its own start.
            switch (getOrientation(activity)){
                case ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE:
                    strictly = outRect.left == 0;
                    break;
                case ActivityInfo.SCREEN_ORIENTATION_PORTRAIT:
                    strictly = outRect.top == 0;
                    break;
                case ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE:
                    strictly = outRect.right == outRect.left + metrics.widthPixels;
                    break;
                case ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT:
                    strictly = outRect.bottom == outRect.top + metrics.heightPixels;
                    break;
            }
        }
        CutoutLog.d(TAG, "isFullScreen: " + strictly);
        return strictly;
    }
}
