// Stand-in for the Tencent vector map SDK (a renderer, not rebuilt): its HTTP helper, which really posts (through the JVM's http.proxyHost setting when set).
package com.tencent.tencentmap.mapsdk.maps.model;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class NetUtil {

	public static class NetResponse2 {
		public byte[] bytResponse;
	}

	public static NetResponse2 doPost2(String url, String userAgent, byte[] body) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		try {
			c.setConnectTimeout(15000);
			c.setReadTimeout(30000);
			c.setDoOutput(true);
			c.setRequestMethod("POST");
			c.setRequestProperty("User-Agent", userAgent);
			c.setRequestProperty("Content-Type", "application/octet-stream");
			OutputStream out = c.getOutputStream();
			out.write(body);
			out.close();
			if (c.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream in = c.getInputStream();
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			for (int n; (n = in.read(buf)) > 0;) {
				bytes.write(buf, 0, n);
			}
			in.close();
			NetResponse2 response = new NetResponse2();
			response.bytResponse = bytes.toByteArray();
			return response;
		} finally {
			c.disconnect();
		}
	}
}
