// Stand-in for the e511map map SDK (a renderer, not rebuilt): one marked point of an ItemizedOverlay.
package com.e511map.android.maps;

import android.graphics.drawable.Drawable;

public class OverlayItem {
	protected final GeoPoint mPoint;
	protected final String mTitle;
	protected final String mSnippet;
	protected Drawable mMarker;

	public OverlayItem(GeoPoint point, String title, String snippet) {
		mPoint = point;
		mTitle = title;
		mSnippet = snippet;
	}

	public GeoPoint getPoint() {
		return mPoint;
	}

	public String getTitle() {
		return mTitle;
	}

	public String getSnippet() {
		return mSnippet;
	}

	public void setMarker(Drawable marker) {
		mMarker = marker;
	}

	/** The item's own marker whatever the state, or null when it uses the overlay's default. */
	public Drawable getMarker(int stateBitset) {
		return mMarker;
	}
}
