/*
 * Formats a date with a new SimpleDateFormat on each call, so no formatter instance is shared
 * across threads. Locale.US keeps digits and month names fixed.
 */
package cn.melbenex.sdk.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtil2 {

    public static String format(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.US).format(date);
    }
}
