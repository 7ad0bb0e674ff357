/*
 * A ViewPager that leaves gestures to a zoomable TouchImageView until it reaches an edge: the
 * pager handles a touch only when the current image allows paging or the drag points past the edge
 * it sits at.
 */
package com.belrero.yxw.widget;

import android.content.Context;
import android.graphics.PointF;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class GalleryViewPager extends ViewPager {

	PointF last;

	public GalleryViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** The current view is an image view that we might need to zoom within. */
	public TouchImageView mCurrentView;

	public GalleryViewPager(Context context) {
		super(context);
	}

	/**
	 * Returns the offset of the first pointer from the last down point on UP or MOVE, and null
	 * otherwise; a down at (100, 50) then a move to (80, 60) gives {-20, 10}.
	 */
	private float[] handleMotionEvent(MotionEvent ev) {
		float[] coords = null;
		switch (ev.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			last = new PointF(ev.getX(0), ev.getY(0));
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_MOVE:
			PointF curr = new PointF(ev.getX(0), ev.getY(0));
			coords = new float[] { (curr.x - last.x), (curr.y - last.y) };
			break;
		}
		return coords;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Make sure the up event gets through
		if ((ev.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP)
			super.onTouchEvent(ev);

		boolean handled = false;
		float[] xy = handleMotionEvent(ev);

		// Negative x is a leftward drag, which may page only at the image's right edge, and a
		// rightward drag only at its left edge; a DOWN at either edge passes so the pager can
		// start tracking.
		if (mCurrentView != null) {
			if (mCurrentView.pagerCanScroll())
				handled = super.onTouchEvent(ev);
			else if (xy != null && mCurrentView.onRightSide && xy[0] < 0)
				handled = super.onTouchEvent(ev);
			else if (xy != null && mCurrentView.onLeftSide && xy[0] > 0)
				handled = super.onTouchEvent(ev);
			else if (xy == null
					&& (mCurrentView.onLeftSide || mCurrentView.onRightSide))
				handled = super.onTouchEvent(ev);
		}

		return handled;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Make sure the up event gets through
		if ((ev.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP)
			super.onInterceptTouchEvent(ev);

		boolean handled = false;
		float[] xy = handleMotionEvent(ev);
		// The same edge rules as onTouchEvent decide interception.
		if (mCurrentView != null) {
			if (mCurrentView.pagerCanScroll())
				handled = super.onInterceptTouchEvent(ev);
			else if (xy != null && mCurrentView.onRightSide && xy[0] < 0)
				handled = super.onInterceptTouchEvent(ev);
			else if (xy != null && mCurrentView.onLeftSide && xy[0] > 0)
				handled = super.onInterceptTouchEvent(ev);
			else if (xy == null
					&& (mCurrentView.onLeftSide || mCurrentView.onRightSide))
				handled = super.onInterceptTouchEvent(ev);
		}

		return handled;
	}

}
