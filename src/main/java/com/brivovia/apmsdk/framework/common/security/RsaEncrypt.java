/*
 * Performs RSA PKCS#1 v1.5 encryption in fixed-size chunks so that payloads longer than one RSA
 * block can be handled. encrypt splits the UTF-8 bytes into 100-byte pieces and Base64-encodes the
 * joined cipher blocks. decrypt splits the decoded bytes into 128-byte pieces. EncryptTool uses
 * encrypt to wrap its AES key.
 */
package com.brivovia.apmsdk.framework.common.security;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.security.PrivateKey;
import java.security.PublicKey;

import javax.crypto.Cipher;

public class RsaEncrypt {
    private static final String ALGORITHM = "RSA";
    private static final String CIPHER_NAME = "RSA/ECB/PKCS1Padding";

    public static String decrypt(String cipherText, String privateKey) throws Exception {
        PrivateKey priKey = KeyReader.getPrivateKeyFromPKCS8("RSA", new ByteArrayInputStream(privateKey.getBytes()));
        Cipher cipher = Cipher.getInstance(CIPHER_NAME);
        cipher.init(2, priKey);
        InputStream ins = new ByteArrayInputStream(Base64.decode(cipherText.getBytes()));
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        // 128 bytes is one ciphertext block of a 1024-bit key, so only such keys decrypt
        // correctly. Each doFinal resets the cipher for the next block.
        byte[] buf = new byte[128];
        while (true) {
            int bufl = ins.read(buf);
            if (bufl == -1) {
                // Plain blocks are joined before UTF-8 decoding, so characters split across chunk
                // edges still decode whole.
                return new String(outputStream.toByteArray(), "utf-8");
            }
            byte[] block = null;
            if (buf.length == bufl) {
                // The shared buffer can be passed directly because doFinal consumes it before the
                // next read overwrites it.
                block = buf;
            } else {
                block = new byte[bufl];
                for (int i = 0; i < bufl; i++) {
                    block[i] = buf[i];
                }
            }
            outputStream.write(cipher.doFinal(block));
        }
    }

    public static String encrypt(String vale, String key) throws Exception {
        PublicKey publicKey = KeyReader.getPublicKeyFromX509("RSA", new ByteArrayInputStream(key.getBytes()));
        Cipher cipher = Cipher.getInstance(CIPHER_NAME);
        cipher.init(1, publicKey);
        InputStream ins = new ByteArrayInputStream(vale.getBytes("utf-8"));
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        // 100 stays below the 117-byte PKCS#1 limit of a 1024-bit key. For example, a 250-byte
        // input becomes pieces of 100, 100 and 50, which give three 128-byte blocks, 384 bytes
        // before Base64.
        byte[] buf = new byte[100];
        while (true) {
            int bufl = ins.read(buf);
            if (bufl == -1) {
                return Base64.encode(outputStream.toByteArray());
            }
            byte[] block = null;
            if (buf.length == bufl) {
                block = buf;
            } else {
                block = new byte[bufl];
                for (int i = 0; i < bufl; i++) {
                    block[i] = buf[i];
                }
            }
            outputStream.write(cipher.doFinal(block));
        }
    }
}
