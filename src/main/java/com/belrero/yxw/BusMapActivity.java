/*
 * Shows a map at the default centre read from the mapDefaultX and mapDefaultY string resources. A
 * button switches between moving to the user's location and returning to that centre. The location
 * overlay is created only when the button is tapped, so onPause and onResume check it for null
 * before disabling or enabling it. The first fix is reported through handler message 108, which
 * moves the map to that fix. Any exception during onCreate is caught and shown as a toast.
 */
package com.belrero.yxw;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;

import com.e511map.android.maps.GeoPoint;
import com.e511map.android.maps.MapController;
import com.e511map.android.maps.MapView;
import com.belrero.yxw.common.BaseMapActivity;
import com.belrero.yxw.map.MyLocationOverlayProxy;
import com.belrero.yxw.util.DialogHelper;

public class BusMapActivity extends BaseMapActivity implements OnClickListener {

	MapView amap;
	Button btnMyLocation;

	MapController mapController;
	MyLocationOverlayProxy myLocationOverlay;
	GeoPoint point;
	boolean toMyLocation;
	int tag = 2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		try {
			super.onCreate(savedInstanceState);
			setBaseContentView(R.layout.busmap);
			Bundle bundle = getIntent().getExtras();
			tag = bundle.getInt("tag");
			inite();
			iniAmap();
			drawBusLine();
		} catch (Exception e) {
			DialogHelper.showTost(getApplicationContext(), "亲，抱歉！应用出错了");
			Log.e("", e.getMessage());
		}

	}

	private void inite() {
		amap = (MapView) findViewById(R.id.amap);
		btnMyLocation = (Button) findViewById(R.id.btnMyLocation);
		btnMyLocation.setOnClickListener(this);
	}

	private void iniAmap() {
		initBaseMapView(this, amap, true);
		mapController = amap.getController();
		// Integer.valueOf throws NumberFormatException if either resource string is not an
		// integer, and the catch in onCreate turns that into the error toast.
		point = new GeoPoint(Integer.valueOf(getResources().getString(
				R.string.mapDefaultX)), Integer.valueOf(getResources()
				.getString(R.string.mapDefaultY)));
		mapController.setCenter(point);
		mapController.setZoom(1);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

	}

	private void drawBusLine() {
		amap.invalidate();
	}

	private void locationMyPoint() {
		myLocationOverlay = new MyLocationOverlayProxy(this, amap);
		amap.getOverlays().add(myLocationOverlay);
		myLocationOverlay.runOnFirstFix(new Runnable() {
			@Override
			public void run() {
				handler.sendMessage(Message.obtain(handler, 108));
			}
		});
	}

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 108) {
				GeoPoint p = myLocationOverlay.getMyLocation();
				if (p != null) {
					mapController.animateTo(p);
					amap.invalidate();
				}
			}
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnMyLocation:
			// toMyLocation alternates with each tap: odd taps build a new overlay and wait for its
			// first fix, and even taps animate back to the default centre point.
			if (!toMyLocation) {
				locationMyPoint();
				toMyLocation = true;
			} else {
				mapController.animateTo(point);
				toMyLocation = false;
			}
			break;
		}

	}

	@Override
	protected void onPause() {
		if (myLocationOverlay != null) {
			myLocationOverlay.disableMyLocation();
		}
		super.onPause();
	}

	@Override
	protected void onResume() {
		if (myLocationOverlay != null) {
			myLocationOverlay.enableMyLocation();
		}
		super.onResume();
	}

}
