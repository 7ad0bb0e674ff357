/*
 * Fetches current city bus data by wrapping a CreateMaps request in the single "data" form field
 * posted to GetMethodURL, with the reply going to the caller's handler.
 */
package com.belrero.yxw.webservice;

import com.belrero.http.AsyncHttpClient;
import com.belrero.http.AsyncHttpResponseHandler;
import com.belrero.http.RequestParams;

import java.util.Map;

public class CityBusWS extends WebServiceBase {

	public void getCurrentBus(AsyncHttpResponseHandler handler) {

		String urlString=GetMethodURL();
		AsyncHttpClient client = new AsyncHttpClient();
		Map<String, Object> maps = CreateMaps("R003", "r", "3");

		String params1 = GetParamsString(maps);
		RequestParams params = new RequestParams();
		params.put("data", params1 + "");

		client.post(urlString, params, handler);
	}

}
