package com.belrero.yxw.fragment;

import android.util.Log;

/**
 * Debug logging that the app switches on or off in one place; errors are always logged.
 */
public class LogUtils {
	private static final String TAG = "LogUtils";
	public static boolean isDebug = false;

	public static void i(String msg) {
		i(TAG, msg);
	}

	public static void i(String tag, String msg) {
		if (isDebug) {
			Log.i(tag, String.valueOf(msg));
		}
	}

	public static void e(String msg) {
		Log.e(TAG, String.valueOf(msg));
	}
}
