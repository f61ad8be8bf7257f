package com.brivovia.payment.lib.ui.style;

import com.brivovia.payment.lib.utils.Utils;

public class Demin {

	/**
	 * 对话框的圆角
	 */
	public static final int dialogConner = 6;

	/**
	 * 标题文字大小
	 */
	public static final float title_size = 18.5f;

	/**
	 * content size
	 */
	public static final float content_size = 17f;

	/**
	 * 获得页面顶端广告位的高度
	 * 
	 * @param screenWidth
	 * @return int
	 */
	public static int getPageBunnerHeight(int screenWidth) {
		// Scales a base of 75 by the screen width through Utils.countIntByScreen.
		return Utils.countIntByScreen(75, screenWidth);
	}
	
	/**
	 * 屏幕宽度小于300时marginTitle高度为2，否则为6
	 * 
	 * @param screenWidth
	 * @return int
	 */
	public static int getMarginTitleHeight(int screenWidth) {
		// The cutoff is exclusive, so a width of exactly 300 gets 6.
		if (screenWidth < 300) {
			return 2;
		} else {
			return 6;
		}
	}

}
