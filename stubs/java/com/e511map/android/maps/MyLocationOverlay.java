// Stand-in for the e511map map SDK (a device, not rebuilt): the user's position on the map, taken from
// the JVM setting stubs.location ("lat,lon", default central Shenzhen) when location is enabled.
package com.e511map.android.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.location.Location;
import android.location.LocationListener;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class MyLocationOverlay extends Overlay implements LocationListener {
	static final String DEFAULT_LOCATION = "22.543096,114.057865";

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<Runnable> firstFix = new ArrayList<Runnable>();
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private boolean enabled;
	private Location location;

	public MyLocationOverlay(Context context, MapView mapView) {
		paint.setColor(Color.BLUE);
	}

	/** Reports the set position once, on the main thread. */
	public boolean enableMyLocation() {
		enabled = true;
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (enabled) {
					String[] at = System.getProperty("stubs.location", DEFAULT_LOCATION).split(",");
					Location fix = new Location("stubs");
					fix.setLatitude(Double.parseDouble(at[0].trim()));
					fix.setLongitude(Double.parseDouble(at[1].trim()));
					fix.setTime(System.currentTimeMillis());
					onLocationChanged(fix);
				}
			}
		});
		return true;
	}

	public void disableMyLocation() {
		enabled = false;
	}

	public void disableCompass() {
	}

	/** Null before the first fix. */
	public GeoPoint getMyLocation() {
		return location == null ? null
				: new GeoPoint((int) Math.round(location.getLatitude() * 1e6), (int) Math.round(location.getLongitude() * 1e6));
	}

	public boolean runOnFirstFix(Runnable runnable) {
		if (location != null) {
			new Thread(runnable).start();
			return true;
		}
		firstFix.add(runnable);
		return false;
	}

	@Override
	public void onLocationChanged(Location location) {
		this.location = location;
		for (Runnable r : firstFix) {
			new Thread(r).start();
		}
		firstFix.clear();
	}

	@Override
	public void draw(Canvas canvas, MapView mapView, boolean shadow) {
		GeoPoint here = getMyLocation();
		if (!shadow && here != null) {
			Point at = mapView.getProjection().toPixels(here, null);
			canvas.drawCircle(at.x, at.y, 8, paint);
		}
	}
}
