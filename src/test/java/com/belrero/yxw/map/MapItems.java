package com.belrero.yxw.map;

import com.e511map.android.maps.OverlayItem;

/** Reads and taps a layer's markers as the map does (for tests outside this package). */
public final class MapItems {
	private MapItems() {
	}

	public static OverlayItem item(MyItemizedOverlay layer, int i) {
		return layer.createItem(i);
	}

	public static void tap(MyItemizedOverlay layer, int i) {
		layer.onTap(i);
	}
}
