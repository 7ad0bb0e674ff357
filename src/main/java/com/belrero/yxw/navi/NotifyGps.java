/*
 * Receives each new GPS position as a LatLng.
 */
package com.belrero.yxw.navi;

import com.tencent.tencentmap.mapsdk.maps.model.LatLng;

interface NotifyGps {
	/** Gps位置更新 */
	public void onGpsLocated(LatLng mlatlnggps);
}
