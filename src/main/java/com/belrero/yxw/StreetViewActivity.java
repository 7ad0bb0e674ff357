package com.belrero.yxw;

import android.os.Bundle;

import com.tencent.street.map.basemap.GeoPoint;
import com.belrero.yxw.common.GlobalData;
import com.belrero.yxw.intercity.StreetViewWebActivity;

/**
 * Shows the street view page at the point StreetViewHelper leaves in GlobalData.streetviewpPoint.
 */
public class StreetViewActivity extends StreetViewWebActivity {
	static final String STREET_VIEW_URL = "http://streetview.example/app/";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		GeoPoint point = GlobalData.streetviewpPoint;
		getIntent().putExtra("url", STREET_VIEW_URL + "?lat=" + point.getLatitudeE6() / 1e6 + "&lon="
				+ point.getLongitudeE6() / 1e6 + "#v_streetview");
		super.onCreate(savedInstanceState);
		setTitle("街景");
	}
}
