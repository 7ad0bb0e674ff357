/*
 * Callback that receives the recognized text when voice recognition succeeds.
 */
package com.belrero.yxw.listener;

public interface OnVoiceRecognizeListener {
	public void onSucceed(String result);
}
