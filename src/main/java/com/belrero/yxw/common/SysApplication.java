package com.belrero.yxw.common;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * The open screens, so that leaving the app can close them all.
 */
public class SysApplication {
	private static SysApplication instance;
	private final List<Activity> activities = new ArrayList<Activity>();

	public static synchronized SysApplication getInstance() {
		if (instance == null) {
			instance = new SysApplication();
		}
		return instance;
	}

	public void addActivity(Activity activity) {
		activities.add(activity);
	}

	/**
	 * Closes every screen added here.
	 */
	public void exit(Context context) {
		for (Activity activity : activities) {
			activity.finish();
		}
		activities.clear();
	}
}
