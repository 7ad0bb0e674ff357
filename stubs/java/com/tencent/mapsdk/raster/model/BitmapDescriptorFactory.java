// Stand-in for the Tencent raster map SDK (a renderer, not rebuilt): makes marker images.
package com.tencent.mapsdk.raster.model;

import android.graphics.Bitmap;
import android.graphics.Color;

public final class BitmapDescriptorFactory {

	public static BitmapDescriptor fromBitmap(Bitmap bitmap) {
		return new BitmapDescriptor(bitmap);
	}

	public static BitmapDescriptor fromResource(int resourceId) {
		return new BitmapDescriptor(resourceId);
	}

	/** A plain red 16x24 marker. */
	public static BitmapDescriptor defaultMarker() {
		Bitmap b = Bitmap.createBitmap(16, 24, Bitmap.Config.ARGB_8888);
		b.eraseColor(Color.RED);
		return new BitmapDescriptor(b);
	}
}
