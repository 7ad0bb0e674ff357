package com.belrero.yxw.buspalm;

import android.app.Activity;
import android.os.Bundle;

/**
 * 到站提醒通知的点击目标：the arrival reminder's notification carries no data, so touching it only
 * brings the app back to the screen the user left (the real-time board).
 */
public class BusPalmNotificationsTip extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		finish();
	}
}
