/*
 * Lists bus schedules for the start station, destination and date passed in the Intent, with
 * buttons to step one day back or forward. init reads the extras, sets `now` to the requested date
 * and builds the views. GetCheckedChanged refreshes the date controls and starts loadDataTask,
 * which calls fetchSchedule and binds the returned list through a new TicketQueryResultAdapter.
 * Day clicks and pull-to-refresh both go through GetCheckedChanged, so `now` is the single shared
 * cursor for which date is shown and fetched.
 */
package com.belrero.yxw.intercity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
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
import com.belrero.yxw.R;
import com.belrero.yxw.common.adapter.BasePageAdapter;
import com.belrero.yxw.adapter.TicketQueryResultAdapter;
import com.belrero.yxw.bean.TicketBusDetail;
import com.belrero.yxw.common.StringUtils;
import com.belrero.yxw.webservice.TicketWS;
import com.belrero.yxw.widget.BaseTitleActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TicketQueryResultActivity extends BaseTitleActivity {
	String startstationcode = "", schdate = "", schdate_less = "",
			schdate_add = "", dststation = "", schtime = "", tocity = "",
			isticket = "", reachstation = "",endCityCode="";
	/**
	 * Day cursor for the query; it starts at schdate and the previous and next buttons move it by
	 * one day.
	 */
	Calendar now;
	
	RadioGroup rgbNear;
	RadioButton rbNearRoadList, rbNearStation, rbNearService;
	ViewPager pager;
	PullToRefreshListView clistStation, clistRoad, clistService;
	List<TicketBusDetail> buslist;
	TicketQueryResultAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();
	}

	void init() { 
		startstationcode = getIntent().getStringExtra("startstationcode");
		schdate = getIntent().getStringExtra("schdate");
		now = Calendar.getInstance();
		// Seeds the cursor from the schdate extra, so later queries use this date rather than the
		// schdate string itself.
		Date d = StringUtils.getShortDate(schdate);
		now.setTime(d);
		dststation = getIntent().getStringExtra("dststation");
		reachstation = getIntent().getStringExtra("reachstation");
		schtime = getIntent().getStringExtra("schtime");
		schdate_less = getIntent().getStringExtra("schdate_less");
		schdate_add = getIntent().getStringExtra("schdate_add");
		tocity = getIntent().getStringExtra("tocity");		
		isticket = getIntent().getStringExtra("isticket");
		endCityCode=getIntent().getStringExtra("endCityCode");
		setContentView(R.layout.ticketqueryresult);
		// The title prefix is fixed and only the destination city comes from the Intent.
		setTitle("深圳-" + tocity);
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
		rbNearStation.setText(schdate);
		clistRoad = new PullToRefreshListView(this);
		clistRoad.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		clistRoad.setOnRefreshListener(onRefreshListener);
		clistRoad.setOnItemClickListener(itemClickListener);
		clistStation = new PullToRefreshListView(this);
		clistStation.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		clistStation.setOnRefreshListener(onRefreshListener);
		clistStation.setOnItemClickListener(itemClickListener);
		clistService = new PullToRefreshListView(this);
		clistService.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		clistService.setOnRefreshListener(onRefreshListener);
		clistService.setOnItemClickListener(itemClickListener);
		// setPagerAdapter places only clistStation in the pager, and it is the only list that
		// loadDataTask refreshes and fills.
		setPagerAdapter();
	}

	AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
		}
	};

	/**
	 * 加载或下拉刷新
	 */
	PullToRefreshBase.OnRefreshListener<ListView> onRefreshListener = new PullToRefreshBase.OnRefreshListener<ListView>() {

		@Override
		public void onRefresh(PullToRefreshBase<ListView> refreshView) {
			// A pull refetches the date currently in `now` without moving it.
			GetCheckedChanged();
		}

	};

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
		// Triggers the first query once the pager is set up.
		GetCheckedChanged();
	}

	View.OnClickListener clickListener = new View.OnClickListener() {

		public void onClick(View view) {
			switch (view.getId()) {
			case R.id.rbNearRoadList:
				// Calendar is lenient by default, so going below day 1 rolls into the previous
				// month; for example, 1 March minus one day becomes the last day of February.
				now.set(Calendar.DATE, now.get(Calendar.DATE) - 1);
				GetCheckedChanged();
				break;
			case R.id.rbNearService:
				now.set(Calendar.DATE, now.get(Calendar.DATE) + 1);
				GetCheckedChanged();
				break;
			default:
				break;
			}
		}
	};

	void GetCheckedChanged() {

		Calendar calendar = Calendar.getInstance();
		// Disables the previous-day button when the shown date equals today's year, month and day,
		// so the user cannot step back past today from today.
		if (calendar.get(Calendar.YEAR) == now.get(Calendar.YEAR)
				&& calendar.get(Calendar.MONTH) == now.get(Calendar.MONTH)
				&& calendar.get(Calendar.DATE) == now.get(Calendar.DATE)) {
			rbNearRoadList.setEnabled(false);
		} else {
			rbNearRoadList.setEnabled(true);
		}
		
		rbNearStation.setText(StringUtils.toShortDate(now.getTime()));

			loadDataTask task = new loadDataTask();
			// Arguments follow fetchSchedule's parameter order. The date is re-formatted from
			// `now`, so day steps change only this value while the station and time filters stay
			// fixed.
			task.execute(startstationcode, isticket, reachstation,
					StringUtils.toShortDate(now.getTime()), schtime,endCityCode);
			Log.i("长客票","endCityCode:..."+endCityCode+"...isticket:..."+isticket+"...reachstation:..."+reachstation+"...StringUtils.toShortDate(now.getTime()):..."+StringUtils.toShortDate(now.getTime())+"...schtime:..."+schtime+"startstationcode:..."+startstationcode+"...");

	}

	class loadDataTask extends AsyncTask<String, Integer, JSONObject> {

		@Override
		protected void onPreExecute() {
			clistStation.setRefreshing();
			super.onPreExecute();
		}

		@SuppressWarnings("unchecked")
		@Override
		protected void onPostExecute(JSONObject result) {
			clistStation.onRefreshComplete();
			if (result != null) {
				

				try {
					// If fromJson throws a NullPointerException, the method returns and the
					// previously shown list stays in place.
					buslist = (List<TicketBusDetail>) JsonUtil.fromJson(result,
							new TypeToken<List<TicketBusDetail>>() {
							}.getType());
				} catch (NullPointerException e) {
					return;
				}
				if (buslist != null) {
					// An empty result shows a toast but still binds a new adapter, which clears
					// the rows from the previous date.
					if (buslist.size() == 0) {
						showToast("搜索不到数据!");
					}
					 // A new adapter is built on each load from the fresh list, and isticket is
					 // passed along to it.
					 adapter = new TicketQueryResultAdapter(
							TicketQueryResultActivity.this,
							null,
							R.layout.template_ticketqueryresult,
							new String[0],
							new int[0],
							buslist,
							isticket
									);
					clistStation.setAdapter(adapter);
					adapter.notifyDataSetChanged();
					super.onPostExecute(result);

				}

			}

		}

		@Override
		protected JSONObject doInBackground(String... params) {

			TicketWS ws = new TicketWS();
			String retString=ws.fetchSchedule( params[0],
					params[1], params[2], params[3], params[4],params[5]);
			JSONObject object;
			try {
				// A body that is not valid JSON gives null, and onPostExecute then only ends the
				// refresh indicator.
				object = new JSONObject(retString);
			} catch (JSONException e) {
				object = null;
				e.printStackTrace();
			}
			return object;

		}
	}

}
