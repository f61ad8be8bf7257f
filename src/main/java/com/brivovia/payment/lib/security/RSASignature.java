package com.brivovia.payment.lib.security;

import com.brivovia.apmsdk.framework.common.security.Base64;
import com.brivovia.payment.sdk.SDKError;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;

public class RSASignature {
	/* The signature algorithms key. */
	public final static String SIGN_ALGORITHMS = "SHA1WithRSA";
	
	/**
	 * Signs the data by the given private key.
	 * @param content the data should be signed
	 * @param key the private key
	 * @return the signature
	 * @throws SDKError
	 */
	public static String sign(String content, String key) throws SDKError {
		String signStr = null;
		
		try {
			InputStream ins = new ByteArrayInputStream(key.getBytes());
			// A null key from the reader makes initSign throw, which ends up as the same SDKError
			// as any other failure.
			PrivateKey priKey = KeyReader.getPrivateKeyFromPKCS8("RSA", ins );
			Signature signature = Signature.getInstance(SIGN_ALGORITHMS);
			signature.initSign(priKey);
			// Content is hashed as UTF-8 so the result does not depend on the device charset;
			// verify uses the same encoding.
			signature.update( content.getBytes("utf-8") );
			
			byte[] signed = signature.sign();
			
			signStr = new String(Base64.encode(signed));
			
		}catch (Exception ex){
			// Every failure, including a bad key, null input or encoding error, collapses into
			// this one code -258.
			throw new SDKError("Signature occur error!", -258);
		}
		
		return signStr;
	}
	
	/**
	 * Verifys the data signature by the given public key.
	 * @param content the data which had signed
	 * @param signature the data signature
	 * @param key the public key
	 * @return {@code true} if verify success, {@code false} otherwise.
	 * @throws SDKError
	 */
	public static boolean verify(String content, String signature, String key) throws SDKError {
		boolean ret = false;
		
		try {
			InputStream ins = new ByteArrayInputStream(key.getBytes());
			// The key string must be Base64 X.509 public key data.
			PublicKey pubKey = KeyReader.getPublicKeyFromX509("RSA", ins);
			
			byte[] signed = Base64.decode(signature);
			
			Signature signatureChecker = Signature.getInstance(SIGN_ALGORITHMS);
			signatureChecker.initVerify(pubKey);
			signatureChecker.update(content.getBytes("utf-8"));
			
			// A mismatch returns false; only parse or setup failures throw.
			ret = signatureChecker.verify(signed);
		}
		catch (Exception ex) {
			// Same code as signing, so a caller cannot tell a verify failure from a sign failure
			// by code alone.
			throw new SDKError("Verify data occur error!", -258);
		}
		
		return ret;
	}
}
