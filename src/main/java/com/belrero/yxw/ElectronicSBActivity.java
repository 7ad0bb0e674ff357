/*
 * Shows the bus routes that have an electronic stop board in one fixed city: a BusPalmDao query
 * runs through Progress, and its result fills a ListView built in code. Tapping a route first
 * starts an access log through AccessCountService, then opens BusPalmWaitStationActivity with the
 * city and route passed as Serializable extras.
 */
package com.belrero.yxw;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.belrero.yxw.buspalm.BusPalmDao;
import com.belrero.yxw.buspalm.BusPalmWaitStationActivity;
import com.belrero.yxw.common.BaseActivity;
import com.belrero.yxw.entity.BusRoute;
import com.belrero.yxw.entity.City;
import com.belrero.yxw.pre.IProgressCallBack;
import com.belrero.yxw.pre.Progress;
import com.belrero.yxw.service.AccessCountService;
import com.belrero.yxw.pre.MIntent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 电子站牌
 */
public class ElectronicSBActivity extends BaseActivity {
	private City openCity;
	private ListView mListOpenRoute;
	private BusPalmDao busPalmDao;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();
	}

	void init() {
		setTitle("电子站牌");
		
		// The city is hard-coded; its code and area are the query keys for open routes, and its
		// code is also sent in the access log.
		openCity = new City();
		openCity.setArea("广东省");
		openCity.setCityName("深圳市");
		openCity.setCityCode("0755");
		
		busPalmDao = new BusPalmDao(this);
		
		// The list is created in code, made to fill its parent, and handed to setBaseContentView
		// instead of a layout resource.
		mListOpenRoute = new ListView(getApplicationContext());
		FrameLayout.LayoutParams lParams = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT);
		mListOpenRoute.setCacheColorHint(Color.WHITE);
		mListOpenRoute.setDivider(getResources().getDrawable(R.color.darkgray));
		mListOpenRoute.setDividerHeight(2);
		mListOpenRoute.setLayoutParams(lParams);
		mListOpenRoute
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View v,
							int location, long id) {
						// Each row's map keeps its BusRoute under "openRoute" next to the display
						// "title"; the null check skips a row with no route.
						BusRoute busRoute = (BusRoute)((Map<?, ?>)mListOpenRoute.getItemAtPosition(location)).get("openRoute");
						if (busRoute != null) {
							Intent intent = MIntent.toActivity(ElectronicSBActivity.this,
									BusPalmWaitStationActivity.class,
									new String[] { "openCity", "openRoute" },
									new Serializable[] { openCity, busRoute });
							totalRealStatus(openCity.getCityCode(),busRoute.getName());
							startActivity(intent);
						}
					}
				});
		setBaseContentView(mListOpenRoute);

		
		initBusPalmOpenRoutes();
	}
	
	//log (统计实时公交)
	private void totalRealStatus(String cityCode,String routeName){
		Intent intent = new Intent(getApplicationContext(),AccessCountService.class);
		intent.putExtra("name", "realstatus");
		intent.putExtra("cityCode", cityCode);
		intent.putExtra("routeName", routeName);
		startService(intent);
	}

	private void initBusPalmOpenRoutes() {
		// Progress takes the DAO result from serializable() and hands it to excute in a Message;
		// the key passed to showSpinnerProgress is the one excute reads back from the message
		// data.
		Progress pr = new Progress(this, new IProgressCallBack() {

			@Override
			public Serializable serializable() {
				return (Serializable) busPalmDao
						.queryBusPalmOpenRoutes(
								openCity.getCityCode(),
								openCity.getArea());
			}

			@Override
			public void excute(Message message) {
				List<BusRoute> openRoutes = (List<BusRoute>) message.getData()
						.getSerializable("busRoutes");
				// A null or empty result leaves the list without an adapter, so the screen stays
				// blank.
				if (openRoutes != null && openRoutes.size() > 0) {
					List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
					for (BusRoute busRoute : openRoutes) {
						Map<String, Object> map = new HashMap<String, Object>();
						map.put("openRoute", busRoute);
						// Example: route name A with start B and end C gives the title "A(B->C)".
						map.put("title",String.format("%s(%s->%s)",busRoute.getName(),busRoute.getStartName(),busRoute.getEndName()));
						list.add(map);
					}

					// Only the "title" key is bound, into tvStationName of each row.
					SimpleAdapter adapter = new SimpleAdapter(
							ElectronicSBActivity.this,
							list,
							R.layout.template_textandjiantou,
							new String[] {"title" },
							new int[] { R.id.tvStationName });
					mListOpenRoute.setAdapter(adapter);
				}
			}
		});
		pr.showSpinnerProgress("busRoutes");
	}
}
