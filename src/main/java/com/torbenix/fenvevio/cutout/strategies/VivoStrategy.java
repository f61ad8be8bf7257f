/*
 * Asks a class loaded by name through reflection whether a feature is supported; if it is not,
 * there is no cutout. If it is, a fixed size scaled by screen density goes as a one-item list to
 * calculateCutoutWithRotation. Any exception, such as a missing class or method, gives type 0 with
 * empty regions and zero insets.
 */
package com.torbenix.fenvevio.cutout.strategies;

import android.app.Activity;

import com.torbenix.fenvevio.cutout.CutoutInfo;

import java.util.Collections;

/**
 * vivo devices before Android 9, which report their cutout through the vendor's own API; type 0
 * (unknown) when it can't be asked.
 */
public class VivoStrategy extends CutoutStrategy {

    @Override
    public String getTag() {
        return "VivoStrategy";
    }

    @Override
    public CutoutInfo getCutoutInfo(Activity activity) {
        try {
            Class<?> feature = activity.getClassLoader().loadClass("android.util.FtFeature");
            if (!(Boolean) feature.getMethod("isFeatureSupport", int.class).invoke(null, 0x20)) {
                return CutoutInfo.getNoCutoutInfo(activity);
            }
            // Both values are multiplied by density and truncated; e.g. density 3 gives {300, 81}.
            float density = activity.getResources().getDisplayMetrics().density;
            return calculateCutoutWithRotation(activity, Collections.singletonList(
                    new int[]{(int) (100 * density), (int) (27 * density)}));
        } catch (Exception e) {
            return new CutoutInfo(0, null, null);
        }
    }
}
