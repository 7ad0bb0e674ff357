/*
 * Builds metro station rows. Each map gives a station name and elevator flags, and the matching
 * icons are revealed in a freshly inflated row.
 */
package com.belrero.yxw.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.belrero.yxw.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MetorStationAdapter extends SimpleAdapter {
	Context mContext;
	ArrayList<HashMap<String, String>> mylist;

	public MetorStationAdapter(Context context,
			List<? extends Map<String, ?>> data,
			int resource, String[] from, int[] to) {
		super(context, data, resource, from, to);
		this.mContext = context;
		// data must actually be an ArrayList; otherwise this cast throws ClassCastException when
		// the adapter is built.
		mylist = (ArrayList<HashMap<String, String>>) data;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// A new row is inflated on every call, so icons start from the layout's visibility and
		// only flagged ones are shown. There is no catch, so a missing key throws out of getView.
		View view = LayoutInflater.from(mContext).inflate(
				R.layout.metorstation_template, null);
		((TextView) view.findViewById(R.id.tvStationName)).setText(mylist.get(
				position)
				.get("name"));
		if (mylist.get(position).get("DirectElevator").equals("1")) {
			((ImageView) view.findViewById(R.id.imgDianTi))
					.setVisibility(View.VISIBLE);
		}
		if (mylist.get(position).get("HelpElevator").equals("1")) {
			((ImageView) view.findViewById(R.id.imgLunYi))
					.setVisibility(View.VISIBLE);
		}
		// AutoHandElevator selects at most one icon: "1" shows imgFuTi_Up, "2" shows imgFuTi_Down
		// and "3" shows imgFuTi; any other value shows none.
		if (mylist.get(position).get("AutoHandElevator").equals("1")) {
			((ImageView) view.findViewById(R.id.imgFuTi_Up))
					.setVisibility(View.VISIBLE);
		} else if (mylist.get(position).get("AutoHandElevator")
				.equals("2")) {
			((ImageView) view.findViewById(R.id.imgFuTi_Down))
					.setVisibility(View.VISIBLE);
		} else if (mylist.get(position).get("AutoHandElevator")
				.equals("3")) {
			((ImageView) view.findViewById(R.id.imgFuTi))
					.setVisibility(View.VISIBLE);
		}
		return view;
	}
}
