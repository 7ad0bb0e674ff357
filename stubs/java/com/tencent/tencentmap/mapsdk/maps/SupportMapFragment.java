// Stand-in for the Tencent vector map SDK (a renderer, not rebuilt): the fragment that shows a TencentMap.
package com.tencent.tencentmap.mapsdk.maps;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class SupportMapFragment extends Fragment {
	private TencentMap map;

	/** Non-null once the fragment is attached to its activity. */
	public TencentMap getMap() {
		if (map == null && getActivity() != null) {
			map = new TencentMap(getActivity());
		}
		return map;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = getMap().getMapView();
		if (view.getParent() != null) {
			((ViewGroup) view.getParent()).removeView(view);
		}
		return view;
	}
}
