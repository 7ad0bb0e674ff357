/*
 * Hosts CityTrafficMapActivity, CctvActivity, TrafficIndex and CommonPhoneNum as tabs 0 to 3 of a
 * TabHost. The tab indicators are empty, so the tabs are switched from a RadioGroup.
 */
package com.belrero.yxw;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.RadioGroup;
import android.widget.TabHost;

public class CityTrafficAcivity extends TabActivity {
	RadioGroup main_radio;
	private TabHost mTabHost;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.citytraffic_tabhost);	

		init();
	}

	private void init() {

		main_radio = (RadioGroup) findViewById(R.id.main_radio);
		main_radio.setOnCheckedChangeListener(mChangeRadio);
		mTabHost = getTabHost();
		// The order of these calls sets the tab indices that mChangeRadio uses, so rbtab1 to
		// rbtab4 select the tabs in the order they are added.
		mTabHost.addTab(mTabHost.newTabSpec("tab1").setIndicator("")
				.setContent(new Intent(this, CityTrafficMapActivity.class)));

		mTabHost.addTab(mTabHost.newTabSpec("tab2").setIndicator("")
				.setContent(new Intent(this, CctvActivity.class)));
		mTabHost.addTab(mTabHost.newTabSpec("tab3").setIndicator("")
				.setContent(new Intent(this, TrafficIndex.class)));
		mTabHost.addTab(mTabHost.newTabSpec("tab4").setIndicator("")
				.setContent(new Intent(this, CommonPhoneNum.class)));
	}

	private final RadioGroup.OnCheckedChangeListener mChangeRadio = new RadioGroup.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(RadioGroup group, int checkId) {
			// Any other checked id leaves the current tab as it is.
			switch (checkId) {
			case R.id.rbtab1:
				mTabHost.setCurrentTab(0);
				break;
			case R.id.rbtab2:
				mTabHost.setCurrentTab(1);
				break;
			case R.id.rbtab3:
				mTabHost.setCurrentTab(2);
				break;
			case R.id.rbtab4:
				mTabHost.setCurrentTab(3);
				break;
			default:
				break;
			}
		}
	};
}
