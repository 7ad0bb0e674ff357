/*
 * Base receiver for data changes that does nothing by default. It keeps the context both as a
 * Context and cast to Activity, so it needs an Activity.
 */
package com.belrero.yxw.manager;

import android.app.Activity;
import android.content.Context;

public class BaseDataNotify implements IDataNotify{
	protected String NO_DATE = "-1";
	protected Activity activity;
	protected Context context;
	
	public BaseDataNotify(Context context){
		this.context = context;
		activity = (Activity)context;
	}
	
	@Override
	public void notifyDataChange(String json) {
		
	}
	
}
