package com.belrero.http;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Besides the text callbacks, hands a reply that is a JSON object to onSuccess(JSONObject), and a
 * failed request to onFailure(Throwable, JSONObject) with its error body when that is one.
 */
public class JsonHttpResponseHandler extends AsyncHttpResponseHandler {

	public void onSuccess(JSONObject response) {
	}

	public void onFailure(Throwable e, JSONObject errorResponse) {
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, String content) {
		super.onSuccess(statusCode, headers, content);
		JSONObject json = toJson(content);
		if (json != null) {
			onSuccess(json);
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable error, String content) {
		super.onFailure(statusCode, headers, error, content);
		onFailure(error, toJson(content));
	}

	private static JSONObject toJson(String content) {
		try {
			return content == null ? null : new JSONObject(content);
		} catch (JSONException e) {
			return null;
		}
	}
}
