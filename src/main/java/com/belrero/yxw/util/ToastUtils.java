package com.belrero.yxw.util;

import android.widget.Toast;

import com.belrero.yxw.widget.App;

/**
 * Toasts shown through the application, for code that holds no screen.
 */
public class ToastUtils {

	public static void showShortToast(String msg) {
		Toast.makeText(App.getAppContext(), msg, Toast.LENGTH_SHORT).show();
	}

	public static void showLongToast(String msg) {
		Toast.makeText(App.getAppContext(), msg, Toast.LENGTH_LONG).show();
	}
}
