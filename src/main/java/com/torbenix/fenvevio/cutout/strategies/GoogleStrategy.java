/*
 * Reads the cutout from the platform DisplayCutout on the decor view's root window insets.
 * Bounding rects become regions, and the safe insets become the safe area in left, top, right,
 * bottom order. The type is 1 when at least one bounding rect exists and 2 otherwise. Without
 * insets the method falls back to CutoutInfo.getNoCutoutInfo. Without a DisplayCutout it takes
 * that fallback's regions and safe area but reports type 2.
 */
package com.torbenix.fenvevio.cutout.strategies;

import android.annotation.TargetApi;
import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;
import android.view.DisplayCutout;
import android.view.View;
import android.view.WindowInsets;

import com.torbenix.fenvevio.cutout.CutoutInfo;
import com.torbenix.fenvevio.cutout.CutoutInfo.Region;

import java.util.ArrayList;
import java.util.List;

public class GoogleStrategy extends CutoutStrategy {

    @Override
    public String getTag() {
        return "GoogleStrategy";
    }

    /**
     * Converts edge coordinates into x, y, width and height: Rect(400, 0, 680, 90) becomes x 400,
     * y 0, w 280, h 90. A null or empty list gives null rather than an empty list.
     */
    private List<Region> toRegionList(List<Rect> rectList){
        int sz = rectList != null ? rectList.size() : 0;
        if(sz == 0) return null;
        List<Region> list = new ArrayList<>(sz);
        for(Rect rect : rectList){
            Region region = new Region();
            region.x = rect.left;
            region.y = rect.top;
            region.width = rect.right - rect.left;
            region.height = rect.bottom - rect.top;
            list.add(region);
        }
        return list;
    }

    @Override
    @TargetApi(Build.VERSION_CODES.P)
    public CutoutInfo getCutoutInfo(Activity activity) {
        View decorView = activity.getWindow().getDecorView();
        // Root window insets are null until the decor view is attached to a window, which leads to
        // the fallback at the end of the method.
        WindowInsets windowInsets = decorView.getRootWindowInsets();
        if (windowInsets != null) {
            DisplayCutout displayCutout = windowInsets.getDisplayCutout();
            List<Rect> boundingRects = null;
            List<Region> regions;
            int[] safeArea;
            if(displayCutout != null){
                boundingRects = displayCutout.getBoundingRects();
                regions = toRegionList(boundingRects);
                safeArea = new int[]{displayCutout.getSafeInsetLeft(), displayCutout.getSafeInsetTop(), displayCutout.getSafeInsetRight(), displayCutout.getSafeInsetBottom()};
            }else{
                CutoutInfo cutoutInfo = CutoutInfo.getNoCutoutInfo(activity);
                regions = cutoutInfo.getCutoutRegions();
                safeArea = cutoutInfo.getSafeInsetArea();
            }
            // boundingRects stays null in the no-cutout branch, so that branch always reports type
            // 2. An empty rect list also gives type 2, with null regions.
            int type = boundingRects != null && boundingRects.size() > 0 ? 1 : 2;
            CutoutInfo info = new CutoutInfo(type, regions, safeArea);
            return info;
        }
        return CutoutInfo.getNoCutoutInfo(activity);
    }
}
