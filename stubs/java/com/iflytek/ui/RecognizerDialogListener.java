// Stand-in for the iFlytek speech SDK (a service, not rebuilt): receives what was said.
package com.iflytek.ui;

import com.iflytek.speech.RecognizerResult;
import com.iflytek.speech.SpeechError;

import java.util.ArrayList;

public interface RecognizerDialogListener {

	void onResults(ArrayList<RecognizerResult> results, boolean isLast);

	void onEnd(SpeechError error);
}
