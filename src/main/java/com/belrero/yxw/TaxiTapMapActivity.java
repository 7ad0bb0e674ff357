/*
 * Lets the user pick a point on a map and hands its coordinates back to the activity that started
 * this one. On creation the map is centered on a fixed point at zoom 14. The handler then
 * recenters it on the device location, once right away and again on the first location fix. Each
 * tap on the map places a popup at that point. Tapping the popup converts the point to degrees,
 * returns it with result code 1 and closes the screen.
 */
package com.belrero.yxw;

import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.e511map.android.maps.GeoPoint;
import com.e511map.android.maps.MapController;
import com.e511map.android.maps.MapView;
import com.e511map.android.maps.Overlay;
import com.bribevel.yxw.map.Helper;
import com.belrero.yxw.common.BaseMapActivity;
import com.belrero.yxw.common.GlobalData;
import com.belrero.yxw.map.MyLocationOverlayProxy;
import com.belrero.yxw.util.LocationHelper;

public class TaxiTapMapActivity extends BaseMapActivity {

	private MyLocationOverlayProxy mLocationOverlay = null;
	private MapPointOverlay overlay;

	/**
	 * Tap overlay that keeps a reference to the popup now on the map, so the next tap can take it
	 * down.
	 */
	public class MapPointOverlay extends Overlay {

		private View popUpView;
		private Context context;
		private LayoutInflater inflater;

		public MapPointOverlay(Context context) {
			this.context = context;
			inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public void draw(Canvas canvas, MapView mapview, boolean shadow) {
			super.draw(canvas, mapview, shadow);

		}

		@Override
		public boolean onTap(final GeoPoint point, MapView mapView) {
		
			// Removing the old popup first keeps at most one popup on the map, at the most recent
			// tap.
			if (popUpView != null)
				mapView.removeView(popUpView);
			popUpView = inflater
					.inflate(R.layout.popup, null);
			TextView poiname = (TextView) popUpView
					.findViewById(R.id.PoiName);
			poiname.setText("点击确定地点");

			MapView.LayoutParams lp = new MapView.LayoutParams(-2, -2, point, 0, 0,
					81);
			mapView.addView(popUpView, lp);
			popUpView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (point != null) {
						// Dividing the E6 integer by 1,000,000 gives degrees, e.g. 12345678
						// becomes 12.345678.
						double lati = point.getLatitudeE6();
						lati = lati / 1000000;
						double longlati = point.getLongitudeE6();
						longlati= longlati/ 1000000;
						Intent intent = new Intent(TaxiTapMapActivity.this, TaxiCallOnlineActivity.class);
						// The "start" extra carries the latitude and "end" carries the longitude,
						// so the receiver must read them in that pairing.
						intent.putExtra("start", lati);
						intent.putExtra("end", longlati);
						setResult(1, intent);
						finish();
					}
				
				}
			});

			return super.onTap(point, mapView);
		}

	}

	private MapView mMapView;
	private MapController mMapController;
	private GeoPoint mGeoPoint;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBaseContentView(R.layout.taxitapmapactivity);
		mMapView = (MapView) this.findViewById(R.id.route_MapView);
		mMapController = mMapView.getController();
		overlay = new MapPointOverlay(this);
		initBaseMapView(this, mMapView, true);
		mLocationOverlay = getLocationOverlayProxy();
		
		mGeoPoint = new GeoPoint(22616670, 114066700);
		mMapController.setCenter(mGeoPoint);
		mMapController.setZoom(14);
		mMapView.getOverlays().add(overlay);
		LocationHelper.isProviderEnable(this);
		mLocationOverlay.runOnFirstFix(new Runnable() {

			@Override
			public void run() {
				// 在定位到的时候改为定到当前位置
				handler.sendMessage(Message.obtain(handler, 1));
			}
		});

		// Recenters at once in case a location is already known. If getMyLocation returns null
		// nothing changes, and the first-fix callback tries again.
		handler.sendMessage(Message.obtain(handler, 1));
		setTitle("请选择位置");
		
	}
	/**
	 * Created during construction on the main thread, so handleMessage runs there even when the
	 * message is posted from the first-fix callback.
	 */
	private final Handler handler = new Handler() {

		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				mGeoPoint = mLocationOverlay.getMyLocation();
				if (mGeoPoint != null) {
					mMapController.animateTo(mGeoPoint);
					// Stores the fix in shared global state before Helper.AdjustLocationPoint is
					// called, and only then redraws the map.
					GlobalData.nowLocationPoint = mGeoPoint;
					Helper.AdjustLocationPoint();
					mMapView.invalidate();
				}
				break;
			}

		}

		;
	};

}
