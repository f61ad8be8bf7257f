/*
 * Encrypts UTF-8 text with AES-CBC to Base64 and decrypts it back. It also generates random
 * alphanumeric key strings for that use. The key string's bytes serve as both the AES key and the
 * IV.
 */
package com.brivovia.apmsdk.framework.common.security;

import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesEncrypt {
    private static final String CHARSET = "UTF-8";
    private static final String INSTANCE = "AES/CBC/PKCS5Padding";
    private static final String SECRET_KEY_SPEC = "AES";
    private static final SecureRandom RANDOM = new SecureRandom();

    /**
     * The key string must encode to exactly 16 bytes, because the AES IV must be 16 bytes; other
     * lengths make init throw. The default length from randomKey gives such a key.
     */
    public static String encryptByCBCMode(String raw, String secretKey) throws Exception {
        SecretKey byte_secretKey = new SecretKeySpec(secretKey.getBytes(), SECRET_KEY_SPEC);
        Cipher cipher = Cipher.getInstance(INSTANCE);
        cipher.init(1, byte_secretKey, new IvParameterSpec(secretKey.getBytes()));
        return Base64.encode(cipher.doFinal(raw.getBytes(CHARSET)));
    }

    public static String decryptByCBCMode(String encrypted, String secretKey) throws Exception {
        SecretKey byte_secretKey = new SecretKeySpec(secretKey.getBytes(), SECRET_KEY_SPEC);
        Cipher cipher = Cipher.getInstance(INSTANCE);
        cipher.init(2, byte_secretKey, new IvParameterSpec(secretKey.getBytes()));
        return new String(cipher.doFinal(Base64.decode(encrypted.getBytes())), CHARSET);
    }

    /**
     * Lengths outside 1..32 fall back to 16, so randomKey(0) and randomKey(40) both return 16
     * characters. Each character is one of the 62 in base.
     */
    public static String randomKey(int randomLength) {
        if (randomLength <= 0 || randomLength > 32) {
            randomLength = 16;
        }
        StringBuilder sb = new StringBuilder(randomLength + 10);
        String base = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
        for (int i = 0; i < randomLength; i++) {
            sb.append(base.charAt(RANDOM.nextInt(62)));
        }
        return sb.toString();
    }
}
