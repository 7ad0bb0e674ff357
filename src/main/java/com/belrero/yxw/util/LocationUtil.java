/*
 * Keeps one process-wide Tencent location listener that publishes each successful fix into
 * GlobalData. The first getInstance call builds the manager from its context and starts updates.
 * Later calls return that same instance and ignore their context. stopLocation removes the
 * listener and startLocation registers it again.
 */
package com.belrero.yxw.util;

import android.content.Context;
import android.util.Log;

import com.e511map.android.maps.GeoPoint;
import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationListener;
import com.tencent.map.geolocation.TencentLocationManager;
import com.tencent.map.geolocation.TencentLocationRequest;
import com.belrero.yxw.common.GlobalData;

/**
 * location utils
 */
public class LocationUtil implements TencentLocationListener {

	private static LocationUtil instance;
	private TencentLocationManager mLocationManager;
	private TencentLocation mLocation;

	private LocationUtil() {

	}

	private LocationUtil(Context context) {
		mLocationManager = TencentLocationManager.getInstance(context);
		mLocationManager.setCoordinateType(1);
		startLocation();
	}

	public static LocationUtil getInstance(Context context) {
		if (instance == null) {
			instance = new LocationUtil(context);
		}

		return instance;
	}

	@Override
	public void onLocationChanged(TencentLocation location, int error, String reason) {
		// Fixes reporting any error are ignored, leaving the last good location and GlobalData
		// values in place.
		if (error == TencentLocation.ERROR_OK) {
			mLocation = location;

			// Degrees are scaled to integer microdegrees, so latitude 39.9 becomes 39900000; the
			// cast truncates any remainder.
			GlobalData.locationGeoPoint = new GeoPoint(
					(int) (location.getLatitude() * 1E6),
					(int) (location.getLongitude() * 1E6));
			Log.i("定位",GlobalData.locationGeoPoint.toString());

			if (null != mLocation) {
				GlobalData.Street = mLocation.getStreet();
				GlobalData.StreetNo = mLocation.getStreetNo();
				GlobalData.District = mLocation.getDistrict();
			}
		}
	}

	@Override
	public void onStatusUpdate(String s, int i, String s1) {

	}

	public void startLocation() {
		TencentLocationRequest request = TencentLocationRequest.create();
		request.setRequestLevel(3);
		// Asks for an update every 10000 ms, that is every ten seconds.
		request.setInterval(10000);
		mLocationManager.requestLocationUpdates(request, this);
	}

	public void stopLocation() {
		mLocationManager.removeUpdates(this);
	}

	public TencentLocation getCurrentLocation() {
		if(null == mLocation) return null;
		else return mLocation;
	}

}
