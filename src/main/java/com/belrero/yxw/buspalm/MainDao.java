/*
 * Fetches a route's live statistics as a JSON string through the Connection helper, turning an
 * empty reply into null.
 */
package com.belrero.yxw.buspalm;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.belrero.yxw.pre.Connection;

public class MainDao{

	private Context context;
	public MainDao(Context context){
		this.context=context;
	}
	
	/**
	 * 查询当前航线实时情况
	 * @param cityCode
	 * @param routeName
	 * @param imei
	 * @return
	 */
	public String queryRealStatusResult(String cityCode, String routeName,String imei){
		// Each argument is URI-encoded so that spaces or non-ASCII route names remain valid in the
		// query string.
		String parma = String.format("%srouteStatistic/statistic?cityCode=%s&routeName=%s&imei=%s", "http://transit-api.example/WPCServer/mobile/",Uri.encode(cityCode),Uri.encode(routeName),Uri.encode(imei));
		return getAccessCountResult(parma);

	}
	/**
	 * 获取访问计数
	 * @param param :调用接口的参数
	 * @return
	 */
	private String getAccessCountResult ( String param ){
		String jsonData = Connection.getJson(context, param);
		Log.i("mytag", "ok?"+jsonData);
		// Callers need only a null check, because both null and empty replies come back as null.
		if ( jsonData == null || "".equals(jsonData)){
			jsonData = null;
		 }
		return jsonData;
	}
}
