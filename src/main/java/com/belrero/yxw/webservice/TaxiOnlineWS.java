/*
 * Handles taxi booking through two request styles. Three asynchronous methods put their fields
 * into one map from CreateMaps, serialize it with GetParamsString and post it as a single "data"
 * form field to GetMethodURL. The third CreateMaps argument differs for each of these calls. The
 * other methods block the calling thread and post plain form fields to "texiorder/" endpoints or
 * to the ADD_NEW_ORDER constant. They return the response body, or "" after logging any exception.
 * This gives cancelling two routes: cancleOrder uses the packed style and cancelOrder uses the
 * plain one.
 */
package com.belrero.yxw.webservice;

import android.util.Log;

import com.belrero.net.AjaxParams;
import com.belrero.net.SyncHttpClient;
import com.belrero.yxw.http.AsyncHttpClient;
import com.belrero.yxw.http.AsyncHttpResponseHandler;
import com.belrero.yxw.http.RequestParams;

import java.util.Map;

public class TaxiOnlineWS extends WebServiceBase {
	/**
	 * Numbers are turned into text before they go into the map, so custLatitude 31.23 becomes
	 * "31.23" and gender 1 becomes "1". The imei argument is sent under the key "deviceid".
	 */
	public void PostTaxiOnlineRequest(String phone,String customerName,int gender,String pickupPlace,
			String gotonAddress,double custLongitude,double custLatitude,int airport,String imei,
			AsyncHttpResponseHandler asyncHttpResponseHandler){

		String urlMethod = GetMethodURL();
		AsyncHttpClient client = new AsyncHttpClient();
		
		// "0" is used here for a new request; the status check below uses "2" and the cancellation
		// uses "1".
		Map<String, Object> maps = CreateMaps("W001","w","0");
		maps.put("phone", phone);
		maps.put("customerName", customerName);
		maps.put("gender", String.valueOf(gender));
		maps.put("pickupPlace", pickupPlace);
		maps.put("gotonAddress", gotonAddress);
		maps.put("custLongitude", String.valueOf(custLongitude));
		maps.put("custLatitude", String.valueOf(custLatitude));
		maps.put("airport", String.valueOf(airport));
		maps.put("deviceid", imei);
		String data = GetParamsString(maps);

		RequestParams params = new RequestParams();
		// String.valueOf turns a null data string into the text "null" instead of leaving the
		// field out.
		params.put("data", String.valueOf(data) + "");
		
		client.post(urlMethod, params, asyncHttpResponseHandler);
	}
	public void CheckOrderStatus(String deviceId,AsyncHttpResponseHandler asyncHttpResponseHandler){
		String urlMethod = GetMethodURL();
		AsyncHttpClient client = new AsyncHttpClient();
		
		// Only the device id is sent with this check; no order id goes with it.
		Map<String, Object> maps = CreateMaps("W001","w","2");
		maps.put("deviceid", deviceId);

		String data = GetParamsString(maps);


		RequestParams params = new RequestParams();
		params.put("data", String.valueOf(data) + "");
		
		client.post(urlMethod, params, asyncHttpResponseHandler);
	}
	public void cancleOrder(String orderid,AsyncHttpResponseHandler asyncHttpResponseHandler){

		String urlMethod = GetMethodURL();
		AsyncHttpClient client = new AsyncHttpClient();
		
		Map<String, Object> maps = CreateMaps("W001","w","1");
		// The key is upper case here, while the plain-form cancelOrder sends lower-case "orderid".
		maps.put("ORDERID", orderid);

		String data = GetParamsString(maps);

		RequestParams params = new RequestParams();
		params.put("data", String.valueOf(data) + "");
		
		client.post(urlMethod, params, asyncHttpResponseHandler);

	}

	public String fetchOrderHistory(String macaddress) {
		String result = "";
		try {

			// getNewMethodURL builds this URL from a relative path, which is a different helper
			// from the GetMethodURL used by the packed methods.
			String url = getNewMethodURL("texiorder/fetchOrderHistory");
			SyncHttpClient client = new SyncHttpClient();
			AjaxParams params = new AjaxParams();
			params.put("macaddress", macaddress);
			result = client.post(url, params);
		} catch (Exception e) {
			Log.e("意见反馈", String.valueOf(e.getMessage()));
		}
		return result;
	}

	public String addNewOrder(String gotoaddress, String callbackphone,
			String pickupaddress,String macaddress,String custlongitude,String custlatitude) {
		String result = "";
		try {
			// This is the only method in the class whose URL is a fixed constant instead of one
			// built from a path when the method is called.
			String url = WebServiceBase.ADD_NEW_ORDER;
			SyncHttpClient client = new SyncHttpClient();
			AjaxParams params = new AjaxParams();
			params.put("gotoaddress", gotoaddress);
			params.put("callbackphone", callbackphone);
			params.put("pickupaddress", pickupaddress);
			params.put("macaddress", macaddress);
			params.put("custlongitude", custlongitude);
			params.put("custlatitude", custlatitude);
			result = client.post(url, params);
		} catch (Exception e) {
			Log.e("意见反馈", String.valueOf(e.getMessage()));
		}
		return result;
	}

	public String queryOrder(String ordered) {
		String result = "";
		// orderid
		try {
			String url = getNewMethodURL("texiorder/queryOrder");
			SyncHttpClient client = new SyncHttpClient();
			AjaxParams params = new AjaxParams();
			params.put("orderid", ordered);
			result = client.post(url, params);
		} catch (Exception e) {
			Log.e("意见反馈", String.valueOf(e.getMessage()));
		}
		return result;
	}

	public String cancelOrder(String ordered) {
		String result = "";
		// orderid
		try {
			String url = getNewMethodURL("texiorder/cancelOrder");
			SyncHttpClient client = new SyncHttpClient();
			AjaxParams params = new AjaxParams();
			params.put("orderid", ordered);
			result = client.post(url, params);
		} catch (Exception e) {
			Log.e("意见反馈", String.valueOf(e.getMessage()));
		}
		return result;
	}
}
