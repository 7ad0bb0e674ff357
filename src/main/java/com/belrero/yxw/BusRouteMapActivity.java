/*
 * Plots a route's points as markers on a MapView. Route data comes from the static Points list:
 * each entry is a segment whose "points" list holds maps with integer-parsable "x" and "y".
 * onCreate runs inite, iniAmap and drawBusLine in that order, because each one uses fields set by
 * the one before. Any exception during setup is caught and shown as a toast. A location overlay,
 * once created by locationMyPoint, is switched off in onPause and on in onResume, and recenters
 * the map on its first fix through the handler.
 */
package com.belrero.yxw;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.e511map.android.maps.GeoPoint;
import com.e511map.android.maps.MapController;
import com.e511map.android.maps.MapView;
import com.e511map.android.maps.Overlay;
import com.e511map.android.maps.OverlayItem;
import com.belrero.yxw.common.BaseMapActivity;
import com.belrero.yxw.map.MyItemizedOverlay;
import com.belrero.yxw.map.MyLocationOverlayProxy;
import com.belrero.yxw.util.DialogHelper;

import java.util.List;
import java.util.Map;

public class BusRouteMapActivity extends BaseMapActivity {
	private Overlay fistOverlay, lastOverlay;
	int tag = 2;
	MapController mapController;
	MapView amap;
	GeoPoint point;
	private MyItemizedOverlay gasOverlay;
	/**
	 * Must be set before this activity is created; null leaves the map with no markers, centered
	 * on the resource default.
	 */
	public static List<Map<String, Object>> Points;
	private List<Overlay> mMapOverlays;
	Button btnMyLocation;
	boolean toMyLocation;
	MyLocationOverlayProxy myLocationOverlay;
	/**
	 * The Handler is created with the activity, so its messages are handled on the main thread,
	 * where animateTo and invalidate can run.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// 108：首次定位完成
			if (msg.what == 108) {
				GeoPoint geoPoint = myLocationOverlay.getMyLocation();
				if (geoPoint != null) {
					mapController.animateTo(geoPoint);
					amap.invalidate();
				}
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		try {
			super.onCreate(savedInstanceState);
			this.setBaseContentView(R.layout.busmap);
			inite();
			iniAmap();
			drawBusLine();
		} catch (Exception e) {
			DialogHelper.showTost(getApplicationContext(), "亲，抱歉！应用出错了");
			Log.e("", e.getMessage());
		}
	}

	private void inite() {
		btnRight.setVisibility(View.GONE);
		amap = (MapView) findViewById(R.id.amap);
		btnMyLocation = (Button) findViewById(R.id.btnMyLocation);
		btnMyLocation.setVisibility(View.GONE);
		if(Points!=null){
			// Centers on the first point of the first segment. parseInt needs plain integer text:
			// "12.5" throws NumberFormatException, and an empty Points list throws on get(0), both
			// caught in onCreate.
			int x = Integer.parseInt(((Map) ((List) Points.get(0)
					.get("points")).get(0))
					.get("x").toString());
			int y = Integer.parseInt(((Map) ((List) Points.get(0)
					.get("points")).get(0))
					.get("y").toString());
			point = new GeoPoint(y,x);
		}
		setTitle("出行方案地图");
	}

	private void iniAmap() {
		amap.setBuiltInZoomControls(true);
		mapController = amap.getController();
		// Fallback center parsed from the mapDefaultX and mapDefaultY string resources when inite
		// found no route.
		if (point == null) {
			point = new GeoPoint(Integer.valueOf(getResources().getString(
					R.string.mapDefaultX)), Integer.valueOf(getResources()
					.getString(R.string.mapDefaultY)));
		}
		mapController.setCenter(point);
		mapController.setZoom(5);

		mMapOverlays = amap.getOverlays();
		// 标记红色
		gasOverlay = new MyItemizedOverlay(
				MyItemizedOverlay
						.boundCenterBottom(getResources().getDrawable(
								R.drawable.ic_map_market_red)), this);
		// The overlay starts empty; drawBusLine fills it and only then attaches it to the map.
		gasOverlay.clearOverlay();
	}

	

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	private void drawBusLine() {

		
		// With null Points, the empty overlay is still attached below, so the map shows without
		// markers.
		if(Points!=null){
			for (int i = 0; i < Points.size(); i++) {
				List<Map<String, Object>> items = (List<Map<String, Object>>) Points.get(i).get("points");
				setPoiPoint(items,i);
			}
		}
		

		// Added once after every item is in, then invalidate redraws the map with all markers.
		mMapOverlays.add(gasOverlay);
		amap.invalidate();

	}

	/**
	 * 显示地图标记 参数为：线路点列表及其所在线段的序号
	 */
	private void setPoiPoint(List<Map<String, Object>> items,int i) {
		for (int t = 0; t < items.size(); t++) {
			int x = Integer.parseInt(items.get(t).get("x").toString());
			int y = Integer.parseInt(items.get(t).get("y").toString());
			GeoPoint point = new GeoPoint(y, x);
			OverlayItem overlayitem = new OverlayItem(point, "", "");
			// The start icon goes on the first point of the first segment and the end icon on the
			// last point of the last segment. With segments of 3 and 2 points, the items at (0,0)
			// and (1,1) get them. A single route with one point gets the end icon, because it is
			// set second.
			if (i == 0&&t==0) {
				Drawable drawable = getResources().getDrawable(R.drawable.ic_start);
				overlayitem.setMarker(MyItemizedOverlay.boundCenterBottom(drawable));
			}
			if (i == Points.size()-1&&t==items.size()-1) {
				 Drawable drawable =
				 getResources().getDrawable(R.drawable.ic_end);
				 overlayitem.setMarker(MyItemizedOverlay.boundCenterBottom(drawable));
			}

			gasOverlay.addOverlay(overlayitem);
		}
	}

	private void locationMyPoint() {
		// The overlay is added to the map, and on its first fix it posts message 108 to the
		// handler, which moves the map there.
		myLocationOverlay = new MyLocationOverlayProxy(this, amap);
		amap.getOverlays().add(myLocationOverlay);
		myLocationOverlay.runOnFirstFix(new Runnable() {
			public void run() {
				handler.sendMessage(Message.obtain(handler, 108));
			}
		});
	}


	@Override
	protected void onPause() {
		// The null checks are needed because myLocationOverlay exists only after locationMyPoint
		// has run.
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
