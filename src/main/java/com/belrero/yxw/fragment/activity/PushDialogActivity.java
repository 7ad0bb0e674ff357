/*
 * Shows the Intent's "message" extra in an alert titled 通知 over its own layout, and finishes the
 * activity when the confirm button is pressed.
 */
package com.belrero.yxw.fragment.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Window;

import com.belrero.yxw.R;

public class PushDialogActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// A window feature must be requested before content is set, so this call comes before
		// setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_push_dialog);
		String message = getIntent().getStringExtra("message");
		AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		dialog.setTitle("通知");
		dialog.setMessage(message);
		// Only this button finishes the activity; dismissing the dialog another way leaves the
		// activity open.
		dialog.setPositiveButton("确认", new  DialogInterface.OnClickListener(){
			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				try {
					PushDialogActivity.this.finish();
				} catch (Exception e) {
				}
			}
		});
		dialog.create().show();
	}
}
