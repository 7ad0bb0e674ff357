/*
 * Wraps the map OverlayItem, passing point, title and snippet unchanged to its parent constructor.
 */
package com.belrero.yxw.controller;

import com.e511map.android.maps.GeoPoint;
import com.e511map.android.maps.OverlayItem;

public class MyOverlayItem extends OverlayItem {

	public MyOverlayItem(GeoPoint point, String title, String snippet) {
		super(point, title, snippet);
	}

}
