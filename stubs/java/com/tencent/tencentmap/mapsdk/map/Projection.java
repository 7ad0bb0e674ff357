// Stand-in for the Tencent raster map SDK (a renderer, not rebuilt): Web Mercator between the map's points and its view's pixels, and distances.
package com.tencent.tencentmap.mapsdk.map;

import android.graphics.Point;

import com.tencent.map.geolocation.TencentLocationUtils;
import com.tencent.mapsdk.raster.model.LatLng;

public class Projection {
	private final MapView view;

	Projection(MapView view) {
		this.view = view;
	}

	/** Great-circle distance in metres. */
	public double distanceBetween(LatLng a, LatLng b) {
		return TencentLocationUtils.distanceBetween(a.getLatitude(), a.getLongitude(), b.getLatitude(), b.getLongitude());
	}

	public Point toScreenLocation(LatLng p) {
		TencentMap map = view.getMap();
		double size = 256 * Math.pow(2, map.getZoomLevel());
		LatLng c = map.getMapCenter();
		return new Point((int) Math.round(x(p.getLongitude(), size) - x(c.getLongitude(), size) + view.getWidth() / 2.0),
				(int) Math.round(y(p.getLatitude(), size) - y(c.getLatitude(), size) + view.getHeight() / 2.0));
	}

	public LatLng fromScreenLocation(Point p) {
		TencentMap map = view.getMap();
		double size = 256 * Math.pow(2, map.getZoomLevel());
		LatLng c = map.getMapCenter();
		double lon = (x(c.getLongitude(), size) + p.x - view.getWidth() / 2.0) / size * 360 - 180;
		double n = Math.PI * (1 - 2 * (y(c.getLatitude(), size) + p.y - view.getHeight() / 2.0) / size);
		return new LatLng(Math.toDegrees(Math.atan(Math.sinh(n))), lon);
	}

	private static double x(double lon, double size) {
		return (lon + 180) / 360 * size;
	}

	private static double y(double lat, double size) {
		double s = Math.sin(Math.toRadians(Math.max(-85.05, Math.min(85.05, lat))));
		return (0.5 - Math.log((1 + s) / (1 - s)) / (4 * Math.PI)) * size;
	}
}
