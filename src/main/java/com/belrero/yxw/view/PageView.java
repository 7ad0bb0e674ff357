package com.belrero.yxw.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

/**
 * The horizontal band of pages under the bus map (nearby stations, followed lines), which the map
 * screen slides up and down.
 */
public class PageView extends HorizontalScrollView {

	public PageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
