/*
 * Static helpers that build and show alert, confirm, list and picker dialogs. Each public overload
 * forwards to a private builder. The Activity overloads first skip the dialog when the activity is
 * finishing, because showing a window on a finishing activity can fail. Java picks the overload by
 * the argument's declared type, so a caller that holds an Activity as a Context, as Check does,
 * gets the unguarded version. Dialogs are shown without waiting, and results arrive only through
 * the listeners.
 */
package com.belrero.yxw.pre;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;

public class Dialog {
	
	// /////////////////////////////////////////
	// alert
	/**
	 * 
	 * @param context
	 *            上下文
	 * @param message
	 *            提示消息内容
	 */
	public static void alert(Context context, final String message) {
		mAlert(context, message);
	}

	/**
	 * 
	 * @param activity
	 *            调用所在Activity
	 * @param message
	 *            提示消息内容
	 */
	public static void alert(Activity activity, final String message) {
		if (!activity.isFinishing()) {
			mAlert(activity, message);
		}
	}

	/**
	 * 
	 * @param context
	 *            上下文
	 * @param message
	 *            提示消息内容
	 * @param listener
	 *            按钮“确定”所响应的回调
	 */
	public static void alert(Context context, final String message,
			final DialogInterface.OnClickListener listener) {
		mAlert(context, message, listener);
	}

	/**
	 * 
	 * @param activity
	 *            调用所在Activity
	 * @param message
	 *            提示消息内容
	 * @param listener
	 *            按钮“确定”所响应的回调
	 */
	public static void alert(Activity activity, final String message,
			final DialogInterface.OnClickListener listener) {
		if (!activity.isFinishing()) {
			mAlert(activity, message, listener);
		}
	}

	// /////////////////////////////////////////
	// confirm
	public static void confirm(Context context, final String message,
			final DialogInterface.OnClickListener listener) {
		// Confirm with fixed 确定 and 取消 buttons; only OK runs the listener, and cancel just closes
		// the dialog.
		mConfirm(context, message, listener);
	}

	public static void confirm(Activity activity, final String message,
			final DialogInterface.OnClickListener listener) {
		if (!activity.isFinishing()) {
			mConfirm(activity, message, listener);
		}
	}

	/**
	 * Same as above but with caller-chosen button labels; the cancel button still only closes the
	 * dialog.
	 */
	public static void confirm(final Context context, String enterString,
			String cancelString, String message,
			final DialogInterface.OnClickListener listener) {
		mConfirm(context, enterString, cancelString, message, listener);
	}

	/**
	 * listenerE runs on the enter (positive) button and listenerC on the cancel (negative) button.
	 * Either may be null, and that button then only closes the dialog.
	 */
	public static void confirm(final Context context, String enterString,
			String cancelString, String message,
			final DialogInterface.OnClickListener listenerE,
			final DialogInterface.OnClickListener listenerC) {
		mConfirm(context, enterString, cancelString, message, listenerE,
				listenerC);
	}

	public static void confirm(Activity activity, String enterString,
			String cancelString, String message,
			final DialogInterface.OnClickListener listener) {
		if (!activity.isFinishing()) {
			mConfirm(activity, enterString, cancelString, message, listener);
		}
	}

	/**
	 * 
	 * @param context
	 * @param dlgTitle
	 *            对话框标题
	 * @param listener
	 *            点送单项目时的回调
	 * @param dataItem
	 *            数据源
	 */
	public static void singleChoiceItems(Context context, String dlgTitle,
			final DialogInterface.OnClickListener listener, String... dataItem) {
		// Shows a titled list with no item checked at first. The listener receives the index into
		// dataItem of each tap, and the dialog stays open after a tap until the listener or the
		// back key dismisses it.
		mSingleChoiceItems(context, dlgTitle, listener, dataItem);
	}

	public static void singleChoiceItems(Activity activtity, String dlgTitle,
			final DialogInterface.OnClickListener listener, String... dataItem) {
		if (activtity.isFinishing() == false) {
			mSingleChoiceItems(activtity, dlgTitle, listener, dataItem);
		}
	}

	/**
	 * Needs at least year, month and day in that order, with the month counted from 0 as in
	 * Calendar, so (y, 0, 15) opens on the 15th of January. With fewer values, or a finishing
	 * activity, nothing is shown; extra values are ignored.
	 */
	public static void datePickerDialog(Activity activity,
			final DatePickerDialog.OnDateSetListener onDateSet, int... date) {
		if (!activity.isFinishing() && date != null && date.length >= 3) {
			new DatePickerDialog(activity, onDateSet, date[0], date[1], date[2])
					.show();
		}
	}

	/**
	 * Needs hour and minute; the picker is fixed to 24-hour mode, so the hour runs from 0 to 23.
	 * With fewer than two values nothing is shown.
	 */
	public static void timePickerDialog(Activity activity,
			final TimePickerDialog.OnTimeSetListener onTimeSet, int... time) {
		if (!activity.isFinishing() && time != null && time.length >= 2) {
			new TimePickerDialog(activity, onTimeSet, time[0], time[1], true)
					.show();
		}
	}

	private static void mAlert(Context context, String message) {
		new AlertDialog.Builder(context)
				.setMessage(message)
				.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {
							// Empty handler, so the button only closes the dialog.
							public void onClick(DialogInterface dialog,
									int which) {
							}
						}).show();
	}

	private static void mAlert(Context context, String message,
			DialogInterface.OnClickListener listener) {
		new AlertDialog.Builder(context).setMessage(message)
				.setPositiveButton("确定", listener).show();
	}

	private static void mConfirm(Context context, String message,
			DialogInterface.OnClickListener listener) {
		new AlertDialog.Builder(context).setMessage(message)
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
					}
				}).setPositiveButton("确定", listener).show();
	}

	private static void mConfirm(Context context, String enterString,
			String cancelString, String message,
			DialogInterface.OnClickListener listener) {
		new AlertDialog.Builder(context).setMessage(message)
				.setNegativeButton(cancelString, new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int which) {
					}
				}).setPositiveButton(enterString, listener).show();
	}
	
	private static void mConfirm(Context context, String enterString,
			String cancelString, String message,
			DialogInterface.OnClickListener listenerE,
			DialogInterface.OnClickListener listenerC) {
		new AlertDialog.Builder(context).setMessage(message)
				.setNegativeButton(cancelString, listenerC)
				.setPositiveButton(enterString, listenerE).show();
	}

	private static void mSingleChoiceItems(Context context, String dlgTitle,
			final DialogInterface.OnClickListener listener, String... dataItem) {
		// A String array is already a CharSequence array, so the same array is passed on.
		CharSequence[] dataCSeq = dataItem;
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(dlgTitle);
		// -1 means no item starts checked.
		builder.setSingleChoiceItems(dataCSeq, -1, listener);
		builder.create().show();
	}
}
