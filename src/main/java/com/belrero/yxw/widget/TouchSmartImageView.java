package com.belrero.yxw.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.loopj.android.image.SmartImageView;

/**
 * The picture viewer's image: a SmartImageView (a picture loaded from a URL) that a layout places.
 */
public class TouchSmartImageView extends SmartImageView {

	public TouchSmartImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
