package com.belrero.yxw.common.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleAdapter;

import com.belrero.yxw.BusPlanActivity;

import java.util.List;
import java.util.Map;

/**
 * The trip plans between two stations (Json2EntitiesUtil.getTripPlan rows); a row opens its plan
 * in BusPlanActivity, which reads the row through its static dataMap.
 */
public class BusTransferAdapter extends SimpleAdapter {
	private final Context context;
	private final List<Map<String, Object>> dataList;

	public BusTransferAdapter(Context context, List<Map<String, Object>> data, int resource, String[] from, int[] to) {
		super(context, data, resource, from, to);
		this.context = context;
		this.dataList = data;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view = super.getView(position, convertView, parent);
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				BusPlanActivity.dataMap = dataList.get(position);
				context.startActivity(new Intent(context, BusPlanActivity.class));
			}
		});
		return view;
	}
}
