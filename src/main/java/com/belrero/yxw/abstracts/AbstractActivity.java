/*
 * Base for the app's activities: on creation it fixes portrait orientation, hides the title bar,
 * and seeds the shared static current city with a default when none is set.
 */
package com.belrero.yxw.abstracts;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Window;

import com.belrero.yxw.entity.City;

/**
 * Activity基类
 */
public abstract class AbstractActivity extends Activity {
	public static City currentCity;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    	requestWindowFeature(Window.FEATURE_NO_TITLE);
    	if(currentCity == null) {
    		currentCity = new City();
			currentCity.setArea("广东省");
			currentCity.setCityName("深圳市");
			currentCity.setCityCode("0755");
    	}
    }
    
}
