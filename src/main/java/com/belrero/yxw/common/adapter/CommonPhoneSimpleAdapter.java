/*
 * Lists phone numbers from maps keyed "phonenum" and "phonename", inflating a fresh
 * morephone_template row on every call. Each row's call button opens a confirm dialog. Its
 * positive button dials through CommonClass.CallPhone with the stored context cast to Activity,
 * and its negative button dismisses the dialog.
 */
package com.belrero.yxw.common.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.belrero.yxw.R;
import com.belrero.yxw.common.CommonClass;
import com.belrero.yxw.util.DialogHelper;

import java.util.List;
import java.util.Map;

public class CommonPhoneSimpleAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	List<Map<String, String>> dataList;
	List<Map<String, String>> groupList;
	Context thisContext;

	/**
	 * The context must be an Activity, or dialing fails on the cast after the user confirms.
	 */
	public CommonPhoneSimpleAdapter(Context context,List<Map<String, String>> data,List<Map<String, String>> group) {
		inflater = LayoutInflater.from(context);
		this.dataList = data;
		groupList = group;

		thisContext = context;
	}

	@Override
	public int getCount() {
		// 数量
		return dataList.size();
	}

	@Override
	public Object getItem(int position) {
		return dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// id
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View view = null;
		
		view = inflater.inflate(R.layout.morephone_template, null);
		Button btnCall = (Button) view.findViewById(R.id.btnCall);
		
		// Final so the nested click listeners can capture it, which makes each row's button dial
		// the number it was bound with.
		final String  phoneNumber = dataList.get(position).get("phonenum");
		TextView phoneNum = (TextView) view.findViewById(R.id.tvPhoneNumber);
		phoneNum.setText(phoneNumber);
		TextView des = (TextView) view.findViewById(R.id.tvRemark);
		des.setText(dataList.get(position).get("phonename"));
		btnCall.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// The dialog, titled "提示" (notice), asks "确认要拨打<number>?", that is, whether to
				// dial that number.
				DialogHelper.showComfrimDialog(thisContext, "提示", "确认要拨打"+phoneNumber+"?", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						CommonClass.CallPhone((Activity) thisContext, phoneNumber);
						
					}
				}, new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
			}
		});
		return view;
	}

}
