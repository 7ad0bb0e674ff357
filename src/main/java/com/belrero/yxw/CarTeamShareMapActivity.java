/*
 * Puts one shared traffic report on a map. init parses the report from the "json" intent extra
 * into the report field, places a single marker at its latitude and longitude with a colour chosen
 * by its reporttype, and animates the map to it. When that marker gains focus,
 * onReporFocusChangeListener reads the same report field to fill a detail dialog. Separately, if a
 * location provider is enabled, the first location fix posts message 108 to handler, which stores
 * the current or default position in mGeoPoint. The right title button returns to the previous
 * screen.
 */
package com.belrero.yxw;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.e511map.android.maps.GeoPoint;
import com.e511map.android.maps.ItemizedOverlay;
import com.e511map.android.maps.MapView;
import com.e511map.android.maps.MyLocationOverlay;
import com.e511map.android.maps.OverlayItem;
import com.belrero.yxw.common.BaseMapActivity;
import com.belrero.yxw.common.GlobalData;
import com.belrero.yxw.map.MyItemizedOverlay;
import com.belrero.yxw.util.JsonUtil;
import com.belrero.yxw.util.LocationHelper;
import com.belrero.yxw.widget.CImageView;

import java.io.IOException;
import java.net.MalformedURLException;

import org.json.JSONException;
import org.json.JSONObject;

public class CarTeamShareMapActivity extends BaseMapActivity {

