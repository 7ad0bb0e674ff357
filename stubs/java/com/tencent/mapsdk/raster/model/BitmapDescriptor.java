// Stand-in for the Tencent raster map SDK (a renderer, not rebuilt): a marker image, from a bitmap or from a drawable resource read when first drawn.
package com.tencent.mapsdk.raster.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public final class BitmapDescriptor {
	private Bitmap bitmap;
	private final int resourceId;

	public BitmapDescriptor(Bitmap bitmap) {
		this.bitmap = bitmap;
		resourceId = 0;
	}

	BitmapDescriptor(int resourceId) {
		this.resourceId = resourceId;
	}

	public Bitmap getBitmap(Context context) {
		if (bitmap == null && resourceId != 0) {
			bitmap = BitmapFactory.decodeResource(context.getResources(), resourceId);
		}
		return bitmap;
	}
}
