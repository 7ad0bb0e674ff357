/*
 * Shows the activity_hangbanchaxun layout in an otherwise empty activity, with no views wired or
 * data loaded.
 */
package com.belrero.yxw;

import android.app.Activity;
import android.os.Bundle;

public class HangBanChaXunActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hangbanchaxun);
		
	}
	
	

}
