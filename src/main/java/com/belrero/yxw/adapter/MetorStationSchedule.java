package com.belrero.yxw.adapter;

import android.content.Context;
import android.widget.SimpleAdapter;

import java.util.List;
import java.util.Map;

/**
 * 地铁站首末班车时刻: one row per map, its keys bound to the row's views.
 */
public class MetorStationSchedule extends SimpleAdapter {

	public MetorStationSchedule(Context context, List<? extends Map<String, ?>> data, int resource, String[] from, int[] to) {
		super(context, data, resource, from, to);
	}
}
