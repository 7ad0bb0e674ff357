/*
 * Hosts three tabs, one each for the city traffic map, traffic camera photos and a traffic index
 * screen. A RadioGroup serves as the visible tab bar: its listener turns each checked button into
 * a tab index. onCreate records a "citytraffic" analytics event, and onPause and onResume forward
 * to MobclickAgent.
 */
package com.belrero.yxw;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.RadioGroup;
import android.widget.TabHost;

import com.umeng.analytics.MobclickAgent;

public class RoadMapTabAcivity extends TabActivity {

	private TabHost mTabHost;

	RadioGroup main_radio;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.roadmap_tabhost);
		init();
		MobclickAgent.onEvent(this, "citytraffic");
	}

	private void init() {
		main_radio = (RadioGroup) this.findViewById(R.id.main_radio);
		// The listener is attached before getTabHost, but it only touches mTabHost when a button
		// changes.
		main_radio.setOnCheckedChangeListener(mChangeRadio);
		mTabHost = getTabHost();
		mTabHost.addTab(mTabHost
				.newTabSpec("tab1")
				.setIndicator("城市路况")
				.setContent(new Intent(this, CityTrafficMapActivity.class)));

		mTabHost.addTab(mTabHost.newTabSpec("tab2").setIndicator("路况照片")
				.setContent(new Intent(this, CctvActivity.class)));
		mTabHost.addTab(mTabHost.newTabSpec("tab3").setIndicator("交通指数")
				.setContent(new Intent(this, TrafficIndex.class)));

	}

	private final RadioGroup.OnCheckedChangeListener mChangeRadio = new RadioGroup.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			// Button ids map to tab indexes in the order the tabs were added in init; other ids
			// are ignored.
			switch (checkedId) {
			case R.id.rbtab1:
				mTabHost.setCurrentTab(0);
				break;
			case R.id.rbtab2:
				mTabHost.setCurrentTab(1);
				break;
			case R.id.rbtab3:
				mTabHost.setCurrentTab(2);
				break;
			}
		}

	};
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

}
