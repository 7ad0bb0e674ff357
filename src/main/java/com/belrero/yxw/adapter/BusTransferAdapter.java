package com.belrero.yxw.adapter;

import android.content.Context;
import android.widget.SimpleAdapter;

import java.util.List;
import java.util.Map;

/**
 * 换乘方案 (the old Shenzhen transfer plans; the screen opens a plan on a row tap): one row per map, its keys bound to the row's views.
 */
public class BusTransferAdapter extends SimpleAdapter {

	public BusTransferAdapter(Context context, List<? extends Map<String, ?>> data, int resource, String[] from, int[] to) {
		super(context, data, resource, from, to);
	}
}
