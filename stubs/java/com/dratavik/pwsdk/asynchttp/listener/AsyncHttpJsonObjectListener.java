// Stand-in for the parking SDK PWSDK's Java part (not served): told how a request went; a success carries the reply as a JSONObject.
package com.dratavik.pwsdk.asynchttp.listener;

public abstract class AsyncHttpJsonObjectListener {

	public void onStart() {
	}

	public void onSuccess(Object result) {
	}

	public void onFailure(Throwable error) {
	}
}
