package com.dratavik.pwsdk.logic;

import android.os.Handler;

/**
 * @see Handler
 */
public abstract class RequestCallbackHandler extends Handler {
	
	/**
	 * Called directly, not through a Message, unlike the success result.
	 */
	public void onStart() {
		// do nothing by default
	}
	/**
	 * @param statusCode status code, -1 when the request failed
	 * @param errorMessage error information
	 */
	public void onFailure(int statusCode, String errorMessage) {
		// do nothing by default
	}
	
}
