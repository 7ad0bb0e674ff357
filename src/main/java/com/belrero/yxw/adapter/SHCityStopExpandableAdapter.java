package com.belrero.yxw.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.belrero.yxw.bean.SHBusStation;

import java.util.Collections;
import java.util.List;

/**
 * The Shenzhen–Hong Kong stops grouped by city: a group per city, a child per stop; a child item is
 * the stop's name.
 */
public class SHCityStopExpandableAdapter extends BaseExpandableListAdapter {
	private final LayoutInflater inflater;
	private final List<SHBusStation.CityBean> cities;

	public SHCityStopExpandableAdapter(Context context, SHBusStation station) {
		inflater = LayoutInflater.from(context);
		cities = station.getData() != null ? station.getData() : Collections.<SHBusStation.CityBean> emptyList();
	}

	private List<SHBusStation.cityStop> stops(int groupPosition) {
		List<SHBusStation.cityStop> stops = cities.get(groupPosition).getCityStop();
		return stops != null ? stops : Collections.<SHBusStation.cityStop> emptyList();
	}

	@Override
	public int getGroupCount() {
		return cities.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return stops(groupPosition).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return cities.get(groupPosition).getCityName();
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return stops(groupPosition).get(childPosition).getStopName();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		return text(android.R.layout.simple_expandable_list_item_1, convertView, parent, getGroup(groupPosition));
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		return text(android.R.layout.simple_list_item_1, convertView, parent, getChild(groupPosition, childPosition));
	}

	private View text(int layout, View convertView, ViewGroup parent, Object text) {
		View view = convertView != null ? convertView : inflater.inflate(layout, parent, false);
		((TextView) view.findViewById(android.R.id.text1)).setText(String.valueOf(text));
		return view;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
}
