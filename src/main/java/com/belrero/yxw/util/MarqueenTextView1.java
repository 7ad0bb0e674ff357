/*
 * Text view that always reports itself focused, so marquee ellipsizing keeps scrolling without the
 * view ever taking focus.
 */
package com.belrero.yxw.util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 自定义marqueentextview
 */
public class MarqueenTextView1 extends TextView {
	public MarqueenTextView1(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean isFocused() {
		return true;
	}
}
