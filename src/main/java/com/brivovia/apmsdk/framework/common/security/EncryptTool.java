/*
 * Hybrid-encrypts a payload. The AES key is RSA-encrypted with the embedded public key, and the
 * text is AES-encrypted with that key, so only a holder of the matching private key can recover
 * it.
 */
package com.brivovia.apmsdk.framework.common.security;

public class EncryptTool {
    private static final String pubkey = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCqEBnxWIwbmFMoucJmEZSoCKJxpyyX43uoivVlFuqroh2qfONcouT25Q2j9ZJPUMKPOnisJXou/iz0YRO2C7BeuRx0ecekDDLS5DA/dWnhEJVqNYyie4l++Kbfq37XBz1XMmK0FCaGGIBV9wS2FE3L5R7KJRCVb79cFYyQF91dVQIDAQAB";
    private static final String version = "01";

    public static String encrypt(String plainText, String aseSecretKey, String extension) throws Exception {
        String aesEncryptKey = RsaEncrypt.encrypt(aseSecretKey, pubkey);
        String cipherText = AesEncrypt.encryptByCBCMode(plainText, aseSecretKey);
        // Output is "01|<RSA-encrypted key>|<AES ciphertext>|<extension>", with the fields in that
        // fixed order.
        return new StringBuffer().append(version).append("|").append(aesEncryptKey).append("|").append(cipherText).append("|").append(extension).toString();
    }
}
