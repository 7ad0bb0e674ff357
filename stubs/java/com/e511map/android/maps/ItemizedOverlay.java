// Stand-in for the e511map map SDK (a renderer, not rebuilt): a layer of markers that hit-tests taps.
package com.e511map.android.maps;

import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;

public abstract class ItemizedOverlay<Item extends OverlayItem> extends Overlay {

	public interface OnFocusChangeListener {
		/** newFocus is null when the focus is lost. */
		void onFocusChanged(ItemizedOverlay<?> overlay, OverlayItem newFocus);
	}

	public interface OnTapClickListener {
		void OnTapClick(ItemizedOverlay<?> overlay, OverlayItem item);
	}

	private final Drawable defaultMarker;
	private final ArrayList<Item> items = new ArrayList<Item>();
	private Item focus;
	private OnFocusChangeListener focusListener;
	private OnTapClickListener tapListener;

	public ItemizedOverlay(Drawable defaultMarker) {
		this.defaultMarker = defaultMarker;
	}

	protected abstract Item createItem(int i);

	public abstract int size();

	/** Centres the marker on the point horizontally, with its bottom edge on the point. */
	protected static Drawable boundCenterBottom(Drawable d) {
		if (d != null) {
			int w = d.getIntrinsicWidth(), h = d.getIntrinsicHeight();
			d.setBounds(-w / 2, -h, w - w / 2, 0);
		}
		return d;
	}

	/** Reads the items again through size() and createItem(i). */
	protected final void populate() {
		items.clear();
		for (int i = 0, n = size(); i < n; i++) {
			items.add(createItem(i));
		}
	}

	public void setFocus(Item item) {
		if (item == focus) {
			return;
		}
		focus = item;
		if (focusListener != null) {
			focusListener.onFocusChanged(this, item);
		}
	}

	public void setOnFocusChangeListener(OnFocusChangeListener listener) {
		focusListener = listener;
	}

	public void SetOnTapClickListener(OnTapClickListener listener) {
		tapListener = listener;
	}

	/** A tap on item i: tells the tap listener. */
	protected boolean onTap(int index) {
		if (tapListener != null) {
			tapListener.OnTapClick(this, items.get(index));
		}
		return true;
	}

	/** Finds the topmost item whose marker holds the tapped pixel, focuses it and taps it. */
	@Override
	public boolean onTap(GeoPoint p, MapView mapView) {
		Projection projection = mapView.getProjection();
		Point tap = projection.toPixels(p, null);
		Point at = new Point();
		for (int i = items.size() - 1; i >= 0; i--) {
			Item item = items.get(i);
			Rect bounds = markerBounds(item);
			if (item == null || item.getPoint() == null || bounds == null) {
				continue;
			}
			projection.toPixels(item.getPoint(), at);
			if (bounds.contains(tap.x - at.x, tap.y - at.y)) {
				setFocus(item);
				return onTap(i);
			}
		}
		setFocus(null);
		return false;
	}

	@Override
	public void draw(Canvas canvas, MapView mapView, boolean shadow) {
		if (shadow) {
			return;
		}
		Projection projection = mapView.getProjection();
		Point at = new Point();
		for (Item item : items) {
			Drawable marker = item.getMarker(0) != null ? item.getMarker(0) : defaultMarker;
			if (marker == null || item.getPoint() == null) {
				continue;
			}
			projection.toPixels(item.getPoint(), at);
			canvas.save();
			canvas.translate(at.x, at.y);
			marker.draw(canvas);
			canvas.restore();
		}
	}

	private Rect markerBounds(Item item) {
		Drawable marker = item == null ? null : item.getMarker(0) != null ? item.getMarker(0) : defaultMarker;
		if (marker == null) {
			return null;
		}
		Rect bounds = new Rect(marker.getBounds());
		if (bounds.isEmpty()) {
			int w = marker.getIntrinsicWidth(), h = marker.getIntrinsicHeight();
			bounds.set(-w / 2, -h, w - w / 2, 0);
		}
		return bounds;
	}
}
