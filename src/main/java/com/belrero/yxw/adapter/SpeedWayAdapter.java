package com.belrero.yxw.adapter;

import android.content.Context;

/**
 * The keyboard search's results and history of highway places, listed as SearchAdapter lists them.
 */
public class SpeedWayAdapter extends SearchAdapter {

	public SpeedWayAdapter(Context context, int resource) {
		super(context, resource);
	}
}
