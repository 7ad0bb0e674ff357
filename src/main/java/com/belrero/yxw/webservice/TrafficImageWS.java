/*
 * Wraps traffic-camera and place-search endpoints behind two call styles. The synchronous methods
 * build an endpoint URL with getNewMethodURL, post form fields through SyncHttpClient and return
 * the reply body as a string. If anything throws, they return an empty string, so callers cannot
 * tell a failure from an empty reply. The asynchronous CCTV methods post to the fixed URL from
 * GetMethodURL(), sending one "data" field that holds JSON built from CreateMaps, and pass the
 * reply to the caller's handler. No state is kept between calls, and each call makes its own
 * client.
 */
package com.belrero.yxw.webservice;

import android.util.Log;

import com.belrero.net.AjaxParams;
import com.belrero.net.SyncHttpClient;
import com.belrero.yxw.http.AsyncHttpClient;
import com.belrero.yxw.http.AsyncHttpResponseHandler;
import com.belrero.yxw.http.RequestParams;

import java.util.Map;

public class TrafficImageWS extends WebServiceBase {
	public String fetchCameraByRoad(String road){
		// Starts as "" so that an exception anywhere in the try block makes the method return an
		// empty string, never null; the other synchronous methods follow the same pattern.
		String result = "";
		try{
			String method_url = super.getNewMethodURL("camera/fetchCameraByRoad");
			AjaxParams params = new AjaxParams();
			params.put("roadname", road);
			SyncHttpClient fb_post = new SyncHttpClient();
			// The String that SyncHttpClient.post returns becomes the method's result as is.
			result = fb_post.post(method_url, params);
		}
		catch(Exception e){
			// String.valueOf turns a null exception message into the text "null", so the log call
			// always gets a string.
			Log.e("意见反馈", String.valueOf(e.getMessage()));
		}
		return result;
	}
	public String fetchAllCamera(){
		String result = "";
		try{
			String method_url = super.getNewMethodURL("camera/fetchAllCamera");
			AjaxParams params = new AjaxParams();
			SyncHttpClient fb_post = new SyncHttpClient();
			// The parameter set is empty, so the request carries no form fields.
			result = fb_post.post(method_url, params);
		}
		catch(Exception e){
			Log.e("意见反馈", String.valueOf(e.getMessage()));
		}
		return result;
	}
	public String fetchRoadList(){
		String result = "";
		try{
			String method_url = super.getNewMethodURL("camera/fetchRoadList");
			AjaxParams params = new AjaxParams();
			SyncHttpClient fb_post = new SyncHttpClient();
			result = fb_post.post(method_url, params);
		}
		catch(Exception e){
			Log.e("意见反馈", String.valueOf(e.getMessage()));
		}
		return result;
	}
	/**
	 * 道路巡检列表
	 */
	public String fetchInspectionList(){
		String result = "";
		try{
			String method_url = super.getNewMethodURL("camera/fetchRoadList");
			AjaxParams params = new AjaxParams();
			SyncHttpClient fb_post = new SyncHttpClient();
			result = fb_post.post(method_url, params);
		}
		catch(Exception e){
			Log.e("意见反馈", String.valueOf(e.getMessage()));
		}
		return result;
	}
	/**
	 * CCTV 所有图标
	 * @param asyncHandler
	 */
	public void GetAllMapCCTV(AsyncHttpResponseHandler asyncHandler){
		String url = GetMethodURL();
		AsyncHttpClient client = new AsyncHttpClient();
		// CreateMaps turns "r" into "read"; only the flag differs among the three CCTV calls ("2"
		// here, "0" and "1" below).
		Map<String, Object> maps = CreateMaps("R001", "r", "2");
		// GetParamsString serialises the map to one JSON object with the keys interid, type and
		// flag; key order follows the HashMap and is not fixed.
		String key = "data";		String json_str = GetParamsString(maps);
		RequestParams params = new RequestParams();
		// Prefixing "" makes a null JSON string arrive as the text "null" rather than as null.
		params.put(key, ""+json_str);
		// Returns at once; the reply reaches the caller only through asyncHandler.
		client.post(url, params, asyncHandler);
	}
	
	/**
	 * CCTV 所有道路信息
	 * @param asyncHandler
	 */
	public void GetCCTVRoad(AsyncHttpResponseHandler asyncHandler){
		String url = GetMethodURL();
		AsyncHttpClient client = new AsyncHttpClient();
		Map<String, Object> maps = CreateMaps("R001", "r", "0");
		String key = "data";		String json_str = GetParamsString(maps);
		RequestParams params = new RequestParams();
		params.put(key, ""+json_str);
		client.post(url, params, asyncHandler);
	}
	/**
	 * CCTV 某条道路信息
	 * @param asyncHandler
	 */
	public void GetRoadCCTV(String road_id, AsyncHttpResponseHandler asyncHandler){
		String url = GetMethodURL();
		AsyncHttpClient client = new AsyncHttpClient();
		Map<String, Object> maps = CreateMaps("R001", "r", "1");
		// road_id is added after CreateMaps, so it travels inside the same JSON object as the
		// three base fields.
		maps.put("road_id", road_id);
		String key = "data";		String json_str = GetParamsString(maps);
		RequestParams params = new RequestParams();
		params.put(key, ""+json_str);
		client.post(url, params, asyncHandler);
	}
	public String SearchQuery(String searchString){
		String result = "";
		try{
			String method_url = super.getNewMethodURL("poi/Query");
			AjaxParams params = new AjaxParams();
			// The search text is sent under the form field "key".
			params.put("key", searchString);
			SyncHttpClient fb_post = new SyncHttpClient();
			result = fb_post.post(method_url, params);
		}
		catch(Exception e){
			Log.e("意见反馈", String.valueOf(e.getMessage()));
		}
		return result;
	}
}
