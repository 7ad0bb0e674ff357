/*
 * Builds metro line rows. Each map gives lineId, lineName and lineDst, and lineId chooses the row
 * background.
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

public class MetorLineAdapter extends SimpleAdapter {
	private Context c;
	private List<Map<String, String>> mylist;

	public MetorLineAdapter(Context context,
			List<? extends Map<String, ?>> data,
			int resource, String[] from, int[] to) {
		super(context, data, resource, from, to);
		this.c = context;
		// The cast is unchecked; the maps are expected to hold String values for the keys read in
		// getView.
		mylist = (List<Map<String, String>>) data;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// A new row is inflated on every call and convertView is ignored, so no state carries over
		// between rows.
		View view = LayoutInflater.from(c).inflate(
				R.layout.metorline_template, null);
		// Any exception, such as a missing lineId making equals throw, is swallowed, and the row
		// is returned with only what was set before it.
		try {
			// lineId "1" to "5" each pick their own background; any other id keeps the layout's
			// default.
			if (mylist.get(position).get("lineId").equals("1")) {
				view.setBackgroundResource(R.drawable.bg_list_6_1);
			} else if (mylist.get(position).get("lineId").equals("2")) {
				view.setBackgroundResource(R.drawable.bg_list_6_2);
			} else if (mylist.get(position).get("lineId").equals("3")) {
				view.setBackgroundResource(R.drawable.bg_list_6_3);
			} else if (mylist.get(position).get("lineId").equals("4")) {
				view.setBackgroundResource(R.drawable.bg_list_6_4);
			} else if (mylist.get(position).get("lineId").equals("5")) {
				view.setBackgroundResource(R.drawable.bg_list_6_5);
			}
			((TextView) view.findViewById(R.id.tvLineName))
					.setText(mylist.get(position).get("lineName"));
			((TextView) view.findViewById(R.id.tvLineDst))
					.setText(mylist.get(position).get("lineDst"));
		} catch (Exception e) {
		}
		return view;
	}
}
