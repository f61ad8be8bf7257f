/*
 * Builds Android drawables and one animation in code: rounded and footer shapes, two-layer menu
 * item backgrounds with a one-pixel divider, a layered icon background whose padding follows
 * UIStyle.isMirrorStyle, a bordered gradient, a pressed/focused selector and an endless spin. The
 * methods keep no state and can be called in any order. Each call makes new drawables, apart from
 * the ones the caller passes in.
 */
package com.brivovia.payment.lib.ui.style;

import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.graphics.drawable.shapes.RoundRectShape;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;

import java.util.ArrayList;
import java.util.List;

public class CustomStyle {

	public static ShapeDrawable getRoundConnerBg(int color, int connerRadius) {
		// RoundRectShape takes eight values, an x and a y radius for each corner clockwise from
		// top-left, so repeating the radius rounds all four corners evenly.
		float[] radias = new float[] { connerRadius, connerRadius, connerRadius, connerRadius, connerRadius, connerRadius, connerRadius,
				connerRadius };
		RoundRectShape rr = new RoundRectShape(radias, null, null);
		ShapeDrawable d = new ShapeDrawable(rr);
		d.getPaint().setColor(color);
		d.getPaint().setStyle(Paint.Style.FILL);
		return d;
	}
	
	/**
	 * the footer bar top connernRadius must be 0
	 * 
	 * @param color
	 * @param connerRadius
	 * @return ShapeDrawable
	 */
	public static ShapeDrawable getFooterBarBg(int color, int connerRadius) {
		// The first four values are the top-left and top-right radii, so zero there keeps the top
		// square; radius 6 rounds only the bottom corners by 6px.
		float[] radias = new float[] { 0, 0, 0, 0, connerRadius, connerRadius, connerRadius, connerRadius };
		RoundRectShape rr = new RoundRectShape(radias, null, null);
		ShapeDrawable d = new ShapeDrawable(rr);
		d.getPaint().setColor(color);
		d.getPaint().setStyle(Paint.Style.FILL);
		return d;
	}
	
	
	
	/**
	 * 获得菜单选项的背景
	 * 
	 * @return
	 */
	public static LayerDrawable getMenuItemBg() {
		Drawable[] drawables = new Drawable[2];
		ShapeDrawable d = new ShapeDrawable(new RectShape());
		d.getPaint().setColor(0xffcfcfcf);
		// LayerDrawable insets each later layer by the padding of the earlier ones, so the white
		// layer stops 1px short and the gray shows as a bottom divider line.
		d.setPadding(0, 0, 0, 1);
		ShapeDrawable background = new ShapeDrawable(new RectShape());
		background.getPaint().setColor(Colors.whiteColor);
		// Index 0 is drawn first, underneath.
		drawables[0] = d;
		drawables[1] = background;
		LayerDrawable layerDrawable = new LayerDrawable(drawables);
		return layerDrawable;
	}
	
	
	/**
	 * 获得层叠背景图，中间层为透明矩形，按是否镜像设置内边距
	 * 
	 * @param topDrawable
	 * @param bottomDrawable
	 * @param width
	 * @param height
	 * @return LayerDrawable
	 */
	public static LayerDrawable getLayerDrawableBg(Drawable topDrawable, Drawable bottomDrawable, int width, int height) {
		List<Drawable> drawablesList = new ArrayList<Drawable>();
		ShapeDrawable drawableBg = new ShapeDrawable(new RectShape());
		// The fill is fully transparent, so this layer draws nothing and exists only to inset the
		// layer added after it by its padding.
		drawableBg.getPaint().setColor(0x00000000);
		if (!UIStyle.isMirrorStyle()) {
			// Integer division: with width 320 and height 80, width/32 is 10, so the padding is
			// left 260, top 30, right 20 and bottom 30, leaving a 40x20 slot near the right edge.
			drawableBg.setPadding(width - width / 32 * 6, height * 3 / 8, width / 32 * 2, height * 3 / 8);
		} else {
			// Mirrored layouts swap the left and right padding, which moves the same slot to near
			// the left edge.
			drawableBg.setPadding(width / 32 * 2, height * 3 / 8, width - width / 32 * 6, height * 3 / 8);
		}

		if (topDrawable != null) {
			drawablesList.add(topDrawable);
		}
		// bottomDrawable is added last, so it draws over the others and sits inside this layer's
		// padding and any padding of topDrawable.
		drawablesList.add(drawableBg);
		if (bottomDrawable != null) {
			drawablesList.add(bottomDrawable);
		}
		
		// The array holds one to three drawables, depending on which of the optional drawables are
		// non-null.
		Drawable[] drawables = new Drawable[drawablesList.size()];
		drawables = drawablesList.toArray(drawables);
		LayerDrawable layerDrawable = new LayerDrawable(drawables);
		return layerDrawable;
	}
	
	
	
	
	/**
	 * 获得菜单选项选中时的背景
	 * 
	 * @return
	 */
	public static LayerDrawable getMenuItemSelectedBg() {
		Drawable[] drawables = new Drawable[2];
		ShapeDrawable d = new ShapeDrawable(new RectShape());
		d.getPaint().setColor(0xffcfcfcf);
		d.setPadding(0, 0, 0, 1);
		ShapeDrawable background = new ShapeDrawable(new RectShape());
		// Same divider construction as getMenuItemBg; only the upper layer's color differs.
		background.getPaint().setColor(Colors.footerBarBgColor);
		drawables[0] = d;
		drawables[1] = background;
		LayerDrawable layerDrawable = new LayerDrawable(drawables);
		return layerDrawable;
	}

