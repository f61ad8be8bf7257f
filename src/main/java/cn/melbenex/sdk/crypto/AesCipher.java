package cn.melbenex.sdk.crypto;

import android.annotation.SuppressLint;

import com.fenvevio.aclog.log.NGLog;

import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES algorithm implementation, the mode is "CBC" and the padding is "PKCS5Padding".
 */
public class AesCipher {

    /**
     * Logger shared by all instances; crypt() sends every caught exception here instead of
     * throwing.
     */
    private static final NGLog LOG = NGLog.createNGLog(AesCipher.class.getName());

    private static AesCipher INSTANCE = new AesCipher();

    private static final int KEY_SIZE = 128;
    private static final int IV_SIZE  = 16;

    private static final String ALGORITHM      = "AES";
    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";

    private KeyGenerator keyGenerator;
    private SecureRandom random;
    private KeyIvPair keyIv;

    public static class KeyIvPair {

        private byte[] key;
        private byte[] iv;

        private KeyIvPair(byte[] key, byte[] iv) {
            this.key = key;
            this.iv = iv;
        }

        public byte[] getKey() {
            return key;
        }

        public byte[] getIv() {
            return iv;
        }

        @Override
        public String toString() {
            return "{key:" + Arrays.toString(key) + ",iv:" + Arrays.toString(iv) + "}";
        }
    }

    @SuppressLint("TrulyRandom")
    private AesCipher() {
        try {
            random = new SecureRandom();
            keyGenerator = KeyGenerator.getInstance(ALGORITHM);
            keyGenerator.init(KEY_SIZE, random);
        } catch (Exception e) {
            throw new IllegalStateException(e.toString());
        }
    }

    public static AesCipher getInstance() {
        return INSTANCE;
    }

    /**
     * Setting the default key and iv.
     * @param key 16 length
     * @param iv 16 length
     */
    public void setKeyIv(byte[] key, byte[] iv) {
        // Keeps the caller's arrays as given, so later writes to them change the stored key. The
        // *WithStoredKey methods depend on this having been called first.
        keyIv = new KeyIvPair(key, iv);
    }

    /**
     * The iv always 16 length,but the key length determines on {@link AesCipher#KEY_SIZE}
     */
    public synchronized KeyIvPair generateKeyIv() {
        byte[] iv = new byte[IV_SIZE];
        random.nextBytes(iv);
        byte[] key = keyGenerator.generateKey().getEncoded();

        return new KeyIvPair(key, iv);
    }

    /**
     * Passes a null IV, so crypt() returns null because CBC mode needs an IV.
     */
    public byte[] encryptWithoutIv(byte[] source, byte[] key) {
        return encrypt(source, key, null);
    }

    public byte[] encrypt(byte[] source, byte[] key, byte[] iv) {
        return crypt(source, key, iv, Cipher.ENCRYPT_MODE);
    }

    public byte[] encryptWithStoredKey(byte[] source) {
        // Throws NullPointerException if setKeyIv() was never called, because keyIv is still null.
        return this.encrypt(source, keyIv.key, keyIv.iv);
    }

    public byte[] decryptWithoutIv(byte[] source, byte[] key) {
        return decrypt(source, key, null);
    }

    public byte[] decrypt(byte[] source, byte[] key, byte[] iv) {
        return crypt(source, key, iv, Cipher.DECRYPT_MODE);
    }

    public byte[] decryptWithStoredKey(byte[] source) {
        return this.decrypt(source, keyIv.key, keyIv.iv);
    }

    /**
     * Rules: the mode must be encrypt or decrypt, and the key must be exactly 16 bytes, otherwise
     * null. An IV that is absent or whose length is not 16 also gives null. Every failure returns null rather
     * than throwing.
     */
    private byte[] crypt(byte[] source, byte[] key, byte[] iv, int tag) {
        if (tag != Cipher.DECRYPT_MODE && tag != Cipher.ENCRYPT_MODE) return null;

        if (null == key || key.length != IV_SIZE) {
            return null;
        }

        try {
            SecretKeySpec keySpec = new SecretKeySpec(key, ALGORITHM);
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);

            if (null == iv || iv.length != IV_SIZE) {
                return null;
            } else {
                IvParameterSpec spec = new IvParameterSpec(iv);
                cipher.init(tag, keySpec, spec);
            }

            // PKCS5 pads to whole 16-byte blocks. For example, 20 bytes of input encrypt to 32
            // bytes, and exactly 16 bytes encrypt to 32.
            return cipher.doFinal(source);
        } catch (Exception e) {
            LOG.w(e);
            return null;
        }
    }
}
