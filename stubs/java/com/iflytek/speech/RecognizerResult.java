// Stand-in for the iFlytek speech SDK (a service, not rebuilt): one recognised text.
package com.iflytek.speech;

public class RecognizerResult {
	public String text;

	public RecognizerResult(String text) {
		this.text = text;
	}
}
