/*
 * Receives location fixes from the Tencent location SDK once enableGps has registered this object,
 * and remembers the latest latitude, longitude and bearing. When a NavigationManager has been
 * supplied, it also forwards each fix to it as a GpsLocation and notifies the optional
 * LocationCallback. disableGps unregisters the listener.
 */
package com.belrero.yxw.navi;

import android.content.Context;

import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationListener;
import com.tencent.map.geolocation.TencentLocationManager;
import com.tencent.map.geolocation.TencentLocationRequest;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;
import com.tencent.tencentmap.navisdk.navigation.GpsLocation;
import com.tencent.tencentmap.navisdk.navigation.NavigationManager;
import com.belrero.yxw.fragment.LogUtils;

public class GpsNavi implements TencentLocationListener
{

	/** 定位请求 */
	TencentLocationRequest request = TencentLocationRequest.create();
	/** 腾讯定位 SDK 核心类 */
	TencentLocationManager locationManager = null;
	/**
	 * Double.MIN_VALUE is the smallest positive double and serves here as a not-yet-received
	 * marker, which getCurrentLocation and getAngle check.
	 */
	private double curLatitude = Double.MIN_VALUE;
	private double curLongitude = Double.MIN_VALUE;
	private double angle = Double.MIN_VALUE;
	/** 导航 SDK 核心类 */
	private NavigationManager naviManager = null;
	private LocationCallback locationCallback;
	/** 启动腾讯定位GPS监听 */
	public void enableGps(Context context) {

		// 设置请求参数对象
		request.setInterval(1000); // 设置定位时间间隔为1秒
		request.setRequestLevel(0);
		
		// 获取 SDK 核心类实例
		locationManager = TencentLocationManager.getInstance(context);
		// 请求位置
		locationManager.requestLocationUpdates(request, this);
	}
	
	@Override
	public void onStatusUpdate(String name, int status, String desc) {
		
	}
	  
	@Override
	public void onLocationChanged(TencentLocation locResult, int code,
			String reason) {
		// Failed or empty fixes are dropped, so the previous position stays in place.
		if (locResult == null || code != TencentLocation.ERROR_OK) {

			return ;
		}
		
		curLatitude = locResult.getLatitude();
		curLongitude = locResult.getLongitude();
		angle = locResult.getBearing();
		
		// Without a navigation manager the fix is only stored, and the callback is not called
		// either.
		if (naviManager != null) {
			LogUtils.i("curLatitude-"+curLatitude+"----curLongitude"+curLongitude);
			GpsLocation locInfo = new GpsLocation();
			locInfo.latitude = locResult.getLatitude();
			locInfo.longitude = locResult.getLongitude();
			// The int cast truncates the accuracy to whole units.
			locInfo.accuracy = (int) locResult.getAccuracy();
			locInfo.direction = locResult.getBearing();
			locInfo.velocity = locResult.getSpeed();
			locInfo.time = (int)locResult.getTime();
			
			naviManager.setGpsPoint(locInfo);
			
			if(locationCallback!=null){
				locationCallback.onLocationChange(curLatitude, curLongitude);
			}
		}
		
		
	}
	
	public void setNavigationManager(NavigationManager navi) {
		naviManager = navi;
	}
	
	/**
	 * 获取当前位置 如果没有位置，返回null
	 */
	public LatLng getCurrentLocation()
	{
		// Returns null until the first successful fix has set both coordinates.
		if( curLatitude != Double.MIN_VALUE && curLongitude != Double.MIN_VALUE )
			return new LatLng(curLatitude, curLongitude);
		else
			return null;
	}
	/**
	 *  获取当前方向
	 */
	public float getAngle()
	{
		if( angle == Double.MIN_VALUE)
			return 0;
		else
			return (float)angle;
	}
	
	/** 关闭定位 */
	public void disableGps() {
		// Does nothing if enableGps was never called.
		if (locationManager != null) {
			locationManager.removeUpdates(this); // 移除定位请求
		}
	}
	public void setLocationCallback(LocationCallback locationCallback) {
		this.locationCallback = locationCallback;
	}
}
