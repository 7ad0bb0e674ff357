/*
 * Keeps a map overlay's markers in its own list and hands that list to the base overlay through
 * size() and createItem(). addItem and clear change the list and then call populate(), so the base
 * overlay is refreshed after each change. The default marker is re-bounded by boundCenterBottom
 * before the base class receives it.
 */
package com.belrero.yxw.bean;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import com.e511map.android.maps.ItemizedOverlay;
import com.e511map.android.maps.MapView;
import com.e511map.android.maps.OverlayItem;

import java.util.ArrayList;

public class BaseItemizedOverlay extends ItemizedOverlay<OverlayItem> {

	private final ArrayList<OverlayItem> overlayItems;
	public BaseItemizedOverlay(Drawable defaultMarker) {
		super(boundCenterBottom(defaultMarker));
		overlayItems=new ArrayList<OverlayItem>();
	}

	@Override
    public void draw(Canvas canvas, MapView mapView, boolean shadow) {
    	try{
    		// Passes false for shadow whatever value the caller gives.
    		super.draw(canvas, mapView, false);
    	} catch (Exception e){
    	}
    }
	
	@Override
	protected OverlayItem createItem(int index) {
		return overlayItems.get(index);
	}

	@Override
	public int size() {
		return overlayItems.size();
	}

	public void addItem(OverlayItem overlayItem) {
		overlayItems.add(overlayItem);
		populate();
	}

	public void clear() {
		overlayItems.clear();
		populate();
	}

	// Centres the marker horizontally and anchors it 7 px above its bottom edge
	public static Drawable boundCenterBottom(Drawable drawable) {

		int n100;
		int i100;

		if (drawable == null) {
			drawable = null;
		} else {

			n100 = drawable.getIntrinsicWidth();
			i100 = drawable.getIntrinsicHeight();

			int m50 = n100 / 2;
			int m100 = -(i100 - 7);
			int n50 = i100 + m100;

			// Example: a 20x30 drawable gives m50 10, m100 -23 and n50 7, so the bounds are
			// (-10,-23,10,7). An odd width such as 21 still gives a 20-pixel span because of
			// integer division.
			drawable.setBounds(-m50, m100, m50, n50);

		}

		return drawable;
	}

}
