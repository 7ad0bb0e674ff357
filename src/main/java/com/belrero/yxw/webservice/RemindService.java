/*
 * Posts an arrival-reminder notification through the NotificationManager obtained in the
 * constructor. The constructor must run with an Activity before showAppNotification is called.
 */
package com.belrero.yxw.webservice;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.belrero.yxw.R;

public class RemindService extends Activity {

	private NotificationManager mNM;

	private Context mContext;

	/**
	 * The context is cast to Activity, so any other Context type throws ClassCastException here.
	 */
	public RemindService(Context context) {
		mContext = context;
		mNM = (NotificationManager) ((Activity) context).getSystemService(NOTIFICATION_SERVICE);
	}

	/**
	 * Shows an arrival reminder notification.
	 */
	void showAppNotification(String message) {
		 	CharSequence text = message;
		 	CharSequence contentTitle = "到站提醒";
	        Intent app = new Intent();  
	        // The Intent has no target. Request code 0 with FLAG_UPDATE_CURRENT reuses one
	        // PendingIntent on every call.
	        PendingIntent contentIntent = PendingIntent.getActivity(mContext, 0,app,
	                PendingIntent.FLAG_UPDATE_CURRENT);  
	          
	        // The notice_message resource is formatted with the message and used as the ticker
	        // text.
	        CharSequence subText = mContext.getString(R.string.notice_message,text);  
	  
	        final Notification noti = new Notification(R.drawable.ic_launcher, subText, System.currentTimeMillis());  
	        noti.setLatestEventInfo(mContext, contentTitle, text, contentIntent);  
	        noti.flags |= Notification.FLAG_AUTO_CANCEL;  
	        noti.defaults = Notification.DEFAULT_ALL;  
	          
	        // The id is a fixed resource value, so each call replaces the previous reminder
	        // instead of adding another.
	        mNM.notify(R.string.notice_message, noti);  
	    } 
}
