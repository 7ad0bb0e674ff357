/*
 * Fetches one direct bus route's details by posting the given site_id under the form key "routeid"
 * to "directbusinfo/fetchDirectBusDetailByID". An exception while building or posting is only
 * logged.
 */
package com.belrero.yxw.webservice;

import android.util.Log;

import com.belrero.http.AsyncHttpClient;
import com.belrero.http.AsyncHttpResponseHandler;
import com.belrero.http.RequestParams;

public class SzhkBusDetailWS extends WebServiceBase {
	public void getSzhkBusDetailData(String site_id,AsyncHttpResponseHandler handler) {
		try {
			String urlString = getNewMethodURL("directbusinfo/fetchDirectBusDetailByID");
			AsyncHttpClient client = new AsyncHttpClient();  
			RequestParams params = new RequestParams();
			params.put("routeid", site_id);
			client.post(urlString, params, handler);
		} catch (Exception e) {
			Log.e("增加个人高速推送异常", String.valueOf(e.getMessage()));
		}
		
	}
}
