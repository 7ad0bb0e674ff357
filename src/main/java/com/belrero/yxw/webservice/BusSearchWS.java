/*
 * Queries bus stations and transfer routes on the WebServiceBaseVision2 endpoint. Each URL is
 * GetMethodURL() plus "route/", the method name and a trailing slash, for example base +
 * "route/findStationByName/". Both methods post form fields and leave the reply to the handler.
 */
package com.belrero.yxw.webservice;

import com.belrero.http.AsyncHttpClient;
import com.belrero.http.AsyncHttpResponseHandler;
import com.belrero.http.RequestParams;

public class BusSearchWS extends WebServiceBaseVision2 {
	private static String classNameString = "route/";
	public void findStationByName(String statinName,final AsyncHttpResponseHandler handler){
		String urlString = GetMethodURL()+classNameString+"findStationByName"+"/";
		AsyncHttpClient client = new AsyncHttpClient();
			RequestParams httpParams = new RequestParams();
			httpParams.put("stationName",statinName);
			client.post(urlString, httpParams, handler);
	}
	
	public void busChangeRoute(int   xs,int  ys,int xe,int ye,int type1,int type2,final AsyncHttpResponseHandler handler){
		String urlString = GetMethodURL()+classNameString+"busChangeRoute"+"/";
		AsyncHttpClient client = new AsyncHttpClient();
			RequestParams httpParams = new RequestParams();
			// Each int is sent as its decimal text, for example 113 becomes "113".
			httpParams.put("xStart",xs+"");
			httpParams.put("yStart", ys+"");
			httpParams.put("xEnd",   xe+"");
			httpParams.put("yEnd", ye+"");
			httpParams.put("typ1", type1+"");
			httpParams.put("typ2", type2+"");
			client.post(urlString, httpParams, handler);
	}
}
