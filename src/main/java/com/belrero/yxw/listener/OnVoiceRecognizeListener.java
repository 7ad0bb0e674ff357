package com.belrero.yxw.listener;

/**
 * Gets the text that the voice dialog recognized.
 */
public interface OnVoiceRecognizeListener {

	void onSucceed(String result);
}
