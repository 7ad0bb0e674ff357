/*
 * Wraps the Tencent location manager and requests GCJ-02 coordinate updates as soon as it is
 * constructed. Each successful fix is stored in the static CurrentLocation, sent as message 1 to
 * an optional static Handler, and broadcast as "TENCEN_LOCATION" to this app's own package.
 * Callers use the static setHan to install the handler and read the last known fix in one step.
 * Fixes with any error code are ignored.
 */
package com.belrero.yxw.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationListener;
import com.tencent.map.geolocation.TencentLocationManager;
import com.tencent.map.geolocation.TencentLocationRequest;
import com.tencent.mapsdk.raster.model.LatLng;

import java.io.Serializable;

public class TencentMyLocation implements TencentLocationListener {

	public String iop = "http://apis.map.qq.com/ws/geocoder/v1/";
	public String key = "YOUR_TENCENT_MAP_KEY";
	private Context context;
	private TencentLocationManager mLocationManager;
	private TencentLocationRequest request;
	/**
	 * This is static and shared by all instances, and it stays null until the first successful
	 * fix.
	 */
	public static LatLng CurrentLocation = null;
	private static Handler MyHandlerLat = null;

	public TencentMyLocation(Context context) {
		this.context = context;
		registerlocation();
	}

	/**
	 * setHan replaces any earlier handler, and the returned MyLatLon holds 0.0 for both
	 * coordinates when no fix exists yet.
	 */
	public static MyLatLon setHan(Handler han) {
		MyHandlerLat = han;
		MyLatLon my = new MyLatLon();
		if (CurrentLocation != null) {
			my.setLat(CurrentLocation.getLatitude());
			my.setLon(CurrentLocation.getLongitude());
		}
		return my;
	}

	public void location() {
		// location registers again with the same request object and this listener.
		mLocationManager.requestLocationUpdates(request, this);
	}

	public static LatLng getCurrentLocation() {
		return CurrentLocation;
	}

	private void registerlocation() {
		mLocationManager = TencentLocationManager.getInstance(context);
		mLocationManager
				.setCoordinateType(TencentLocationManager.COORDINATE_TYPE_GCJ02);
		request = TencentLocationRequest.create();
		mLocationManager.requestLocationUpdates(request, this);
	}

	@Override
	public void onLocationChanged(TencentLocation TecLocation, int error,
			String arg2) {
		if (error == TencentLocation.ERROR_OK) {
			if (MyHandlerLat != null) {
				// The bundle holds the coordinates twice, once as a serialized MyLatLon under "my"
				// and once as raw doubles under "lat" and "lon".
				Message msg = new Message();
				msg.what = 1;
				Bundle bun = new Bundle();
				MyLatLon my = new MyLatLon();
				my.setLat(TecLocation.getLatitude());
				my.setLon(TecLocation.getLongitude());
				bun.putSerializable("my", my);
				bun.putDouble("lat", TecLocation.getLatitude());
				bun.putDouble("lon", TecLocation.getLongitude());
				msg.setData(bun);
				MyHandlerLat.sendMessage(msg);
			}
			CurrentLocation = new LatLng(TecLocation.getLatitude(),
					TecLocation.getLongitude());
			LogUtils.i(CurrentLocation.getLatitude() + "----"
					+ CurrentLocation.getLongitude());
			// 定义Intent，准备传出数据
			Intent intent = new Intent("TENCEN_LOCATION");
			// setPackage limits delivery of the broadcast to receivers inside this app.
			intent.setPackage(context.getPackageName());
			intent.putExtra("LAT", TecLocation.getLatitude());
			intent.putExtra("LONG", TecLocation.getLongitude());
			context.sendBroadcast(intent);
			Log.i("info", "LAT==" + TecLocation.getLatitude() + "---LONG=="
					+ TecLocation.getLongitude());
		}

	}

	@Override
	public void onStatusUpdate(String arg0, int arg1, String arg2) {

	}

	/**
	 * MyLatLon implements Serializable so that putSerializable can put it in the handler's Bundle.
	 */
	public static class MyLatLon implements Serializable {
		private static final long serialVersionUID = 1L;
		private double lat;
		private double lon;

		public double getLat() {
			return lat;
		}

		public void setLat(double lat) {
			this.lat = lat;
		}

		public double getLon() {
			return lon;
		}

		public void setLon(double lon) {
			this.lon = lon;
		}

		@Override
		public String toString() {
			return "MyLatLon [lat=" + lat + ", lon=" + lon + "]";
		}

	}
}
