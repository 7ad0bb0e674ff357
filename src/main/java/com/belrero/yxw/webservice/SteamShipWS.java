/*
 * Queries ship routes between docks. getSteamshipDetails wraps a CreateMaps request carrying the
 * start and end docks in a "data" field for GetMethodURL, with the reply going to a handler.
 * searchDockLinesByCityName and fetchAllDockLines post AjaxParams through SyncHttpClient and
 * return the reply string, or "" when any step throws.
 */
package com.belrero.yxw.webservice;

import android.util.Log;

import com.belrero.http.AsyncHttpClient;
import com.belrero.http.AsyncHttpResponseHandler;
import com.belrero.http.RequestParams;
import com.belrero.net.AjaxParams;
import com.belrero.net.SyncHttpClient;

import java.util.Map;

public class SteamShipWS extends WebServiceBase {

	public void getSteamshipDetails(String startCity,String endCity, AsyncHttpResponseHandler handler){
		

		String urlString=GetMethodURL();
		AsyncHttpClient client = new AsyncHttpClient();
		

    	Map<String, Object> maps = CreateMaps("R011", "r", "1");
		// The start and end values are stored under begin_dock and end_dock inside the map, so
		// GetParamsString carries them in the same "data" text.
		maps.put("begin_dock",startCity);
		maps.put("end_dock",endCity);

		String params1 = GetParamsString(maps);
		RequestParams params = new RequestParams();
		params.put("data", params1 + "");

		client.post(urlString, params, handler);

	}
	

	/**
	 * 根据出发码头和终点码头查找数量
	 * @param startCity
	 * @param endCity
	 * @return
	 */
	public String searchDockLinesByCityName(String startCity, String endCity) {
		String result = "";
		String urlString = "";
		try {
			urlString = getNewMethodURL("dockinfo/searchDockLinesByCityName");
			AjaxParams params = new AjaxParams();
			params.put("begincity", startCity);
			params.put("endcity", endCity);
			SyncHttpClient client = new SyncHttpClient();
			result = client.post(urlString, params);
		} catch (Exception ex) {
			Log.e("意见反馈", String.valueOf(ex.getMessage()));
			result = "";
		}
		return result;
	}
	
	/**
	 * 获取所有码头信息
	 * @param back
	 * @return
	 */
	public String fetchAllDockLines(String back) {
		String result = "";
		String urlString = "";
		try {
			urlString = getNewMethodURL("dockinfo/fetchAllDockLines");
			AjaxParams params = new AjaxParams();
			// The back argument is sent unchanged under the form key "back".
			params.put("back", back);
			SyncHttpClient client = new SyncHttpClient();
			result = client.post(urlString, params);
		} catch (Exception ex) {
			Log.e("意见反馈", String.valueOf(ex.getMessage()));
			result = "";
		}
		return result;
	}
	
}
