/*
 * An empty activity that only runs the default creation step and sets no layout.
 */
package com.belrero.yxw.fragment.activity;

import android.app.Activity;
import android.os.Bundle;

public class DioagVideoActivity extends Activity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
}
