package com.belrero.yxw.util;

import android.content.Context;
import android.util.TypedValue;

/**
 * Converts a size in the given unit (a TypedValue.COMPLEX_UNIT_* constant) to pixels.
 */
public class DimensionPixelUtil {

	public static float getDimensionPixelSize(int unit, float value, Context context) {
		return TypedValue.applyDimension(unit, value, context.getResources().getDisplayMetrics());
	}
}
