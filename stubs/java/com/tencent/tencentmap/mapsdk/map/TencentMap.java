// Stand-in for the Tencent raster map SDK (a renderer, not rebuilt): keeps centre, zoom, markers and lines
// of its MapView; a tapped marker opens the info window its adapter gives, other taps and long presses
// go to the map listeners.
package com.tencent.tencentmap.mapsdk.map;

import android.view.View;

import com.tencent.mapsdk.raster.model.CameraPosition;
import com.tencent.mapsdk.raster.model.LatLng;
import com.tencent.mapsdk.raster.model.Marker;
import com.tencent.mapsdk.raster.model.MarkerOptions;
import com.tencent.mapsdk.raster.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

public class TencentMap {

	public interface InfoWindowAdapter {
		View getInfoWindow(Marker marker);

		void onInfoWindowDettached(Marker marker, View view);
	}

	public interface OnMapClickListener {
		void onMapClick(LatLng latLng);
	}

	public interface OnMapLongClickListener {
		void onMapLongClick(LatLng latLng);
	}

	public interface OnMapCameraChangeListener {
		void onCameraChange(CameraPosition position);

		void onCameraChangeFinish(CameraPosition position);
	}

	public interface OnInfoWindowClickListener {
	}

	public interface OnMarkerClickListener {
	}

	public interface OnMarkerDraggedListener {
	}

	private final MapView view;
	final List<Marker> markers = new ArrayList<Marker>();
	final List<PolylineOptions> polylines = new ArrayList<PolylineOptions>();
	private LatLng center;
	private int zoom = 12;
	private InfoWindowAdapter infoWindowAdapter;
	private OnMapClickListener mapClickListener;
	private OnMapLongClickListener mapLongClickListener;
	Marker infoMarker;
	View infoView;

	TencentMap(MapView view) {
		this.view = view;
		String[] at = System.getProperty("stubs.location", "22.543096,114.057865").split(",");
		center = new LatLng(Double.parseDouble(at[0].trim()), Double.parseDouble(at[1].trim()));
	}

	public Marker addMarker(MarkerOptions options) {
		Marker marker = new Marker(this, options);
		markers.add(marker);
		if (options.getMarkerView() != null) {
			view.addView(options.getMarkerView());
		}
		redraw();
		return marker;
	}

	public void addPolyline(PolylineOptions options) {
		polylines.add(options);
		redraw();
	}

	/** Moves at once: nothing is animated here. */
	public void animateTo(LatLng point) {
		setCenter(point);
	}

	public void setCenter(LatLng point) {
		center = point;
		redraw();
	}

	public LatLng getMapCenter() {
		return center;
	}

	public int getZoomLevel() {
		return zoom;
	}

	public void setZoom(int level) {
		zoom = Math.max(4, Math.min(18, level));
		redraw();
	}

	public void zoomIn() {
		setZoom(zoom + 1);
	}

	public void zoomOut() {
		setZoom(zoom - 1);
	}

	public void clearAllOverlays() {
		for (Marker m : new ArrayList<Marker>(markers)) {
			removeMarker(m);
		}
		polylines.clear();
		redraw();
	}

	public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
		infoWindowAdapter = adapter;
	}

	public void setOnMapClickListener(OnMapClickListener listener) {
		mapClickListener = listener;
	}

	public void setOnMapLongClickListener(OnMapLongClickListener listener) {
		mapLongClickListener = listener;
	}

	public void redraw() {
		view.requestLayout();
		view.invalidate();
	}

	public void removeMarker(Marker marker) {
		hideInfoWindow(marker);
		markers.remove(marker);
		if (marker.getOptions().getMarkerView() != null) {
			view.removeView(marker.getOptions().getMarkerView());
		}
		redraw();
	}

	public void bringToTop(Marker marker) {
		if (markers.remove(marker)) {
			markers.add(marker);
			if (marker.getOptions().getMarkerView() != null) {
				marker.getOptions().getMarkerView().bringToFront();
			}
			redraw();
		}
	}

	public void hideInfoWindow(Marker marker) {
		if (infoMarker == marker && infoView != null) {
			View shown = infoView;
			view.removeView(shown);
			infoView = null;
			infoMarker = null;
			if (infoWindowAdapter != null) {
				infoWindowAdapter.onInfoWindowDettached(marker, shown);
			}
		}
	}

	/** The topmost marker under the tap shows its info window; a tap elsewhere is a map click. */
	void onTap(Marker hit, LatLng at) {
		if (hit == null) {
			if (mapClickListener != null) {
				mapClickListener.onMapClick(at);
			}
			return;
		}
		if (infoMarker != null) {
			hideInfoWindow(infoMarker);
		}
		View window = infoWindowAdapter == null ? null : infoWindowAdapter.getInfoWindow(hit);
		if (window != null) {
			infoMarker = hit;
			infoView = window;
			view.addView(window);
		}
	}

	void onLongPress(LatLng at) {
		if (mapLongClickListener != null) {
			mapLongClickListener.onMapLongClick(at);
		}
	}
}
