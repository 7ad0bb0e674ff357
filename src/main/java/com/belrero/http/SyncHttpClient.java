package com.belrero.http;

import com.belrero.yxw.http.AsyncHttpClient;
import com.loopj.android.http.TextHttpResponseHandler;

import org.apache.http.Header;

import java.io.IOException;

/**
 * Posts on the calling thread (loopj's synchronous client, through the proxy setting) and returns
 * the reply body.
 */
public class SyncHttpClient {

	public String post(String url, RequestParams params) throws IOException {
		com.loopj.android.http.SyncHttpClient client = new com.loopj.android.http.SyncHttpClient();
		AsyncHttpClient.useProxy(client);
		final String[] body = new String[1];
		final Throwable[] error = new Throwable[1];
		client.post(url, params, new TextHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, String content) {
				body[0] = content;
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String content, Throwable e) {
				error[0] = e;
			}
		});
		if (error[0] != null) {
			throw new IOException(error[0]);
		}
		return body[0];
	}
}
