/*
 * Always reports no cutout, whatever the activity: type 2, no regions and zero insets.
 */
package com.torbenix.fenvevio.cutout.strategies;

import android.app.Activity;

import com.torbenix.fenvevio.cutout.CutoutInfo;

/**
 * When nothing tells of a cutout: the whole window is safe.
 */
public class DefaultStrategy extends CutoutStrategy {

    @Override
    public String getTag() {
        return "DefaultStrategy";
    }

    @Override
    public CutoutInfo getCutoutInfo(Activity activity) {
        return CutoutInfo.getNoCutoutInfo(activity);
    }
}
