/*
 * Gathers several lookup lists. Direct bus lines for a direction and all traffic camera images go
 * to a handler, while the train station, airport and dock city lists are fetched through
 * SyncHttpClient and returned as strings. Every method catches exceptions: the handler-based ones
 * only log them, and the sync ones log and return "", the same value a blank reply would give.
 */
package com.belrero.yxw.webservice;

import android.util.Log;

import com.belrero.http.AsyncHttpClient;
import com.belrero.http.AsyncHttpResponseHandler;
import com.belrero.http.RequestParams;
import com.belrero.net.SyncHttpClient;

public class SzhkBusWS  extends WebServiceBase{
	public void getSzhkBusData(String direct,AsyncHttpResponseHandler handler) {
		try {
			String urlString = getNewMethodURL("directbusinfo/fetchDirectBusLine");
			AsyncHttpClient client = new AsyncHttpClient();  
			RequestParams params = new RequestParams();
			// The direction value is forwarded unchanged as the "direct" form field.
			params.put("direct", direct);
			client.post(urlString, params, handler);
		} catch (Exception e) {
			Log.e("增加个人高速推送异常", String.valueOf(e.getMessage()));
		}
		
	}
	/**
	 * 拿取摄像头
	 * @param handler
	 */
	public void fetchAllTrafficImage(AsyncHttpResponseHandler handler) {
		try {
			String urlString = getNewMethodURL("trafficimage/fetchAllTrafficImage");
			AsyncHttpClient client = new AsyncHttpClient();  
			client.post(urlString, handler);
		} catch (Exception e) {
			Log.e("增加个人高速推送异常", String.valueOf(e.getMessage()));
		}
		
	}
	/**
	 * 获取火车站城市
	 * @return
	 */
	public String fetchTrainStationCityList() {
		String result = "";
		String urlString = "";
		try {
			urlString = getNewMethodURL("traininfo/fetchTrainStationCityList");
			SyncHttpClient client = new SyncHttpClient();
			// The post's return value is the result, so this call waits on the client before the
			// method returns; no form parameters are sent.
			result = client.post(urlString);
		} catch (Exception ex) {
			Log.e("意见反馈", String.valueOf(ex.getMessage()));
			result = "";
		}
		return result;
	}
	/**
	 * 获取机场城市
	 * @return
	 */
	public String fetchAirportCityList() {
		String result = "";
		String urlString = "";
		try {
			urlString = getNewMethodURL("airinfo/fetchAirportCityList");
			SyncHttpClient client = new SyncHttpClient();
			result = client.post(urlString);
		} catch (Exception ex) {
			Log.e("意见反馈", String.valueOf(ex.getMessage()));
			result = "";
		}
		return result;
	}
	/**
	 * 获取码头城市
	 * @return
	 */
	public String fetchDockCityList() {
		String result = "";
		String urlString = "";
		try {
			urlString = getNewMethodURL("dockinfo/fetchDockCityList");
			SyncHttpClient client = new SyncHttpClient();
			// Follows the same sync pattern as the other city lists, against the dockinfo path.
			result = client.post(urlString);
		} catch (Exception ex) {
			Log.e("意见反馈", String.valueOf(ex.getMessage()));
			result = "";
		}
		return result;
	}
	
}
