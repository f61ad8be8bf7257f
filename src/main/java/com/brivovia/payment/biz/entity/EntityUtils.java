/*
 * Maps a server error_code name to a negative SDK error code, ignoring case; any unrecognised name
 * maps to 0. A null argument throws NullPointerException.
 */
package com.brivovia.payment.biz.entity;

public class EntityUtils {

	public static int translateCode(String argsCode) {
		if (argsCode.equalsIgnoreCase("SYSTEM_ERROR")) {
			return -1;
		} else if (argsCode.equalsIgnoreCase("INVALID_REQUEST_IP")) {
			return -2;
		} else if (argsCode.equalsIgnoreCase("INVALID_REQUEST_PARAM")) {
			return -3;
		} else if (argsCode.equalsIgnoreCase("INVALID_SERVICE")) {
			return -4;
		} else if (argsCode.equalsIgnoreCase("INVALID_VERSION")) {
			return -5;
		} else if (argsCode.equalsIgnoreCase("INVALID_APP")) {
			return -6;
		} else if (argsCode.equalsIgnoreCase("INVALID_OPEN_INFO")) {
			return -7;
		} else if (argsCode.equalsIgnoreCase("INVALID_SIGN")) {
			// The codes do not follow the order of the checks: INVALID_SIGN maps to -9 and
			// INVALID_SECURE_MODE to -8.
			return -9;
		} else if (argsCode.equalsIgnoreCase("INVALID_SECURE_MODE")) {
			return -8;
		} else if (argsCode.equalsIgnoreCase("PARTNER_ERROR")) {
			return -10;
		} else {
			return 0; // 0 表示没有找到对应的错误码
		}
	}
}
