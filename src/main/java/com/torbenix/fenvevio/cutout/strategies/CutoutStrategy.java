/*
 * Positions raw cutout sizes on the current activity window and derives a safe area from them.
 * Each subclass supplies a log tag and its own CutoutInfo lookup. The shared helpers take raw
 * {width, height} pairs measured as in portrait and swap or place them according to the
 * orientation from ScreenUtil.getOrientation. They return regions plus a safe area in left, top,
 * right, bottom order. Window size comes from the decor view's visible display frame, with all
 * four edges fixed at zero. getStatusBarSize builds a {width, height} pair in the same form from
 * the shorter window side and the system status bar height.
 */
package com.torbenix.fenvevio.cutout.strategies;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.graphics.Rect;
import android.view.View;

import com.torbenix.fenvevio.cutout.CutoutInfo;
import com.torbenix.fenvevio.cutout.utils.CutoutLog;
import com.torbenix.fenvevio.cutout.utils.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

public abstract class CutoutStrategy {

    public abstract String getTag();

    public abstract CutoutInfo getCutoutInfo(Activity activity);

    /**
     * Looks up the platform "status_bar_height" dimension by name. A lookup that finds nothing
     * yields id 0, so the method returns 0 instead of reading a resource.
     */
    protected static int getStatusBarHeight(Context context) {
        int result = 0;
        Resources resources = context.getResources();
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = resources.getDimensionPixelSize(resourceId);
        }
        return result;
    }


    /**
     * Filled by getWindowSize: width and height come from the visible frame, and the four edge
     * fields stay 0, so positions built from it are offsets inside that frame.
     */
    public static class WinSizeInfo {
        public int width;
        public int height;

        //窗口矩形坐标
        public int left;
        public int top;
        public int right;
        public int bottom;
    }

    /**
     * Each raw entry is {width, height} as seen in portrait. The first entry sits on the edge that
     * is on top in portrait, and a second entry sits on the opposite edge. The returned info
     * always has type 1, and its region list holds the first region and then the second. An empty
     * list fails at get(0).
     */
    protected CutoutInfo calculateCutoutWithRotation(Activity activity, List<int[]> rawCutoutRegions) {
        CutoutInfo.Region region = new CutoutInfo.Region();
        List<CutoutInfo.Region> rects = new ArrayList<>();
        rects.add(region);

        CutoutInfo.Region rightRegion = null;
        int[] safeArea = new int[4];

        WinSizeInfo winSizeInfo = getWindowSize(activity);
        int orientation = ScreenUtil.getOrientation(activity);
        int regionSize = rawCutoutRegions.size();
        // Only exactly two entries turn on the second region; with three or more entries only the
        // first is used.
        boolean hasRightRegion = regionSize == 2;

        if (hasRightRegion) {
            rightRegion = new CutoutInfo.Region();
            rects.add(rightRegion);
        }

        int rawW, rawH;
        int[] leftRegionSize = rawCutoutRegions.get(0);
        int[] rightRegionSize = null;
        if (hasRightRegion) {
            rightRegionSize = rawCutoutRegions.get(1);
        }
        // getOrientation only ever returns one of these four constants, so one case always runs
        // and sets rawW and rawH.
        switch (orientation) {
            case ActivityInfo.SCREEN_ORIENTATION_PORTRAIT: {
                CutoutLog.d(getTag(), "SCREEN_ORIENTATION_PORTRAIT");
                rawW = leftRegionSize[0];
                rawH = leftRegionSize[1];
                // The cutout is centred horizontally: a window width of 1080 and a cutout 300 wide
                // give x = 0 + (1080 - 300) / 2 = 390.
                region.x = winSizeInfo.left + (winSizeInfo.width - rawW) / 2;
                region.y = winSizeInfo.top;
                region.width = rawW;
                region.height = rawH;

                if (hasRightRegion) {
                    int right_rawW = rightRegionSize[0];
                    int right_rawH = rightRegionSize[1];
                    rightRegion.x = winSizeInfo.left + (winSizeInfo.width - right_rawW) / 2;
                    // The second cutout is placed against the bottom edge: a height of 2340 and a
                    // depth of 80 give y = 2260.
                    rightRegion.y = winSizeInfo.top + winSizeInfo.height - right_rawH;
                    rightRegion.width = right_rawW;
                    rightRegion.height = right_rawH;
                }
                safeArea[0] = winSizeInfo.left;
                // The top safe edge moves down by the depth of the top cutout.
                safeArea[1] = winSizeInfo.top + rawH;
                safeArea[2] = winSizeInfo.right;
                safeArea[3] = hasRightRegion ? winSizeInfo.bottom + rightRegionSize[1] : winSizeInfo.bottom;
                break;
            }

            case ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE: {
                CutoutLog.d(getTag(), "SCREEN_ORIENTATION_LANDSCAPE");
                // In landscape the portrait width and height swap, so the cutout's portrait depth
                // becomes its horizontal width against the left edge.
                rawW = leftRegionSize[1];
                rawH = leftRegionSize[0];
                region.x = winSizeInfo.left;
                // The cutout is centred vertically: a window height of 1080 and a span of 300 give
                // y = (1080 - 300) / 2 = 390.
                region.y = winSizeInfo.top + (winSizeInfo.height - rawH) / 2;
                region.width = rawW;
                region.height = rawH;
                if (hasRightRegion) {
                    int right_rawW = rightRegionSize[1];
                    int right_rawH = rightRegionSize[0];
                    // The second cutout is placed against the right edge, at window width minus
                    // its depth.
                    rightRegion.x = winSizeInfo.left + winSizeInfo.width - right_rawW;
                    rightRegion.y = winSizeInfo.top + (winSizeInfo.height - right_rawH) / 2;
                    rightRegion.width = right_rawW;
                    rightRegion.height = right_rawH;
                }
                // The left safe edge moves right by the depth of the left cutout.
                safeArea[0] = winSizeInfo.left + rawW;
                safeArea[1] = winSizeInfo.top;
                safeArea[2] = hasRightRegion ? winSizeInfo.right + rightRegionSize[1] : winSizeInfo.right;
                safeArea[3] = winSizeInfo.bottom;
                break;
            }

            case ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT: {
                CutoutLog.d(getTag(), "SCREEN_ORIENTATION_REVERSE_PORTRAIT");
                rawW = leftRegionSize[0];
                rawH = leftRegionSize[1];
                region.x = winSizeInfo.left + (winSizeInfo.width - rawW) / 2;
                // In reverse portrait the first cutout moves to the bottom edge and the second
                // moves to the top.
                region.y = winSizeInfo.top + winSizeInfo.height - rawH;
                region.width = rawW;
                region.height = rawH;
                if (hasRightRegion) {
                    int right_rawW = rightRegionSize[0];
                    int right_rawH = rightRegionSize[1];
                    rightRegion.x = winSizeInfo.left + (winSizeInfo.width - right_rawW) / 2;
                    rightRegion.y = winSizeInfo.top;
                    rightRegion.width = right_rawW;
                    rightRegion.height = right_rawH;
                }
                safeArea[0] = winSizeInfo.left;
                safeArea[1] = hasRightRegion ? winSizeInfo.top + rightRegionSize[1] : winSizeInfo.top;
                safeArea[2] = winSizeInfo.right;
                safeArea[3] = winSizeInfo.bottom + rawH;
                break;
            }

            case ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE: {
                CutoutLog.d(getTag(), "SCREEN_ORIENTATION_REVERSE_LANDSCAPE");
                rawW = leftRegionSize[1];
                rawH = leftRegionSize[0];
                // In reverse landscape the first cutout moves to the right edge and the second
                // moves to the left.
                region.x = winSizeInfo.left + winSizeInfo.width - rawW;
                region.y = winSizeInfo.top + (winSizeInfo.height - rawH) / 2;
                region.width = rawW;
                region.height = rawH;
                if (hasRightRegion) {
                    int right_rawW = rightRegionSize[1];
                    int right_rawH = rightRegionSize[0];
                    rightRegion.x = winSizeInfo.left;
                    rightRegion.y = winSizeInfo.top + (winSizeInfo.height - right_rawH) / 2;
                    rightRegion.width = right_rawW;
                    rightRegion.height = right_rawH;
                }
                safeArea[0] = hasRightRegion ? winSizeInfo.left + rightRegionSize[1] : winSizeInfo.left;
                safeArea[1] = winSizeInfo.top;
                safeArea[2] = rawW;
                safeArea[3] = winSizeInfo.bottom;
                break;
            }
        }
        CutoutLog.d(getTag(), "after calculate, region: x" + region.x + ", y:" + region.y + ", w:" + region.width + ", h:" + region.height + ", safe area: left:" + safeArea[0] + ", top:" + safeArea[1] + ", right:" + safeArea[2] + ", bottom:" + safeArea[3]);
        return new CutoutInfo(1, rects, safeArea);
    }

    /**
     * Wraps a single {width, height} pair in a one-element list, so only one region is produced.
     */
    protected CutoutInfo calculateCutoutWithRotation(Activity activity, int[] rawCutoutRegion) {
        List<int[]> originRegions = new ArrayList<>();
        originRegions.add(rawCutoutRegion);
        return calculateCutoutWithRotation(activity, originRegions);
    }

    protected WinSizeInfo getWindowSize(Activity activity) {
        WinSizeInfo info = new WinSizeInfo();
        Rect rect = new Rect();
        View decorView = activity.getWindow().getDecorView();
        // The visible display frame is the part of the window not covered by system decorations,
        // so width and height reflect that area rather than the full display.
        decorView.getWindowVisibleDisplayFrame(rect);
        int width = rect.right - rect.left;
        int height = rect.bottom - rect.top;
        info.width = width;
        info.height = height;

        // Edges stay zero, so every left, top, right and bottom used by
        // calculateCutoutWithRotation adds nothing to its offsets.
        info.left = 0;
        info.top = 0;
        info.right = 0;
        info.bottom = 0;
        return info;
    }

    protected int[] getStatusBarSize(Activity activity) {
        WinSizeInfo winSizeInfo = getWindowSize(activity);
        int statusBarHeight = getStatusBarHeight(activity);

        // The shorter side keeps the result the same in either orientation: a 2340x1080 frame with
        // an 80 px status bar gives {1080, 80}.
        int screenW = Math.min(winSizeInfo.width, winSizeInfo.height);
        int screenH = statusBarHeight;
        int[] size = new int[2];

        size[0] = screenW;
        size[1] = screenH;
        return size;
    }

}
