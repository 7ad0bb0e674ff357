/*
 * Binds DisStaion items to rows showing the station name, how many lines pass it and its distance
 * in metres.
 */
package com.belrero.yxw.fragment.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.telvalix.lxy.widget.BaseArrayAdapter;

import com.belrero.yxw.R;
import com.belrero.yxw.bean.NearByStation.StaionBean.DisStaion;
import com.belrero.yxw.fragment.LogUtils;

public class TestAdapter extends BaseArrayAdapter<DisStaion> {

	public TestAdapter(Context context, int resource) {
		super(context, resource);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated on every call, whatever convertView holds, so no row is reused.
		convertView = View.inflate(context, R.layout.lsv_bus_nearby_suo, null);
		TextView te1 = (TextView) convertView.findViewById(R.id.name);
		TextView te2 = (TextView) convertView.findViewById(R.id.textView2);
		TextView te3 = (TextView) convertView.findViewById(R.id.textView3);

		LogUtils.i("getView()");
		DisStaion bu = getItem(position);

		te1.setText(bu.getPoiname());
		// For example, a line count of 3 and a dis of 250 show "途径 3 条路线" and "250米".
		te2.setText("途径 " + bu.getLineCount() + " 条路线");
		te3.setText(bu.getDis() + "米");
		return convertView;
	}

	class ViewHoder {
		TextView te1;
		TextView te2;
		TextView te3;
		int tag;
	}

}
