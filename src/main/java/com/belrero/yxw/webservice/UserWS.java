/*
 * Submits user feedback: feedback() puts the text and phone into a map seeded by CreateMaps,
 * serializes it with GetParamsString into a single "data" form parameter, and posts it
 * asynchronously, so the result reaches only the handler.
 */
package com.belrero.yxw.webservice;

import com.belrero.http.AsyncHttpClient;
import com.belrero.http.AsyncHttpResponseHandler;
import com.belrero.http.RequestParams;

import java.util.Map;

public class UserWS extends WebServiceBase {

	public void feedback(String feedback, String phone,AsyncHttpResponseHandler handler){
		String urlStr = GetMethodURL();
		AsyncHttpClient client=new AsyncHttpClient();
		Map<String, Object> maps = CreateMaps("W003", "w", "0");
		maps.put("pro_msg", feedback);
		maps.put("phone", phone);
		String param = GetParamsString(maps);
		RequestParams params=new RequestParams();
		params.put("data", param + "");
		client.post(urlStr, params, handler);
	}
	
}
