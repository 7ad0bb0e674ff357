/*
 * Fetches reported events by posting a CreateMaps request, turned into text by GetParamsString, as
 * the single "data" form field to the GetMethodURL endpoint.
 */
package com.belrero.yxw.webservice;

import com.belrero.http.AsyncHttpClient;
import com.belrero.http.AsyncHttpResponseHandler;
import com.belrero.http.RequestParams;

import java.util.Map;

public class BaoliaoEventWS extends WebServiceBase {

	public void getBaoliao(AsyncHttpResponseHandler handler) {

		String urlString=GetMethodURL();
		AsyncHttpClient client = new AsyncHttpClient();

		Map<String, Object> maps = CreateMaps("R017", "r", "0");

		String params1 = GetParamsString(maps);
		RequestParams params = new RequestParams();
		params.put("data", params1 + "");

		client.post(urlString, params, handler);
	}

}
