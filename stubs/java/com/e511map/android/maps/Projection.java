// Stand-in for the e511map map SDK (a renderer, not rebuilt): screen pixels to points and back.
package com.e511map.android.maps;

import android.graphics.Point;

public interface Projection {

	Point toPixels(GeoPoint in, Point out);

	GeoPoint fromPixels(int x, int y);
}
