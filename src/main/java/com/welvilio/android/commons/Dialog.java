/*
 * Static helpers that show standard Android dialogs: a one-button alert, an OK/cancel confirm, a
 * single-choice list, and date and time pickers. Most builders have a Context overload and an
 * Activity overload, and Java picks the Activity one whenever the argument's static type is
 * Activity. The Activity overloads show nothing and invoke no listener while the activity is
 * finishing. Every public method hands off to a private builder that creates and shows the dialog
 * at once and returns nothing, so callers can't dismiss it or keep a reference to it. Default
 * button labels are fixed Chinese strings; the confirm variants with okStr and cancelStr let
 * callers set their own labels.
 */
package com.welvilio.android.commons;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;

public class Dialog {
	
	
	public static void alert(Context context ,String msg){
		mAlert(context, msg);
	}
	/**
	 * When the activity is finishing the call returns silently, and the message is lost rather
	 * than queued.
	 */
	public static void alert(Activity ac ,String msg){
		if(!ac.isFinishing()){
			mAlert(ac, msg);
		}
	}
	public static void alert(Context context ,String msg,DialogInterface.OnClickListener onSureClick){
		mAlert(context, msg,onSureClick);
	}
	public static void alert(Activity ac ,String msg,DialogInterface.OnClickListener onSureClick){
		if(!ac.isFinishing()){
			mAlert(ac, msg,onSureClick);
		}
	}

	/**
	 * Uses the default labels; the cancel button only closes the dialog, and onSureClick runs only
	 * for the positive button.
	 */
	public static void confirm(Context ac,String msg,DialogInterface.OnClickListener onSureClick){
		mConfirm(ac, msg, onSureClick);
	}
	public static void confirm(Activity ac,String msg,DialogInterface.OnClickListener onSureClick){
		if(!ac.isFinishing()){
			mConfirm(ac, msg, onSureClick);
		}
	}
	
	public static void confirm(Context ac, String okStr, String cancelStr, String msg,DialogInterface.OnClickListener onSureClick){
		mConfirm(ac, okStr,cancelStr, msg, onSureClick);
	}
	
	/**
	 * The only confirm variant that reports cancel clicks; it has no Activity-checked counterpart,
	 * so even an Activity argument is shown without the finishing check.
	 */
	public static void confirm(Context ac, String okStr, String cancelStr, String msg,DialogInterface.OnClickListener onSureClick, DialogInterface.OnClickListener onCancleClick){
		mConfirm(ac, okStr,cancelStr, msg, onSureClick,onCancleClick);
	}
	
	public static void confirm(Activity ac, String okStr, String cancelStr, String msg,DialogInterface.OnClickListener onSureClick ){
		if(!ac.isFinishing()){
			mConfirm(ac, okStr,cancelStr ,msg, onSureClick);
		}
	}
	
	/**
	 * 单选提示框
	 * @param context
	 * @param title
	 * @param listener
	 * @param singleItems
	 */
	public static void singleChoiceItems(Context context,String title,DialogInterface.OnClickListener listener,String... singleItems){
		mSingleChoiceItems(context, title, listener, singleItems);
	}
	public static void singleChoiceItems(Activity context,String title,DialogInterface.OnClickListener listener,String... singleItems){
		if(!context.isFinishing()){
			mSingleChoiceItems(context, title, listener, singleItems);
		}
	}
	/**
	 * DatePickerDialog
	 * @param activity
	 * @param onSetListener
	 * @param yearOrMonthOrDay
	 */
	public static void datePickerDialog(Activity activity,DatePickerDialog.OnDateSetListener onSetListener,int... yearOrMonthOrDay){
		if(!activity.isFinishing()){
			// Values are read in the order year, month, day, with month zero-based as
			// DatePickerDialog expects; a null array or fewer than three values shows nothing, and
			// any extra values are ignored.
			if(yearOrMonthOrDay!=null&&yearOrMonthOrDay.length>=3){
				new DatePickerDialog(activity,onSetListener,yearOrMonthOrDay[0],yearOrMonthOrDay[1],yearOrMonthOrDay[2]).show();
			}
		}
		
	}
	/**
	 * TimePickerDialog
	 * @param activity
	 * @param onSetListener
	 * @param hourOfDayOrminute
	 */
	public static void timePickerDialog(Activity activity,TimePickerDialog.OnTimeSetListener onSetListener,int... hourOfDayOrminute){
		if(!activity.isFinishing()){
			if(hourOfDayOrminute!=null&&hourOfDayOrminute.length>=2){
				// Values are read as hour then minute, and true selects the 24-hour clock; fewer
				// than two values shows nothing.
				new TimePickerDialog(activity,onSetListener,hourOfDayOrminute[0],hourOfDayOrminute[1],true).show();
			}
		}
		
	}
	/**
	 * The no-op listener still gives a button, and AlertDialog dismisses the dialog after a button
	 * click.
	 */
	private static void mAlert(Context context ,String msg){
	new AlertDialog.Builder(context).setMessage(msg)
	.setPositiveButton("确定", new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
		}
	}).show();
	
	}
	
	private static void mAlert(Context context ,String msg,DialogInterface.OnClickListener onSureClick){
		new AlertDialog.Builder(context).setMessage(msg)
		.setPositiveButton("确定", onSureClick).show();
	}
	
	private static void mConfirm(Context ac,String msg,DialogInterface.OnClickListener onSureClick){
		new AlertDialog.Builder(ac).setMessage(msg)
		.setNegativeButton("取消",new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		}).setPositiveButton("确定", onSureClick).show();
	}
	private static void mConfirm(Context ac, String okStr, String cancelStr, String msg,DialogInterface.OnClickListener onSureClick){
		new AlertDialog.Builder(ac).setMessage(msg)
		.setNegativeButton(cancelStr,new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		}).setPositiveButton(okStr, onSureClick).show();
	}
	private static void mConfirm(Context ac, String okStr, String cancelStr, String msg,DialogInterface.OnClickListener onSureClick, DialogInterface.OnClickListener onCancleClick){
		new AlertDialog.Builder(ac).setMessage(msg)
		.setNegativeButton(cancelStr, onCancleClick).setPositiveButton(okStr, onSureClick).show();
	}
	
	/**
	 * A checkedItem of -1 starts with no item selected; the listener gets the tapped index, and a
	 * tap on a choice does not close the dialog by itself.
	 */
	private static void  mSingleChoiceItems(Context ac,String title,DialogInterface.OnClickListener listener,String... singleItems){
		// Array covariance lets the String[] be used directly as a CharSequence[], with no copy.
		final CharSequence[] items = singleItems;
		AlertDialog.Builder builder = new AlertDialog.Builder(ac);
	    builder.setTitle(title);
	    builder.setSingleChoiceItems(items, -1,listener);
	    AlertDialog alert = builder.create();
	    alert.show();
	}
}
