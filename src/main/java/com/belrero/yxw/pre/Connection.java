package com.belrero.yxw.pre;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 网络连接：GETs a WPC server URL on the calling thread and returns the reply text, or null when
 * the request fails or the server answers with an error status.
 */
public class Connection {
	private static final int TIMEOUT = 10 * 1000;

	public static String getJson(Context context, String url) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(encode(url)).openConnection();
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				conn.disconnect();
				return null;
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
			return null;
		}
	}

	/** The callers put names into the query as they are: spaces and non-ASCII characters go out percent-encoded (UTF-8). */
	private static String encode(String url) throws IOException {
		StringBuilder sb = new StringBuilder();
		for (byte b : url.getBytes("UTF-8")) {
			int v = b & 0xff;
			if (v <= 0x20 || v >= 0x7f) {
				sb.append('%').append(String.format("%02X", v));
			} else {
				sb.append((char) v);
			}
		}
		return sb.toString();
	}
}
