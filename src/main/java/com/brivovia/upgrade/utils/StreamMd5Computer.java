/*
 * Computes an MD5 incrementally over chunks and counts the bytes fed in. Call update for each
 * chunk, then finish once, then read getDigest. Before finish, or when MD5 is unavailable,
 * getDigest returns the empty string.
 */
package com.brivovia.upgrade.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class StreamMd5Computer {
	private static final String TAG = "StreamMd5Computer";
	private MessageDigest mMessageDigest;
	private String mDigest = "";
	private int mLen;

	public StreamMd5Computer() {
		try {
			mMessageDigest = MessageDigest.getInstance("MD5");
			mMessageDigest.reset();
			mLen = 0;
		} catch (NoSuchAlgorithmException e) {
			UpgradeLog.w(TAG, 8010, e.toString());
		}
	}

	public void update(byte[] buffer, int offset, int len) {
		if (null == mMessageDigest) {
			return;
		}
		try {
			mMessageDigest.update(buffer, offset, len);
			// The length grows only after the digest has accepted the chunk, so a failed update
			// adds nothing.
			mLen += len;
		} catch (Exception e) {
			UpgradeLog.e(TAG, 8014, "update出错：" + e.toString());

		}
	}

	public void finish() {
		if (null == mMessageDigest) {
			return;
		}
		try {
			byte[] digest = mMessageDigest.digest();

			StringBuilder sb = new StringBuilder();

			sb.setLength(0);

			for (int i = 0; i < digest.length; i++) {
				// Masking turns the signed byte into 0–255, and padding values below 16 keeps each
				// byte at two hex characters; for example, 0x0A becomes "0a".
				int b = digest[i] & 0xFF;
				if (b < 0x10)
					sb.append('0');
				sb.append(Integer.toHexString(b));
			}

			mDigest = sb.toString();
		} catch (Exception e) {
			UpgradeLog.e(TAG, 8015, "finish出错：" + e.toString());
		}
	}

	public String getDigest() {
		return mDigest;
	}

	public int getLength() {
		return mLen;
	}
}
