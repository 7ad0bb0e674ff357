/*
 * Extends ListViewAdapter with the listitem_szhkbusdetail layout and a holder prototype.
 * initHolder stores each row's label view and content view in that holder, and the row count is
 * fixed.
 */
package com.belrero.yxw.common.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.belrero.yxw.R;
import com.belrero.yxw.widget.ListViewAdapter;
import com.belrero.yxw.widget.ViewHolder;

/**
 * 跨境巴士详情列表适配器
 */
public class SZHKBusDetailAdapter extends ListViewAdapter {
	
	/**
	 * Label prefixes, in order: full fare, coach type and mileage.
	 */
	private static String[] textThemes = {"全程票价: ", "客车类型: ","里程"};

	public SZHKBusDetailAdapter(Context context) {
		super(context, R.layout.listitem_szhkbusdetail, new SZHKBusDetailHolder());
	}

	@Override
	public int getCount() {
		// Reports two rows regardless of any data.
		return 2;
	}

	@Override
	protected void initHolder(ViewHolder holder, View aRow) {
		SZHKBusDetailHolder abh = (SZHKBusDetailHolder)holder;
		abh.tvSzhkbusTheme = (TextView)aRow.findViewById(R.id.tvSzhkbusDetail1);
		abh.tvSzhkbusContent = (TextView)aRow.findViewById(R.id.tvSzhkbusDetail2);
	}

	@Override
	protected void setHolder(ViewHolder holder, View aRow, int position) {
		SZHKBusDetailHolder holder1 = (SZHKBusDetailHolder)holder;
	}
	
	private static class SZHKBusDetailHolder extends ViewHolder {
		TextView tvSzhkbusTheme;
		TextView tvSzhkbusContent;
	}
}
