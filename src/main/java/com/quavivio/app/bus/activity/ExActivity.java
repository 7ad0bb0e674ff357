package com.quavivio.app.bus.activity;

import android.app.Activity;

import java.io.ObjectOutputStream;

/**
 * Base of the bus-online screens: keeps an object in a private file of the app.
 */
public class ExActivity extends Activity {

	public void saveDataObject(String fileName, Object data) {
		try {
			ObjectOutputStream out = new ObjectOutputStream(openFileOutput(fileName, MODE_PRIVATE));
			out.writeObject(data);
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
