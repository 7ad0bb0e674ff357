package com.belrero.yxw.widget;

import android.content.Context;
import android.graphics.RectF;
import android.view.MotionEvent;

import com.belrero.image.ImageViewTouchBase;

/**
 * A zoomable picture in a gallery pager. It tells the pager when it may turn the page: always while
 * the picture is not zoomed in, else only in the direction of an edge of the picture that has
 * reached the view's edge (onLeftSide, onRightSide).
 */
public class TouchImageView extends ImageViewTouchBase {
	public boolean onLeftSide;
	public boolean onRightSide;

	public TouchImageView(Context context) {
		super(context);
	}

	public boolean pagerCanScroll() {
		return getScale() <= 1f;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean handled = super.onTouchEvent(event);
		if (getDrawable() != null) {
			RectF shown = new RectF(getDrawable().getBounds());
			getImageMatrix().mapRect(shown);
			onLeftSide = shown.left >= -1f;
			onRightSide = shown.right <= getWidth() + 1f;
		}
		return handled;
	}
}
