// Stand-in for the Tencent vector map SDK (a renderer, not rebuilt): makes marker images.
package com.tencent.tencentmap.mapsdk.maps.model;

public final class BitmapDescriptorFactory {

	public static BitmapDescriptor fromAsset(String assetName) {
		return new BitmapDescriptor(assetName);
	}
}
