/*
 * Serves railway queries in two styles. getRailwayInfo wraps a CreateMaps request with a train
 * code and stations in a "data" field for GetMethodURL, and getRailwayDynamic posts to a named
 * path with the reply going to a handler. The three search methods use SyncHttpClient and return
 * the reply string directly. Each sync method returns "" when any step throws, so callers cannot
 * tell a failure from an empty reply.
 */
package com.belrero.yxw.webservice;

import android.util.Log;

import com.belrero.http.AsyncHttpClient;
import com.belrero.http.AsyncHttpResponseHandler;
import com.belrero.http.RequestParams;
import com.belrero.net.AjaxParams;
import com.belrero.net.SyncHttpClient;

import java.util.Map;

public class RailwayWS extends WebServiceBase {

	public void getRailwayInfo(String code,String from,String to,AsyncHttpResponseHandler handler) {

		String urlString=GetMethodURL();
		AsyncHttpClient client = new AsyncHttpClient();
		

    	Map<String, Object> maps = CreateMaps("R012", "r", "1");
		// The train code and stations are added to the map before GetParamsString runs, so they
		// travel inside the same "data" text.
		maps.put("TRAIN_CODE",code);
		maps.put("FROM_STATION",from);
		maps.put("TO_STATION",to);

		String params1 = GetParamsString(maps);
		RequestParams params = new RequestParams();
		params.put("data", params1 + "");

		client.post(urlString, params, handler);
	}
	
	/**
	 * 火车
	 * 线路查询 （出发城市，到达城市） 
	 * @param param
	 * @param param2
	 * @return
	 */
	public String searchTrainLinesByStationCityName(String param, String param2) {
		String result = "";
		String urlString = "";
		try {
			urlString = getNewMethodURL("traininfo/searchTrainLinesByStationCityName");
			AjaxParams params = new AjaxParams();
			// The departure and arrival city names go out as "begincity" and "endcity", the same
			// keys the dock search uses.
			params.put("begincity", param);
			params.put("endcity", param2);
			SyncHttpClient client = new SyncHttpClient();
			result = client.post(urlString, params);
		} catch (Exception ex) {
			Log.e("意见反馈", String.valueOf(ex.getMessage()));
			result = "";
		}
		return result;
	}
	/**
	 * 火车
	 * 查询列车线路信息（不传线路码，拿所有列车信息）
	 * @param lineTrainCode
	 * @return
	 */
	public String searchTrainLinesByLineCode(String lineTrainCode) {
		String result = "";
		String urlString = "";
		try {
			urlString = getNewMethodURL("traininfo/searchTrainLinesByLineCode");
			SyncHttpClient client = new SyncHttpClient();
			result = client.post(urlString);
		} catch (Exception ex) {
			Log.e("意见反馈", String.valueOf(ex.getMessage()));
			result = "";
		}
		return result;
	}
	public String fetchTrainCrossSite(String traincode) {
		String result = "";
		String urlString = "";
		try {
			urlString = getNewMethodURL("traininfo/fetchTrainCrossSite");
			  AjaxParams params = new AjaxParams();
		        params.put("traincode", traincode);
			SyncHttpClient client = new SyncHttpClient();
			
			result = client.post(urlString,params);
		} catch (Exception ex) {
			Log.e("意见反馈", String.valueOf(ex.getMessage()));
			result = "";
		}
		return result;
	}

	/**
	 * 获取铁路动态
	 * @param handler
	 */
	public void getRailwayDynamic(AsyncHttpResponseHandler handler) {
		// Nothing here catches exceptions, so a failure building the URL or posting reaches the
		// caller.
		String urlString = getNewMethodURL("dynamic/fetchTrainDynamic");
		AsyncHttpClient client = new AsyncHttpClient();
		client.post(urlString, handler);
	}
}
