/*
 * Shows the activity_jichanggonglue layout as a static screen with no further logic.
 */
package com.belrero.yxw;

import android.app.Activity;
import android.os.Bundle;

public class JiChangGongLueActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_jichanggonglue);
	}
}
