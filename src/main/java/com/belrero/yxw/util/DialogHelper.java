package com.belrero.yxw.util;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

/**
 * Toasts, the one shared progress dialog and the confirm dialogs of the screens.
 */
public class DialogHelper {
	private static ProgressDialog progressDialog;

	public static void showTost(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Shows a spinning progress dialog; a dialog still open from an earlier call is closed first.
	 */
	public static void showProgressDialog(Context context, String msg) {
		closeProgressDialog();
		progressDialog = ProgressDialog.show(context, null, msg, true, true);
	}

	public static void closeProgressDialog() {
		if (progressDialog != null) {
			if (progressDialog.isShowing()) {
				try {
					progressDialog.dismiss();
				} catch (IllegalArgumentException e) {
					// the window that held it is already gone
				}
			}
			progressDialog = null;
		}
	}

	/**
	 * A message with one OK button.
	 */
	public static void showDialog(Context context, String msg) {
		new AlertDialog.Builder(context).setMessage(msg).setPositiveButton("确定", null).show();
	}

	public static void showComfrimDialog(Context context, String title, String msg,
			DialogInterface.OnClickListener okListener, DialogInterface.OnClickListener cancelListener) {
		showComfrimDialog(context, title, msg, "确定", "取消", okListener, cancelListener);
	}

	public static void showComfrimDialog(Context context, String title, String msg, String ok, String cancel,
			DialogInterface.OnClickListener okListener, DialogInterface.OnClickListener cancelListener) {
		new AlertDialog.Builder(context).setTitle(title).setMessage(msg).setPositiveButton(ok, okListener)
				.setNegativeButton(cancel, cancelListener).show();
	}
}
