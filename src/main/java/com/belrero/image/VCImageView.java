package com.belrero.image;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A picture loaded from a URL, shown as it is (no zoom).
 */
public class VCImageView extends VCTouchImageView {

	public VCImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setScaleEnabled(false);
	}
}
