package com.quavivio.app.bus.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Decodes app images at a cheaper pixel format (RGB_565), for large backgrounds.
 */
public class BitmapUtils {

	public static Bitmap decodeResource(Context context, int resId) {
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inPreferredConfig = Bitmap.Config.RGB_565;
		return BitmapFactory.decodeResource(context.getResources(), resId, opt);
	}
}
