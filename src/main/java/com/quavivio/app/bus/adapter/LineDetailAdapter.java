package com.quavivio.app.bus.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quavivio.app.bus.R;
import com.quavivio.app.bus.bean.BusStation;

import java.util.ArrayList;

/**
 * The stops of a line without live buses, numbered from 1 ("3.name").
 */
public class LineDetailAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<BusStation> stations = new ArrayList<BusStation>();

	public LineDetailAdapter(Context context) {
		this.context = context;
	}

	public void setDataSet(ArrayList<BusStation> stations) {
		this.stations.clear();
		this.stations.addAll(stations);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return stations.size();
	}

	@Override
	public Object getItem(int position) {
		return stations.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null)
			convertView = LayoutInflater.from(context).inflate(R.layout.bus_line_item, null);
		((TextView) convertView.findViewById(R.id.text1)).setText((position + 1) + "." + stations.get(position).name);
		return convertView;
	}
}
