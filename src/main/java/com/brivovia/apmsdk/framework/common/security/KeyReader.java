/*
 * Turns Base64 key text read from a stream into JCA keys, and parses X.509 certificates.
 * RSASignature and RsaEncrypt call it, passing key strings wrapped in ByteArrayInputStreams.
 */
package com.brivovia.apmsdk.framework.common.security;

import android.text.TextUtils;

import com.brivovia.payment.lib.security.StreamUtil;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringWriter;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

public class KeyReader {
    public static Certificate getCertificateFromX509(InputStream is) throws Exception {
        return CertificateFactory.getInstance("X.509").generateCertificate(is);
    }

    /**
     * The whole stream is read as text and Base64-decoded as one value, which must be an X.509
     * SubjectPublicKeyInfo encoding. Unlike the private-key reader, this method does not screen
     * for a null stream.
     */
    public static PublicKey getPublicKeyFromX509(String algorithm, InputStream is) throws NoSuchAlgorithmException, Exception {
        KeyFactory keyFactory = KeyFactory.getInstance(algorithm);
        StringWriter writer = new StringWriter();
        StreamUtil.io(new InputStreamReader(is), writer);
        return keyFactory.generatePublic(new X509EncodedKeySpec(Base64.decode(writer.toString())));
    }

    public static PrivateKey getPrivateKeyFromPKCS8(String algorithm, InputStream ins) throws NoSuchAlgorithmException, Exception {
        // A null stream or an empty algorithm returns null instead of throwing, so callers receive
        // a null key in that case.
        if (ins != null && !TextUtils.isEmpty(algorithm)) {
            KeyFactory keyFactory = KeyFactory.getInstance(algorithm);
            return keyFactory.generatePrivate(new PKCS8EncodedKeySpec(Base64.decode(StreamUtil.readText(ins))));
        } else {
            return null;
        }
    }
}
