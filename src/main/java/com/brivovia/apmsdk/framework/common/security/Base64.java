/*
 * Encoding yields a single line with no line breaks (NO_WRAP), so the text can go into a parameter
 * or a file line; both decode overloads use the DEFAULT flags.
 */
package com.brivovia.apmsdk.framework.common.security;

/**
 * Standard Base64 (RFC 4648, with padding) over android.util.Base64.
 */
public class Base64 {

    public static String encode(byte[] data) {
        return android.util.Base64.encodeToString(data, android.util.Base64.NO_WRAP);
    }

    public static byte[] decode(String data) {
        return android.util.Base64.decode(data, android.util.Base64.DEFAULT);
    }

    public static byte[] decode(byte[] data) {
        return android.util.Base64.decode(data, android.util.Base64.DEFAULT);
    }
}
