/*
 * Reports no cutout when the package manager lacks the named system feature; otherwise it passes
 * one fixed size as a one-item list to calculateCutoutWithRotation. Any exception gives type 0
 * with empty regions and zero insets.
 */
package com.torbenix.fenvevio.cutout.strategies;

import android.app.Activity;

import com.torbenix.fenvevio.cutout.CutoutInfo;

import java.util.Collections;

/**
 * OPPO devices before Android 9, which report their cutout through the vendor's own API; type 0
 * (unknown) when it can't be asked.
 */
public class OppoStrategy extends CutoutStrategy {

    @Override
    public String getTag() {
        return "OppoStrategy";
    }

    @Override
    public CutoutInfo getCutoutInfo(Activity activity) {
        try {
            // The feature check goes through the activity's package manager, so no reflection is
            // needed here.
            if (!activity.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism")) {
                return CutoutInfo.getNoCutoutInfo(activity);
            }
            // the vendor documents one fixed notch size for these models
            return calculateCutoutWithRotation(activity, Collections.singletonList(new int[]{324, 80}));
        } catch (Exception e) {
            return new CutoutInfo(0, null, null);
        }
    }
}