	/**
	 * 矩形带边框背景
	 * 
	 * @param bgColor
	 * @param borderColor
	 * @param borderWidth
	 * @param conner
	 * @return GradientDrawable
	 */
	public static GradientDrawable rectBorderBg(int bgColor, int borderColor, int borderWidth, int conner) {
		GradientDrawable myGrad = new GradientDrawable();
		myGrad.setColor(bgColor);
		// Stroke width and corner radius are in pixels, and conner 0 gives square corners.
		myGrad.setStroke(borderWidth, borderColor);
		myGrad.setCornerRadius(conner);
		return myGrad;
	}
	
	/**
	 * 获取选择器背景
	 * 
	 * @param normalDrawable
	 * @param pressDrawable
	 * @return
	 */
	public static StateListDrawable selectorDrawable(Drawable normalDrawable, Drawable pressDrawable) {
		StateListDrawable drawable = new StateListDrawable();
        // StateListDrawable uses the first entry whose states all match the view, so the pressed
        // and focused entries must come before the enabled entry. Otherwise an enabled view would
        // always show normalDrawable.
        drawable.addState(new int[]{android.R.attr.state_enabled, android.R.attr.state_focused},
                pressDrawable); // focused
        drawable.addState(new int[]{android.R.attr.state_pressed, android.R.attr.state_enabled},
        		pressDrawable); // pressed
        drawable.addState(new int[]{android.R.attr.state_focused},
        		pressDrawable); // focused
        drawable.addState(new int[]{android.R.attr.state_pressed},
        		pressDrawable); // pressed
        drawable.addState(new int[]{android.R.attr.state_enabled},
        		normalDrawable); // enabled
        // An empty state set matches any state, disabled views included.
        drawable.addState(new int[]{}, 
        		normalDrawable); // default
		return drawable;
	}
	
	public static void setRotateAnmitation(View v) {
		// Stops any animation already on the view before the new one is attached.
		v.clearAnimation();
		// Turns from 359 to 0 degrees about the view's center, which is counterclockwise, once per
		// 1000 ms, at constant speed, forever.
		RotateAnimation rotateAnimation = new RotateAnimation(359, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		rotateAnimation.setDuration(1000);
		rotateAnimation.setRepeatCount(Animation.INFINITE);
		rotateAnimation.setInterpolator(new LinearInterpolator());
		v.setAnimation(rotateAnimation);
		v.startAnimation(rotateAnimation);
	}
	
}
