/*
 * Reads a system property through reflection, and only the value 1 means a notch. Its width and
 * height then come from the platform's dimension resources and go as a one-item list to
 * calculateCutoutWithRotation. Any exception gives type 0 with empty regions and zero insets.
 */
package com.torbenix.fenvevio.cutout.strategies;

import android.app.Activity;

import com.torbenix.fenvevio.cutout.CutoutInfo;

import java.util.Collections;

/**
 * Xiaomi devices before Android 9, which report their cutout through the vendor's own API; type 0
 * (unknown) when it can't be asked.
 */
public class XiaomiStrategy extends CutoutStrategy {

    @Override
    public String getTag() {
        return "XiaomiStrategy";
    }

    @Override
    public CutoutInfo getCutoutInfo(Activity activity) {
        try {
            Class<?> props = activity.getClassLoader().loadClass("android.os.SystemProperties");
            // 0 is the default when the property is unset, so an unset property reports no cutout.
            int notch = (Integer) props.getMethod("getInt", String.class, int.class).invoke(null, "ro.miui.notch", 0);
            if (notch != 1) {
                return CutoutInfo.getNoCutoutInfo(activity);
            }
            android.content.res.Resources res = activity.getResources();
            // getIdentifier returns 0 for an unknown name, and getDimensionPixelSize then throws,
            // which ends in the type 0 result.
            int w = res.getDimensionPixelSize(res.getIdentifier("notch_width", "dimen", "android"));
            int h = res.getDimensionPixelSize(res.getIdentifier("notch_height", "dimen", "android"));
            return calculateCutoutWithRotation(activity, Collections.singletonList(new int[]{w, h}));
        } catch (Exception e) {
            return new CutoutInfo(0, null, null);
        }
    }
}
