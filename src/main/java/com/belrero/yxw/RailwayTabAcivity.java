package com.belrero.yxw;

import com.belrero.yxw.common.RadioTabActivity;
import com.belrero.yxw.intercity.RailwayActivity_;

/**
 * 铁路出行 (the home grid): the train search, the trains running, and the ticket web page.
 */
public class RailwayTabAcivity extends RadioTabActivity {

	@Override
	protected void addTabs() {
		addTab("车次查询", RailwayActivity.class);
		addTab("列车动态", RailwayDynamicActivity.class);
		addTab("火车票", RailwayActivity_.class);
	}
}
