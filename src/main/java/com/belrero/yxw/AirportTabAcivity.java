package com.belrero.yxw;

import com.belrero.yxw.common.RadioTabActivity;

/**
 * 航空出行 (the home grid): the airport map, the flight search and the flights leaving and arriving.
 */
public class AirportTabAcivity extends RadioTabActivity {

	@Override
	protected void addTabs() {
		addTab("机场地图", AviationMapActivity.class);
		addTab("航班查询", CivilAviationActivity.class);
		addTab("航班动态", AirportDynamicActivity.class);
	}
}
