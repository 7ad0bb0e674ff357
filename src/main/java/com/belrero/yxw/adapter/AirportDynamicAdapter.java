package com.belrero.yxw.adapter;

import android.content.Context;
import android.widget.SimpleAdapter;

import java.util.List;
import java.util.Map;

/**
 * 航班动态: one row per map, its keys bound to the row's views.
 */
public class AirportDynamicAdapter extends SimpleAdapter {

	public AirportDynamicAdapter(Context context, List<? extends Map<String, ?>> data, int resource, String[] from, int[] to) {
		super(context, data, resource, from, to);
	}
}
