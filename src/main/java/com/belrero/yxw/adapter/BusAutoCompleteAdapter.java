package com.belrero.yxw.adapter;

import android.content.Context;
import android.widget.SimpleAdapter;

import java.util.List;
import java.util.Map;

/**
 * The suggestion rows under an input bar: one row per map of the list that the screen fills and
 * refreshes with notifyDataSetChanged.
 */
public class BusAutoCompleteAdapter extends SimpleAdapter {

	public BusAutoCompleteAdapter(Context context, List<? extends Map<String, ?>> data, int resource, String[] from, int[] to) {
		super(context, data, resource, from, to);
	}
}
