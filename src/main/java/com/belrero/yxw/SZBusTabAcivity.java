/*
 * Hosts four bus tabs: a bus map, route query, a bus query screen and a further query screen from
 * another package. A RadioGroup acts as the tab bar, and its listener maps each checked button to
 * a tab index. The third tab's Intent is created once and kept in a field, so setIndex can later
 * put extras into it and switch to that tab. onCreate records a "bus" analytics event, and the
 * lifecycle methods forward to MobclickAgent.
 */
package com.belrero.yxw;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.RadioGroup;
import android.widget.TabHost;

import com.quavivio.app.bus.activity.QueryActivity;
import com.umeng.analytics.MobclickAgent;

public class SZBusTabAcivity extends TabActivity {

	private TabHost mTabHost;

	RadioGroup main_radio;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.szbus_tabhost);
		init();
		MobclickAgent.onEvent(this, "bus");
	}

	private void init() {
		main_radio = (RadioGroup) this.findViewById(R.id.main_radio);
		main_radio.setOnCheckedChangeListener(mChangeRadio);
		mTabHost = getTabHost();
		mTabHost.addTab(mTabHost.newTabSpec("tab1").setIndicator("")
				.setContent(new Intent(this, SzBusMapActivity.class)));

		mTabHost.addTab(mTabHost.newTabSpec("tab2").setIndicator("")
				.setContent(new Intent(this, BusRouteQueryActivity.class)));
		// getBusQuery creates the Intent once and keeps it, so setIndex can reach the same
		// instance later.
		mTabHost.addTab(mTabHost.newTabSpec("tab3").setIndicator("")
				.setContent(getBusQuery()));
		mTabHost.addTab(mTabHost.newTabSpec("tab4").setIndicator("")
				.setContent(new Intent(this,QueryActivity.class)));
		
	}
	private Intent intent;
	private Intent getBusQuery(){
		if(intent==null) {
			intent=new Intent(this, BusQueryActivity.class);
		}
		return intent;
	}
	
	/**
	 * Must run after init, because it needs both the stored intent and main_radio; checking rbtab3
	 * makes mChangeRadio select tab index 2.
	 */
	public void setIndex(Bundle pintent){
		intent.putExtras(pintent);
		main_radio.check(R.id.rbtab3);
	}

	private final RadioGroup.OnCheckedChangeListener mChangeRadio = new RadioGroup.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			// Button ids follow the order the tabs were added; any other id leaves the current tab
			// unchanged.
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
			case R.id.rbtab4:
				mTabHost.setCurrentTab(3);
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
