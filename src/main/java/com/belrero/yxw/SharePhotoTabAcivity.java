package com.belrero.yxw;

import com.belrero.yxw.common.RadioTabActivity;

/**
 * 随拍路况 (the home grid): the photo reports on the map, a new photo report, and the drivers' shares.
 */
public class SharePhotoTabAcivity extends RadioTabActivity {

	@Override
	protected void addTabs() {
		addTab("随手拍", Alarm_mapActivity.class);
		addTab("拍照上报", PhotographActivity.class);
		addTab("车友分享", CarShareActivity.class);
	}
}
