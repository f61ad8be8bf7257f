/*
 * encodeM9 and decodeM9 undo each other when given the same key. The key's UTF-8 bytes repeat over
 * the data, each byte is XORed with its key byte, and Base64 turns the result into text. md5 gives
 * a fixed-length hex digest of text.
 */
package com.brivovia.apmsdk.framework.common.security;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * The M9 file encoding (a keyed, reversible transform: the text's UTF-8 bytes XORed with the key,
 * then Base64) and MD5.
 */
public class SecurityUtil {

    public static final String M9_SECRET_KEY_OLD = "m9-log-key-1.0.0";
    public static final String M9_SECRET_KEY_V_1_0_1 = "m9-log-key-1.0.1";

    public static String encodeM9(String text, String key) {
        return Base64.encode(xor(text.getBytes(StandardCharsets.UTF_8), key));
    }

    public static String decodeM9(String encoded, String key) {
        return new String(xor(Base64.decode(encoded), key), StandardCharsets.UTF_8);
    }

    private static byte[] xor(byte[] data, String key) {
        byte[] k = key.getBytes(StandardCharsets.UTF_8);
        byte[] out = new byte[data.length];
        // The key bytes cycle: with a 16-byte key, the data byte at index 16 uses key byte 0
        // again. XOR is its own inverse, so this same routine serves both directions.
        for (int i = 0; i < data.length; i++) {
            out[i] = (byte) (data[i] ^ k[i % k.length]);
        }
        return out;
    }

    /**
     * The MD5 digest of the text's UTF-8 bytes as 32 lower-case hex digits.
     */
    public static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder(32);
            for (byte b : digest) {
                // Masking with 0xff stops negative bytes from sign-extending, and %02x pads, so
                // byte 0x0a gives "0a" and the result always has 32 characters.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so this branch is not expected to run.
            throw new IllegalStateException(e);
        }
    }
}
