package com.tencent.tencentmap.navisdk.navigation.internal2;

import android.graphics.Point;

/**
 * Coordinate spaces. Server points (route coors, the navigation engine's points) are spherical
 * (Web) Mercator metres, x east and y north of lon 0 / lat 0. Client points (stored routes and
 * places) are Mercator world pixels at zoom 20 with 256-pixel tiles, from the top-left corner
 * (lon -180, lat 85.05), y down. Distances are great-circle metres.
 */
public class TransformUtil {
	private static final double MERCATOR_RADIUS = 6378137;
	private static final double EARTH_RADIUS = 6371008.8;
	private static final double WORLD_PIXELS = 256 << 20;

	public static GeoPoint serverPointToGeoPoint(int x, int y) {
		double lon = Math.toDegrees(x / MERCATOR_RADIUS);
		double lat = Math.toDegrees(2 * Math.atan(Math.exp(y / MERCATOR_RADIUS)) - Math.PI / 2);
		return new GeoPoint((int) Math.round(lat * 1e6), (int) Math.round(lon * 1e6));
	}

	public static Point geoPointToServerPoint(GeoPoint p) {
		double lat = Math.toRadians(p.getLatitudeE6() / 1e6), lon = Math.toRadians(p.getLongitudeE6() / 1e6);
		return new Point((int) Math.round(MERCATOR_RADIUS * lon),
				(int) Math.round(MERCATOR_RADIUS * Math.log(Math.tan(Math.PI / 4 + lat / 2))));
	}

	public static GeoPoint clientPointToGeoPoint(int x, int y) {
		return new GeoPoint((int) Math.round(clientY2Latitude(y) * 1e6), (int) Math.round(clientX2Longitude(x) * 1e6));
	}

	public static Point geoPointToClientPoint(GeoPoint p) {
		return new Point(longitude2ClientX(p.getLongitudeE6() / 1e6), latitude2ClientY(p.getLatitudeE6() / 1e6));
	}

	public static double clientX2Longitude(int x) {
		return x / WORLD_PIXELS * 360 - 180;
	}

	public static double clientY2Latitude(int y) {
		return Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y / WORLD_PIXELS))));
	}

	public static int longitude2ClientX(double longitude) {
		return (int) Math.round((longitude + 180) / 360 * WORLD_PIXELS);
	}

	public static int latitude2ClientY(double latitude) {
		double sin = Math.sin(Math.toRadians(latitude));
		return (int) Math.round((0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * WORLD_PIXELS);
	}

	/**
	 * Like Location.distanceBetween: results[0] the metres between the two points, results[1] (when
	 * there is room) the initial bearing in degrees, -180 to 180 from north.
	 */
	public static void distanceBetween(double lat1, double lon1, double lat2, double lon2, float[] results) {
		double f1 = Math.toRadians(lat1), f2 = Math.toRadians(lat2), dl = Math.toRadians(lon2 - lon1);
		double a = Math.pow(Math.sin((f2 - f1) / 2), 2) + Math.cos(f1) * Math.cos(f2) * Math.pow(Math.sin(dl / 2), 2);
		results[0] = (float) (2 * EARTH_RADIUS * Math.asin(Math.min(1, Math.sqrt(a))));
		if (results.length > 1) {
			results[1] = (float) Math.toDegrees(Math.atan2(Math.sin(dl) * Math.cos(f2),
					Math.cos(f1) * Math.sin(f2) - Math.sin(f1) * Math.cos(f2) * Math.cos(dl)));
		}
	}

	public static double distanceBetweenPoints(GeoPoint p1, GeoPoint p2) {
		float[] results = new float[1];
		distanceBetween(p1.getLatitudeE6() / 1e6, p1.getLongitudeE6() / 1e6, p2.getLatitudeE6() / 1e6,
				p2.getLongitudeE6() / 1e6, results);
		return results[0];
	}
}
