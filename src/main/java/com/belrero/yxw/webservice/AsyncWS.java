/*
 * Sends a bus transfer route query for a start and an end coordinate pair, plus two type values,
 * to the "route/busChangeRoute" path, and passes the server's reply to the caller's handler.
 */
package com.belrero.yxw.webservice;

import android.util.Log;

import com.belrero.http.AsyncHttpClient;
import com.belrero.http.AsyncHttpResponseHandler;
import com.belrero.http.RequestParams;

public class AsyncWS extends WebServiceBase {
	public void busChangeRoute(String xs,String ys,String xe,String ye,String type1,String type2,AsyncHttpResponseHandler handler) {
		try {
			String urlString = getNewMethodURL("route/busChangeRoute");
			AsyncHttpClient client = new AsyncHttpClient();
			RequestParams httpParams = new RequestParams();
			httpParams.put("xStart",xs);
			httpParams.put("yStart",ys);
			httpParams.put("xEnd",xe);
			httpParams.put("yEnd",ye);
			httpParams.put("typ1",type1);
			httpParams.put("typ2",type2);
			client.post(urlString, httpParams, handler);
		} catch (Exception e) {
			Log.e("意见反馈", String.valueOf(e.getMessage()));
		}
	}
	
}
