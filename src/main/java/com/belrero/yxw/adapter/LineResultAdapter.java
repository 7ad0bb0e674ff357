/*
 * Lists bus line names, one text row per BusLineMDLNew. Count, items and row text all come from
 * that list, not from the map data handed to SimpleAdapter. Rows are recycled through a holder
 * kept in the view's tag.
 */
package com.belrero.yxw.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.belrero.yxw.R;
import com.belrero.yxw.model.BusLineMDLNew;

import java.util.List;
import java.util.Map;

public class LineResultAdapter extends SimpleAdapter {
	List<BusLineMDLNew> dataList;
	LayoutInflater inflater;
	Context c;
	public LineResultAdapter(Context context,
			List<Map<String, String>> data,
			int resource, String[] from, int[] to,
			List<BusLineMDLNew> list) {
		super(context, data, resource, from, to);
		this.c=context;
		inflater=LayoutInflater.from(context);
		this.dataList=list;
	}
	/**
	 * A null list yields zero rows, so the list shows nothing instead of throwing.
	 */
	@Override
	public int getCount() {
		if(null!=dataList)
			return dataList.size();
		else
			return 0;
	}
	@Override
	public Object getItem(int position) {
		return dataList.get(position);
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A recycled view already carries its holder, so the text view is looked up only when a
		// fresh row is inflated.
		if(null==convertView){
			holder=new ViewHolder();
			convertView = inflater.inflate(R.layout.template_textandjiantou, null);
			holder.tvroutename =(TextView) convertView.findViewById(R.id.tvStationName);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		BusLineMDLNew model=dataList.get(position);
		holder.tvroutename.setText(model.getLinename());
		return convertView;
	}
	static class ViewHolder{
		TextView tvroutename;
	}
}
