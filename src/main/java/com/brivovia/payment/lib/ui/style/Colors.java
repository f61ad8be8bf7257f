/*
 * Opaque ARGB colors in non-final static fields; CustomStyle reads whiteColor and footerBarBgColor
 * for menu item backgrounds.
 */
package com.brivovia.payment.lib.ui.style;

public class Colors {

	public static int footerBarBgColor = 0xffd1d1d1;
	public static int titleBarBgColor = 0xff1c1c1c;

	public static int centerContentBg = 0xffebebeb;

	public static int orangeColor = 0xffffa311;
	public static int whiteColor = 0xffffffff;
	
	public static int grayColor_555 = 0xff666666;
	public static int grayColor_888 = 0xff888888;

}
