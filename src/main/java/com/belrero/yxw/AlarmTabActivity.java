package com.belrero.yxw;

import com.belrero.yxw.common.RadioTabActivity;

/**
 * 交通资讯 (the home grid): the traffic notices, the travel tips, the one-tap report and the events shared nearby.
 */
public class AlarmTabActivity extends RadioTabActivity {

	@Override
	protected void addTabs() {
		addTab("交通公告", TZnotice.class);
		addTab("出行提醒", BMnotification.class);
		addTab("一键报料", AlarmMapActivity.class);
		addTab("事件分享", RoundEventActivity.class);
	}
}
