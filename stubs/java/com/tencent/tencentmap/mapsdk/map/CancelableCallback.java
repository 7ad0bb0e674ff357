// Stand-in for the Tencent raster map SDK (a renderer, not rebuilt): told when a camera move ends or is cut short.
package com.tencent.tencentmap.mapsdk.map;

public interface CancelableCallback {

	void onCancel();

	void onFinish();
}
