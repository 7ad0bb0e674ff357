/*
 * List-backed marker overlay like MyItemizedOverlay: addOverlay and clearOverlay call populate
 * after each change, markers use the same two-thirds bottom anchoring, and shadows are never
 * drawn. Item lookup goes through get, which returns null for a bad index. Drawing is not wrapped,
 * so exceptions from the base draw reach the caller.
 */
package com.belrero.yxw.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import com.e511map.android.maps.GeoPoint;
import com.e511map.android.maps.ItemizedOverlay;
import com.e511map.android.maps.MapView;
import com.e511map.android.maps.OverlayItem;

import java.util.ArrayList;

/*
图标显示基类
*/

public class MyItemizedOverlayNew extends ItemizedOverlay<OverlayItem> {
	private ArrayList<OverlayItem> mOverlays = new ArrayList<OverlayItem>();

	public MyItemizedOverlayNew(Drawable defaultMarker) {
		super(boundCenterBottom(defaultMarker));
	}

	public MyItemizedOverlayNew(Drawable defaultMarker, Context c) {
		super(boundCenterBottom(defaultMarker));
	}

	@Override
	protected OverlayItem createItem(int i) {
		return get(i);
	}

	@Override
	public int size() {
		return mOverlays.size();
	}

	/**
	 * Any exception from the list, such as an index out of range, is swallowed, and null is
	 * returned.
	 */
	private OverlayItem get(int i) {
		OverlayItem oi = null;
		try {
			oi = mOverlays.get(i);
		} catch (Exception e) {
		}
		return oi;
	}

	@Override
	public void draw(Canvas canvas, MapView mapView, boolean shadow) {
		super.draw(canvas, mapView, false);
	}

	public void addOverlay(OverlayItem overlay) {
		mOverlays.add(overlay);
		populate();
	}

	public void clearOverlay() {
		mOverlays.clear();
		populate();
	}

	@Override
	public boolean onTap(GeoPoint p, MapView mapView) {
		// A null point counts as handled and never reaches the base class.
		if (p == null)
			return true;
		return super.onTap(p, mapView);
	}

	@Override
	protected boolean onTap(int index) {
		get(index);
		return super.onTap(index);
	}

}
