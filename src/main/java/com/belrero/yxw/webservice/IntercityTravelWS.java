/*
 * Sends intercity travel queries asynchronously. Each method builds a parameter map with the
 * inherited CreateMaps from a method code, the reserve value "r" and a transType, then adds any
 * query fields. It serialises the map with GetParamsString and posts it as the single form field
 * "data" to the URL from GetMethodURL. Results never come back from these methods; they arrive
 * through the AsyncHttpResponseHandler the caller passes in. Three calls share method code R010
 * and differ only in transType (0, 1, 4) and extra fields; the airline query uses R013.
 */
package com.belrero.yxw.webservice;

import com.belrero.yxw.http.AsyncHttpClient;
import com.belrero.yxw.http.AsyncHttpResponseHandler;
import com.belrero.yxw.http.RequestParams;

import java.util.Map;

/**
 * 跨城出行Service
 * 
 */
public class IntercityTravelWS extends WebServiceBase {

	/**
	 * 查询始发站
	 * 
	 * @param listener
	 */
	public void GetStartStation(AsyncHttpResponseHandler listener) {

		String urlString = GetMethodURL();
		AsyncHttpClient asyncClient = new AsyncHttpClient();
		String mothodCode = "R010";
		String reserve = "r";
		String transType = "0";

		Map<String, Object> client = CreateMaps(mothodCode, reserve, transType);

		String data = GetParamsString(client);

		RequestParams params = new RequestParams();
		// Appending "" turns a null serialisation into the text "null" instead of a null value;
		// getLongdisResult omits this step.
		params.put("data", data+"");

		// Returns at once; the response or failure is delivered to the listener later.
		asyncClient.post(urlString, params, listener);
	}

	/**
	 * 查询飞机航线信息
	 * 
	 * @param listener
	 */
	public void GetAirLineDetail(AsyncHttpResponseHandler listener) {

		String urlString = GetMethodURL();
		AsyncHttpClient asyncClient = new AsyncHttpClient();
		String mothodCode = "R013";
		String reserve = "r";
		String transType = "0";

		Map<String, Object> client = CreateMaps(mothodCode, reserve, transType);

		String data = GetParamsString(client);

		RequestParams params = new RequestParams();
		params.put("data", data + "");

		asyncClient.post(urlString, params, listener);
	}

	/**
	 * 查询长途汽车班次信息
	 * 
	 * @param startStation
	 * @param destCity
	 * @param currentTime
	 * @param listener
	 */
	public void GetLongDistanceLine(String startStation, String destCity,
			String currentTime, AsyncHttpResponseHandler listener) {

		String urlString = GetMethodURL();
		AsyncHttpClient asyncClient = new AsyncHttpClient();
		String mothodCode = "R010";
		String reserve = "r";
		String transType = "1";

		// These keys are added after CreateMaps so they travel inside the same serialised data
		// string, which requires the map returned by CreateMaps to accept puts.
		Map<String, Object> client = CreateMaps(mothodCode, reserve, transType);
		client.put("START_ST_NAME", startStation);// 始发站名称
		client.put("DST_CITY", destCity);// 目的地
		client.put("TIME", currentTime);// 当前时间

		String data = GetParamsString(client);

		RequestParams params = new RequestParams();
		params.put("data", data + "");

		asyncClient.post(urlString, params, listener);
	}

    public void getLongdisResult(String NDStation, String NDCode,String SchDate,String SchTime,
                             AsyncHttpResponseHandler listener) {

        String urlString = GetMethodURL();
        AsyncHttpClient asyncClient = new AsyncHttpClient();
        String mothodCode = "R010";
        String reserve = "r";
        String transType = "4";

        Map<String, Object> client = CreateMaps(mothodCode, reserve, transType);
        client.put("NDStation", NDStation);// 始发站
        client.put("NDCode", NDCode);// 目的地
        client.put("SchDate", SchDate);// 班次日期
        client.put("SchTime", SchTime);// 班次时间

        String data = GetParamsString(client);

        RequestParams params = new RequestParams();
        params.put("data", data);

        asyncClient.post(urlString, params, listener);
    }
}
