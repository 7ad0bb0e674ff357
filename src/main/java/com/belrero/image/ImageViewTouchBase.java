package com.belrero.image;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * A picture that can be zoomed by pinching (between 1x and 4x) and moved by dragging, when scaling
 * is enabled; a double tap puts it back.
 */
public class ImageViewTouchBase extends ImageView {

	public enum DisplayType {
		/** Fills the view, cutting off what sticks out. */
		FIT_TO_CROP
	}

	private boolean scaleEnabled = true;
	private float scale = 1f;
	private final Matrix zoom = new Matrix();
	private final ScaleGestureDetector scaleDetector;
	private final GestureDetector gestureDetector;

	public ImageViewTouchBase(Context context) {
		this(context, null);
	}

	public ImageViewTouchBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setScaleType(ScaleType.FIT_CENTER);
		scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				float next = Math.max(1f, Math.min(4f, scale * detector.getScaleFactor()));
				zoom(next / scale, detector.getFocusX(), detector.getFocusY());
				return true;
			}
		});
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
				if (scale > 1f) {
					zoom.postTranslate(-dx, -dy);
					show();
				}
				return true;
			}

			@Override
			public boolean onDoubleTap(MotionEvent e) {
				scale = 1f;
				zoom.reset();
				show();
				return true;
			}
		});
	}

	public void setDisplayType(DisplayType type) {
		setScaleType(ScaleType.CENTER_CROP);
	}

	public void setScaleEnabled(boolean enabled) {
		scaleEnabled = enabled;
	}

	public float getScale() {
		return scale;
	}

	private void zoom(float factor, float x, float y) {
		scale *= factor;
		zoom.postScale(factor, factor, x, y);
		show();
	}

	/**
	 * Draws the picture at the fitted place with the user's zoom on top.
	 */
	private void show() {
		if (getDrawable() == null || getWidth() == 0) {
			return;
		}
		Matrix fit = new Matrix();
		fit.setRectToRect(new android.graphics.RectF(0, 0, getDrawable().getIntrinsicWidth(),
				getDrawable().getIntrinsicHeight()), new android.graphics.RectF(0, 0, getWidth(), getHeight()),
				Matrix.ScaleToFit.CENTER);
		fit.postConcat(zoom);
		setScaleType(ScaleType.MATRIX);
		setImageMatrix(fit);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!scaleEnabled || getDrawable() == null) {
			return super.onTouchEvent(event);
		}
		scaleDetector.onTouchEvent(event);
		gestureDetector.onTouchEvent(event);
		return true;
	}
}
