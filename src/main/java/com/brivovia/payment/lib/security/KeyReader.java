/*
 * Turns stream input into Java security objects: an X.509 certificate, or public and private keys
 * read as Base64 text. Both key methods read the whole stream as text, Base64-decode it and hand
 * the bytes to a KeyFactory for the requested algorithm. Public keys use the X.509 spec and
 * private keys the PKCS#8 spec. The stream is read to its end but not closed here, so the caller
 * still owns it.
 */
package com.brivovia.payment.lib.security;

import android.text.TextUtils;

import com.brivovia.apmsdk.framework.common.security.Base64;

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

/**
 * Read the private and public key from the specified PKCS8 or X.509 inputStream.
 */
public class KeyReader {
	/**
	 * Get the X.509 {@link Certificate}.
	 * @param in the certificate inputStream
	 * @return the generated certificate
	 * @throws Exception if the certificate cannot be generated
	 */
	public static Certificate getCertificateFromX509(InputStream in) throws Exception {
		Certificate certificate = null;
		CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");
		certificate = certificateFactory.generateCertificate(in);
		return certificate;
	}
	
	/**
	 * Reads the stream with the platform default charset, so the input must be Base64 text of an
	 * X.509 public key encoding. A null stream or algorithm is not screened here and goes straight
	 * to the library calls.
	 */
	public static PublicKey getPublicKeyFromX509(String algorithm, InputStream ins)
			throws NoSuchAlgorithmException, Exception {
		KeyFactory keyFactory = KeyFactory.getInstance(algorithm);
		
		StringWriter writer = new StringWriter();
		StreamUtil.io(new InputStreamReader(ins), writer);
		byte[] encodedKey = Base64.decode(writer.toString());
		
		return keyFactory.generatePublic(new X509EncodedKeySpec(encodedKey));
	}
	
	/**
	 * Returns null instead of throwing when the stream is null or the algorithm is null or empty,
	 * so callers must handle a null key.
	 */
	public static PrivateKey getPrivateKeyFromPKCS8(String algorithm,
			InputStream ins) throws NoSuchAlgorithmException,
			Exception {
		if (ins == null || TextUtils.isEmpty(algorithm)) {
			return null;
		}
		
		KeyFactory keyFactory = KeyFactory.getInstance(algorithm);
		// readText with no charset decodes with the platform default into a 4096-char buffer, and
		// the decoded Base64 gives the PKCS#8 bytes.
		byte[] encodedKey = Base64.decode(StreamUtil.readText(ins));
		
		return keyFactory.generatePrivate(new PKCS8EncodedKeySpec(encodedKey));
	}
}
