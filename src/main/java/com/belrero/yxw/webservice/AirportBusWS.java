/*
 * Requests airport bus data from two backends through WebServiceBase helpers. In both cases the
 * server's reply goes to the caller's handler. getAirportBusData wraps a CreateMaps request in a
 * single "data" form field for the GetMethodURL endpoint, while fetchAirportBusLineList posts with
 * no parameters to a named path from getNewMethodURL.
 */
package com.belrero.yxw.webservice;

import android.util.Log;

import com.belrero.http.AsyncHttpClient;
import com.belrero.http.AsyncHttpResponseHandler;
import com.belrero.http.RequestParams;

import java.util.Map;

public class AirportBusWS extends WebServiceBase {
	public void getAirportBusData(AsyncHttpResponseHandler handler) {

		String urlString = GetMethodURL();
		AsyncHttpClient client = new AsyncHttpClient();
		Map<String, Object> maps = CreateMaps("R005", "r", "2");

		String params1 = GetParamsString(maps);
		RequestParams params = new RequestParams();
		params.put("data", params1 + "");

		client.post(urlString, params, handler);
	}
	public void fetchAirportBusLineList(AsyncHttpResponseHandler handler){
		try {
			String urlString = getNewMethodURL("airportbus/fetchAirportBusLineList");
			AsyncHttpClient client = new AsyncHttpClient();
			client.post(urlString, handler);
		} catch (Exception e) {
			Log.e("增加个人高速推送异常", String.valueOf(e.getMessage()));
		}

	}	
}
