/*
 * Lists the transfer route's stations. They are taken from the shared GlobalData.metroRouteMDL
 * when the adapter is built, not from the map data given to SimpleAdapter. The constructor fills
 * in missing line names, and getView recycles rows through a holder in the view's tag, showing
 * line and station names and colouring the line label by name.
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
import com.belrero.yxw.common.GlobalData;
import com.belrero.yxw.model.MetorStationMDL;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 轨道换乘信息
 * 
 * 
 */
public class MetorTransferAdapter extends SimpleAdapter {
	private Context c;
	private List<MetorStationMDL> stationMDLs;
	/**
	 * Holds the line name of the most recently bound row; each getView call overwrites it.
	 */
	String lineName = "";

	public MetorTransferAdapter(Context context,
			List<? extends Map<String, ?>> data,
			int resource, String[] from, int[] to) {
		super(context, data, resource, from, to);
		c = context;
		if (GlobalData.metroRouteMDL != null) {
			stationMDLs = GlobalData.metroRouteMDL.getStations();

			// 没有线路名的站点沿用前一个站点的线路名
			MetorStationMDL metorStationMDL, temp = null;
			for (int i = 0; i < stationMDLs.size(); i++) {
				metorStationMDL = stationMDLs.get(i);
				if (metorStationMDL.getLineName() == null) {
					metorStationMDL.setLineName(temp.getLineName());
				} else {
					temp = metorStationMDL;
				}
			}
		} else {
			// Without a route the station list is empty rather than null, so getCount returns 0.
			stationMDLs = new ArrayList<MetorStationMDL>();
		}
	}

	@Override
	public int getCount() {
		return stationMDLs.size();
	}

	@Override
	public Object getItem(int position) {
		return stationMDLs.get(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		viewHolder holder;
		if (null == convertView) {
			convertView = LayoutInflater.from(c).inflate(
					R.layout.template_twotextandjiantou, null);
			holder = new viewHolder();
			holder.tvMetorLine = (TextView) convertView
					.findViewById(R.id.tvMetorLine);
			holder.tvStationName = (TextView) convertView
					.findViewById(R.id.tvStationName);
			convertView.setTag(holder);
		} else
			holder = (viewHolder) convertView.getTag();
		// Any exception while binding, including one from a null line name, is swallowed, and the
		// row keeps whatever was set so far.
		try {
			MetorStationMDL mdl = stationMDLs.get(position);
			lineName = mdl.getLineName();
			holder.tvMetorLine.setText(lineName);
			holder.tvStationName.setText(mdl.getStationName());

			//设置不同线确定的不同背景
			if (lineName.equals("")) {
				holder.tvMetorLine
						.setBackgroundColor(Color.GREEN);
			} else if (lineName.equals("")) {
				holder.tvMetorLine
						.setBackgroundColor(Color.parseColor(""));
			} else if (lineName.equals("")) {
				holder.tvMetorLine.setBackgroundColor(Color.BLUE);
			} else if (lineName.equals("")) {
				holder.tvMetorLine.setBackgroundColor(Color.RED);
			} else if (lineName.equals("")) {
				holder.tvMetorLine
						.setBackgroundColor(Color.parseColor(""));
			}
		} catch (Exception e) {
		}

		return convertView;
	}

	class viewHolder {
		TextView tvMetorLine;
		TextView tvStationName;
	}

}
