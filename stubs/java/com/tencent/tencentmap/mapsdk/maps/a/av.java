// Stand-in for an internal class of the Tencent vector map SDK (a renderer, not rebuilt): a GL texture
// of an icon; no GL drawing is done here, so it only keeps the texture name it was made for.
package com.tencent.tencentmap.mapsdk.maps.a;

import android.graphics.Bitmap;

import javax.microedition.khronos.opengles.GL10;

public class av {
	private final int texName;

	public av(GL10 gl, Bitmap bitmap, int layout, int texName) {
		this.texName = texName;
	}

	public int d() {
		return texName;
	}
}
