/*
 * Requests a route statistic for a city code, route name and imei, with each value URL-encoded by
 * Uri.encode. It returns the reply text unparsed, or null when there is none.
 */
package com.welvilio.wpc.dao;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.welvilio.android.commons.Connection;

public class MainDao {

	private Context context;

	public MainDao(Context context) {
		super();
		this.context = context;
	}

	/**
	 * 说明：查询到现在总访问量
	 * @param cityCode
	 * @param routeName
	 * @param imei
	 * @return
	 */
	public String queryRealStatusResult(String cityCode,String routeName,String imei) {
		String param = String.format("%srouteStatistic/statistic?cityCode=%s&routeName=%s&imei=%s","http://bus.transit.example/WPCServer/mobile/",Uri.encode(cityCode),Uri.encode(routeName),Uri.encode(imei));
		return getAccessCountResult(param);
	}
	
	private String getAccessCountResult(String param) {
		String jsonData = Connection.getJson(this.context,param);
		Log.i("mytag","ok?"+jsonData);
		// An empty reply is turned into null, so callers only have to test for null.
		if (jsonData == null || "".equals(jsonData)) {
			return null;
		}

		return jsonData;
	}

	

}
