/*
 * Callback that receives an activity result's request code, result code and returned intent.
 */
package com.belrero.yxw.listener;

import android.content.Intent;

public interface OnActivityResultListener {
	public void onActivityResult(int requestCode, int resultCode, Intent data);
}
