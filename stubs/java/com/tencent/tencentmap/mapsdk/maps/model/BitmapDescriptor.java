// Stand-in for the Tencent vector map SDK (a renderer, not rebuilt): a marker image, read from the app's assets when it is first drawn.
package com.tencent.tencentmap.mapsdk.maps.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;

public final class BitmapDescriptor {
	private final String assetName;
	private Bitmap bitmap;
	private boolean read;

	BitmapDescriptor(String assetName) {
		this.assetName = assetName;
	}

	/** Null when the asset is missing. */
	public Bitmap getBitmap(Context context) {
		if (!read) {
			read = true;
			try {
				InputStream in = context.getAssets().open(assetName);
				bitmap = BitmapFactory.decodeStream(in);
				in.close();
			} catch (Exception e) {
				bitmap = null;
			}
		}
		return bitmap;
	}
}
