/*
 * Shows the stations of a metro route. Each row shows the line name, an action name and the
 * station name, and the line and action labels are coloured by their ids. Every call inflates a
 * new row and reads the fields from the row's String map. Any failure is swallowed and the partly
 * filled row is still returned.
 */
package com.belrero.yxw.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.belrero.yxw.R;

import java.util.List;
import java.util.Map;

/**
 * 线路明细适配器
 * 
 * 
 */
public class MetorLineStationAdapter extends SimpleAdapter {
	private Context mContext;
	private List<Map<String, String>> mylist;

	public MetorLineStationAdapter(Context context,
			List<? extends Map<String, ?>> data,
			int resource, String[] from, int[] to) {
		super(context, data, resource, from, to);
		this.mContext = context;
		// The cast is unchecked, so the maps must hold String values, because each lookup below is
		// used as a String.
		mylist = (List<Map<String, String>>) data;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View view = LayoutInflater.from(mContext).inflate(
				R.layout.metorlinestation_template, null);
		// Lookups run in order, so an exception stops the row at that point; e.g. a missing lineId
		// throws at its equals call after the line name is set, and the action and station texts
		// stay as the layout defines them.
		try {
			TextView tvLineName = (TextView) view
					.findViewById(R.id.tvLineName);
			tvLineName.setText(mylist.get(position).get("lineName"));
			// lineId "1" to "5" map to metorcolor1 to metorcolor5 for the line label; other ids
			// keep the layout background.
			if (mylist.get(position).get("lineId")
					.equals("1")) {
				tvLineName.setBackgroundColor(mContext
						.getResources().getColor(
								R.color.metorcolor1));
			} else if (mylist.get(position)
					.get("lineId").equals("2")) {
				tvLineName.setBackgroundColor(mContext
						.getResources().getColor(
								R.color.metorcolor2));
			} else if (mylist.get(position)
					.get("lineId").equals("3")) {
				tvLineName.setBackgroundColor(mContext
						.getResources().getColor(
								R.color.metorcolor3));
			} else if (mylist.get(position)
					.get("lineId").equals("4")) {
				tvLineName.setBackgroundColor(mContext
						.getResources().getColor(
								R.color.metorcolor4));
			} else if (mylist.get(position)
					.get("lineId").equals("5")) {
				tvLineName.setBackgroundColor(mContext
						.getResources().getColor(
								R.color.metorcolor5));
			}
			TextView tvActionName = (TextView) view
					.findViewById(R.id.tvActionName);
			// The literal text "null" is shown as empty; an absent actionName throws here instead,
			// which is caught and leaves the action and station texts unset.
			if (mylist.get(position).get("actionName")
					.equals("null")) {
				tvActionName.setText("");
			} else {
				tvActionName.setText(mylist
						.get(position).get("actionName"));
			}
			// actionId uses the same 1-to-5 colour mapping as lineId, applied to the action label.
			if (mylist.get(position).get("actionId")
					.equals("1")) {
				tvActionName.setBackgroundColor(mContext
						.getResources().getColor(
								R.color.metorcolor1));
			} else if (mylist.get(position)
					.get("actionId").equals("2")) {
				tvActionName.setBackgroundColor(mContext
						.getResources().getColor(
								R.color.metorcolor2));
			} else if (mylist.get(position)
					.get("actionId").equals("3")) {
				tvActionName.setBackgroundColor(mContext
						.getResources().getColor(
								R.color.metorcolor3));
			} else if (mylist.get(position)
					.get("actionId").equals("4")) {
				tvActionName.setBackgroundColor(mContext
						.getResources().getColor(
								R.color.metorcolor4));
			} else if (mylist.get(position)
					.get("actionId").equals("5")) {
				tvActionName.setBackgroundColor(mContext
						.getResources().getColor(
								R.color.metorcolor5));
			}
			((TextView) view.findViewById(R.id.tvStationName))
					.setText(mylist.get(position).get("stationName"));
		} catch (Exception e) {
		}
		return view;
	}
}
