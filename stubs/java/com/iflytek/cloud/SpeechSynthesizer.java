// Stand-in for the iFlytek speech SDK (a service, not rebuilt): text to speech. No sound is made: each
// text is written to the log under the tag "SpeechSynthesizer", then the listener hears begin, full
// progress and completion on the main thread.
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class SpeechSynthesizer {
	private static final Handler main = new Handler(Looper.getMainLooper());

	public static SpeechSynthesizer createSynthesizer(Context context, final InitListener listener) {
		if (listener != null) {
			main.post(new Runnable() {
				@Override
				public void run() {
					listener.onInit(0);
				}
			});
		}
		return new SpeechSynthesizer();
	}

	/** Voice, speed and volume do not matter when nothing is heard. */
	public boolean setParameter(String key, String value) {
		return true;
	}

	/** Returns 0 (accepted). */
	public int startSpeaking(final String text, final SynthesizerListener listener) {
		Log.i("SpeechSynthesizer", text);
		if (listener != null) {
			main.post(new Runnable() {
				@Override
				public void run() {
					listener.onSpeakBegin();
					listener.onSpeakProgress(100, 0, text.length());
					listener.onCompleted(null);
				}
			});
		}
		return 0;
	}
}
