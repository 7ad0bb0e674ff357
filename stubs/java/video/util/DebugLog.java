// Stand-in for the video platform demo's logging helper (not served): writes through android.util.Log.
package video.util;

import android.util.Log;

public class DebugLog {

	public static void info(String tag, String msg) {
		Log.i(tag, msg);
	}

	public static void error(String tag, String msg) {
		Log.e(tag, msg);
	}
}
