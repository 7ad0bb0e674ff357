/*
 * Keeps its own queue of tasks to run once a location fix arrives. Until a location is held,
 * runOnFirstFix queues the task and returns false. Each onLocationChanged starts every queued task
 * on its own new thread, empties the queue and then passes the fix to the base overlay. Once a
 * location is stored, later tasks start at once.
 */
package com.belrero.yxw.map;

import android.app.Activity;
import android.content.Context;
import android.location.Geocoder;
import android.location.Location;

import com.e511map.android.maps.MapView;
import com.e511map.android.maps.MyLocationOverlay;

import java.util.LinkedList;

/*
重写定位功能
*/

public class MyLocationOverlayProxy extends MyLocationOverlay {

	private final LinkedList<Runnable> mRunOnFirstFix = new LinkedList<Runnable>();
	private Location mLocation;

	public Geocoder coder;

	public MyLocationOverlayProxy(Context context, MapView mapView) {
		super(context, mapView);

		// The context must be an Activity, or this cast throws ClassCastException.
		coder = new Geocoder((Activity) context);
	}

	@Override
	public boolean runOnFirstFix(Runnable runnable) {
		if (mLocation != null) {
			new Thread(runnable).start();
			return true;
		} else {

			mRunOnFirstFix.addLast(runnable);
			return false;
		}

	}

	@Override
	public void onLocationChanged(Location location) {
		mLocation = location;
		for (final Runnable runnable : mRunOnFirstFix) {
			new Thread(runnable).start();
		}
		// Clearing the queue after starting the tasks means each one runs only once.
		mRunOnFirstFix.clear();
		super.onLocationChanged(location);
	}
}
