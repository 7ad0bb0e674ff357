// Stand-in for the Tencent raster map SDK (a renderer, not rebuilt): what addMarker puts on the map.
package com.tencent.mapsdk.raster.model;

import android.view.View;

public final class MarkerOptions {
	private LatLng position;
	private BitmapDescriptor icon;
	private String title, snippet;
	private View markerView;

	public MarkerOptions position(LatLng position) {
		this.position = position;
		return this;
	}

	public MarkerOptions icon(BitmapDescriptor icon) {
		this.icon = icon;
		return this;
	}

	public MarkerOptions title(String title) {
		this.title = title;
		return this;
	}

	public MarkerOptions snippet(String snippet) {
		this.snippet = snippet;
		return this;
	}

	/** Dragging is not offered here. */
	public MarkerOptions draggable(boolean draggable) {
		return this;
	}

	/** A view shown in place of an icon. */
	public MarkerOptions markerView(View view) {
		markerView = view;
		return this;
	}

	public LatLng getPosition() {
		return position;
	}

	public BitmapDescriptor getIcon() {
		return icon;
	}

	public String getTitle() {
		return title;
	}

	public String getSnippet() {
		return snippet;
	}

	public View getMarkerView() {
		return markerView;
	}
}
