/*
 * Shows a map centred on the user's location, with a button that opens AlarmActivity. onCreate
 * builds the title bar, wires the two buttons, then sets up the map and a location overlay; the
 * overlay is enabled in onResume and disabled in onPause. Location updates reach the map through
 * one handler message, what == 1, which is posted at setup, on the overlay's first fix, and on
 * each tap of the location button. The handler moves the map to the current fix and stores it in
 * GlobalData.nowLocationPoint. The left title button goes back.
 */
package com.belrero.yxw;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.e511map.android.maps.GeoPoint;
import com.e511map.android.maps.MapController;
import com.e511map.android.maps.MapView;
import com.bribevel.yxw.map.Helper;
import com.belrero.yxw.common.BaseMapActivity;
import com.belrero.yxw.common.GlobalData;
import com.belrero.yxw.common.SysApplication;
import com.belrero.yxw.map.MyLocationOverlayProxy;

public class AlarmMapActivity extends BaseMapActivity implements
		View.OnClickListener {
	private MapController mMapController;
	private MapView mMapView;
	private MyLocationOverlayProxy mLocationOverlay;
	private GeoPoint mGeoPoint;
	Button btnLocation, btnAlarmMsg;
	double latitude = 23.154001581427305;
	double longitude = 113.33286809064634;
	boolean firstLoad = true, firstLocation = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature must run before any content is set, otherwise Android throws when
		// the feature is requested, so it comes ahead of super.onCreate and setBaseContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setBaseContentView(R.layout.alarmmap);

		setTitle("一键报料");
		btnRight.setVisibility(View.INVISIBLE);
		setLeftBtnBg(R.drawable.ic_exit);
		SysApplication.getInstance().addActivity(this);
		init();
		initMap();
	}

	@Override
	protected void onResume() {
		mLocationOverlay.enableMyLocation();
		super.onResume();
	}

	@Override
	protected void onPause() {
		mLocationOverlay.disableMyLocation();
		super.onPause();
	}

	private void init() {
		btnLocation = (Button) findViewById(R.id.btnLocation);
		btnAlarmMsg = (Button) findViewById(R.id.btnAlarmMsg);

		btnLocation.setOnClickListener(this);
		btnAlarmMsg.setOnClickListener(this);

	}

	private void initMap() {

		mMapView = (MapView) findViewById(R.id.mapView);
		initBaseMapView(this, mMapView, true);
		mMapController = mMapView.getController();
		mGeoPoint = new GeoPoint(23130656, 113219389);
		mMapController.setCenter(mGeoPoint);
		mMapController.setZoom(1);
		// The overlay must be assigned here in onCreate, because onResume runs afterwards and
		// calls enableMyLocation on it without a null check.
		mLocationOverlay = getLocationOverlayProxy();
		mMapView.getOverlays().add(mLocationOverlay);
		mLocationOverlay.runOnFirstFix(new Runnable() {
			@Override
			public void run() {
				// The fix is routed through the handler, so the map update runs on the thread that
				// created the handler and not inside the overlay's callback.
				handler.sendMessage(Message.obtain(handler, 1));
			}
		});
		// This is sent once right away so that a location the overlay already knows is shown
		// without waiting for a first fix; if getMyLocation returns null, the message changes
		// nothing.
		handler.sendMessage(Message.obtain(handler, 1));
	}

	private final Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				mGeoPoint = mLocationOverlay.getMyLocation();
				if (mGeoPoint != null) {
					mMapController.animateTo(mGeoPoint);

					// The fix is stored in GlobalData before Helper.AdjustLocationPoint is called.
					GlobalData.nowLocationPoint = mGeoPoint;
					Helper.AdjustLocationPoint();
					mMapView.invalidate();
				}
			}
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.btnLocation:
			handler.sendMessage(Message.obtain(handler, 1));
			break;
		case R.id.btnAlarmMsg:
			Intent intent = new Intent(AlarmMapActivity.this,
					AlarmActivity.class);
			startActivity(intent);
			break;

		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Every request code falls through to the default branch and is passed on to the base
		// class.
		switch (requestCode) {

		default:
			super.onActivityResult(requestCode, resultCode, data);
			break;
		}
	}

	@Override
	public void onLeftBtnClick() {
		super.onLeftBtnClick();
		AlarmMapActivity.this.onBackPressed();
	}
}
