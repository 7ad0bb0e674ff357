/*
 * Keeps process-wide static state that the app's screens read and write directly: the bus line,
 * station and car list on show, the last known location, the open-line and search-history lists,
 * and the arrival alarm settings. There is no locking or copying, so the last screen to set a
 * field decides what every other screen sees.
 */
package com.quavivio.app.bus;

import android.app.Application;

import com.baidu.location.BDLocation;
import com.quavivio.app.bus.bean.BusLine;
import com.quavivio.app.bus.bean.BusLineHistory;
import com.quavivio.app.bus.bean.BusStation;
import com.quavivio.app.bus.bean.Car;

import java.util.ArrayList;

public class BusOnlineSDKEnv extends Application {
	/**
	 * Alarm modes stored in alarmType: by distance, by time, or switched off;
	 * ElectronBoardActivity stops the alarm service on exit only for ALARM_UNCHECKED.
	 */
	public static final int ALARM_DIST = 1, ALARM_TIME = 2, ALARM_UNCHECKED = 3;
	private static final String TAG = BusOnlineSDKEnv.class.getSimpleName();
	
	public static BusLine sCurrentBusLine;
	public static BusStation sCurrentStationRef;
	public static ArrayList<Car> sCurrentCars;
	
	private static BDLocation currentLocation;
	
	public static ArrayList <BusLine> openlines = new ArrayList <BusLine>();
	public static ArrayList <BusLineHistory> searchHistroyList = new ArrayList <BusLineHistory> ();
	
	/**
	 * Defaults: alert by distance, with alarmDist 2 and alarmTime 0 until a setter changes them.
	 */
	private static int alarmType = ALARM_DIST, alarmDist = 2, alarmTime = 0;
	
	/**
	 * Never returns null; with no fix yet it gives a new location at 0,0, so callers test for "no
	 * fix" by checking that both coordinates are 0.
	 */
	public static BDLocation getCurrentLocation() {
		BDLocation location;
		if(currentLocation == null) {
			//在未取得位置时默认归零坐标
			location = new BDLocation();
			location.setLatitude(0);
			location.setLongitude(0);
		} else {
			location = currentLocation;
		}
		return location;
	}

	public static void setCurrentLocation(BDLocation currentLocation) {
		BusOnlineSDKEnv.currentLocation = currentLocation;
	}

	public static int getAlarmDist() {
		return alarmDist;
	}

	public static void setAlarmDist(int alarmDist) {
		BusOnlineSDKEnv.alarmDist = alarmDist;
	}

	public static int getAlarmTime() {
		return alarmTime;
	}

	public static void setAlarmTime(int timeCount) {
		BusOnlineSDKEnv.alarmTime = timeCount;
	}

	public static int getAlarmType() {
		return alarmType;
	}

	public static void setAlarmType(int alarmType) {
		BusOnlineSDKEnv.alarmType = alarmType;
	}
}
