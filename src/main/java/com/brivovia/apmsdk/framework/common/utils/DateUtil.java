/*
 * Formats and parses dates with a pattern the caller gives and the US locale, so month names, day
 * names and digits do not follow the device language; the default time zone applies.
 */
package com.brivovia.apmsdk.framework.common.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date formatting and parsing; a new SimpleDateFormat each call, since it is not thread-safe.
 */
public class DateUtil {

    public static String format(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.US).format(date);
    }

    public static Date parse(String text, String pattern) throws ParseException {
        return new SimpleDateFormat(pattern, Locale.US).parse(text);
    }
}
