/*
 * Sends user feedback, or fetches earlier feedback for a device, by posting form parameters to the
 * feedback service URLs. Both methods return the response text, or "" if any exception is thrown.
 */
package com.belrero.yxw.bean;

import android.util.Log;

import com.belrero.net.AjaxParams;
import com.belrero.net.SyncHttpClient;
import com.belrero.yxw.webservice.WebServiceBase;

public class UserWS {

	public String feedback(String content, String contact, String deviceId,
			String lon, String lat) {
		String res = "";
		try {

			String url = WebServiceBase.FreedBack.FREED_BACK_URL;
			AjaxParams params = new AjaxParams();
			params.put("content", content);// 反馈内容
			params.put("contact", contact);// 联系方式
			params.put("deviceId", deviceId);
			params.put("lon", lon);
			params.put("lat", lat);
			params.put("note", "安卓");// 区分IOS 或Android

			SyncHttpClient httpClient = new SyncHttpClient();
			res = httpClient.post(url, params);

		} catch (Exception ex) {
			// The failure is logged and res stays "". String.valueOf turns a null exception
			// message into "null" text for the log.
			Log.e("用户反馈", String.valueOf(ex.getMessage()), ex);
		}

		return res;
	}

	public String fetchAllFeedBack(String deviceId) {

		String res = "";
		try {
			String url = WebServiceBase.FreedBack.GET_FREED_BACK_URL;
			AjaxParams params = new AjaxParams();
			params.put("deviceId", deviceId);
			SyncHttpClient httpClient = new SyncHttpClient();
			res = httpClient.post(url, params);

		} catch (Exception ex) {

		}
		// An exception here leaves res as "" with nothing logged, so a failure looks the same as
		// an empty response.
		return res;

	}
}
