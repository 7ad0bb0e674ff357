/*
 * A ViewPager that lets the image in mCurrentView decide whether a swipe turns the page or stays
 * with the image. handleMotionEvent saves the first pointer's position on ACTION_DOWN and, on MOVE
 * or UP, returns the drag vector from that point; for any other action it returns null.
 * onTouchEvent and onInterceptTouchEvent hand the event to ViewPager in four cases. These are when
 * the image says the pager can scroll, when the image is at its right side and the drag goes left,
 * when it is at its left side and the drag goes right, or when there is no vector and the image is
 * at either side. While mCurrentView is null, both methods return false.
 */
package com.belrero.yxw.adapter;

import android.content.Context;
import android.graphics.PointF;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class GalleryViewPager extends ViewPager {

	/**
	 * Must be set from outside; until then the pager takes no touch events.
	 */
	public TouchImageView mCurrentView;
	/**
	 * Set on ACTION_DOWN and read on MOVE and UP, so a DOWN must come before them.
	 */
	PointF last;

	public GalleryViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public GalleryViewPager(Context context) {
		super(context);
	}

	private float[] handleMotionEvent(MotionEvent event) {

		float[] vector = null;

		final int action = event.getAction();

		switch (action & MotionEvent.ACTION_MASK) {

		case MotionEvent.ACTION_DOWN:
			last = new PointF(event.getX(0), event.getY(0));
			break;

		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_MOVE:

			PointF curr = new PointF(event.getX(0), event.getY(0));
			// For example, DOWN at x=300 and MOVE at x=200 gives vector[0] = -100, a leftward
			// drag.
			vector = new float[] { curr.x - last.x, curr.y - last.y };

			break;
		}
		return vector;
	}

	// Handle onTouch Events
	@Override
	public boolean onTouchEvent(MotionEvent ev) {

		// ViewPager always receives UP here, even when the image keeps the gesture, so its drag
		// state is ended. If a branch below also passes the event on, super gets the UP twice.
		if ((ev.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP) {
			super.onTouchEvent(ev);
		}

		float[] vector = handleMotionEvent(ev);
		boolean rtn = false;
		if (mCurrentView != null) {

			if (mCurrentView.pagerCanScroll()) {
				rtn = super.onTouchEvent(ev);
			} else if (vector != null && mCurrentView.onRightSide
					&& vector[0] < 0) {
				rtn = super.onTouchEvent(ev);
			} else if (vector != null && mCurrentView.onLeftSide
					&& vector[0] > 0) {
				rtn = super.onTouchEvent(ev);
			} else if (vector == null
					&& (mCurrentView.onLeftSide || mCurrentView.onRightSide)) {
				rtn = super.onTouchEvent(ev);
			}
		}
		return rtn;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {

		// Same rule as onTouchEvent, so intercepting and handling agree on which gestures belong
		// to the pager.
		if ((ev.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP) {
			super.onInterceptTouchEvent(ev);
		}

		float[] vector = handleMotionEvent(ev);
		boolean rtn = false;
		if (mCurrentView != null) {

			if (mCurrentView.pagerCanScroll()) {
				rtn = super.onInterceptTouchEvent(ev);
			} else if (vector != null && mCurrentView.onRightSide
					&& vector[0] < 0) {
				rtn = super.onInterceptTouchEvent(ev);
			} else if (vector != null && mCurrentView.onLeftSide
					&& vector[0] > 0) {
				rtn = super.onInterceptTouchEvent(ev);
			} else if (vector == null
					&& (mCurrentView.onLeftSide || mCurrentView.onRightSide)) {
				rtn = super.onInterceptTouchEvent(ev);
			}
		}

		return rtn;
	}
}
