package com.belrero.yxw;

import android.os.Bundle;
import android.widget.TextView;

import com.belrero.yxw.common.BaseActivity;
import com.belrero.yxw.common.GlobalData;
import com.belrero.yxw.util.JsonUtil;

/**
 * One taxi order of My orders: the row MyTaxiRequestActivity left in GlobalData.handoverMap.
 */
public class TaxiOrderDetailActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBaseContentView(R.layout.taxiorder_detail);
		setTitle("订单详情");
		String[] keys = {"date", "start", "end", "status", "phone"};
		int[] ids = {R.id.tvDate, R.id.tvStart, R.id.tvEnd, R.id.tvStatus, R.id.tvPhone};
		for (int i = 0; i < keys.length; i++) {
			((TextView) findViewById(ids[i])).setText(JsonUtil.GetString(GlobalData.handoverMap, keys[i]));
		}
	}
}
