package com.belrero.util;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Facts about the device's screen.
 */
public class DeviceUtility {

	/**
	 * The screen's width and height in pixels.
	 */
	public static int[] getScreenSize(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return new int[] { dm.widthPixels, dm.heightPixels };
	}
}
