/*
 * Looks up subway station details, exit information and timetables. Each method posts a
 * "stationid" form field, plus "exitcode" for exits, to its own getNewMethodURL path and hands the
 * reply to the caller's handler. In every method a failure while building or sending the request
 * is only logged, so the caller sees no error.
 */
package com.belrero.yxw.webservice;

import android.util.Log;

import com.belrero.http.AsyncHttpClient;
import com.belrero.http.AsyncHttpResponseHandler;
import com.belrero.http.RequestParams;

public class MetorWS extends WebServiceBase {

	public void GetMetorDetail(String stationid,AsyncHttpResponseHandler handler){
		try {
			String urlString=getNewMethodURL("subwayinfo/fetchSubwayStationInfoByStationID");
			AsyncHttpClient client = new AsyncHttpClient();
			RequestParams params = new RequestParams();
			params.put("stationid",stationid);
			client.post(urlString, params, handler);
		} catch (Exception e) {
			Log.e("增加个人高速推送异常", String.valueOf(e.getMessage()));
		}
	}

	public void fetchExitInfoByExitCode(String stationid,String exitcode,AsyncHttpResponseHandler handler){
		try {
			String urlString=getNewMethodURL("subwayinfo/fetchExitInfoByExitCode");
			AsyncHttpClient client = new AsyncHttpClient();
			RequestParams params = new RequestParams();
			params.put("stationid",stationid);
			params.put("exitcode",exitcode);
			client.post(urlString, params, handler);
		} catch (Exception e) {
			Log.e("增加个人高速推送异常", String.valueOf(e.getMessage()));
		}
	}

	public void getSchedule(String StationID,
			AsyncHttpResponseHandler handler) {
		try {
			String urlString = getNewMethodURL("subwayinfo/fetchSubwayStationTimeByStationID");
			AsyncHttpClient client = new AsyncHttpClient();
			RequestParams params = new RequestParams();
			// The parameter StationID is sent under the lower-case key "stationid", the same key
			// GetMetorDetail uses.
			params.put("stationid",StationID);
			client.post(urlString, params, handler);
		} catch (Exception e) {
			Log.e("增加个人高速推送异常", String.valueOf(e.getMessage()));
		}
	}
	
}
