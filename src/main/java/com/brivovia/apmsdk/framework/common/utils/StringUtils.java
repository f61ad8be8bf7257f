/*
 * Flattens stack traces for one-line log fields; null gives an empty string.
 */
package com.brivovia.apmsdk.framework.common.utils;

/**
 * String helpers for log records.
 */
public class StringUtils {

    /**
     * Puts a printed stack trace on one line: each line break becomes the "<br>" that separates
     * frames in the other stack records (StackInfoCatcher), and tabs are dropped.
     */
    public static String formatStackInfo(String stackInfo) {
        if (stackInfo == null) {
            return "";
        }
        // \r is removed first so "\r\n" yields a single <br>, and trim runs before the swap so
        // trailing newlines leave no "<br>" at the end.
        return stackInfo.replace("\r", "").replace("\t", "").trim().replace("\n", "<br>");
    }
}
