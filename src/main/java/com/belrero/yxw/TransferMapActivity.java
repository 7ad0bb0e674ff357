/*
 * Deprecated map screen that draws one transfer line, taken from TransferManager when the activity
 * is built, together with the user's location. init first sets up the map and the location
 * overlay, then adds the route overlay and animates to the line's start point. The final animation
 * therefore targets the line's start rather than the location or default point. Location updates
 * are switched on in onResume and off in onPause.
 */
package com.belrero.yxw;

import com.e511map.android.maps.GeoPoint;
import com.e511map.android.maps.MapController;
import com.e511map.android.maps.MyLocationOverlay;
import com.e511map.android.maps.Overlay;
import com.belrero.yxw.bean.RouteOverlay;
import com.belrero.yxw.bean.TransferPlan;
import com.belrero.yxw.manager.TransferManager;
import com.belrero.yxw.widget.BaseMapActivity;
import com.belrero.yxw.widget.BaseMapView;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@Deprecated
@EActivity(R.layout.activity_transfer_map)
public class TransferMapActivity extends BaseMapActivity {
	@ViewById
	protected BaseMapView mapView;

	private MapController mapController;
	private MyLocationOverlay myLocationOverlay;
	private final GeoPoint defaultPoint = new GeoPoint(22616670, 114066670);
	private GeoPoint myLocationPoint;

	@Deprecated
	private final TransferPlan.LineType.Line line = TransferManager.getInstance().getLine();

	@AfterViews
	protected void init() {
		initMap();
		RouteOverlay routeOverlay = new RouteOverlay(context);
		// addLine returns the point the camera moves to next.
		GeoPoint startPoint = routeOverlay.addLine(line);
		mapView.getOverlays().add(routeOverlay);
		mapController.animateTo(startPoint);

	}

	private void initMap() {
		myLocationPoint = defaultPoint;

		mapController = mapView.getController();
		mapController.setZoom(16);
		mapController.setCenter(myLocationPoint);

		List<Overlay> overlays = mapView.getOverlays();

		myLocationOverlay = new MyLocationOverlay(this, mapView);
		myLocationOverlay.disableCompass();
		myLocationOverlay.enableMyLocation();
		overlays.add(myLocationOverlay);

		animateToMyLocation();
	}

	private void animateToMyLocation() {
		// Falls back to defaultPoint when the overlay has no fix yet.
		GeoPoint myLocation = myLocationOverlay.getMyLocation();
		if (myLocation != null) {
			myLocationPoint = myLocation;
			mapController.animateTo(myLocationPoint);
		} else {
			mapController.animateTo(defaultPoint);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The overlay is created in init, which runs during onCreate, so it exists before the
		// first onResume; enabling it here restarts updates after a pause.
		myLocationOverlay.enableMyLocation();
	}

	@Override
	protected void onPause() {
		// Stops location updates while the screen is not visible.
		myLocationOverlay.disableMyLocation();
		super.onPause();
	}

	@Click(R.id.rlBack)
	protected void backClick() {
		finish();
	}
}
