/*
 * Shows the bus schedules for one day that match the query passed in extras, with buttons to step
 * to the previous or next day. init reads the extras and parses schdate into the Calendar now,
 * which is the single date being shown. GetCheckedChanged is the one reload path: it is called at
 * setup, on pull-to-refresh and after each day step. It runs loadDataTask, which fetches JSON
 * through TicketWS off the UI thread and then, back on it, converts the reply into buslist and a
 * new adapter on clistStation. When isticket is "1", tapping a row stores that bus in
 * GlobalData.ticketDetail and opens the purchase instructions.
 */
package com.belrero.yxw;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.google.gson.reflect.TypeToken;
import com.belrero.pulltorefresh.PullToRefreshBase;
import com.belrero.pulltorefresh.PullToRefreshListView;
import com.belrero.util.JsonUtil;
import com.belrero.yxw.adapter.TicketQueryResultAdapter;
import com.belrero.yxw.common.BaseActivity;
import com.belrero.yxw.common.GlobalData;
import com.belrero.yxw.common.adapter.BasePageAdapter;
import com.belrero.yxw.bean.TicketBusDetail;
import com.belrero.yxw.util.DialogHelper;
import com.belrero.yxw.common.StringUtils;
import com.belrero.yxw.webservice.TicketWS;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 长途票务班次查询数据列表
 */
public class TicketQueryResultActivity extends BaseActivity {
	RadioGroup rgbNear;
	RadioButton rbNearRoadList;
	RadioButton rbNearStation;
	RadioButton rbNearService;

	ViewPager pager;
	/**
	 * All three lists are built, but only clistStation is placed in the pager and receives data
	 * from loadDataTask.
	 */
	PullToRefreshListView clistStation;
	PullToRefreshListView clistRoad;
	PullToRefreshListView clistService;

	String startstationcode = "";
	String schdate = "";
	String schdate_less = "";
	String schdate_add = "";
	String dststation = "";
	String schtime = "";
	String tocity = "";
	/**
	 * Stays "" unless the "isticket" extra is present. Rows react to taps only when it is "1".
	 */
	String isticket = "";

