// Stand-in for the video platform's logging helper (not served): writes through android.util.Log.
package com.hik.mcrsdk.util;

import android.util.Log;

public class CLog {

	public static void e(String tag, String msg) {
		Log.e(tag, msg);
	}
}
