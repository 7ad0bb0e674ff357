package com.belrero.yxw.util;

import android.content.Context;
import android.widget.Toast;

/**
 * A toast for the given time (Toast.LENGTH_SHORT or LENGTH_LONG).
 */
public class T {

	public static void show(Context context, String msg, int duration) {
		Toast.makeText(context, msg, duration).show();
	}

	public static void show(Context context, int resId, int duration) {
		Toast.makeText(context, resId, duration).show();
	}
}
