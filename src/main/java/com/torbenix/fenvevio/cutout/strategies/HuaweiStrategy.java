/*
 * Asks a class loaded by name through reflection whether the screen has a notch and, if so, for
 * its size. That size goes as a one-item list to calculateCutoutWithRotation. Any failure while
 * loading, calling or casting gives type 0 with empty regions and zero insets.
 */
package com.torbenix.fenvevio.cutout.strategies;

import android.app.Activity;

import com.torbenix.fenvevio.cutout.CutoutInfo;

import java.util.Collections;

/**
 * Huawei devices before Android 9, which report their cutout through the vendor's own API; type 0
 * (unknown) when it can't be asked.
 */
public class HuaweiStrategy extends CutoutStrategy {

    @Override
    public String getTag() {
        return "HuaweiStrategy";
    }

    @Override
    public CutoutInfo getCutoutInfo(Activity activity) {
        try {
            ClassLoader cl = activity.getClassLoader();
            Class<?> util = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            // A null from the call fails the unboxing and ends in the same type 0 result.
            if (!(Boolean) util.getMethod("hasNotchInScreen").invoke(null)) {
                return CutoutInfo.getNoCutoutInfo(activity);
            }
            int[] size = (int[]) util.getMethod("getNotchSize").invoke(null);
            return calculateCutoutWithRotation(activity, Collections.singletonList(size));
        } catch (Exception e) {
            return new CutoutInfo(0, null, null);
        }
    }
}
