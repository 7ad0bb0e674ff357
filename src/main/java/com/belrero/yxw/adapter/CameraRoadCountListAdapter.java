package com.belrero.yxw.adapter;

import android.content.Context;
import android.widget.SimpleAdapter;

import java.util.List;
import java.util.Map;

/**
 * The road list of the camera screens: one row per road with its name and camera count.
 */
public class CameraRoadCountListAdapter extends SimpleAdapter {

	public CameraRoadCountListAdapter(Context context, List<? extends Map<String, ?>> data, int resource,
			String[] from, int[] to) {
		super(context, data, resource, from, to);
	}
}
