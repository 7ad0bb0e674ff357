// Stand-in for the Baidu SDKs' logging helper (not served): writes through android.util.Log.
package com.baidu.android.common.logging;

public final class Log {

	public static void i(String tag, String msg) {
		android.util.Log.i(tag, msg);
	}
}
