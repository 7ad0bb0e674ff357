package cn.telvalix.lxy.util;

import android.util.Log;

/**
 * Logs under one tag; debug output only while debug is on, errors always.
 */
public class LogUtil {
	private static String tag = "LogUtil";
	private static boolean debug = true;

	public static void setTag(String newTag) {
		tag = newTag;
	}

	public static void setDebug(boolean isDebug) {
		debug = isDebug;
	}

	public static void i(Object msg) {
		if (debug) {
			Log.i(tag, String.valueOf(msg));
		}
	}

	public static void e(Object msg) {
		Log.e(tag, String.valueOf(msg));
	}
}
