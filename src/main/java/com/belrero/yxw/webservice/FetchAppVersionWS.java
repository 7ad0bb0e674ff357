/*
 * Asks the "appversion/fetchAndroidVersion" path for the Android version and returns the reply
 * string directly, waiting on the post's return value.
 */
package com.belrero.yxw.webservice;

import com.belrero.http.SyncHttpClient;

import java.util.HashMap;
import java.util.Map;

public class FetchAppVersionWS extends WebServiceBase {
	/**
	 * 获取android新版本静默升级接口
	 * @return
	 */
	public String fetchAndroidAppVersion() {
		String result = "";
		String urlString = "";
		try {
			Map<String, Object> map = new HashMap<String, Object>();
			urlString = getNewMethodURL("appversion/fetchAndroidVersion");
			SyncHttpClient client = new SyncHttpClient();
			result = client.post(urlString, null);
		} catch (Exception ex) {
		}
		// Stays "" when any step throws, because the catch block discards the exception.
		return result;
	}
}
