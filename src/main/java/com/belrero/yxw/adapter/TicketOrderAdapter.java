/*
 * Fills R.layout.template_ticketorder rows from a list of string maps, three text fields per
 * entry. The same map list is passed to SimpleAdapter and kept as dataList, which drives the
 * count, the items and the binding.
 */
package com.belrero.yxw.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.belrero.yxw.R;
import com.belrero.yxw.util.JsonUtil;

import java.util.List;
import java.util.Map;

public class TicketOrderAdapter extends SimpleAdapter {
	Context thisContext;
	List<Map<String, String>> dataList;
	private LayoutInflater inflater;
 
	public TicketOrderAdapter(Context context,
			List<Map<String, String>> data, int resource, String[] from,
			int[] to) {
		super(context, data, resource, from, to);
		thisContext = context;
		dataList = data;
		inflater = LayoutInflater.from(context);

	}
	 
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Any exception while binding is logged under the tag "abc", and the row is returned as it
		// stands.
		try{
			Map<String, String> map = dataList.get(position);
			VHCommon vh;
			// A new row gets a fresh VHCommon stored in its tag. A recycled row reuses that
			// holder, so the three texts below must be set on every call.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.template_ticketorder, null);
				vh = new VHCommon();
				vh.tvContent = (TextView) convertView.findViewById(R.id.tvclasses);
				vh.tvdate= (TextView) convertView.findViewById(R.id.tvtime);
				vh.tvformto= (TextView) convertView.findViewById(R.id.tvformto);
				convertView.setTag(vh);
			} else
				vh = (VHCommon) convertView.getTag();
			
			// The map keys "b", "d" and "f" fill tvclasses, tvtime and tvformto. The values are
			// read through JsonUtil.GetString, not map.get.
			vh.tvContent.setText(JsonUtil.GetString(map, "b"));
			vh.tvdate.setText(JsonUtil.GetString(map, "d"));
			vh.tvformto.setText(JsonUtil.GetString(map, "f"));
		}catch (Exception e) {
			Log.e("abc", e.getMessage());
		}
		return convertView;
	}
 
	@Override
	public int getCount() {
		return this.dataList.size();
	}
 
	@Override
	public Object getItem(int pos) {
		return dataList.get(pos);
	}
 	
	
	static class VHCommon {
		TextView tvContent;
		TextView tvdate;
		TextView tvformto;
	}
}
