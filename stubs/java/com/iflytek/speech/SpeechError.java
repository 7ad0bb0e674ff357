// Stand-in for the iFlytek speech SDK (a service, not rebuilt): a recognition error.
package com.iflytek.speech;

public class SpeechError extends Exception {

	public SpeechError(String description) {
		super(description);
	}
}
