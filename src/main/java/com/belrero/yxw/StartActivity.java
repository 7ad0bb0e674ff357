/*
 * Shows a splash layout for about one second, then opens MainActivity and closes itself. The wait
 * runs in an AsyncTask so the UI thread stays free, and onPostExecute switches screens on the main
 * thread.
 */
package com.belrero.yxw;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;

public class StartActivity extends Activity {

	/**
	 * Minimum splash time in milliseconds.
	 */
	long _defalutTime = 1000;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_start1);
		loadResource();
	}

	private void loadResource() {
		ReadData readData = new ReadData();
		readData.execute();
	}

	class ReadData extends AsyncTask<Integer, String, Integer> {

		@Override
		protected Integer doInBackground(Integer... arg0) {

			int result = 0;

			try {
				long starttime = System.currentTimeMillis();

				long endtime = System.currentTimeMillis();

				// keep the splash screen visible for at least _defalutTime ms
				try {
					// Start and end are read back to back, so the elapsed time is near 0 and the
					// sleep is close to the full 1000 ms.
					long cha = _defalutTime - (endtime - starttime);
					if (cha > 0) {
						Thread.sleep(cha);
					}
				} catch (Exception e) {
				}

				result = 1;

			} catch (Exception e) {
				Log.e("Splash load data error", e.getMessage());
			}
			return result;
		}

		@Override
		protected void onPostExecute(Integer result) {

			// Finishing after starting MainActivity keeps the splash out of the back stack. If
			// result stays 0, the splash simply remains.
			if (result == 1) {
				Intent mainIntent = new Intent(getApplicationContext(),
						MainActivity.class);
				startActivity(mainIntent);
				finish();
			}

			super.onPostExecute(result);

		}

		@Override
		protected void onProgressUpdate(String... values) {
			super.onProgressUpdate(values);

		}

	}

}
