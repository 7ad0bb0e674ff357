package com.belrero.yxw.http;

/**
 * The app's asynchronous HTTP client (loopj's). When the JVM names a proxy in http.proxyHost and
 * http.proxyPort, every request goes through it, as HttpURLConnection's do.
 */
public class AsyncHttpClient extends com.loopj.android.http.AsyncHttpClient {

	public AsyncHttpClient() {
		useProxy(this);
	}

	public static void useProxy(com.loopj.android.http.AsyncHttpClient client) {
		String host = System.getProperty("http.proxyHost");
		if (host != null && host.length() > 0) {
			client.setProxy(host, Integer.getInteger("http.proxyPort", 80));
		}
	}
}
