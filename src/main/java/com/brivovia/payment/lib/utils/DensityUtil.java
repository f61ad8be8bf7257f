/*
 * All three entry points end in the float dip2px, which scales by the current display density.
 */
package com.brivovia.payment.lib.utils;

import android.content.Context;

/**
 * Density-independent pixels to pixels, rounded.
 */
public class DensityUtil {

    public static int dip2px(Context context, float dip) {
        // Adding 0.5 before the cast rounds to nearest for positive values: 3dp at density 1.5 is
        // 4.5, plus 0.5 gives 5. Negatives truncate toward zero: -3dp gives -4.
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dip2px(Context context, int dip) {
        return dip2px(context, (float) dip);
    }

    public static int dp2px(Context context, float dp) {
        return dip2px(context, dp);
    }
}
