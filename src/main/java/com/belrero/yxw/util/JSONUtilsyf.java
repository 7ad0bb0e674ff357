package com.belrero.yxw.util;

import com.belrero.yxw.pre.Connection;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches a JSON object from a URL.
 */
public class JSONUtilsyf {

	public static JSONObject getJSON(String url) throws IOException, JSONException {
		String body = Connection.getJson(null, url);
		if (body == null) {
			throw new IOException("no answer from " + url);
		}
		return new JSONObject(body);
	}
}
