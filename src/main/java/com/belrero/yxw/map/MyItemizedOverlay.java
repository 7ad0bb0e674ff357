/*
 * Marker overlay whose items live in mOverlays. addOverlay and clearOverlay call populate after
 * each change, so the base ItemizedOverlay reads size and createItem again. Markers are shrunk to
 * two thirds and anchored near their bottom edge. Errors while drawing are logged rather than
 * thrown, and the shadow pass is never drawn.
 */
package com.belrero.yxw.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;

import com.e511map.android.maps.GeoPoint;
import com.e511map.android.maps.ItemizedOverlay;
import com.e511map.android.maps.MapView;
import com.e511map.android.maps.OverlayItem;

import java.util.ArrayList;

/*
图标显示基类
*/

public class MyItemizedOverlay extends ItemizedOverlay<OverlayItem> {
	private ArrayList<OverlayItem> mOverlays = new ArrayList<OverlayItem>();
	public MyItemizedOverlay(Drawable defaultMarker) {
		super(boundCenterBottom(defaultMarker));
	}

    public MyItemizedOverlay(Drawable defaultMarker, Context c) {
        super(boundCenterBottom(defaultMarker));

    }

    @Override
	protected OverlayItem createItem(int i) {
		// An index past the end gives null instead of throwing.
		return mOverlays != null && mOverlays.size() - 1>= i ? mOverlays.get(i) : null;
	}

	@Override
	public int size() {
		return mOverlays.size();
	}

	public static Drawable boundCenterBottom(Drawable drawable)
	{
		if (drawable != null) {
			// Example: a 60x90 marker becomes 40x60 with bounds (-20,-53,20,7). It is centred on
			// the point horizontally and reaches 7 pixels below it.
			int width = drawable.getIntrinsicWidth() * 2 / 3;
			int height = drawable.getIntrinsicHeight() * 2 / 3;
			drawable.setBounds(-(width / 2), -(height - 7), width / 2, -(height - 7) + height);
		}
		return drawable;
	}

	public static Drawable boundChangeBottom(Drawable drawable)
	{
		if (drawable != null) {
			int width = drawable.getIntrinsicWidth();
			int height = drawable.getIntrinsicHeight();
			drawable.setBounds(-(width / 2) * 5, -(height - 7) * 5, width / 2, -(height - 7) + height);
		}
		return drawable;
	}
	@Override
	public void draw(Canvas canvas,
			MapView mapView, boolean shadow)
	{
		try
		{
			// Passes false whatever shadow was requested, so shadows are never drawn.
			super.draw(canvas, mapView, false);
		}
		catch (Exception e)
		{
			Log.e("MyItemizedOverlay draw:",String.valueOf(e.getMessage()));
		}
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
		if(p==null)
			return true;
		return super.onTap(p, mapView);
    }
	
	@Override
   protected boolean onTap(int i) {
      if (mOverlays != null && mOverlays.size() - 1 >= i) {
    	  // Focuses the tapped item before the base class handles the tap.
    	  setFocus(mOverlays.get(i));
      }
      return super.onTap(i);
   }

	
	public MyItemizedOverlay setItemizedOverlaylayOnTapListener(View.OnClickListener onTapListener) {
        
        return this;
    }

	
}
