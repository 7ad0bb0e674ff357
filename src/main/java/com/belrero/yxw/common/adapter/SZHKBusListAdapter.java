package com.belrero.yxw.common.adapter;

import android.content.Context;
import android.widget.SimpleAdapter;

import java.util.List;
import java.util.Map;

/**
 * The Shenzhen–Hong Kong direct bus lines: one row per map, its keys bound to the row's views.
 */
public class SZHKBusListAdapter extends SimpleAdapter {

	public SZHKBusListAdapter(Context context, List<? extends Map<String, ?>> data, int resource, String[] from, int[] to) {
		super(context, data, resource, from, to);
	}
}
