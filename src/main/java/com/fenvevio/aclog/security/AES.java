/*
 * Encrypts and decrypts bytes with AES in CBC mode with PKCS5 padding, using a 16-character key
 * supplied by the caller and one fixed class-level IV. Base64 wrappers turn ciphertext into text
 * and back. A bad key length or any cipher failure returns null instead of throwing.
 */
package com.fenvevio.aclog.security;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AES {
	public static final String KEY = "YOUR_AES_KEY_16B";

	/**
	 * Encryption and decryption must use the same IV bytes so that decrypt can reverse encrypt.
	 */
	private static final String IV = "YOUR_AES_IV_16BY";

	private static final String ALGORITHM = "AES/CBC/PKCS5Padding";

	public static String encryptToBase64Str(byte[] srcBytes, String key) {
		return encryptToBase64Str(srcBytes, key, Base64.DEFAULT);
	}

	public static String encryptToBase64Str(byte[] srcBytes, String key, int base64Flag) {
		byte[] cipherBytes = encrypt(srcBytes, key);
		if (cipherBytes == null) {
			return null;
		}
		return Base64.encodeToString(cipherBytes, base64Flag);
	}

	public static byte[] encrypt(byte[] cleartext, String key) {
		// The check counts characters, but getBytes uses the platform charset, so a key with
		// non-ASCII characters can give a byte length other than 16; cipher init then fails and
		// the method returns null.
		if (key == null || key.length() != 16) {
			return null;
		}

		try {
			byte[] rawKey = key.getBytes();
			SecretKeySpec skeySpec = new SecretKeySpec(rawKey, "AES");
			Cipher cipher = Cipher.getInstance(ALGORITHM);
			cipher.init(Cipher.ENCRYPT_MODE, skeySpec, new IvParameterSpec(IV.getBytes()));
			byte[] encrypted = cipher.doFinal(cleartext);
			return encrypted;
		} catch (Exception e) {
		}
		return null;
	}

	public static byte[] decryptBase64Str(String strWithBase64, String key) {
		return decryptBase64Str(strWithBase64, key, Base64.DEFAULT);
	}

	public static byte[] decryptBase64Str(String strWithBase64, String key, int base64Flag) {
		// Invalid Base64 makes android.util.Base64.decode throw IllegalArgumentException, and that
		// exception propagates out of this method.
		byte[] cipherBytes = Base64.decode(strWithBase64, base64Flag);
		if (cipherBytes == null) {
			return null;
		}
		return decrypt(cipherBytes, key);
	}

	public static byte[] decrypt(byte[] encrypted, String key) {
		if (key == null || key.length() != 16) {
			return null;
		}

		try {
			byte[] rawKey = key.getBytes();
			SecretKeySpec skeySpec = new SecretKeySpec(rawKey, "AES");
			Cipher cipher = Cipher.getInstance(ALGORITHM);
			cipher.init(Cipher.DECRYPT_MODE, skeySpec, new IvParameterSpec(IV.getBytes()));
			// A wrong key or damaged input usually fails the padding check and returns null, but
			// it can also decrypt to unrelated bytes.
			byte[] decrypted = cipher.doFinal(encrypted);
			return decrypted;
		} catch (Exception e) {
		}
		return null;
	}
}
