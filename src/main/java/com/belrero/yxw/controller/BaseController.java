package com.belrero.yxw.controller;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

/**
 * Logic a screen hands off to a controller. The screen is kept in a static field, so the most
 * recently made controller's screen is the one all controllers act on.
 */
public abstract class BaseController {
	protected static final String TAG = "controller";
	protected static Activity activity;

	public BaseController(Context context) {
		activity = (Activity) context;
	}

	public BaseController(Context context, Object... objs) {
		this(context);
	}

	public abstract void init();

	protected void startThisActivity(Class<?> clazz) {
		activity.startActivity(new Intent(activity, clazz));
	}

	protected void showText(String text) {
		Toast.makeText(activity, text, Toast.LENGTH_SHORT).show();
	}
}
