package com.belrero.yxw.common.adapter;

import android.content.Context;

import java.util.List;
import java.util.Map;

/**
 * The picker rows of the root AutoCompleteActivity: the adapter package's suggestion adapter.
 */
public class BusAutoCompleteAdapter extends com.belrero.yxw.adapter.BusAutoCompleteAdapter {

	public BusAutoCompleteAdapter(Context context, List<? extends Map<String, ?>> data, int resource, String[] from, int[] to) {
		super(context, data, resource, from, to);
	}
}
