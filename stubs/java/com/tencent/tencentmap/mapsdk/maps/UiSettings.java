// Stand-in for the Tencent vector map SDK (a renderer, not rebuilt): the map's controls; none are drawn here.
package com.tencent.tencentmap.mapsdk.maps;

public final class UiSettings {

	public void setZoomControlsEnabled(boolean enabled) {
	}
}
