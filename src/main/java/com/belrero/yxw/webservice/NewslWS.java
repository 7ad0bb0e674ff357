/*
 * Fetches news, notices and tips, each with a parameterless post to its own "news/..." path from
 * getNewMethodURL, with the reply going to the handler.
 */
package com.belrero.yxw.webservice;

import android.util.Log;

import com.belrero.http.AsyncHttpClient;
import com.belrero.http.AsyncHttpResponseHandler;

public class NewslWS extends WebServiceBase {
	public void fetchNews(AsyncHttpResponseHandler handler){
		// A failure while building the URL or posting is logged and dropped, so the handler may
		// never hear back; the same holds for fetchNotice and fetchTips.
		try {
			String urlString = getNewMethodURL("news/fetchNews");
			AsyncHttpClient client = new AsyncHttpClient();
			client.post(urlString, handler);
		} catch (Exception e) {
			Log.e("增加个人高速推送异常", String.valueOf(e.getMessage()));
		}

	}
	public void fetchNotice(AsyncHttpResponseHandler handler){
		try {
			String urlString = getNewMethodURL("news/fetchNotice");
			AsyncHttpClient client = new AsyncHttpClient();
			client.post(urlString, handler);
		} catch (Exception e) {
			Log.e("增加个人高速推送异常", String.valueOf(e.getMessage()));
		}

	}
	public void fetchTips(AsyncHttpResponseHandler handler){
		try {
			String urlString = getNewMethodURL("news/fetchTips");
			AsyncHttpClient client = new AsyncHttpClient();
			client.post(urlString, handler);
		} catch (Exception e) {
			Log.e("增加个人高速推送异常", String.valueOf(e.getMessage()));
		}

	}
}
