package com.belrero.yxw.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Facts about the device and the installed app, and the soft keyboard.
 */
public class SystemUtil {

	/**
	 * The Wi-Fi MAC address the system reports (newer systems report a fixed placeholder); "" without
	 * Wi-Fi.
	 */
	public static String getMacAddress(Context context) {
		WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		String mac = wifi == null || wifi.getConnectionInfo() == null ? null : wifi.getConnectionInfo().getMacAddress();
		return mac == null ? "" : mac;
	}

	/**
	 * The device's Android id, which identifies it to the servers.
	 */
	public static String getDeviceId(Context context) {
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	public static String getAppVersionName(Context context) {
		PackageInfo info = packageInfo(context);
		return info == null ? null : info.versionName;
	}

	/**
	 * The day the app was last installed or updated, as yyyy-MM-dd.
	 */
	public static String getAppUpdateTime(Context context) {
		PackageInfo info = packageInfo(context);
		return info == null ? "" : new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(info.lastUpdateTime));
	}

	private static PackageInfo packageInfo(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	public static void closeSoftKeyboard(Context context, EditText editText) {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
	}

	public static void openSoftKeyboard(Context context, EditText editText) {
		editText.requestFocus();
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
	}

	/**
	 * Compares two days written yyyy-M-d: -1 when the first is earlier, 1 when later, 0 when the same
	 * day or either can't be read.
	 */
	public static int compare_date(String date1, String date2) {
		SimpleDateFormat df = new SimpleDateFormat("yyyy-M-d", Locale.CHINA);
		try {
			return Integer.signum(df.parse(date1).compareTo(df.parse(date2)));
		} catch (ParseException e) {
			return 0;
		}
	}
}
