/*
 * A splash screen that registers itself with SysApplication, then runs ReadData in the background
 * to wait about _defalutTime milliseconds. It then opens NewMainActivity and finishes itself, so
 * Back does not return to it. If the task reports failure, a dialog offers only to exit the
 * process.
 */
package com.belrero.yxw;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;

import com.belrero.yxw.common.BaseActivity;
import com.belrero.yxw.common.SysApplication;

public class StartupActivity  extends BaseActivity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.startup);		
		SysApplication.getInstance().addActivity(this);
		loadResource();
	}
	/**
	 * 加载资源
	 */
	private void loadResource()
	{
			ReadData task=new ReadData();
			task.execute();
	}
	
	/**
	 * The minimum splash time in milliseconds; startTime and endTime are read one after the other,
	 * so almost no time has passed and the task sleeps close to the full 1000 ms.
	 */
	long _defalutTime=1000;
	/**
	 * 加载资源
	 */
	class ReadData extends AsyncTask<Integer, String, Integer> {

		@Override
		protected Integer doInBackground(Integer... params) {
			try {
				long startTime = System.currentTimeMillis();
				long endTime = System.currentTimeMillis();
				try {
					long timeLeft = _defalutTime-(endTime-startTime);
					if (timeLeft > 0) {
						Thread.sleep(timeLeft);
					}
				} catch (Exception ex) {
				}
				// The task returns 1 unless the outer catch runs, in which case it returns 0 and
				// onPostExecute shows the exit dialog.
				return 1;
			} catch (Exception ex) {
				Log.e("Splash load data error", ex.getMessage());
				return 0;
			}
		}

		@Override
		protected void onPostExecute(Integer result) {
			if (result == 1) {				
				Intent intent=new Intent(getApplicationContext(),NewMainActivity.class);
				startActivity(intent);	
				finish();
			} else {
				showComfrimDialog("提示", "加载资源异常，请联系客服人员!",new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						System.exit(0);
					}
				}, null);
			}
			super.onPostExecute(result);
		}

		@Override
		protected void onProgressUpdate(String... values) {
			super.onProgressUpdate(values);
		}
	}
}
