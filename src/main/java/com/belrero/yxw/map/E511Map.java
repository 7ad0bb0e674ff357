/*
 * Map view that tracks, in mbflowsmap, whether the map may still follow automatically. The flag
 * starts true and is cleared once the base MapView handles a key-up or touch event. invalidate
 * also redraws every child view, and refresh requests focus and then clears it.
 */
package com.belrero.yxw.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.e511map.android.maps.MapView;

public class E511Map extends MapView {

	/**
	 * Nothing in this class sets the flag back to true.
	 */
	public boolean mbflowsmap = true;

    public E511Map(Context context, AttributeSet attrs) {
		super(context, attrs);

		setFocusable(true);

		setFocusableInTouchMode(true);
    }


    public E511Map(Context context, AttributeSet attrs, int defStyle) {

		super(context, attrs, defStyle);

	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean bresult = super.onKeyUp(keyCode, event);

		if (bresult == true) {
			mbflowsmap = false;
		}

		return bresult;
	}

	@Override
	public boolean onTouchEvent(MotionEvent evt) {
		boolean bresult = super.onTouchEvent(evt);


		if (bresult == true) {
			mbflowsmap = false;
		}

		return bresult;
	}

	@Override
	public void invalidate() {
		int _iChildCount = this.getChildCount();
		for (int _iIndex = 0; _iIndex < _iChildCount; _iIndex++) {
			// Children are invalidated before the view itself, so overlays added as child views
			// redraw with the map.
			this.getChildAt(_iIndex).invalidate();
		}
		super.invalidate();
	}

	public void refresh(){
		requestFocus();
		clearFocus();
	}
}
