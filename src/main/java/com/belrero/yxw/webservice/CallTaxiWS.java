/*
 * Wraps the route query endpoints for nearby places, line details, fuzzy line and station search,
 * lines through a station, nearby stations and transfer plans as synchronous POSTs that return the
 * server's raw reply text. Every method follows the same steps: resolve the endpoint URL with the
 * inherited getNewMethodURL, put its arguments into AjaxParams under fixed keys, send them with a
 * new SyncHttpClient, and return what post gives back. Exceptions are caught and logged inside
 * each method, so callers never see one and must recognise failure by the result instead.
 */
package com.belrero.yxw.webservice;

import android.util.Log;

import com.belrero.net.AjaxParams;
import com.belrero.net.SyncHttpClient;

public class CallTaxiWS extends WebServiceBase{

	/**根据关键词查找附近地点
	 * @param keywords
	 */
	public String searchNearByPlaceForBusChange(String keywords){
		// Starts empty, so an exception thrown while building the URL or posting makes the method
		// return "" instead of null.
		String result="";
		String url="";
		try{
			url=getNewMethodURL("route/searchNearByPlaceForBusChange");
			AjaxParams params=new AjaxParams();
			params.put("keywords",keywords);

			SyncHttpClient client=new SyncHttpClient();
			// A fresh client is made for each call, and the reply string becomes the return value
			// unchanged, with no parsing here.
			result=client.post(url, params);
		}catch(Exception e){
			// The failure is only logged; String.valueOf turns a null exception message into the
			// text "null", so Log.e always gets a non-null string.
			Log.e("意见反馈", String.valueOf(e.getMessage()));
		}
		return result;
	}
	
	/**根据线路ID获取线路详情
	 * @param lineid
	 */
	public String fetchLineDetailByLineID(String lineid){
		String result="";
		String url="";
		try{
			url=getNewMethodURL("route/fetchLineDetailByLineID");
			AjaxParams params=new AjaxParams();
			params.put("lineid",lineid);

			SyncHttpClient client=new SyncHttpClient();
			result=client.post(url, params);
		}catch(Exception e){
			Log.e("意见反馈", String.valueOf(e.getMessage()));
		}
		return result;
	}
	
	/**根据关键词获取线路
	 * @param linename
	 */
	public String findBusLinesByVagueLineName(String linename){
		String result="";
		String url="";
		try{
			url=getNewMethodURL("route/findBusLinesByVagueLineName");
			AjaxParams params=new AjaxParams();
			params.put("linename",linename);

			SyncHttpClient client=new SyncHttpClient();
			result=client.post(url, params);
		}catch(Exception e){
			Log.e("意见反馈", String.valueOf(e.getMessage()));
		}
		return result;
	}
	
	/**根据关键词获取站点
	 * @param stationname
	 */
	public String findStationByVagueName(String stationname){
		String result="";
		String url="";
		try{
			url=getNewMethodURL("route/findStationByVagueName");
			AjaxParams params=new AjaxParams();
			params.put("stationname",stationname);

			SyncHttpClient client=new SyncHttpClient();
			result=client.post(url, params);
		}catch(Exception e){
			Log.e("意见反馈", String.valueOf(e.getMessage()));
		}
		return result;
	}
	
	/**根据站点ID获取经过的线路
	 * @param stationid
	 */
	public String fetchLinesThroughStationByID(String stationid){
		String result="";
		String url="";
		try{
			url=getNewMethodURL("route/fetchLinesThroughStationByID");
			AjaxParams params=new AjaxParams();
			params.put("stationid", stationid);

			SyncHttpClient client=new SyncHttpClient();
			result=client.post(url, params);
		}catch(Exception e){
			Log.e("意见反馈", String.valueOf(e.getMessage()));
		}
		return result;
	}
	
	/**根据经纬度找附近站点
	 * @param lat
	 * @param lon
	 * @param dis
	 */
	public String searchNearByBusStation(String lat,String lon,String dis){
		String result="";
		String url="";
		try{
			url=getNewMethodURL("route/searchNearByBusStation");
			AjaxParams params=new AjaxParams();
			params.put("lat", lat);
			params.put("lon", lon);
			params.put("dis", dis);

			SyncHttpClient client=new SyncHttpClient();
			result=client.post(url, params);
		}catch(Exception e){
			Log.e("意见反馈", String.valueOf(e.getMessage()));
		}
		return result;
	}
	
	/**获取公交换乘方案
	 * @param xStart
	 * @param yStart
	 * @param xEnd
	 * @param yEnd
	 * @param typ1
	 * @param typ2
	 */
	public String busChangeRoute(String xStart,String yStart,String xEnd,String yEnd,String typ1,String typ2){
		// All six arguments go out verbatim under their own parameter names.
		String result="";
		String url="";
		try{
			url=getNewMethodURL("route/busChangeRoute");
			AjaxParams params=new AjaxParams();
			params.put("xStart", xStart);
			params.put("yStart", yStart);
			params.put("xEnd", xEnd);
			params.put("yEnd", yEnd);
			params.put("typ1", typ1);
			params.put("typ2", typ2);

			SyncHttpClient client=new SyncHttpClient();
			result=client.post(url, params);
		}catch(Exception e){
			Log.e("意见反馈", String.valueOf(e.getMessage()));
		}
		return result;
	}
}
