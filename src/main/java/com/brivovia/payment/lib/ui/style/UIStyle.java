/*
 * Decides whether screens should be laid out mirrored for right-to-left reading.
 */
package com.brivovia.payment.lib.ui.style;

import android.text.TextUtils;

import com.brivovia.payment.lib.global.GlobalVars;

import java.util.Locale;

public class UIStyle {

	/**
	 * 是否需要镜像展示：阿拉伯语且系统版本不是2.x时返回true
	 * 
	 * @return boolean
	 */
	public static boolean isMirrorStyle() {
		try {
			String language = Locale.getDefault().getLanguage();
			if (TextUtils.isEmpty(language)) {
				return false;
			} else if (language.equalsIgnoreCase("ar")) {
				// Arabic mirrors unless GlobalVars.EQUIPMENT_OS starts with "2."; an empty or
				// unset OS string also mirrors.
				if(TextUtils.isEmpty(GlobalVars.EQUIPMENT_OS) || !GlobalVars.EQUIPMENT_OS.startsWith("2.")) 
				return true;
			}
		} catch (Exception e) {
			return false;
		}
		return false;
	}

	
	public static boolean isRTL() {
		return isRTL(Locale.getDefault());
	}

	public static boolean isRTL(final Locale locale) {
		// Uses the first character of the locale's name as shown in the default locale; an empty
		// display name makes charAt(0) throw.
		final int directionality = Character.getDirectionality(locale.getDisplayName().charAt(0));
		return directionality == Character.DIRECTIONALITY_RIGHT_TO_LEFT
				|| directionality == Character.DIRECTIONALITY_RIGHT_TO_LEFT_ARABIC;
	}
}
