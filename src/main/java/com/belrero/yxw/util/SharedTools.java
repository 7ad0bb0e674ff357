package com.belrero.yxw.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.belrero.yxw.widget.App;

/**
 * Settings kept in the app's preference file (App.TAG): the bus database's version and whether to
 * replace it, whether the map's first-use picture was shown, and the login token.
 */
public class SharedTools {

	public static String getValue(String key, String defValue) {
		return App.getAppSharedPreferences().getString(key, defValue);
	}

	public static boolean getValue(String key, boolean defValue) {
		return App.getAppSharedPreferences().getBoolean(key, defValue);
	}

	public static void setValue(String key, String value) {
		App.getAppSharedPreferences().edit().putString(key, value).commit();
	}

	public static void setValue(String key, boolean value) {
		App.getAppSharedPreferences().edit().putBoolean(key, value).commit();
	}

	public static String getToken(Context context) {
		return prefs(context).getString("token", null);
	}

	public static void saveToken(Context context, String token) {
		prefs(context).edit().putString("token", token).commit();
	}

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(App.TAG, Context.MODE_PRIVATE);
	}
}
