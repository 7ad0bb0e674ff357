// Stand-in for the AMap SDK (a renderer, not rebuilt): makes marker images.
package com.amap.api.maps.model;

import android.graphics.Bitmap;
import android.graphics.Color;

public final class BitmapDescriptorFactory {

	/** A plain 16x16 marker in the given hue (0..360). */
	public static BitmapDescriptor defaultMarker(float hue) {
		Bitmap b = Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888);
		b.eraseColor(Color.HSVToColor(new float[] { hue, 1, 1 }));
		return new BitmapDescriptor(b);
	}

	public static BitmapDescriptor fromBitmap(Bitmap bitmap) {
		return new BitmapDescriptor(bitmap);
	}
}
