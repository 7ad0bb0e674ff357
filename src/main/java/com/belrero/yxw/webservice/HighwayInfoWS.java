/*
 * Fetches highway event pages and highway news. getHighWayInfo posts paged form fields to a fixed
 * host instead of a WebServiceBase URL, while fetchHighwayNews uses getNewMethodURL with no
 * parameters.
 */
package com.belrero.yxw.webservice;

import android.util.Log;

import com.belrero.http.AsyncHttpClient;
import com.belrero.http.AsyncHttpResponseHandler;
import com.belrero.http.RequestParams;

public class HighwayInfoWS extends WebServiceBase {
public void getHighWayInfo(String eventType,int pageId,AsyncHttpResponseHandler handler){

		// Math.random() is in [0,1), so this yields 0 to 9999, for example 0.12345 gives 1234. It
		// is sent as the query parameter d, so each request URL varies.
		int tempParam = (int) (Math.random() * 10000);
		String urlString=  "http://www.traffic-debug.example/" + "testdebug.ashx?method=e.ge&d=" + tempParam;

		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		    params.put("debug", "true");
		    params.put("eventType", eventType);
			params.put("pagesize", "10");
			params.put("pageid", pageId+"");
		client.post(urlString, params, handler);

	}

	/**
	 * 高速交通新闻
	 * 
	 * @param handler
	 */
	public void fetchHighwayNews(AsyncHttpResponseHandler handler) {
		try {
			String urlString = getNewMethodURL("highspeedway/fetchHighwayNews");
			AsyncHttpClient client = new AsyncHttpClient();
			client.post(urlString, handler);
		} catch (Exception e) {
			Log.e("增加个人高速推送异常", String.valueOf(e.getMessage()));
		}

	}
}
