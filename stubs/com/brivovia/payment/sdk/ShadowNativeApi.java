package com.brivovia.payment.sdk;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the native library behind NativeApi (libipsdk), which can't be had here: a
 * Robolectric shadow, registered in robolectric.properties. Its m9 pair is a reversible transform
 * of its own (the bytes XORed with a fixed key, then Base64, so the result is plain ASCII text).
 */
@Implements(NativeApi.class)
public class ShadowNativeApi {

    private static final byte[] M9_KEY = "stand-in-m9".getBytes(StandardCharsets.US_ASCII);

    @Implementation
    protected static String getVersion() {
        return "stand-in-1.0";
    }

    @Implementation
    protected static byte[] m9encode(byte[] data) {
        return android.util.Base64.encode(xor(data), android.util.Base64.NO_WRAP);
    }

    /**
     * Null for data that m9encode did not make.
     */
    @Implementation
    protected static byte[] m9decode(byte[] data) {
        try {
            return xor(android.util.Base64.decode(data, android.util.Base64.NO_WRAP));
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    private static byte[] xor(byte[] data) {
        byte[] out = new byte[data.length];
        for (int i = 0; i < data.length; i++) {
            out[i] = (byte) (data[i] ^ M9_KEY[i % M9_KEY.length]);
        }
        return out;
    }
}
