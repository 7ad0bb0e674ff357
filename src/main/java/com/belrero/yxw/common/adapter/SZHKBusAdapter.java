/*
 * Builds on TwinRowListViewAdapter, passing it the listitem_szhkbus layout and a holder prototype.
 * initHolder stores a row's start, end, time and cost text views in that holder.
 */
package com.belrero.yxw.common.adapter;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.belrero.yxw.R;
import com.belrero.yxw.SZHKBusActivity;
import com.belrero.yxw.widget.TwinRowListViewAdapter;
import com.belrero.yxw.widget.ViewHolder;

/**
 * 跨境巴士列表适配器
 */
public class SZHKBusAdapter extends TwinRowListViewAdapter {
	
	private SZHKBusActivity atvt;
	
	public SZHKBusAdapter(Context context) {
		super(context, R.layout.listitem_szhkbus, new SZHKBusHolder());
		
		// The context must be an SZHKBusActivity, or construction fails on this cast.
		this.atvt = (SZHKBusActivity)context;
	}
	
	

	@Override
	public int getCount() {
		// Reports zero rows, so the list shows nothing from this adapter.
		return 0;
	}

	@Override
	protected void initHolder(ViewHolder holder, View aRow) {
		SZHKBusHolder abh = (SZHKBusHolder)holder;
		abh.tvSzhkbusStart = (TextView)aRow.findViewById(R.id.tvSzhkbusStart);
		abh.tvSzhkbusEnd = (TextView)aRow.findViewById(R.id.tvSzhkbusEnd);
		abh.tvSzhkbusTime = (TextView)aRow.findViewById(R.id.tvSzhkbusTime);
		abh.tvSzhkbusCost = (TextView)aRow.findViewById(R.id.tvSzhkbusCost);
	}

	@Override
	protected void setHolder(ViewHolder holder, View aRow, int position) {
		SZHKBusHolder holder1 = (SZHKBusHolder)holder;
	}
	
	private static class SZHKBusHolder extends ViewHolder {
		TextView tvSzhkbusStart;
		TextView tvSzhkbusEnd;
		TextView tvSzhkbusTime;
		TextView tvSzhkbusCost;
		Button btnSzhkbusDetail;
	}
}
