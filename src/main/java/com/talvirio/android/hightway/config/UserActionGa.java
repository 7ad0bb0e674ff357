package com.talvirio.android.hightway.config;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

/**
 * Counts the user's actions in the highway screens (through the app's analytics).
 */
public class UserActionGa {

	public static void add(Context context, String actionId) {
		MobclickAgent.onEvent(context, "hightway_" + actionId);
	}
}
