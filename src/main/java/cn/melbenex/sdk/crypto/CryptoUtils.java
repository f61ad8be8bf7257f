/*
 * Static pass-through to the IV-less encrypt and decrypt of the AesCipher singleton, with no
 * checks of its own.
 */
package cn.melbenex.sdk.crypto;

/**
 * AES with a 16-byte key and no IV, over AesCipher; null when the key or data is refused.
 */
public class CryptoUtils {

    public static byte[] encrypt(byte[] source, byte[] key) {
        return AesCipher.getInstance().encryptWithoutIv(source, key);
    }

    public static byte[] decrypt(byte[] source, byte[] key) {
        return AesCipher.getInstance().decryptWithoutIv(source, key);
    }
}
