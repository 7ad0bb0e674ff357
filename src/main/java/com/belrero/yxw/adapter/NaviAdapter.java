/*
 * Shows point-of-interest search results as single-text rows from navi_listview_item, one
 * PoiSearch name per row, inflating only when no recycled view is supplied and caching the text
 * view in a ViewHolder tag.
 */
package com.belrero.yxw.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.telvalix.lxy.widget.BaseArrayAdapter;

import com.belrero.yxw.R;
import com.belrero.yxw.bean.PoiSearch;

public class NaviAdapter extends BaseArrayAdapter<PoiSearch>{

	public NaviAdapter(Context context, int resource) {
		super(context, resource);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView == null)
		{
			convertView = layoutInflater.inflate(R.layout.navi_listview_item, parent,false);
			TextView tvHistory = (TextView) convertView.findViewById(R.id.tvHistory);
			ViewHolder holder = new ViewHolder();
			holder.setTvHistory(tvHistory);
			convertView.setTag(holder);
		}
		PoiSearch item = getItem(position);
		ViewHolder holder = (ViewHolder) convertView.getTag();
		// The size is set on every bind; this float overload uses scaled pixels, so 14 means 14sp.
		holder.getTvHistory().setTextSize(14.0f);
		holder.getTvHistory().setText(item.getName());
		return convertView;
	}
	
	private class ViewHolder
	{
		private TextView tvHistory;

		public TextView getTvHistory() {
			return tvHistory;
		}

		public void setTvHistory(TextView tvHistory) {
			this.tvHistory = tvHistory;
		}
		
	}
}
