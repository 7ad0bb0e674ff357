package com.belrero.yxw;

import com.belrero.yxw.common.RadioTabActivity;

/**
 * 深港交通 (the home grid): the Shenzhen-Hong Kong direct buses and the pictures of the roads.
 */
public class SZHKTrafficTabActivity extends RadioTabActivity {

	@Override
	protected void addTabs() {
		addTab("深港巴士", SZHKBusActivity.class);
		addTab("路况图片", SzHighwaypic.class);
	}
}
