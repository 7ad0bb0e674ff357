/*
 * Serves as the static entry point of the parking SDK. init loads the native "PWSDK" library and
 * sets up the shared PWRequestData, and every other call forwards to it. Results come back through
 * the abstract result classes declared here.
 */
package com.dratavik.pwsdk;

import android.app.Activity;
import android.content.Context;

import com.dratavik.pwsdk.bean.ParkData;
import com.dratavik.pwsdk.bean.info.GeoInfo;

import java.util.List;

/**
 * 停车场SDK入口
 */
public final class PWSDK {
	/**
	 * Null until init runs, so any other static call made before init throws NullPointerException.
	 */
	protected static PWRequestData pwRequestData;
	
	/**
	 * The request layer passes its start to onStart, a successful value to onResult, and any
	 * failure to onError with a status code and message.
	 */
	protected interface ParkResultInterface<T> {
		public void onStart();
		public void onResult(T t);
		public void onError(int statusCode, String statusString);
	}
	
	/**
	 * 停车场信息回调
	 */
	public static abstract class ParkPopViewResult implements ParkResultInterface<PWRequestData.ParkPopView> {
		/**
		 * Called with the tapped park's point and its detail HTML after a tap on a pop view
		 * succeeds. onResult of this class receives the pop view itself.
		 */
		public abstract void onViewClick(final GeoInfo geoPoint, String detailHtml);
	}
	
	/**
	 * 停车场信息回调
	 */
	public static abstract class ParkListResult implements ParkResultInterface<List<ParkData>> {
	}
	
	
	/**
	 * AccessToken回调
	 */
	public static abstract class AccessTokenResult implements ParkResultInterface<String>{
	}
	
	
	/**
	 * 初始化
	 */
	public static void init(Context context, String appid, String appkey) {
		System.loadLibrary("PWSDK");
		pwRequestData = PWRequestData.getInstance();
		pwRequestData.initialize(context, appid, appkey);
	}
	/**
	 * 设置调试模式
	 */
	public static void isDebug(boolean debug) {
		pwRequestData.setDebug(debug);
	}
	/**
	 * 获取调试模式
	 */
	public static boolean getDebugMode() {
		return pwRequestData.isDebug();
	}
	
	
	/**
	 * 获取AccessToken
	 */
	public static void getAccessToken(AccessTokenResult accessTokenResult) {
		pwRequestData.requestAccessToken(accessTokenResult);
	}
	
	/**
	 * 获取指定距离停车场列表
	 */
	public static void getParkList(String accessToken, GeoInfo geoPoint, int distance, ParkListResult parkListResult) {
		pwRequestData.requestParkList(accessToken, geoPoint, distance, parkListResult);
	}
	
	/**
	 * 获取停车场简介浮层
	 */
	public static void getParkView(final Activity context, String accessToken, GeoInfo geoPoint, ParkPopViewResult parkPopViewResult) {
		pwRequestData.requestParkView(context, accessToken, geoPoint, parkPopViewResult);
	}
	
}
