package com.belrero.yxw.common.adapter;

import android.content.Context;
import android.widget.SimpleAdapter;

import java.util.List;
import java.util.Map;

/**
 * The lines calling at a station, one row each (line, overview, fare, time).
 */
public class BusstationAdapter extends SimpleAdapter {

	public BusstationAdapter(Context context, List<? extends Map<String, ?>> data, int resource, String[] from, int[] to) {
		super(context, data, resource, from, to);
	}
}
