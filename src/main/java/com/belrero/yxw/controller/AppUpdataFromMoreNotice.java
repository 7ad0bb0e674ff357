package com.belrero.yxw.controller;

import android.content.Context;

import com.belrero.yxw.util.ObjectUtil;

import org.json.JSONObject;

/**
 * The version check the user asks for: offers a newer version as at start, and says so when the
 * installed one is the newest.
 */
public class AppUpdataFromMoreNotice extends MainController {

	public AppUpdataFromMoreNotice(Context context) {
		super(context);
	}

	@Override
	public void update(JSONObject result) {
		super.update(result);
		try {
			double serverVer = ObjectUtil.Convert2Double(result.getJSONArray("data").getJSONObject(0).getString("version"));
			if (serverVer <= activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode) {
				showText("当前已是最新版本");
			}
		} catch (Exception e) {
			// an unreadable answer was left to MainController.update
		}
	}
}
