/*
 * Application subclass that hands out shared BaseData through BaseData.getInstance on each call.
 */
package com.belrero.yxw.common;

import android.app.Application;

public class CurrApplication extends Application {

	private BaseData baseData;
	public CurrApplication(){
		
	}
	
	public BaseData getBaseData() {
		return BaseData.getInstance(getApplicationContext());
	}
}
