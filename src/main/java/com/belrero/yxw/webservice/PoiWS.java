/*
 * Wraps the server's point-of-interest calls for nearby searches, address lookup from coordinates,
 * highway bus stations and nearby taxis. The String-returning methods block the calling thread.
 * Each one resolves its endpoint through GetMethodURLByFunCode with the "poi/" prefix, posts form
 * fields through a new SyncHttpClient and returns the raw response body. If anything throws, it
 * returns an empty string instead. The searchNearPoi overloads are asynchronous: they build the
 * URL from GetMethodURL and pass the response to the caller's AsyncHttpResponseHandler, and no
 * state is shared between calls beyond the constant prefix.
 */
package com.belrero.yxw.webservice;

import android.util.Log;

import com.belrero.net.AjaxParams;
import com.belrero.net.SyncHttpClient;
import com.belrero.yxw.http.AsyncHttpClient;
import com.belrero.yxw.http.AsyncHttpResponseHandler;
import com.belrero.yxw.http.RequestParams;

public class PoiWS extends WebServiceBaseVision2 {
	/**
	 * Prefix joined in front of the remote method names; it is static, so every instance builds
	 * the same URLs.
	 */
	private static String classNameString = "poi/";

	/**
	 * Sends lat, lon and dis to the "searchNearByForMainPage" function, which is a different
	 * remote name from the one searchNearForMainPage3 calls.
	 */
	public String searchNearForMainPage(String lat, String lon,String dis) {
		String ret = "";
		try {
			String urlMethod = GetMethodURLByFunCode(classNameString+"searchNearByForMainPage");
			SyncHttpClient client = new SyncHttpClient();
			AjaxParams params = new AjaxParams();

			params.put("lat", lat);
			params.put("lon", lon);
			params.put("dis", dis);

			ret = client.post(urlMethod, params);
		} catch (Exception e) {
			// String.valueOf turns a null exception message into the text "null"; the method then
			// returns the empty string set before the try.
			Log.e("意见反馈", String.valueOf(e.getMessage()));
		}
		return ret;
	}
	
	/**
	 * Posts with no form fields to "searchNearForMainPage"; on failure the result is "".
	 */
	public String searchNearForMainPage3() {
		String ret = "";
		try {
			String urlMethod = GetMethodURLByFunCode(classNameString+"searchNearForMainPage");
			SyncHttpClient client = new SyncHttpClient();
			ret = client.post(urlMethod);
		} catch (Exception e) {
			Log.e("意见反馈", String.valueOf(e.getMessage()));
		}
		return ret;
	}
	/**
	 * Posts only lat and lon, and returns the response body unparsed for the caller to decode.
	 */
	public String fetchReserveLocationAddress(String lat, String lon) {
		String ret = "";
		try {
			String urlMethod = GetMethodURLByFunCode(classNameString+"fetchReserveLocationAddress");
			SyncHttpClient client = new SyncHttpClient();
			AjaxParams params = new AjaxParams();

			params.put("lat", lat);
			params.put("lon", lon);
			

			ret = client.post(urlMethod, params);
		} catch (Exception e) {
			Log.e("意见反馈", String.valueOf(e.getMessage()));
		}
		return ret;
	}
	public String fetchAllHighwayBusStation() {
		String ret = "";
		try {
			String urlMethod = GetMethodURLByFunCode(classNameString+"fetchAllHighwayBusStation");
			SyncHttpClient client = new SyncHttpClient();
			ret = client.post(urlMethod);
		} catch (Exception e) {
			Log.e("意见反馈", String.valueOf(e.getMessage()));
		}
		return ret;
	}
	public String searchNearByPark(String lat, String lon,String dis) {
		String ret = "";
		try {
			String urlMethod = GetMethodURLByFunCode(classNameString+"searchNearByPark");
			SyncHttpClient client = new SyncHttpClient();
			AjaxParams params = new AjaxParams();

			params.put("lat", lat);
			params.put("lon", lon);
			params.put("dis", dis);

			ret = client.post(urlMethod, params);
		} catch (Exception e) {
			Log.e("意见反馈", String.valueOf(e.getMessage()));
		}
		return ret;
	}
	public String fetchNearByAvailableTaxi(String lat, String lon,String dis) {
		String ret = "";
		try {
			String urlMethod = GetMethodURLByFunCode(classNameString+"fetchNearByAvailableTaxi");
			// Logs the resolved URL and the three search values at info level before the request
			// is sent.
			Log.i("info","fetchNearByAvailableTaxi----"+urlMethod+"?"+"lat="+lat+"?"+"lon="+lon
			+"?"+"dis="+dis);

			SyncHttpClient client = new SyncHttpClient();
			AjaxParams params = new AjaxParams();

			params.put("lat", lat);
			params.put("lon", lon);
			params.put("dis", dis);

			ret = client.post(urlMethod, params);
		} catch (Exception e) {
			Log.e("意见反馈", String.valueOf(e.getMessage()));
		}
		return ret;
	}
	
