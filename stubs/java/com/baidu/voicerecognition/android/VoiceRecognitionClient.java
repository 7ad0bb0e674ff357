// Stand-in for the Baidu voice recognition SDK (a service, not rebuilt): the shared client. There is
// no microphone here: a recognition takes what the user says from the JVM setting stubs.speech (a
// test sets it) and hands it to the listener on the main thread; with nothing said, onError.
package com.baidu.voicerecognition.android;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class VoiceRecognitionClient {
	/** Status given with the list of recognized texts when the user has finished speaking. */
	public static final int CLIENT_STATUS_FINISH = 5;
	private static final int ERROR_NO_SPEECH = 0x30001;

	public interface VoiceClientStatusChangeListener {
		void onClientStatusChange(int status, Object obj);

		void onError(int errorType, int errorCode);
	}

	private static VoiceRecognitionClient instance;
	private final Handler main = new Handler(Looper.getMainLooper());
	private Runnable pending;

	public static synchronized VoiceRecognitionClient getInstance(Context context) {
		if (instance == null) {
			instance = new VoiceRecognitionClient();
		}
		return instance;
	}

	public static synchronized void releaseInstance() {
		if (instance != null) {
			instance.stopVoiceRecognition();
			instance = null;
		}
	}

	public int startVoiceRecognition(final VoiceClientStatusChangeListener listener, VoiceRecognitionConfig config) {
		stopVoiceRecognition();
		final String said = System.getProperty("stubs.speech", "");
		pending = new Runnable() {
			@Override
			public void run() {
				pending = null;
				if (said.isEmpty()) {
					listener.onError(ERROR_NO_SPEECH, ERROR_NO_SPEECH);
					return;
				}
				List<String> results = new ArrayList<String>();
				results.add(said);
				listener.onClientStatusChange(CLIENT_STATUS_FINISH, results);
			}
		};
		main.post(pending);
		return 0;
	}

	public void stopVoiceRecognition() {
		if (pending != null) {
			main.removeCallbacks(pending);
			pending = null;
		}
	}
}
