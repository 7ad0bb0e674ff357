/*
 * Shows the station from GlobalData.stationMDL as a single red marker on a map, with the map
 * animated to centre on it. The station's X and Y strings are parsed as integer longitude and
 * latitude. When the marker gains focus, a popup view added to the map is moved to the marker and
 * filled with its title. The right button returns to NewMainActivity.
 */
package com.belrero.yxw;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.e511map.android.maps.GeoPoint;
import com.e511map.android.maps.ItemizedOverlay;
import com.e511map.android.maps.MapView;
import com.e511map.android.maps.OverlayItem;
import com.belrero.yxw.common.BaseMapActivity;
import com.belrero.yxw.common.GlobalData;
import com.belrero.yxw.map.MyItemizedOverlay;

public class StationPositionActivity extends BaseMapActivity {
	private MapView mMapview;
	private GeoPoint mGeoPoint;
	private MyItemizedOverlay itemizedOverlay;
	/**
	 * Inflated and added at the end of init; the focus listener reads it, so it must exist before
	 * any marker can take focus.
	 */
	private View poiView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();
	}
	
	@Override
	public void onRightBtnClick() {
		Intent intent = new Intent();
		intent.setClass(this, NewMainActivity.class);
		// Together with CLEAR_TOP, this reuses an existing NewMainActivity and removes the screens
		// above it, instead of stacking a new copy.
		intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}

	private void init() {
		setBaseContentView(R.layout.mapactivity);
		mMapview = (MapView) findViewById(R.id.amap);

		String title = GlobalData.stationMDL.getStopName();
		setTitle(title);
		setRightBtnBg(R.drawable.home);
		
		// parseInt throws NumberFormatException for text that is not a whole number, such as a
		// decimal. GeoPoint takes latitude first, so Y is passed before X.
		int lon = Integer.parseInt(GlobalData.stationMDL.getX());
		int lat = Integer.parseInt(GlobalData.stationMDL.getY());
		mGeoPoint = new GeoPoint(lat, lon);
		initBaseMapView(this, mMapview, false);
		itemizedOverlay = new MyItemizedOverlay(this.getResources()
				.getDrawable(R.drawable.ic_map_market_red),this);

		OverlayItem item = new OverlayItem(mGeoPoint, GlobalData.stationMDL.getStopName(), "");
		itemizedOverlay.addOverlay(item);

		itemizedOverlay
				.setOnFocusChangeListener(new ItemizedOverlay.OnFocusChangeListener() {
					@Override
					public void onFocusChanged(
							ItemizedOverlay<?> overlay,
							OverlayItem newFocus) {
						if (newFocus != null) {
							// Moves the popup by giving its layout params the focused item's geo
							// point and then calling updateViewLayout.
							MapView.LayoutParams geoLP = (MapView.LayoutParams) poiView
									.getLayoutParams();
							geoLP.point = newFocus.getPoint();
							TextView title = (TextView) poiView
									.findViewById(R.id.tvPoiName);
							TextView tvlblname = (TextView) poiView
									.findViewById(R.id.tvlblname);
							title.setText(newFocus.getTitle());
							LinearLayout lladdress = (LinearLayout) poiView
									.findViewById(R.id.lladdress);
							// Hides the address row and the name label. The only item's snippet is
							// "", so tvPoiAddr is set to empty text.
							lladdress.setVisibility(View.INVISIBLE);
							tvlblname.setVisibility(View.GONE);
							TextView desc = (TextView) poiView
									.findViewById(R.id.tvPoiAddr);
							desc.setText(newFocus.getSnippet());
							mMapview.updateViewLayout(poiView,
									geoLP);
							poiView.setVisibility(View.VISIBLE);
						}
					}
				});
		mMapview.getOverlays().add(itemizedOverlay);
		mMapview.getController().animateTo(mGeoPoint);
		mMapview.invalidate();
		
		// Added with no geo point; it gets one only when a marker gains focus.
		poiView = View.inflate(this, R.layout.popview_poi, null);
		// 81: bottom | center_horizontal
		mMapview.addView(poiView, new MapView.LayoutParams(
				MapView.LayoutParams.WRAP_CONTENT,
				MapView.LayoutParams.WRAP_CONTENT, null,
				81));
	}

}
