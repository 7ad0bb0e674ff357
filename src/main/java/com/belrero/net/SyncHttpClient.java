package com.belrero.net;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Posts a form on the calling thread and returns the reply body. A failed request (no connection,
 * an HTTP error status, a reply that is no JSON object for postToJson) throws an unchecked
 * exception, which the callers' catch blocks or their callers handle.
 */
public class SyncHttpClient {
	private static final int TIMEOUT = 30000;

	public String post(String url) {
		return post(url, null);
	}

	public String post(String url, AjaxParams params) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			OutputStream out = conn.getOutputStream();
			out.write((params == null ? "" : params.getParamString()).getBytes("UTF-8"));
			out.close();
			int code = conn.getResponseCode();
			if (code >= 400) {
				conn.disconnect();
				throw new IOException("HTTP " + code + " from " + url);
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			for (int n; (n = in.read(buf)) > 0;) {
				body.write(buf, 0, n);
			}
			in.close();
			return body.toString("UTF-8");
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	public JSONObject postToJson(String url, AjaxParams params) {
		try {
			return new JSONObject(post(url, params));
		} catch (JSONException e) {
			throw new RuntimeException(e);
		}
	}
}
