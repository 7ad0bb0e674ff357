/*
 * Lists stations by name. Although it is built on SimpleAdapter with map data, its count, items
 * and rows all come from the separate BusMDL list, and each row shows getPoiName. Any exception
 * during binding is caught and ignored, and the view is returned as it stands.
 */
package com.belrero.yxw.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.belrero.yxw.R;
import com.belrero.yxw.bean.BusMDL;

import java.util.List;
import java.util.Map;

public class stationAdapter extends SimpleAdapter {
	private List<BusMDL> dataList;
	private LayoutInflater inflater = null;

	public stationAdapter(Context context, List<Map<String, String>> data,
			int resource, String[] from, int[] to,
			List<BusMDL> datas) {
		super(context, data, resource, from, to);
		this.dataList = datas;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// This counts the BusMDL list, not the map list given to the superclass, so the two lists
		// may differ in length.
		return dataList.size();
	}

	@Override
	public Object getItem(int position) {
		return (Object) dataList.get(position);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		try {
			ViewHolder holder;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.template_plandetail, null);
				holder = new ViewHolder();
				holder.tvleft = (TextView) convertView.findViewById(R.id.tvStationName);
				convertView.setTag(holder);
			} else {
				// A recycled row reuses the holder that was stored as its tag when it was first
				// inflated.
				holder = (ViewHolder) convertView.getTag();
			}
			BusMDL modelBusMDL=dataList.get(position);
			holder.tvleft.setText(modelBusMDL.getPoiName());
		} catch (Exception e) {
		}

		return convertView;
	}

	static class ViewHolder {
		TextView tvleft;
	}
}
