/*
 * Shows the user's ticket orders on a two-page pager with one list per page, kept in step with a
 * pair of radio buttons. Checking a button moves the pager and starts a background fetch with flag
 * "1" for the first page or "0" for the second, plus the device id. The reply is parsed into
 * TicketOrder objects, which are flattened into roadData. A single shared adapter over roadData is
 * then attached to the list of the page now checked. Tapping a row stores the matching order in
 * GlobalData and opens TicketComfirnActivity in mode "1".
 */
package com.belrero.yxw;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.google.gson.reflect.TypeToken;
import com.belrero.util.JsonUtil;
import com.belrero.yxw.adapter.TicketOrderAdapter;
import com.belrero.yxw.common.BaseActivity;
import com.belrero.yxw.common.GlobalData;
import com.belrero.yxw.common.adapter.BasePageAdapter;
import com.belrero.yxw.intercity.TicketComfirnActivity;
import com.belrero.yxw.bean.TicketOrder;
import com.belrero.yxw.util.SystemUtil;
import com.belrero.yxw.webservice.TicketWS;
import com.belrero.yxw.widget.CListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MyTicketOrderActivity extends BaseActivity {
	ViewPager pager;
	RadioButton rbNearRoadList, rbNearStation;
	RadioGroup rgbNear;
	CListView clistRoad, clistStation;
	TicketOrderAdapter adapter;
	TicketWS ws;
	List<Map<String, String>> roadData, stationData;
	List<TicketOrder> resultList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		init();
	}

	void init() {
		setTitle("我的订单");
		setBaseContentView(R.layout.myticketorder);
		pager = (ViewPager) findViewById(R.id.pager);
		rbNearRoadList = (RadioButton) findViewById(R.id.rbNearRoadList);
		rbNearStation = (RadioButton) findViewById(R.id.rbNearStation);
		rgbNear = (RadioGroup) findViewById(R.id.rgbNear);

		// Fires only when the checked button changes, so every tab switch, whether by tap or
		// swipe, leads to a fresh fetch.
		rgbNear.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {

				GetCheckedChanged();
			}
		});

		ws = new TicketWS();
		clistRoad = new CListView(this);
		clistRoad.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		roadData = new ArrayList<Map<String, String>>();
		// The adapter keeps a reference to roadData, which is later cleared and refilled in place,
		// so the adapter must not be rebuilt with a new list.
		adapter = new TicketOrderAdapter(this, roadData,
				R.layout.template_ticketorder, new String[] {}, new int[] {});
		// Both lists share one click listener, which reads resultList by row position.
		clistRoad.setOnItemClickListener(itemClickListener);

		clistStation = new CListView(this);
		clistStation.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		clistStation.setOnItemClickListener(itemClickListener);

		setPagerAdapter();
	}

	void setPagerAdapter() {
		List<View> dataList = new ArrayList<View>();
		dataList.add(clistRoad);
		dataList.add(clistStation);
		BasePageAdapter adapter = new BasePageAdapter(this, dataList);
		pager.setAdapter(adapter);
		pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// A swipe checks the matching button, and the radio group listener then reloads
				// that page; setCurrentItem on the page already shown does not loop back here with
				// a new selection.
				if (position == 0)
					rbNearRoadList.setChecked(true);
				else if (position == 1)
					rbNearStation.setChecked(true);
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
		// Checking the first button fires the radio group listener, which performs the first load;
		// the pager must already have its adapter by then.
		rbNearRoadList.setChecked(true);
	}

	void GetCheckedChanged() {
		if (rbNearRoadList.isChecked()) {
			pager.setCurrentItem(0);
			loadDataTask task = new loadDataTask();
			task.execute("1", SystemUtil.getDeviceId(this));
		} else {
			pager.setCurrentItem(1);
			loadDataTask task = new loadDataTask();
			task.execute("0", SystemUtil.getDeviceId(this));
		}
	}

	private class loadDataTask extends AsyncTask<String, Integer, JSONObject> {

		@Override
		protected void onPostExecute(JSONObject result) {
			// The progress view is hidden even when the fetch or parse failed.
			pb1.setVisibility(View.GONE);
			// A null result leaves the previous rows and resultList untouched.
			if (result != null) {
				resultList = (List<TicketOrder>) JsonUtil.fromJson(result,
						new TypeToken<List<TicketOrder>>() {
						}.getType());

				// Rows are built in the same order as resultList, so a row position also indexes
				// the matching TicketOrder.
				roadData.clear();
				for (TicketOrder item : resultList) {
					Map<String, String> map = new HashMap<String, String>();
					map.put("d", item.getStartdate());
					map.put("b", item.getSchcode());
					map.put("f", item.getLinename());
					roadData.add(map);
				}
				// Only the list on the checked page gets the adapter, and both pages share the
				// same roadData.
				if (rbNearRoadList.isChecked())
					clistRoad.setAdapter(adapter);
				else
					clistStation.setAdapter(adapter);
				adapter.notifyDataSetChanged();
			}
		}

		@Override
		protected void onPreExecute() {
			pb1.setVisibility(View.VISIBLE);
			super.onPreExecute();
		}

		@Override
		protected JSONObject doInBackground(String... params) {
			TicketWS ws = new TicketWS();
			String result = ws.getOrder(params[0], params[1]);
			JSONObject data;
			try {
				// A reply that is not valid JSON is logged and turned into null, which
				// onPostExecute skips.
				data = new JSONObject(result);
			} catch (JSONException e1) {
				data = null;
				e1.printStackTrace();
			}
			return data;
		}
	}

	AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> ls, View view, int position,
				long id) {
			// resultList is filled only by the last successful load, and the click relies on it
			// matching the rows shown.
			GlobalData.ticketOrder = resultList.get(position);
			Intent intent = new Intent(MyTicketOrderActivity.this,
					TicketComfirnActivity.class);
			intent.putExtra("mode", "1");
			startActivity(intent);
		}
	};
}
