/*
 * Joins several text pieces into one SpannableStringBuilder and applies each piece's character
 * styles only to its own range. Small factories build the color, absolute size and font-style
 * spans that go into those pieces.
 */
package com.brivovia.payment.lib.ui.style;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.CharacterStyle;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;

public class TextStyle {

	/**
	 * 设置文字的显示风格,支持颜色，文体，大小
	 * 
	 * @param args
	 * @return SpannableStringBuilder
	 */
	public static SpannableStringBuilder getTextWithStyle(StyleParams... args){
		String allMsg = "";
		for (int i = 0 ;i < args.length;i++) {
			allMsg += args[i].text;
		}
		SpannableStringBuilder ssb = new SpannableStringBuilder(allMsg);
		int length = 0;
		for (int i = 0 ;i < args.length;i++) {
			// Offsets add up piece by piece: pieces "Pay " and "10" are styled over [0,4) and
			// [4,6).
			if(!TextUtils.isEmpty(args[i].text)) {
				int start = length;
				int end = length + args[i].text.length();
				length = end;
				for (int j = 0 ;j< args[i].characterStyles.length;j++) {
					// A span object can sit at only one range, so reusing one CharacterStyle
					// instance in several pieces leaves it only on the last of them.
					// EXCLUSIVE_EXCLUSIVE stops spans from growing over text inserted at their
					// edges.
					ssb.setSpan(args[i].characterStyles[j], start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
			}
			
		}
		return ssb;
	}

	static public class StyleParams {
		public String text;
		public CharacterStyle[] characterStyles;
	}
	
	public static CharacterStyle getTextColorStyle(int textColor) {
		CharacterStyle span = new ForegroundColorSpan(textColor);
		return span;
	}
	
	public static CharacterStyle getTextSizeStyle(int textSize) {
		// AbsoluteSizeSpan(int) treats the size as pixels, not sp.
		CharacterStyle span = new AbsoluteSizeSpan(textSize);
		return span;
	}
	
	public static CharacterStyle getTextFontStyle(int fontStyle) {
		// fontStyle takes Typeface style constants such as Typeface.BOLD.
		CharacterStyle span = new StyleSpan(fontStyle);
		return span;
	}
}
