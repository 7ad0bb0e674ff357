/*
 * Shows one transit-plan step per row. SimpleAdapter first binds the from/to columns, then getView
 * rewrites the step text and picks an icon from the row's "type", "type2" and "content" values and
 * its position.
 */
package com.belrero.yxw.common.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.belrero.yxw.R;

import java.util.List;
import java.util.Map;

public class BusPlanAdapter extends SimpleAdapter {
	Context thisContext;
	List<Map<String,Object>> dataList;
	
	public BusPlanAdapter(Context context, List<Map<String, Object>> data,
			int resource, String[] from, int[] to) {
		super(context, data, resource, from, to);
		thisContext = context;
		dataList = data;
	}
	

	

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = super.getView(position, convertView, parent);
		final Activity thisContext = (Activity) this.thisContext;
		final Map<String,Object> map = dataList.get(position);
		
		ImageView img = (ImageView) view.findViewById(R.id.busplanimg);
		TextView tv = (TextView) view.findViewById(R.id.tvbusplanstep);
		if (map.get("type").toString().equalsIgnoreCase("1"))
		{
		}
		// A "type2" of "1" shows the content as is; any other value gets the prefix "乘坐" ("ride").
		if (map.get("type2").toString().equalsIgnoreCase("1")){
			tv.setText(map.get("content").toString());
		}else{
			tv.setText("乘坐"+map.get("content").toString());
		}
		// Row position is checked before "type": with three rows, row 0 gets the start icon, row 2
		// the end icon, and row 1 a bus or metro icon by "type". A single row gets the start icon.
		if (position==0)
		{
			img.setBackgroundResource(R.drawable.ic_buslinestart);
		}
		else
		  if (position ==dataList.size()-1)
		   img.setBackgroundResource(R.drawable.ic_buslineend);
		  else{
		   if (map.get("type").toString().equalsIgnoreCase("1"))
		    img.setBackgroundResource(R.drawable.ic_bus);
		   else
		    img.setBackgroundResource(R.drawable.ic_metor);
		  }
		return view;
	}
}
