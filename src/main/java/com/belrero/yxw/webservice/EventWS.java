/*
 * Reads nearby events and uploads reported incidents using the WebServiceBase request format.
 * CreateMaps starts a parameter map, GetParamsString turns it into text, and that text is posted
 * as the single "data" form field to GetMethodURL.
 */
package com.belrero.yxw.webservice;

import com.belrero.http.AsyncHttpClient;
import com.belrero.http.AsyncHttpResponseHandler;
import com.belrero.http.RequestParams;

import java.util.Map;

public class EventWS extends WebServiceBase {
	public void GetRoundEvent(String coor_x, String coor_y, int distance,
			AsyncHttpResponseHandler handler) {
		String urlString = GetMethodURL();
		AsyncHttpClient client = new AsyncHttpClient();

		Map<String, Object> maps = CreateMaps("R014", "r", "0");

		String params1 = GetParamsString(maps);
		RequestParams params = new RequestParams();
		params.put("data", params1 + "");

		client.post(urlString, params, handler);
	}
	
	/**
	 * 新接口上报事故
	 * @param coor_x
	 * @param coor_y
	 * @param occPlace
	 * @param eventType
	 * @param contente
	 * @param phone
	 * @param handler
	 */
	public void UploadRoundEventNew(String coor_x, String coor_y,
			String occPlace, String eventType, String contente, String phone,
			AsyncHttpResponseHandler handler) {
		String urlString = GetMethodURL();

		AsyncHttpClient client = new AsyncHttpClient();
		//W002
		Map<String, Object> maps = CreateMaps("W002", "w", "0");
		// phone goes into the map as given, while the other fields have an empty string appended.
		// A null among those fields therefore becomes the text "null", but a null phone stays
		// null.
		maps.put("phone", phone);
		maps.put("coor_x", coor_x + "");
		maps.put("coor_y", coor_y + "");
		maps.put("event_type", eventType + "");
		maps.put("occ_place", occPlace + "");
		maps.put("content", contente + "");
		String params1 = GetParamsString(maps);
		RequestParams params = new RequestParams();
		params.put("data", params1 + "");

		client.post(urlString, params, handler);
	}
}
