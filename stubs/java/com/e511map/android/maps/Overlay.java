// Stand-in for the e511map map SDK (a renderer, not rebuilt): a layer drawn over the map.
package com.e511map.android.maps;

import android.graphics.Canvas;
import android.view.MotionEvent;

public abstract class Overlay {

	public void draw(Canvas canvas, MapView mapView, boolean shadow) {
	}

	/** Called for a tap on the map, top layer first; true stops the tap there. */
	public boolean onTap(GeoPoint p, MapView mapView) {
		return false;
	}

	/** Every touch on the map, top layer first, before taps are found; true keeps it from the rest. */
	public boolean onTouchEvent(MotionEvent event, MapView mapView) {
		return false;
	}
}
