/*
 * Opens a screen titled 周边建筑 with two title views and one section whose theme and content text
 * views are set to empty strings when it is built. The section wrapper is created after
 * setBaseContentView, because its constructor looks up layoutSzhkbusDetailMore and the two text
 * views inside it.
 */
package com.belrero.yxw;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrero.yxw.common.BaseActivity;

/**
 * 查看巴士路线详情更多信息
 *
 */
@SuppressWarnings("unused")
public class SZHKBusDetailMoreActivity extends BaseActivity {
	
	private TextView[] tvSZHKBusDetailTitles = new TextView[2];	// 路线途经站点 // 路线直达车辆
	private BusInfoGroupView gvSZHKBusDetails;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBaseContentView(R.layout.layout_szhkbusdetailmore);
		
		tvSZHKBusDetailTitles[0] = (TextView) findViewById(R.id.tvSzhkbusdetailMoreTitle1);
		tvSZHKBusDetailTitles[1] = (TextView) findViewById(R.id.tvSzhkbusdetailMoreTitle2);
		
		gvSZHKBusDetails = new BusInfoGroupView();
		
		init();
	}
	
	private void init(){
		this.setTitle("周边建筑");
	}
	
	private class BusInfoGroupView {

		private TextView tvTheme;
		private TextView tvContent;

		BusInfoGroupView() {
			LinearLayout layout = (LinearLayout) findViewById(R.id.layoutSzhkbusDetailMore);
			this.tvTheme = (TextView) layout
					.findViewById(R.id.tvSzhkbusDetailMoreTheme);
			this.tvContent = (TextView) layout
					.findViewById(R.id.tvSzhkbusDetailMoreContent);
			String textTheme = "";
			String textContent = "";
			this.tvTheme.setText(textTheme);
			this.tvContent.setText(textContent);
		}
	}

}
