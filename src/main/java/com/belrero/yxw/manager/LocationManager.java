/*
 * Resolves the current map position from a lazily created single instance. It prefers the shared
 * GlobalData fix, then the attached location overlay, then a fixed fallback point.
 */
package com.belrero.yxw.manager;

import android.content.Context;

import com.e511map.android.maps.GeoPoint;
import com.e511map.android.maps.MyLocationOverlay;
import com.belrero.yxw.common.GlobalData;
import com.belrero.yxw.widget.App;

public class LocationManager {
	private final GeoPoint defaultPoint = new GeoPoint(22616670, 114066670);
	private MyLocationOverlay myLocationOverlay;
	private static LocationManager locationManager;
	
	private LocationManager(Context context) {

	}
	
	
	public MyLocationOverlay getMyLocationOverlay() {
		return myLocationOverlay;
	}

	public LocationManager setMyLocationOverlay(
			MyLocationOverlay myLocationOverlay) {
		this.myLocationOverlay = myLocationOverlay;
		return this;
	}

	public static LocationManager getInstance() {
		if (locationManager == null)
			locationManager = new LocationManager(App.getInstance());
		return locationManager;
	}
	
	public GeoPoint getMyLocation() {
		GeoPoint geoPoint=null;
		// A latitude of zero or below counts as a lost fix, so a GlobalData point with latitudeE6
		// of 0 falls through to the overlay.
		if(GlobalData.locationGeoPoint!=null&&GlobalData.locationGeoPoint.getLatitudeE6()>0)
        {	geoPoint=GlobalData.locationGeoPoint;}
        else//当前定位丢失，切换位置
        {
        	if(myLocationOverlay==null)
        	{   
        		geoPoint=defaultPoint;
        	}
        	else
        	{
        		// The overlay may not have a fix yet; a null here also ends at the fallback point.
        		geoPoint=myLocationOverlay.getMyLocation();
        		if(geoPoint==null)
        		{
        			geoPoint=defaultPoint;
        		}
        	}
        	
        }
		return geoPoint;
	}

}