	TicketQueryResultAdapter adapter;
	List<TicketBusDetail> buslist;
	/**
	 * Holds the date currently displayed and queried. The day buttons shift it, and
	 * GetCheckedChanged reads it.
	 */
	Calendar now;
	AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// The row position is treated as one ahead of the buslist index, so position - 1
			// selects the bus. The size check keeps the position at or below the list length.
			if (isticket.equals("1")) {
				if (buslist.size() >= position) {
					GlobalData.ticketDetail = buslist.get(position - 1);
					Intent intent = new Intent(TicketQueryResultActivity.this,
							BuyTicketIntructionActivity.class);
					startActivity(intent);
				} else {
					DialogHelper.showTost(TicketQueryResultActivity.this,
							"超出数组边界");
				}
			}
		}
	};

	PullToRefreshBase.OnRefreshListener<ListView> onRefreshListener = new PullToRefreshBase.OnRefreshListener<ListView>() {
		@Override
		public void onRefresh(PullToRefreshBase<ListView> refreshView) {
			GetCheckedChanged();
		}
	};

	View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.rbNearRoadList:
				// Calendar normalises an out-of-range day, so stepping back from the 1st lands on
				// the last day of the previous month. Stepping forward works the same way at month
				// ends.
				now.set(Calendar.DATE, now.get(Calendar.DATE) - 1);
				GetCheckedChanged();
				break;
			case R.id.rbNearService:
				now.set(Calendar.DATE, now.get(Calendar.DATE) + 1);
				GetCheckedChanged();
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();

	}

	void init() {
		startstationcode = getIntent().getStringExtra("startstationcode");
		schdate = getIntent().getStringExtra("schdate");

		now = Calendar.getInstance();
		// schdate must be in the short date form that StringUtils.getShortDate parses, which is
		// the form the query screen sends.
		Date d = StringUtils.getShortDate(schdate);
		now.setTime(d);

		dststation = getIntent().getStringExtra("dststation");
		schtime = getIntent().getStringExtra("schtime");
		schdate_less = getIntent().getStringExtra("schdate_less");
		schdate_add = getIntent().getStringExtra("schdate_add");
		tocity = getIntent().getStringExtra("tocity");
		if (getIntent().hasExtra("isticket"))
			isticket = getIntent().getStringExtra("isticket");
		setTitle("深圳-" + tocity);
		setBaseContentView(R.layout.ticketqueryresult);

		pager = (ViewPager) findViewById(R.id.pager);
		rbNearRoadList = (RadioButton) findViewById(R.id.rbNearRoadList);
		rbNearStation = (RadioButton) findViewById(R.id.rbNearStation);
		rbNearService = (RadioButton) findViewById(R.id.rbNearService);
		rgbNear = (RadioGroup) findViewById(R.id.rgbNear);

		rgbNear.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
			}
		});

		rbNearRoadList.setOnClickListener(clickListener);
		rbNearStation.setOnClickListener(clickListener);
		rbNearService.setOnClickListener(clickListener);
		// Shows the requested date before the first load replaces it with the formatted value of
		// now.
		rbNearStation.setText(schdate);

		clistRoad = new PullToRefreshListView(this);
		clistRoad.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT));
		clistRoad.setOnRefreshListener(onRefreshListener);
		clistRoad.setOnItemClickListener(itemClickListener);

		clistStation = new PullToRefreshListView(this);
		clistStation.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT));
		clistStation.setOnRefreshListener(onRefreshListener);
		clistStation.setOnItemClickListener(itemClickListener);

		clistService = new PullToRefreshListView(this);
		clistService.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT));
		clistService.setOnRefreshListener(onRefreshListener);
		clistService.setOnItemClickListener(itemClickListener);
		setPagerAdapter();
	}

	void setPagerAdapter() {
		List<View> dataList = new ArrayList<View>();
		dataList.add(clistStation);

		BasePageAdapter adapter = new BasePageAdapter(this, dataList);
		pager.setAdapter(adapter);
		pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int arg0) {

			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});

		// Starts the first load as soon as the pager is ready.
		GetCheckedChanged();
	}

	void GetCheckedChanged() {
		Calendar noww = Calendar.getInstance();
		// The previous-day button is disabled when the shown date is today, so it cannot step back
		// past today.
		if (noww.get(Calendar.YEAR) == now.get(Calendar.YEAR)
				&& noww.get(Calendar.MONTH) == now.get(Calendar.MONTH)
				&& noww.get(Calendar.DATE) == now.get(Calendar.DATE)) {
			rbNearRoadList.setEnabled(false);
		} else {
			rbNearRoadList.setEnabled(true);
		}

		// The same formatted date is used as the label and as the query parameter, so the label
		// always names the day being loaded.
		rbNearStation.setText(StringUtils.toShortDate(now.getTime()));

		loadDataTask task = new loadDataTask();
		// The order of these parameters must match the fetchSchedule argument order used in
		// doInBackground.
		task.execute(startstationcode, isticket, dststation,
				StringUtils.toShortDate(now.getTime()), schtime);
	}

	class loadDataTask extends AsyncTask<String, Integer, JSONObject> {
		@Override
		protected void onPreExecute() {
			// Shows the refresh indicator while the request runs. onPostExecute clears it in every
			// case.
			clistStation.setRefreshing();
			super.onPreExecute();
		}

		@Override
		protected void onPostExecute(JSONObject result) {
			clistStation.onRefreshComplete();

			JSONObject jsonObject = result;
			if (jsonObject != null) {
				try {
					// A NullPointerException during conversion abandons this result and leaves the
					// previous list on screen.
					buslist = (List<TicketBusDetail>) JsonUtil.fromJson(
							jsonObject,
							new TypeToken<List<TicketBusDetail>>() {
							}.getType());
				} catch (NullPointerException e) {
					return;
				}

				// An empty list still replaces the adapter, so old rows are cleared, and a toast
				// reports that nothing was found.
				if (buslist != null) {

					if (buslist.size() == 0)
						showToast("搜索不到数据!");

					adapter = new TicketQueryResultAdapter(
							TicketQueryResultActivity.this, null,
							R.layout.template_ticketqueryresult, new String[0],
							new int[0], buslist, isticket);
					clistStation.setAdapter(adapter);
					adapter.notifyDataSetChanged();
					super.onPostExecute(result);
				}
			}
		}

		@Override
		protected JSONObject doInBackground(String... params) {
			TicketWS ws = new TicketWS();
			// The sixth argument is always passed as an empty string.
			String str = ws.fetchSchedule(params[0], params[1], params[2],
					params[3], params[4], "");
			JSONObject jsonObject = null;
			try {

				// A reply that cannot be parsed yields null, so onPostExecute only ends the
				// refresh indicator.
				jsonObject = new JSONObject(str);

			} catch (JSONException e) {
				e.printStackTrace();
			}
			return jsonObject;
		}
	}
}
