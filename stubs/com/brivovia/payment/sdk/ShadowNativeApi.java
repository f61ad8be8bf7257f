package com.brivovia.payment.sdk;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the native library behind NativeApi (libipsdk), which can't be had here: a
 * Robolectric shadow, registered in robolectric.properties. Its m9 pair is a reversible transform
 * of its own (the bytes XORed with a fixed key, then Base64, so the result is plain ASCII text).
 * signData/vaildData wrap a gateway request and unwrap its reply in an envelope of its own,
 * "seq:Base64(bytes XOR a key made from seq)"; a reply for another seq is refused (empty), and the
 * gateway stand-in uses the same envelope (wrap/unwrap).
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

    @Implementation
    protected static byte[] signData(int seq, byte[] data, int keyType) {
        return wrap(seq, data);
    }

    @Implementation
    protected static byte[] vaildData(int seq, byte[] data, int keyType) {
        byte[] plain = unwrap(data);
        return plain != null && seq == seqOf(data) ? plain : new byte[0];
    }

    public static byte[] wrap(int seq, byte[] data) {
        String text = seq + ":" + java.util.Base64.getEncoder().encodeToString(xorSeq(seq, data));
        return text.getBytes(StandardCharsets.US_ASCII);
    }

    /**
     * The bytes in the envelope, or null when it is not one.
     */
    public static byte[] unwrap(byte[] envelope) {
        String text = new String(envelope, StandardCharsets.US_ASCII);
        int colon = text.indexOf(':');
        try {
            return xorSeq(seqOf(envelope), java.util.Base64.getDecoder().decode(text.substring(colon + 1).trim()));
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    public static int seqOf(byte[] envelope) {
        String text = new String(envelope, StandardCharsets.US_ASCII);
        int colon = text.indexOf(':');
        try {
            return colon > 0 ? Integer.parseInt(text.substring(0, colon)) : -1;
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private static byte[] xorSeq(int seq, byte[] data) {
        byte[] key = ("seq" + seq).getBytes(StandardCharsets.US_ASCII);
        byte[] out = new byte[data.length];
        for (int i = 0; i < data.length; i++) {
            out[i] = (byte) (data[i] ^ key[i % key.length]);
        }
        return out;
    }

    private static byte[] xor(byte[] data) {
        byte[] out = new byte[data.length];
        for (int i = 0; i < data.length; i++) {
            out[i] = (byte) (data[i] ^ M9_KEY[i % M9_KEY.length]);
        }
        return out;
    }
}
