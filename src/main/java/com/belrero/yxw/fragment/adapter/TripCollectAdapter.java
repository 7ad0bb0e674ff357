package com.belrero.yxw.fragment.adapter;

import android.content.Context;

import com.belrero.yxw.adapter.BusSearchAdapter;

/**
 * The lines and stations found for a search in another city (or its search history), by name, on
 * the bus trip screen: rows as on the bus map.
 */
public class TripCollectAdapter extends BusSearchAdapter {

	public TripCollectAdapter(Context context, int resource) {
		super(context, resource);
	}
}
