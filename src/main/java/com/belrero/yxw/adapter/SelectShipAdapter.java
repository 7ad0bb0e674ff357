/*
 * Shows each SteamshipDetailMDL route as a row in R.layout.template_selectship, with a from->to
 * dock label, a line giving travel time and distance, and alternating backgrounds. The rows come
 * from the list passed as the last constructor argument, not from the map data.
 */
package com.belrero.yxw.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.belrero.yxw.R;
import com.belrero.yxw.model.SteamshipDetailMDL;

import java.util.List;
import java.util.Map;

public class SelectShipAdapter extends SimpleAdapter {
	Context c;
	private List<SteamshipDetailMDL> dataList;
	LayoutInflater inflater;

	public SelectShipAdapter(Context context,
			List<Map<String, String>> data, int resource, String[] from,
			int[] to, List<SteamshipDetailMDL> list) {
		super(context, data, resource, from, to);
		c = context;
		this.dataList = list;
		this.inflater = LayoutInflater.from(context);
	}
	@Override
	public int getCount() {
		// The ship list, not the map data, sets the row count, so it must be non-null.
		return dataList.size();
	}
	@Override
	public Object getItem(int position) {
		return dataList.get(position);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		 
		// Each call inflates a new row and ignores convertView, so nothing carries over from a
		// recycled row.
		convertView = inflater.inflate(R.layout.template_selectship, null);
		final SteamshipDetailMDL shipdetail = dataList.get(position);
		TextView tv1 = (TextView) convertView.findViewById(R.id.tvStation);
		TextView tv2 = (TextView) convertView.findViewById(R.id.tvBusRoute);

		String str = "";
		// A dock whose name contains any of the three listed city names stands alone. Otherwise
		// the city goes in front: city "A" with dock "B" gives "AB", and the end side is built the
		// same way after "->".
		if(shipdetail.getBegin_dock().contains("深圳") || shipdetail.getBegin_dock().contains("香港") || shipdetail.getBegin_dock().contains("澳门")){
			str += shipdetail.getBegin_dock();
		}else{
			str += shipdetail.getBegin_city()+shipdetail.getBegin_dock();
		}
		str+="->";
		if(shipdetail.getEnd_dock().contains("深圳") || shipdetail.getEnd_dock().contains("香港") || shipdetail.getEnd_dock().contains("澳门")){
			str += shipdetail.getEnd_dock();
		}else{
			str += shipdetail.getEnd_city()+shipdetail.getEnd_dock();
		}
		tv1.setText(str);
		// Cost time is shown in minutes and distance in nautical miles.
		tv2.setText("航时："+shipdetail.getCost_time()+"分钟 ，  里程："+shipdetail.getDistance()+"海里");
		// Even positions are white and odd ones light gray, so position 0 is white and position 1
		// is gray.
		if (position % 2 == 0) {
			convertView.setBackgroundColor(Color.WHITE);
		} else {
			convertView.setBackgroundColor(Color.LTGRAY);
		}
		return convertView;
	}

}
