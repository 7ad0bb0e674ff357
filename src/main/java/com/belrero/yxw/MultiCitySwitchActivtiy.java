package com.belrero.yxw;

import android.os.Bundle;
import android.text.Editable;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.google.gson.reflect.TypeToken;
import com.belrero.yxw.adapter.CityListAdapter;
import com.belrero.yxw.adapter.HotCityGridAdapter;
import com.belrero.yxw.bean.SwitchCityList;
import com.belrero.yxw.common.BaseActivity;
import com.belrero.yxw.common.FileHelper;
import com.belrero.yxw.listener.InputWatcher;

import java.util.List;

/**
 * 选择城市 (the bus screens' city button, extra "cityName" the city shown): the cities with bus
 * data (raw/citylist), by letter and searchable by name, and the hot cities. Another city opens
 * its bus trip screen (the adapters do that); the same one goes back to the bus screen.
 */
public class MultiCitySwitchActivtiy extends BaseActivity {
	private CityListAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBaseContentView(R.layout.activity_multi_city_switch);
		setTitle("选择城市");
		btnRight.setVisibility(View.INVISIBLE);
		String cityName = getIntent().getStringExtra("cityName");
		List<SwitchCityList> cities = com.belrero.util.JsonUtil.fromJson(
				FileHelper.GetStringByStream(getResources().openRawResource(R.raw.citylist)),
				new TypeToken<List<SwitchCityList>>() {
				}.getType());
		((GridView) findViewById(R.id.gvHotCity)).setAdapter(new HotCityGridAdapter(this, cities, cityName));
		adapter = new CityListAdapter(this, cities, cityName, R.layout.item_city_list);
		((ListView) findViewById(R.id.lvCity)).setAdapter(adapter);
		((EditText) findViewById(R.id.etCity)).addTextChangedListener(new InputWatcher() {
			@Override
			public void afterTextChanged(Editable s) {
				if (s.length() == 0) {
					adapter.resetData();
				} else {
					adapter.queryData(s.toString());
				}
			}
		});
	}

	/** The city chosen is the one shown: back to its bus screen. */
	public void BusIntent() {
		finish();
	}
}
