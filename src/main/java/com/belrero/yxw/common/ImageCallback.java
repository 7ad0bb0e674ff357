/*
 * Callback that receives a loaded bitmap together with the URL it came from.
 */
package com.belrero.yxw.common;

import android.graphics.Bitmap;

public interface ImageCallback {
	public void imageLoaded(Bitmap imageDrawable, String imageUrl);
}
