/*
 * reverseBit hands back the very array it is given, unchanged, so the input and the result are the
 * same object.
 */
package com.torbenix.unisdk.jf.utils;

/**
 * The channel value of sdkconfig.json is kept encoded; reverseBit is the step that would un-hide
 * it. This project does not decode hidden values, so the bytes pass through unchanged.
 */
public class StringUtil {

    public static byte[] reverseBit(byte[] data) {
        return data;
    }
}
