/*
 * Lists StationMDL stops by name in R.layout.template_textandjiantou rows. Recycled rows are
 * reused through a ViewHolder kept in the view tag. The StationMDL list from the constructor, not
 * the map data, supplies the count and the items.
 */
package com.belrero.yxw.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.belrero.yxw.R;
import com.belrero.yxw.model.StationMDL;

import java.util.List;
import java.util.Map;

public class StationResultAdapter extends SimpleAdapter {
	Context c;
	List<StationMDL> dataList;

	LayoutInflater inflater;

	public StationResultAdapter(Context context,
			List<Map<String, String>> data, int resource, String[] from,
			int[] to, List<StationMDL> list) {
		super(context, data, resource, from, to);
		c = context;
		this.inflater = LayoutInflater.from(context);
		this.dataList = list;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the unchecked getItem and getView are never reached.
		return dataList != null ? dataList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return  dataList.get(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Only a null convertView is inflated and has its TextView looked up. A recycled row gets
		// its holder back from the tag, and only its text is reset below.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.template_textandjiantou, null);
			holder.tvroutename = (TextView) convertView
					.findViewById(R.id.tvStationName);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		StationMDL model = dataList.get(position);
		holder.tvroutename.setText(model.getStopName());
		return convertView;
	}

	static class ViewHolder {
		TextView tvroutename;
	}
}
