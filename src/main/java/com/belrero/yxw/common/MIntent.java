/*
 * Builds explicit Intents to a target activity class and keeps a static list of calling activities
 * so they can all be finished at once. Each toActivity overload first records its caller, then
 * creates the Intent and copies the given extras. None of them starts the activity, so the caller
 * still has to call startActivity. destoryActivities finishes every recorded activity and then
 * kills the process.
 */
package com.belrero.yxw.common;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 记录跳转过的activity，可以在任何时候通过调用
 * destoryActivities()关闭掉全部activity
 * 
 */
public class MIntent extends Activity {
	/**
	 * Every toActivity call records its caller once. Activities that are finishing are dropped
	 * from the list on the next toActivity call.
	 */
	public static List<Activity> activities = new ArrayList<Activity>();

	private static void record(Activity context) {
		// Scans backwards so that removing an entry does not shift entries that have not been
		// checked yet.
		for (int i = activities.size() - 1; i >= 0; i--) {
			if (activities.get(i).isFinishing()) {
				activities.remove(i);
			}
		}
		if (!activities.contains(context)) {
			activities.add(context);
		}
	}

	public static Intent toActivity(Activity context, Class clazz) {
		record(context);
		Intent intent = new Intent();
		intent.setClass(context, clazz);
		return intent;
	}

	public static Intent toActivity(Activity context, Class clazz,
			String name, String value) {
		record(context);
		Intent intent = new Intent();
		intent.setClass(context, clazz);
		intent.putExtra(name, value);
		return intent;
	}

	public static Intent toActivity(Activity context, Class clazz,
			String[] name, String[] value) {
		record(context);
		Intent intent = new Intent();
		intent.setClass(context, clazz);
		// Names and values are paired by position, so value must be at least as long as name; any
		// extra values are ignored.
		int size = name.length;
		for (int i = 0; i < size; i++) {
			intent.putExtra(name[i], value[i]);
		}
		return intent;
	}

	public static Intent toActivity(Activity context, Class clazz,
			String name, Serializable value) {
		record(context);
		Intent intent = new Intent();
		intent.setClass(context, clazz);
		intent.putExtra(name, value);
		return intent;
	}

	public static Intent toActivity(Activity context, Class clazz,
			String name, ArrayList<? extends Parcelable> value) {
		record(context);
		Intent intent = new Intent();
		intent.setClass(context, clazz);
		intent.putParcelableArrayListExtra(name, value);
		return intent;
	}
	
	public static Intent toActivity(Activity context, Class clazz,
			String[] name, Serializable[] value) {
		record(context);
		Intent intent = new Intent();
		intent.setClass(context, clazz);
		int size = name.length;
		for (int i = 0; i < size; i++) {
			intent.putExtra(name[i], value[i]);
		}
		return intent;
	}

	public static Intent toActivity(Activity context, Class clazz,
			String key, String keyValue, String name, Serializable value) {
		record(context);
		Intent intent = new Intent();
		intent.setClass(context, clazz);
		intent.putExtra(key, keyValue);
		intent.putExtra(name, value);
		return intent;
	}

	public static Intent toActivity(Activity context, Class clazz,
			String[] key, String[] keyValue, String name, Serializable value) {
		record(context);
		Intent intent = new Intent();
		intent.setClass(context, clazz);
		int size = key.length;
		for (int i = 0; i < size; i++) {
			intent.putExtra(key[i], keyValue[i]);
		}
		intent.putExtra(name, value);
		return intent;
	}

	/**
	 * 关闭所有activity
	 */
	public static void destoryActivities() {
		// The process is killed even when the list is empty, so no code after a call to this
		// method runs.
		if (activities != null && activities.size() > 0) {
			for (Activity activity : activities) {
				activity.finish();
			}
		}
		// 关闭当前进程(应用)
		android.os.Process.killProcess(android.os.Process.myPid());
	}
}
