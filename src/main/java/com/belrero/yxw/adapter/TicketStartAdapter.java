/*
 * Shows each station map of the underlying array as a row whose single text is the value under the
 * "stationName" key. getView inflates item_ticket_start only for a new view and stores a
 * ViewHolder holding its name TextView as the tag. On every call, new or recycled, it reads that
 * holder back and sets the text.
 */
package com.belrero.yxw.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import cn.telvalix.lxy.widget.BaseArrayAdapter;

import com.belrero.yxw.R;

import java.util.HashMap;
import java.util.Map;

public class TicketStartAdapter extends BaseArrayAdapter<Map<String, String>> {
	/**
	 * Overwritten by each getView call, so it holds the holder of the most recently bound row.
	 */
	ViewHolder holder;
	View view;
	HashMap<String, Boolean> states = new HashMap<String, Boolean>(); 

	public TicketStartAdapter(Context context, int resourceId) {
		super(context, resourceId);
	}

	@Override
	public Map<String, String> getItem(int position) {

		return super.getItem(position);
	}

	@Override
	public int getCount() {

		return super.getCount();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// attachToRoot is false so the list adds the view itself, while parent still supplies
			// the layout params.
			convertView = layoutInflater.inflate(
					R.layout.item_ticket_start, parent, false);

			TextView tvName = (TextView) convertView.findViewById(R.id.tvName);
			
			ViewHolder viewHolder = new ViewHolder();
			viewHolder.setTvName(tvName);
			


			convertView.setTag(viewHolder);
		}

		Map<String, String> map = getItem(position);

		holder = (ViewHolder) convertView.getTag();
		holder.getTvName().setText(map.get("stationName"));

		

		return convertView;
	}

	class ViewHolder {

		private TextView tvName;
		private RadioButton rButton;
		
		public RadioButton getrButton() {
			return rButton;
		}

		public void setrButton(RadioButton rButton) {
			this.rButton = rButton;
		}

		public TextView getTvName() {
			return tvName;
		}

		public void setTvName(TextView tvName) {
			this.tvName = tvName;
		}
	}

}
