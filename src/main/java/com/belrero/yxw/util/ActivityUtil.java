package com.belrero.yxw.util;

import android.content.Context;
import android.content.Intent;

/**
 * Moves between screens.
 */
public class ActivityUtil {
	/** The home of the bus screens (the four-tab home). */
	static final String HOME = "com.belrero.yxw.revision.NewMainActivity";

	/**
	 * Brings the home screen back to the top, closing the screens above it.
	 */
	public static void startActivityHome(Context context) {
		Intent intent = new Intent();
		intent.setClassName(context, HOME);
		intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		context.startActivity(intent);
	}
}
