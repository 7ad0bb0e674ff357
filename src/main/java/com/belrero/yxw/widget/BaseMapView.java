package com.belrero.yxw.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.e511map.android.maps.MapView;

/**
 * The map view of the route screens: the e511 map with a refresh that redraws its overlays.
 */
public class BaseMapView extends MapView {

	public BaseMapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void refresh() {
		invalidate();
	}
}
