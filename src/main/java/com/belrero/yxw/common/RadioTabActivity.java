package com.belrero.yxw.common;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TabHost;

import com.umeng.analytics.MobclickAgent;
import com.belrero.yxw.R;

/**
 * The tab hosts the home grid opens, as SZBusTabAcivity and TaxiTabActivity are built: the
 * screens as Intent tabs with empty indicators, switched by the bottom RadioGroup main_radio, one
 * button per tab in the order addTab is called (the first checked).
 */
public abstract class RadioTabActivity extends TabActivity {
	protected TabHost mTabHost;
	protected RadioGroup main_radio;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.radio_tabhost);
		main_radio = (RadioGroup) findViewById(R.id.main_radio);
		mTabHost = getTabHost();
		addTabs();
		main_radio.setOnCheckedChangeListener(mChangeRadio);
		((RadioButton) main_radio.getChildAt(0)).setChecked(true);
		MobclickAgent.onEvent(this, getClass().getSimpleName());
	}

	/** Adds the host's screens with addTab. */
	protected abstract void addTabs();

	protected void addTab(String text, Class<?> screen) {
		RadioButton radio = (RadioButton) getLayoutInflater().inflate(R.layout.rb_bottom_item_template, main_radio, false);
		radio.setId(View.generateViewId());
		radio.setText(text);
		main_radio.addView(radio, new RadioGroup.LayoutParams(0, RadioGroup.LayoutParams.WRAP_CONTENT, 1));
		mTabHost.addTab(mTabHost.newTabSpec("tab" + main_radio.getChildCount()).setIndicator("").setContent(new Intent(this, screen)));
	}

	private final RadioGroup.OnCheckedChangeListener mChangeRadio = new RadioGroup.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			mTabHost.setCurrentTab(group.indexOfChild(group.findViewById(checkedId)));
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
