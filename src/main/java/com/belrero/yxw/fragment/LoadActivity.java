/*
 * Activity that finishes itself as soon as it is created, without showing anything.
 */
package com.belrero.yxw.fragment;

import android.app.Activity;
import android.os.Bundle;

public class LoadActivity extends Activity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try{
			finish();
		}catch(Exception e){}
	}
}
