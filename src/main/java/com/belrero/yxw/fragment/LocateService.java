/*
 * Background service that keeps a location listener running and copies each fix into the app's
 * shared preferences and GlobalData. onCreate registers a receiver for the screen and popup
 * actions and starts location updates. Screen off removes the updates, screen on requests them
 * again, and onDestroy undoes both. A successful fix clears the preferences and writes status,
 * lat, lon, city and city code; a failure only sets status to false. A POPUP_DIOAD broadcast opens
 * PushDialogActivity with its message extra.
 */
package com.belrero.yxw.fragment;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.IBinder;

import com.e511map.android.maps.GeoPoint;
import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationListener;
import com.tencent.map.geolocation.TencentLocationManager;
import com.tencent.map.geolocation.TencentLocationRequest;
import com.belrero.yxw.common.GlobalData;
import com.belrero.yxw.fragment.activity.PushDialogActivity;
import com.belrero.yxw.widget.App;

public class LocateService extends Service implements TencentLocationListener {

	private LocationBroadcast receiver;
	private TencentLocationRequest request;
	private TencentLocationManager mLocationManager;
	private SharedPreferences Storagepinning;
	public  static TencentLocation location;
	/**
	 * A single editor reused for every write; each update ends with commit.
	 */
	private SharedPreferences.Editor Loatedit;

	@Override
	public void onCreate() {
		super.onCreate();
		Storagepinning = App.getStoragepinning();
		Loatedit = Storagepinning.edit();
		LogUtils.i("定位服务启动");
		registerBroadcast();
		registerlocation();
	}

	@Override
	public void onDestroy() {
		destroylocation();
		unregisterReceiver(receiver);
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public void onLocationChanged(TencentLocation tencentLocation, int status,
			String reason) {
		if (status == TencentLocation.ERROR_OK) {
			// On commit, clear is applied before the puts, so every key in this preferences store
			// is wiped, not only the location ones.
			Loatedit.clear();
			LogUtils.i("定位成功");
			LogUtils.i("lat",tencentLocation.getLatitude()+"----"+tencentLocation.getLongitude());
		
			Loatedit.putBoolean("status", true);
			Loatedit.putFloat("lat", (float) tencentLocation.getLatitude());
			Loatedit.putFloat("lon", (float) tencentLocation.getLongitude());
			Loatedit.putString("city", tencentLocation.getCity());
			Loatedit.putString("CityCode", tencentLocation.getCityCode());
			Loatedit.commit();
			// GeoPoint takes microdegrees, e.g. 30.5 becomes 30500000.
			GlobalData.locationGeoPoint =  new GeoPoint((int)(tencentLocation
					.getLatitude() * 1E6),(int) (tencentLocation.getLongitude() * 1E6));
		} else {
			LogUtils.i("定位失败");
			// No clear here, so lat, lon and city keep the last successful values.
			Loatedit.putBoolean("status", false);
			Loatedit.commit();
		}
	} 

	@Override
	public void onStatusUpdate(String name, int status, String desc) {

	}

	// 销毁定位
	private void destroylocation() {
		// The manager is a per-app singleton, the same one used in registerlocation, so this stops
		// the updates requested there.
		TencentLocationManager locationManager = TencentLocationManager.getInstance(this);
		locationManager.removeUpdates(this);
	}

	// 注册定位
	private void registerlocation() {
		mLocationManager =TencentLocationManager.getInstance(this);
		// Fixes are reported in GCJ-02 coordinates.
		mLocationManager.setCoordinateType(TencentLocationManager.COORDINATE_TYPE_GCJ02);
		request = TencentLocationRequest.create();
		// The request is made at POI level, so fixes carry the city fields that are stored on
		// success.
		request.setRequestLevel(TencentLocationRequest.REQUEST_LEVEL_POI);
		mLocationManager.requestLocationUpdates(request, this);
	}

	// 注册广播
	private void registerBroadcast() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("POPUP_DIOAD");
		filter.addAction(Intent.ACTION_SCREEN_OFF);
		filter.addAction(Intent.ACTION_SCREEN_ON);
		receiver = new LocationBroadcast();
		// Only this app may raise the popup: the receiver is not exported, and before Android 13 a
		// sender needs the app's signature permission.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(receiver, filter, getPackageName() + ".permission.POPUP", null);
		}
	}

	class LocationBroadcast extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			intent.getExtras();
			if (action.equals("POPUP_DIOAD")) {
				LogUtils.i("LocationBroadcast---POPUP_DIOAD");
				String message = intent.getStringExtra("message");
				Intent in = new Intent(context, PushDialogActivity.class);
				in.putExtra("message", message);
				context.startActivity(in);
			} else if (action.equals(Intent.ACTION_SCREEN_OFF)) {
				LogUtils.i("屏幕关闭");
				// Stops updates while the screen is off; screen on calls registerlocation, which
				// builds a new request.
				destroylocation();
			} else if (action.equals(Intent.ACTION_SCREEN_ON)) {
				LogUtils.i("屏幕打开");
				registerlocation();
			}
		}
	}
}
