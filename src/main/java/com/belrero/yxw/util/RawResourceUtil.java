package com.belrero.yxw.util;

import android.content.Context;

import com.belrero.yxw.common.FileHelper;

/**
 * Reads the app's raw resources.
 */
public class RawResourceUtil {

	/**
	 * The whole text of a raw resource.
	 */
	public static String getTextContent(Context context, int rawId) {
		return FileHelper.GetStringByStream(context.getResources().openRawResource(rawId));
	}
}
