/*
 * Signs text with SHA1-with-RSA under a Base64 PKCS#8 private key. It checks such signatures under
 * a Base64 X.509 public key, and signatures travel as Base64 strings.
 */
package com.brivovia.apmsdk.framework.common.security;

import com.brivovia.payment.sdk.SDKError;

import java.io.ByteArrayInputStream;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;

public class RSASignature {
    public static final String SIGN_ALGORITHMS = "SHA1WithRSA";

    /**
     * Any failure, such as a malformed key or an unsupported algorithm, becomes the same SDKError
     * with code -258, and the cause is discarded.
     */
    public static String sign(String content, String privateKey) throws SDKError {
        try {
            PrivateKey priKey = KeyReader.getPrivateKeyFromPKCS8("RSA", new ByteArrayInputStream(privateKey.getBytes()));
            Signature signature = Signature.getInstance(SIGN_ALGORITHMS);
            signature.initSign(priKey);
            signature.update(content.getBytes("utf-8"));
            return new String(Base64.encode(signature.sign()));
        } catch (Exception e) {
            throw new SDKError("Signature occur error!", -258);
        }
    }

    public static boolean verify(String dataString, String signString, String key) throws SDKError {
        try {
            PublicKey pubKey = KeyReader.getPublicKeyFromX509("RSA", new ByteArrayInputStream(key.getBytes()));
            byte[] data = Base64.decode(signString);
            Signature signature = Signature.getInstance(SIGN_ALGORITHMS);
            signature.initVerify(pubKey);
            signature.update(dataString.getBytes("utf-8"));
            // A well-formed signature that does not match returns false. Only errors, such as
            // undecodable keys, reach the catch and throw.
            return signature.verify(data);
        } catch (Exception e) {
            throw new SDKError("Verify data occur error!", -258);
        }
    }
}
