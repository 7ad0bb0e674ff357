/*
 * Hosts the taxi screens as tabs: online order, phone list and request history, each started from
 * its own Intent. A bottom radio group switches tabs by index. MobclickAgent records a "taxi"
 * event on create and tracks the session through onPause and onResume.
 */
package com.belrero.yxw;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.RadioGroup;
import android.widget.TabHost;

import com.umeng.analytics.MobclickAgent;

public class TaxiTabActivity extends TabActivity {
	TabHost tabHost;
	RadioGroup bottomRadios;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.taxi_tabhost);
		init();
		MobclickAgent.onEvent(this, "taxi");//增加友盟计量
	}
	RadioGroup.OnCheckedChangeListener listener=new RadioGroup.OnCheckedChangeListener(){
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			// Radio ids map to indices 0 to 2 in the order init adds the tabs. Any other id is
			// ignored.
			switch(checkedId){
				case R.id.rbtab1:
					tabHost.setCurrentTab(0);
					break;
				case R.id.rbtab2:
					tabHost.setCurrentTab(1);
					break;
				case R.id.rbtab3:
					tabHost.setCurrentTab(2);
					break;
			}
		}
	};
	public void init(){
		tabHost=this.getTabHost();
	    tabHost.addTab(tabHost.newTabSpec("tab1").setIndicator("在线召车").setContent(new Intent(this,TaxiCallOnlineActivity.class)));
	    tabHost.addTab(tabHost.newTabSpec("tab2").setIndicator("电话召车").setContent(new Intent(this,TaxiPhoneActivity.class)));
	    tabHost.addTab(tabHost.newTabSpec("tab3").setIndicator("召车记录").setContent(new Intent(this,MyTaxiRequestActivity.class)));
	    bottomRadios=(RadioGroup)findViewById(R.id.main_radio);
	    bottomRadios.setOnCheckedChangeListener(this.listener);
	}
	@Override
	protected void onPause() {
		super.onPause();
		// MobclickAgent's pause and resume calls are paired with the activity lifecycle.
		MobclickAgent.onPause(this);
	}
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
}
