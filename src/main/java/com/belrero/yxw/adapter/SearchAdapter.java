package com.belrero.yxw.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.telvalix.lxy.widget.BaseArrayAdapter;

import com.belrero.yxw.R;
import com.belrero.yxw.bean.SpeedWaybean;

/**
 * Lists the highway places a search found by name (the voice search's results).
 */
public class SearchAdapter extends BaseArrayAdapter<SpeedWaybean> {

	public SearchAdapter(Context context, int resource) {
		super(context, resource);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.navi_listview_item, parent, false);
		}
		((TextView) convertView.findViewById(R.id.tvHistory)).setText(getItem(position).getName());
		return convertView;
	}
}
