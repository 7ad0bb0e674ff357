// Stand-in for the iFlytek speech SDK (a service, not rebuilt): the listening dialog. There is no
// microphone here: show() takes what the user says from the JVM setting stubs.speech (a test sets it)
// and hands it to the listener on the main thread; with nothing said, onEnd gets an error.
package com.iflytek.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.iflytek.speech.RecognizerResult;
import com.iflytek.speech.SpeechError;

import java.util.ArrayList;

public class RecognizerDialog {
	private final Handler main = new Handler(Looper.getMainLooper());
	private RecognizerDialogListener listener;

	public RecognizerDialog(Context context, String params) {
	}

	public void setEngine(String engine, String params, String grammar) {
	}

	public void setListener(RecognizerDialogListener listener) {
		this.listener = listener;
	}

	public void show() {
		final String said = System.getProperty("stubs.speech", "");
		main.post(new Runnable() {
			@Override
			public void run() {
				if (listener == null) {
					return;
				}
				if (said.isEmpty()) {
					listener.onEnd(new SpeechError("no speech"));
					return;
				}
				ArrayList<RecognizerResult> results = new ArrayList<RecognizerResult>();
				results.add(new RecognizerResult(said));
				listener.onResults(results, true);
				listener.onEnd(null);
			}
		});
	}
}
