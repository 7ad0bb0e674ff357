/*
 * A progress dialog that can close itself. The show2 factories build a non-cancelable dialog and
 * show it. When auto-dismiss is on, show starts a background thread that waits for the set
 * duration and then, if the dialog is still showing, calls the optional auto-cancel listener and
 * dismisses it. The flag must be set before show, which reads it once, and the duration must be
 * set before the thread wakes.
 */
package com.quavivio.app.bus.widget;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

public class ProgressDialogEx extends ProgressDialog {

	private boolean isAutoDismiss;
	private int duration;
	private Thread mThread;
	private OnAutoCancelListener mCancelListener;
	private Context mContext;

	public ProgressDialogEx(Context context, int theme) {
		super(context, theme);
		mContext = context;
	}

	public ProgressDialogEx(Context context) {
		super(context);
		mContext = context;
	}

	/**
	 * The default of 60 × 1000 is one minute, since Thread.sleep takes milliseconds.
	 */
	public static ProgressDialogEx show2(Context context, String title, String message, boolean indeterminate, boolean isAutoDismiss) {
		return show2(context, title, message, indeterminate, isAutoDismiss, 60 * 1000);
	}

	public static ProgressDialogEx show2(Context context, String title, String message, boolean indeterminate, boolean isAutoDismiss, int duration) {
		ProgressDialogEx dialog = new ProgressDialogEx(context);
		dialog.setTitle(title);
		dialog.setMessage(message);
		dialog.setIndeterminate(indeterminate);
		dialog.setCancelable(false);
		dialog.setAutoDismiss(isAutoDismiss);
		// Clears the ordinary cancel listener. This variant sets no auto-cancel listener, so a
		// timeout only dismisses the dialog.
		dialog.setOnCancelListener(null);
		dialog.setDuration(duration);
		dialog.show();
		return dialog;
	}

	/**
	 * @param listener
	 *            :如果设定了自动消失且到时间后对话框仍在显示，自动消失前调用此回调
	 */
	public static ProgressDialogEx show2(Context context, String title, String message, boolean indeterminate, boolean isAutoDismiss, int duration, OnAutoCancelListener listener) {
		ProgressDialogEx dialog = new ProgressDialogEx(context);
		dialog.setTitle(title);
		dialog.setMessage(message);
		dialog.setIndeterminate(indeterminate);
		dialog.setCancelable(false);
		dialog.setAutoDismiss(isAutoDismiss);
		dialog.setOnAutoCancelListener(listener);
		dialog.setDuration(duration);
		dialog.show();
		return dialog;
	}

	/**
	 * The thread starts before super.show. After sleeping, it checks isShowing so that a dialog
	 * already closed by other code is left alone. The listener runs on this background thread, not
	 * the UI thread.
	 */
	public void show() {
		if (isAutoDismiss()) {
			mThread = new Thread() {
				public void run() {
					try {
						sleep(getDuration());
						if (isShowing()) {
							if (mCancelListener != null) {
								mCancelListener.onCancel(ProgressDialogEx.this);
							}
							dismiss();
						}
					} catch (InterruptedException e) {
						// An interrupt ends the wait without dismissing the dialog.
						e.printStackTrace();
					}
				};
			};
			mThread.start();
		}
		super.show();
	}

	public boolean isAutoDismiss() {
		return isAutoDismiss;
	}

	public void setAutoDismiss(boolean isAutoDismiss) {
		this.isAutoDismiss = isAutoDismiss;
	}

	public int getDuration() {
		return duration;
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}

	public void setOnAutoCancelListener(OnAutoCancelListener mCancelListener) {
		this.mCancelListener = mCancelListener;
	}

	public interface OnAutoCancelListener {
		void onCancel(DialogInterface dialog);
	}

}
