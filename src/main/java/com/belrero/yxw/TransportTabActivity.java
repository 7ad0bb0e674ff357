/*
 * Builds a three-tab transport screen whose tabs are switched by a custom bottom RadioGroup rather
 * than the TabHost's own indicators. init sizes the radio buttons from the screen width and a
 * background bitmap's height. addRadio then creates each button, records its title, and registers
 * a tab tagged with the button id. Checking a radio selects the tab with the matching tag and sets
 * the title from hashMap.
 */
package com.belrero.yxw;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TabHost;

import com.belrero.yxw.common.BaseTabActivity;
import com.belrero.yxw.util.DensityHelper;

import java.util.HashMap;

public class TransportTabActivity extends BaseTabActivity {
	
	private int radioWidth, radioHeight;
	private RadioGroup main_radio;
	private TabHost mTabHost;
	private LayoutInflater mInflater;
	private HashMap<Integer, String> hashMap = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();
	}
	
	private void init(){
		mTabHost = getTabHost();
		hashMap = new HashMap<Integer, String>();
		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		radioWidth = metric.widthPixels;
		mInflater = LayoutInflater.from(TransportTabActivity.this);
		main_radio = (RadioGroup)findViewById(R.id.main_radio);
		
		// Each button gets a third of the screen width after a 10dp margin; for example, 720px at
		// density 2 gives (720 - 20) / 3 = 233px.
		radioWidth -= DensityHelper.dip2px(this, 10);
		radioWidth /= 3;

		Bitmap bmpBg = BitmapFactory.decodeResource(getResources(), R.drawable.bg_radiogroup);
		// The background bitmap is decoded only to measure its height, less 5dp, and is then
		// recycled.
		radioHeight = bmpBg.getHeight() - DensityHelper.dip2px(this, 5);
		
		try {
			bmpBg.recycle();
		}catch (Exception e) {
		}
		// Ids double as tab tags. Titles are empty, so switching sets an empty title. The first
		// radio is checked before the listener exists, so no event fires; the bus tab shows
		// because TabHost makes the first added tab current.
		addRadio("",1000001,R.drawable.btn_transport_bus_selector, BusQueryActivity.class,true);
		addRadio("", 1000002, R.drawable.btn_transport_metro_selector,MetroActivity_.class,false);
		addRadio("", 1000003, R.drawable.btn_transport_pd_selector, AirportBusActivity.class,false);
		main_radio = (RadioGroup)findViewById(R.id.main_radio);
		main_radio.setOnCheckedChangeListener(mChangeRadio);
	}
	
	private RadioGroup.OnCheckedChangeListener mChangeRadio = new RadioGroup.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {

			// Tags are the ids as decimal strings, so this finds the tab that addRadio registered
			// for the checked button.
			mTabHost.setCurrentTabByTag(checkedId + "");
			String title = hashMap.get(checkedId);
			setTitle(title);
		}
	};
	
	private void addRadio(String text, int rid, int draw, Class<?> clazz, boolean checked) {

		// Depends on hashMap, mInflater, main_radio, radioWidth and radioHeight all being set by
		// init beforehand.
		hashMap.put(rid, text);
		RadioButton radio = (RadioButton)mInflater.inflate(R.layout.rb_bottom_item_template, null, false);

		radio.setChecked(checked);
		radio.setId(rid);
		// A zero measured height falls back to WRAP_CONTENT.
		if(radioHeight==0){
			radioHeight = RadioGroup.LayoutParams.WRAP_CONTENT;
		}
		android.widget.RadioGroup.LayoutParams param = new android.widget.RadioGroup.LayoutParams(radioWidth, radioHeight);
		radio.setLayoutParams(param);
		
		radio.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(draw), null);
		
		main_radio.addView(radio);

		// A null class adds only the radio, with no tab. A failed addTab is logged, and the radio
		// stays in the group without a tab.
		if (clazz!=null) {
			try{
				mTabHost.addTab(mTabHost.newTabSpec(rid+"")
						.setIndicator(text)
						.setContent(new Intent(this, clazz)));
			}catch(Exception e){
				Log.e("addRadio", e+"");
			}
		}
	}
	
}
