package com.belrero.yxw;

import com.belrero.yxw.common.RadioTabActivity;

/**
 * 地铁出行 (the home grid): the lines with their stations, the route between two stations, and the metro web page.
 */
public class SZMetroTabAcivity extends RadioTabActivity {

	@Override
	protected void addTabs() {
		addTab("线路站点", MetorLineActivity.class);
		addTab("换乘查询", MetroRouteActivity.class);
		addTab("地铁地图", MetroActivity_.class);
	}
}
