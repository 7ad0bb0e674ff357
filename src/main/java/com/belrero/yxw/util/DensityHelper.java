package com.belrero.yxw.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;

/**
 * Screen sizes in pixels and dp conversion.
 */
public class DensityHelper {

	public static int dip2px(Context context, float dpValue) {
		return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static int getScreenHeight(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}

	/**
	 * The height of the status bar above the activity's window content.
	 */
	public static int getStatusBar(Activity activity) {
		Rect frame = new Rect();
		activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
		return frame.top;
	}
}
