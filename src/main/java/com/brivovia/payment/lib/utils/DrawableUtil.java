/*
 * Builds Drawables either from asset files or from the plugin context's resources.
 */
package com.brivovia.payment.lib.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;

import com.brivovia.payment.lib.context.PluginContextFacade;

public class DrawableUtil {

	public static Drawable getDrawable(Context context, String assetPath) {
		try {
			Drawable d;

			Bitmap b = BitmapFactory.decodeStream(context.getAssets().open(
					assetPath));

			// Files ending in ".9.png" become NinePatchDrawables using the bitmap's nine-patch
			// chunk and an empty padding rect; all others become plain BitmapDrawables.
			if (assetPath.endsWith(".9.png")) {
				byte[] chunck = b.getNinePatchChunk();
				d = new NinePatchDrawable(b, chunck, new Rect(), null);
			} else {
				d = new BitmapDrawable(b);
			}

			return d;
		} catch (Exception e) {
			// Any failure, such as a missing asset, is printed and yields null.
			e.printStackTrace();
		}

		return null;
	}

	public static Drawable getPluginDrawable(int resId) {
		// resId is resolved in the plugin context's resources, not in the caller's.
		return PluginContextFacade.INSTANCE.getPluginContext().getResources()
				.getDrawable(resId);
	}
}
