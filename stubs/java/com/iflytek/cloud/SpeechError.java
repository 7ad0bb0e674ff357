// Stand-in for the iFlytek speech SDK (a service, not rebuilt): a speech error.
package com.iflytek.cloud;

public class SpeechError extends Exception {

	public SpeechError(String description) {
		super(description);
	}
}
