package com.talvirio.android.hightway.util;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * One progress dialog per screen, shown while a list loads.
 */
public class UtilProgress {
	private static UtilProgress instance;
	private final Context context;
	private ProgressDialog dialog;

	private UtilProgress(Context context) {
		this.context = context;
	}

	public static synchronized UtilProgress getInstance(Context context) {
		if (instance == null || instance.context != context) {
			instance = new UtilProgress(context);
		}
		return instance;
	}

	public void showProgressDialog(String message) {
		dialog = ProgressDialog.show(context, null, message, true, true);
	}

	public void dismissProgressDialog() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}
}