	/**
	 * The caller chooses the remote method name, and two names are sent to fixed absolute URLs
	 * instead of GetMethodURL. The int coordinates are sent as their decimal text, so lon
	 * 121473700 becomes "121473700". methodName must not be null, because equals is called on it.
	 */
	public void searchNearPoi(int lon, int lat,double dis, String methodName,AsyncHttpResponseHandler asyncHttpResponseHandler) {
		String urlMethod = GetMethodURL() + classNameString
				+ methodName + "/";
		// Only this exact name keeps the "poi/" prefix and trailing slash but switches to a fixed
		// host.
		if(methodName.equals("BerthbyNearby")){
			urlMethod = "http://api.transit-service.example/api/v3/" + classNameString
					+ methodName + "/";
		}
		// This name drops the "poi/" prefix and the trailing slash and uses one fixed URL.
		if(methodName.equals("route/searchNearByBusStation")){
			urlMethod = "http://api.transit-service.example/api/v3/route/searchNearByBusStation";
		}
		AsyncHttpClient client = new AsyncHttpClient();
		// 30 * 1000 = 30000. This overload sets a timeout; the other two keep the client's
		// default.
		client.setTimeout(30*1000);
		RequestParams params = new RequestParams();
		
		// The cast truncates toward zero, so 1500.9 becomes 1500 and 0.7 becomes 0.
		int intdis = (int)dis;
		params.put("lon", String.valueOf(lon)+ "");//经度
		params.put("lat", String.valueOf(lat)+ "");//纬度
		params.put("dis", String.valueOf(intdis)+ "");//搜索距离

		client.post(urlMethod, params, asyncHttpResponseHandler);
	}
	/**
	 * Posts no parameters. "roadSigns" is resolved against WebServiceBase.NewMethod_URL; every
	 * other name uses GetMethodURL with a trailing slash.
	 */
	public void searchNearPoi(String methodName,AsyncHttpResponseHandler asyncHttpResponseHandler) {
		String urlMethod = GetMethodURL() + classNameString
				+ methodName + "/";
		if(methodName.equals("roadSigns")){
			urlMethod = WebServiceBase.NewMethod_URL + classNameString
					+ methodName + "/";
		}
		
		AsyncHttpClient client = new AsyncHttpClient();

		client.post(urlMethod, asyncHttpResponseHandler);
	}

	/**
	 * Compared with the first overload, this URL has no trailing slash, no timeout is set, and a
	 * fixed type of "1" is added to the same lon, lat and dis fields.
	 */
	public void searchNearPoi(int lon, int lat,double dis,String key, String methodName,AsyncHttpResponseHandler asyncHttpResponseHandler) {
		String urlMethod = GetMethodURL() + "poi/"
				+ methodName;
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		
		int intdis = (int)dis;
		params.put("lon", String.valueOf(lon)+ "");//经度
		params.put("lat", String.valueOf(lat)+ "");//纬度
		params.put("dis", String.valueOf(intdis)+ "");//搜索距离
		params.put("type", "1");
		client.post(urlMethod, params, asyncHttpResponseHandler);
	}
}