	private MapView mMapview;
	private MyLocationOverlay myLocationOverlay;
	private GeoPoint mGeoPoint;
	private MyItemizedOverlay gasOverlay;
	/**
	 * This stays null if the JSON string fails to parse, and the focus listener checks for that
	 * before building its dialog.
	 */
	private JSONObject report = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();
	}

	private void init() {
		setTitle("分享地图");
		setBaseContentView(R.layout.mapactivity);
		String jsonString = this.getIntent().getStringExtra("json");
		setRightBtnBg(R.drawable.img_toditu);
		mMapview = (MapView) findViewById(R.id.amap);
		OpenLocation(mMapview);
		initBaseMapView(this, mMapview, true);// 基本地图属性
		mMapview.getController().setZoom(5);
		myLocationOverlay = getLocationOverlayProxy();
		if (LocationHelper.isProviderEnable(this)) {
			// The fix callback only posts a message, and the map work runs in handler on the
			// looper the handler was created with.
			myLocationOverlay.runOnFirstFix(new Runnable() {
				public void run() {
					handler.sendMessage(Message.obtain(handler, 108));
				}
			});
		}
		// Items whose reporttype matches none of the four codes below get no marker of their own
		// from setMarker.
		gasOverlay = new MyItemizedOverlay(MyItemizedOverlay
				.boundCenterBottom(getResources().getDrawable(
						R.drawable.ic_map_market_red)), this);
		gasOverlay.clearOverlay();
		gasOverlay.setOnFocusChangeListener(onReporFocusChangeListener);

		try {
			report = new JSONObject(jsonString);
			// Degrees are scaled to integer microdegrees, and the cast truncates toward zero, so
			// 30.1234567 becomes 30123456.
			int latitudeYE6 = (int) (Double.parseDouble(JsonUtil.GetString(
					report, "latitude")) * 1000000);
			int longitudeXE6 = (int) (Double.parseDouble(JsonUtil.GetString(
					report, "longitude")) * 1000000);
			GeoPoint point = new GeoPoint(latitudeYE6, longitudeXE6);
			// The whole JSON string is stored as the item title, while the dialog reads its fields
			// from the report field instead.
			OverlayItem item = new OverlayItem(point, jsonString, "");
			// Each of the four codes picks a marker drawable, and 0080002 and 0080004 both use
			// red.
			if (report.get("reporttype").equals("0080001")) {
				item.setMarker(MyItemizedOverlay.boundCenterBottom(getResources().getDrawable(
						R.drawable.ic_map_market_yellow)));
			} else if (report.get("reporttype").equals("0080002")) {
				item.setMarker(MyItemizedOverlay.boundCenterBottom(getResources().getDrawable(
						R.drawable.ic_map_market_red)));
			} else if (report.get("reporttype").equals("0080003")) {
				item.setMarker(MyItemizedOverlay.boundCenterBottom(getResources().getDrawable(
						R.drawable.ic_map_market_green)));
			} else if (report.get("reporttype").equals("0080004")) {
				item.setMarker(MyItemizedOverlay.boundCenterBottom(getResources().getDrawable(
						R.drawable.ic_map_market_red)));
			}
			gasOverlay.addOverlay(item);
			// The overlay is added once, after its only item. invalidate then redraws the map
			// before it pans to the point.
			mMapview.getOverlays().add(gasOverlay);
			mMapview.invalidate();
			mMapview.getController().animateTo(point);
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
	}

	private final ItemizedOverlay.OnFocusChangeListener onReporFocusChangeListener = new ItemizedOverlay.OnFocusChangeListener() {
		public void onFocusChanged(ItemizedOverlay<?> overlay,
				OverlayItem newFocus) {
			// Only a newly focused item opens the dialog; a focus change that passes null does
			// nothing.
			if (newFocus != null && report != null) {
				View view = View
						.inflate(CarTeamShareMapActivity.this,
								R.layout.userreport_template, null);
				CImageView img;
				img = (CImageView) view.findViewById(R.id.upic);
				try {
					img.bindUrl(JsonUtil.GetString(report, "imageurl"));
				} catch (MalformedURLException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
				TextView nickyName = (TextView) view
						.findViewById(R.id.nickyName);
				TextView tvAddres = (TextView) view.findViewById(R.id.tvAddres);
				TextView tvStatus = (TextView) view.findViewById(R.id.tvStatus);
				TextView tvTime = (TextView) view.findViewById(R.id.tvTime);
				TextView tvContent = (TextView) view
						.findViewById(R.id.tvContent);
				tvContent.setText(JsonUtil.GetString(report, "descri"));
				nickyName.setText(JsonUtil.GetString(report, "nickyname") + " 车友");
				tvAddres.setText(JsonUtil.GetString(report, "address"));
				// The same four reporttype codes map to the labels slow, congested, clear and
				// accident. Any other code leaves tvStatus unchanged.
				if (JsonUtil.GetString(report, "reporttype").equals("0080001")) {
					tvStatus.setText("缓慢");
				} else if (JsonUtil.GetString(report, "reporttype").equals(
						"0080002")) {
					tvStatus.setText("拥堵");
				} else if (JsonUtil.GetString(report, "reporttype").equals(
						"0080003")) {
					tvStatus.setText("畅通");
				} else if (JsonUtil.GetString(report, "reporttype").equals(
						"0080004")) {
					tvStatus.setText("事故");
				}
				tvTime.setText(JsonUtil.GetString(report, "modified"));
				Dialog dialog = new Dialog(CarTeamShareMapActivity.this,
						R.style.common_dialog);
				dialog.setContentView(view);
				dialog.setCanceledOnTouchOutside(true);
				dialog.show();
			}
		}
	};

	@Override
	public void onRightBtnClick() {
		onBackPressed();
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			int what = msg.what;
			try {
				// 108 is the what value posted by the first-fix callback in init, and other
				// messages are ignored.
				if (what == 108) {
					GeoPoint location = myLocationOverlay.getMyLocation();
					if (location != null) {
						mGeoPoint = location;
					} else {
						// When there is no fix, mGeoPoint falls back to
						// GlobalData.defaultGeoPoint.
						mGeoPoint = GlobalData.defaultGeoPoint;
					}
					mMapview.invalidate();
				}
			} catch (Exception e) {
				Log.e("map", "sdfa");
			}
		}
	};
}
