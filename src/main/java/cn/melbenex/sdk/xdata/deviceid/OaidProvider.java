/*
 * Answers every OAID lookup with null, whatever the context, so callers must handle an unknown
 * OAID.
 */
package cn.melbenex.sdk.xdata.deviceid;

import android.content.Context;

/**
 * The OAID comes from a device vendor's identifier service, which this build does not carry: it
 * is null (not known).
 */
public class OaidProvider {

    public static String getOaid(Context context) {
        return null;
    }
}
