package com.belrero.image;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Pages through pictures; while the shown picture is zoomed in, a drag moves the picture instead
 * of turning the page.
 */
public class VCTouchImageViewPager extends ViewPager {

	public VCTouchImageViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child instanceof VCTouchImageView && child.getLeft() == getScrollX()
					&& ((VCTouchImageView) child).getImageView().getScale() > 1f) {
				return false;
			}
		}
		return super.onInterceptTouchEvent(ev);
	}
}
