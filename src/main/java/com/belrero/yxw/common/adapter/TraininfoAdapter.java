package com.belrero.yxw.common.adapter;

import android.content.Context;
import android.widget.SimpleAdapter;

import java.util.List;
import java.util.Map;

/**
 * 列车查询结果: one row per map, its keys bound to the row's views.
 */
public class TraininfoAdapter extends SimpleAdapter {

	public TraininfoAdapter(Context context, List<? extends Map<String, ?>> data, int resource, String[] from, int[] to) {
		super(context, data, resource, from, to);
	}
}
