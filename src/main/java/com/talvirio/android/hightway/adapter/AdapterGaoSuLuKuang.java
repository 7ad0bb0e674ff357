package com.talvirio.android.hightway.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talvirio.android.hightway.R;
import com.talvirio.android.hightway.model.modelHightwayforJson;

import java.util.List;
import java.util.Map;

/**
 * The highways as grid cells: name, start and end, and (when showEvents) the events counted on it.
 */
public class AdapterGaoSuLuKuang extends BaseAdapter {
	private final boolean showEvents;
	private final List<modelHightwayforJson> roads;
	private final LayoutInflater inflater;

	public AdapterGaoSuLuKuang(boolean showEvents, List<modelHightwayforJson> roads, Context context) {
		this.showEvents = showEvents;
		this.roads = roads;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return roads.size();
	}

	@Override
	public Object getItem(int position) {
		return roads.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView != null ? convertView : inflater.inflate(R.layout.item_gaosulukuang_lib, parent, false);
		modelHightwayforJson road = roads.get(position);
		((TextView) view.findViewById(R.id.tvRoadName)).setText(road.getRoadName());
		((TextView) view.findViewById(R.id.tvStartEnd)).setText(road.getStartEnd());
		int events = 0;
		Map<String, Integer> counts = road.getEventCount();
		if (counts != null) {
			for (Map.Entry<String, Integer> e : counts.entrySet()) {
				events += e.getKey().isEmpty() ? 0 : e.getValue();
			}
		}
		TextView tvEvents = (TextView) view.findViewById(R.id.tvEvents);
		tvEvents.setText("事件 " + events);
		tvEvents.setVisibility(showEvents && events > 0 ? View.VISIBLE : View.GONE);
		return view;
	}
}
