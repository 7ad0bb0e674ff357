/*
 * Displays a map of taxis near a location and lets the user go on to a phone-call screen. onCreate
 * builds the map and overlays, then posts message 1 to the handler; the location overlay's first
 * fix posts it again. Each time, the handler centers the map on the device location, or on
 * GlobalData.defaultGeoPoint if there is none, and starts findtaxiTask. The task fetches JSON in
 * the background and turns each entry into a marker on the shared overlay. Focusing a marker moves
 * the popup view onto it, and losing focus hides the popup.
 */
package com.belrero.yxw;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.e511map.android.maps.GeoPoint;
import com.e511map.android.maps.ItemizedOverlay;
import com.e511map.android.maps.MapController;
import com.e511map.android.maps.MapView;
import com.e511map.android.maps.OverlayItem;
import com.bribevel.yxw.map.Helper;
import com.belrero.yxw.common.BaseMapActivity;
import com.belrero.yxw.common.GlobalData;
import com.belrero.yxw.map.MyItemizedOverlay;
import com.belrero.yxw.map.MyLocationOverlayProxy;
import com.belrero.yxw.util.JsonUtil;
import com.belrero.yxw.util.LocationHelper;
import com.belrero.yxw.webservice.PoiWS;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TaxiActivity extends BaseMapActivity {
	private static final String Tag = "Taxi Activity";
	private MapView mMapView;
	private MapController mMapController;
	private GeoPoint mGeoPoint;
	private MyLocationOverlayProxy mLocationOverlay;

	private Button btnCall;

	private View mapTapView;
	private PoiWS ws;
	private MyItemizedOverlay overlays;

	double latitude = 22.404001581427305;
	double longitude = 114.03286809064635;

	private final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// On a fix, the location is animated to and stored in GlobalData.nowLocationPoint;
				// without one, the map animates to the global default instead.
				mGeoPoint = mLocationOverlay.getMyLocation();
				if (mGeoPoint != null) {
					mMapController.animateTo(mGeoPoint);
					GlobalData.nowLocationPoint = mGeoPoint;
					Helper.AdjustLocationPoint();
					mMapView.invalidate();
				} else {
					mGeoPoint = GlobalData.defaultGeoPoint;
					mMapController.animateTo(mGeoPoint);
				}
				findtaxiTask task=new findtaxiTask();
				task.execute();
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setBaseContentView(R.layout.taxi);
		setTitle("电话召车");
		setLeftBtnBg(R.drawable.ic_exit);
		mMapView = (MapView) findViewById(R.id.mapView);
		mMapController = mMapView.getController();
		this.initBaseMapView(this, mMapView, true);
		mLocationOverlay = this.getLocationOverlayProxy();
		ws = new PoiWS();
		mGeoPoint=new GeoPoint((int)(latitude * 1E6), (int)(longitude * 1E6));
		mMapController.setCenter(mGeoPoint);
		mMapController.setZoom(4);
		LocationHelper.isProviderEnable(TaxiActivity.this);
		mLocationOverlay.runOnFirstFix(new Runnable() {
			@Override
			public void run() {
				handler.sendMessage(Message.obtain(handler, 1));
			}
		});
		// One overlay instance is reused by every lookup, and its focus listener drives the popup.
		overlays = new MyItemizedOverlay(getResources().getDrawable(R.drawable.ic_dt_dsz), this);
		overlays.setOnFocusChangeListener(focusChangeListener);	
		overlays.clearOverlay();

		mapTapView = View.inflate(TaxiActivity.this, R.layout.template_taxitapview, null);
		// 81 = bottom | center horizontal
		mMapView.addView(mapTapView, new MapView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,null, 81));

		btnCall = (Button) findViewById(R.id.btnCall);
		btnCall.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try{
					Intent intent = new Intent(TaxiActivity.this, TaxiPhoneActivity.class);
					startActivity(intent);
				}catch(Exception ex){
					Log.e("Taxi Activity ","打电话找出租车有问题",ex);
				}
			}
		});
		// Message 1 is sent here and again from the first fix, so the lookup can run twice and
		// each run replaces the markers in the same overlay.
		handler.sendMessage(Message.obtain(handler, 1));
	}


	/**
	 * A null item means focus was lost, so the popup is hidden rather than moved.
	 */
	ItemizedOverlay.OnFocusChangeListener focusChangeListener = new ItemizedOverlay.OnFocusChangeListener() {
		@Override
		public void onFocusChanged(ItemizedOverlay<?> itemizedOverlay,	 OverlayItem overlayItem) {
			if (overlayItem != null) {
				showPopView(overlayItem);
			} else {
				clearPopView();
			}
		}
	};

	private void clearPopView() {
		if (mapTapView != null)
			mapTapView.setVisibility(View.GONE);
	}

	public void showPopView(OverlayItem item) {
		if (item != null && mapTapView != null) {
			// Removes any map click listener while the popup is shown.
			mMapView.setOnClickListener(null);
			MapView.LayoutParams geoLP = (MapView.LayoutParams) mapTapView.getLayoutParams();
			// Anchors the popup at the marker's point; updateViewLayout then moves it there.
			geoLP.point = item.getPoint();
			TextView desc = (TextView) mapTapView.findViewById(R.id.tvBusRoute);
			// The snippet holds the entry's "dis" value from the lookup, shown as a distance in
			// metres.
			desc.setText("距离"+item.getSnippet()+"米");
			mMapView.updateViewLayout(mapTapView, geoLP);
			mapTapView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onLeftBtnClick() {
		super.onLeftBtnClick();
		this.onBackPressed();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	private class findtaxiTask extends AsyncTask<String, Integer, String> {
		@Override
		protected void onPostExecute(String json) {
			try {
				// doInBackground returns an empty string on failure, not null. new JSONObject("")
				// throws JSONException, which is caught, so the existing markers stay.
				if(json!=null){
					JSONObject js=new JSONObject(json);
					if(JsonUtil.GetJsonStatu(js)){

						JSONArray jsLists=js.getJSONArray("data");
						// Clears the old markers before adding new ones, so a second run replaces
						// the first run's set instead of doubling it.
						overlays.clearOverlay();
						for(int i=0;i<jsLists.length();i++){
							// Coordinates arrive as decimal strings and are scaled to
							// microdegrees; for example, "22.5" becomes 22500000.
							int latitudeYE6=(int)(Double.parseDouble(JsonUtil.GetString(jsLists.getJSONObject(i), "lat"))*1E6);
							int longitudeXE6=(int)(Double.parseDouble(JsonUtil.GetString(jsLists.getJSONObject(i), "lon"))*1E6);
							
							GeoPoint geo=new GeoPoint(latitudeYE6, longitudeXE6);
							
							OverlayItem olItem=new OverlayItem(geo, "", JsonUtil.GetString(jsLists.getJSONObject(i), "dis"));
							overlays.addOverlay(olItem);
						}
						if (mMapView.getOverlays() != null) {
							// The contains check adds the overlay to the map only once, even
							// though the task runs more than once.
							if (!mMapView.getOverlays().contains(overlays)) {
								mMapView.getOverlays().add(overlays);
							}
							mMapView.invalidate();
						}
						
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		@Override
		protected String doInBackground(String... params) {
			String result = "";
			try {
				// The query sends GlobalData.defaultGeoPoint's microdegree coordinates as decimal
				// strings, with GlobalData.poiSearchDis as the search distance.
				result = ws.fetchNearByAvailableTaxi(new StringBuilder(String.valueOf(GlobalData.defaultGeoPoint.getLatitudeE6())).toString(), new StringBuilder(String.valueOf(GlobalData.defaultGeoPoint.getLongitudeE6())).toString(),GlobalData.poiSearchDis);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return result;
		}
	}
}
