/*
 * Runs the ship-ticket search screen, where the user picks a departure port, a destination port
 * and a travel date, then opens NewShipResultActivity with those choices. Departure ports come
 * from a fixed two-row list built in init. Destination rows are downloaded by getStationTask into
 * dataList and shown through adapter. Each port TextView keeps the visible name as its text and
 * the port code as its tag, and the search handler reads both. The date usually arrives by
 * broadcast from DateResultActivity, through a receiver registered in onCreate and unregistered in
 * onDestroy.
 */
package com.belrero.yxw;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belrero.yxw.adapter.BusAutoCompleteAdapter;
import com.belrero.yxw.bean.Port;
import com.belrero.yxw.datewidget.DateResultActivity;
import com.belrero.yxw.listener.InputWatcher;
import com.belrero.yxw.util.DialogHelper;
import com.belrero.yxw.util.JsonUtil;
import com.belrero.yxw.util.StaticticsUtil;
import com.belrero.yxw.util.SystemUtil;
import com.belrero.yxw.webservice.TicketWS;
import com.belrero.yxw.widget.BaseTitleActivity;
import com.belrero.yxw.widget.InputBar;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SteamerShipActivity extends BaseTitleActivity {
	Button btnSearch;

	TextView tvEnd;
	TextView tvStart;
	TextView tvHint;
	TextView tvDate;
	TextView tvTime;
	RelativeLayout llDate;
	/**
	 * Destination rows, each a map with "portCode" and "wharfCname". The same list instance is
	 * cleared and refilled rather than replaced, so adapter, which was built over it, sees new
	 * rows after notifyDataSetChanged.
	 */
	List<Map<String, String>> dataList;
	/**
	 * Departure rows built in init: the first carries code "SK" and the second an empty code, in
	 * the same map shape as dataList.
	 */
	List<Map<String, String>> startlist;

	BusAutoCompleteAdapter adapter;
	BusAutoCompleteAdapter adapterStart;
	boolean isReverse = false;
	private ImageButton ibReverse;

	InputBar inputBar;
	FrameLayout flinputBar;

	private String endPort = "";
	private String startPort = "";
	/**
	 * Codes of the last ports picked from the search lists, copied into the matching TextView
	 * tags.
	 */
	private String startPortCode, endPortCode;
	private boolean isStart = false;
	private Calendar calendar = null;
	String date;
	private RelativeLayout rlStartPort;
	private RelativeLayout rlEndPort;
	private String nowData;
	/**
	 * Set to 1 when the departure row is opened and 2 for the destination row; each item-click
	 * listener acts only when this holds its own value.
	 */
	private int clickType;

	private List<Port> shipPort;
	private boolean blnIsSelect = false;
	/**
	 * Set by the date-set listeners; month keeps DatePicker's zero-based value, while the
	 * displayed text adds one.
	 */
	private int year, month, day;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_steamer_ship);
		registerBoradcastReceiver();
		setTitle("轮船票务");
		setHideImgHome();
		init();
	}

	/**
	 * Called once from onCreate after the receiver is registered: builds the departure list, binds
	 * views and click handlers, starts the destination download and shows today's date.
	 */
	public void init() {
		dataList = new ArrayList<Map<String, String>>();
		startlist = new ArrayList<Map<String, String>>();
		Map<String, String> map = new HashMap<String, String>();
		map.put("portCode", "SK");
		map.put("wharfCname", getString(R.string.shekouport));
		startlist.add(map);
		Map<String, String> map2 = new HashMap<String, String>();
		map2.put("portCode", "");
		map2.put("wharfCname", getString(R.string.shenzhenfuyongport));
		startlist.add(map2);
		tvHint = (TextView) findViewById(R.id.tvHint);
		tvStart = (TextView) findViewById(R.id.tvStart);
		tvEnd = (TextView) findViewById(R.id.tvEnd);
		tvDate = (TextView) findViewById(R.id.tvDate);
		tvTime = (TextView) findViewById(R.id.tvTime);
		btnSearch = (Button) findViewById(R.id.btnSearch);
		ibReverse = (ImageButton) findViewById(R.id.ibReverse);
		llDate = (RelativeLayout) findViewById(R.id.llDate);
		tvStart.setText(R.string.shekouport);
		// The tag, not the text, supplies the code sent on search. tvEnd gets placeholder text and
		// no tag, so a search before a destination is picked passes the empty-text checks but
		// starts no activity.
		tvStart.setTag("SK");
		tvEnd.setText("请选择");
		tvStart.setSelected(true);
		tvEnd.setSelected(true);
		rlStartPort = (RelativeLayout) findViewById(R.id.rlStartPort);
		rlEndPort = (RelativeLayout) findViewById(R.id.rlEndPort);

		// Texts and tags are swapped together so each port name keeps its own code after the swap.
		ibReverse.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String tv1 = tvStart.getText().toString();
				String tv2 = tvEnd.getText().toString();
				String tv1Tag = (String) tvStart.getTag();
				String tv2Tag = (String) tvEnd.getTag();
				tvStart.setText(tv2);
				tvEnd.setText(tv1);
				tvStart.setTag(tv2Tag);
				tvEnd.setTag(tv1Tag);
			}
		});

		flinputBar = (FrameLayout) findViewById(R.id.flInputBar);

		adapterStart = new BusAutoCompleteAdapter(this, startlist,
				R.layout.simple_textview, new String[] { "wharfCname" },
				new int[] { R.id.text1 });
		// onPreExecute runs synchronously inside execute and opens the progress dialog.
		// onPostExecute is posted to the main thread, which is still inside init, so adapter is
		// assigned below before the results use it.
		getStationTask task = new getStationTask();
		task.execute();
		adapter = new BusAutoCompleteAdapter(this, dataList,
				R.layout.simple_textview, new String[] { "wharfCname" },
				new int[] { R.id.text1 });

		calendar = Calendar.getInstance();
		// Built as year-month-day without zero padding, adding one because Calendar.MONTH is
		// zero-based: month index 2 and day 5 give "<year>-3-5". The search handler compares the
		// chosen date against this string.
		nowData = calendar.get(Calendar.YEAR) + "-"
				+ (calendar.get(Calendar.MONTH) + 1) + "-"
				+ calendar.get(Calendar.DAY_OF_MONTH);
		tvDate.setText(nowData);

		rlStartPort.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				clickType = 1;

				isStart = true;
				// A single InputBar is created on first use and shared by both port rows. Every
				// open rebinds its watcher, item listener, adapter and hint, so the bar always
				// reflects the row last clicked.
				if (inputBar == null)
					inputBar = new InputBar(context, null, flinputBar);
				inputBar.setInputWatcher(new SearchTextWatcherStart())
						.setSearchResultItemClickListener(
								new SearchResultItemClickStart())
						.setSearchResultAdapter(adapterStart);
				inputBar.sethint("出发港");
				inputBar.show();
			}
		});
		rlEndPort.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				clickType = 2;
				isStart = false;
				// The destination picker opens only once the departure text is non-empty.
				if (tvStart.getText().toString().equals("")) {
					DialogHelper.showTost(context, "请先输入出发点");
				} else {
					if (inputBar == null)
						inputBar = new InputBar(context, null, flinputBar);
					inputBar.setInputWatcher(new SearchTextWatcherEnd())
							.setSearchResultItemClickListener(
									new SearchResultItemClick())
							.setSearchResultAdapter(adapter);
					inputBar.sethint("目的港");
					inputBar.show();
				}
			}
		});

		llDate.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The chosen date comes back through the "com.bribevel.streamshipdate" broadcast, not
				// as an activity result.
				Intent d = new Intent(SteamerShipActivity.this,
						DateResultActivity.class);
				startActivity(d);
			}
		});

		btnSearch.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Checks run in order: destination, departure, date, then same port on both ends.
				// The first failing check shows its toast and nothing further happens.
				if ("".equals(tvEnd.getText())) {
					DialogHelper.showTost(SteamerShipActivity.this, "请选择目的地");
					return;
				} else if (tvStart.getText().equals("")) {
					DialogHelper.showTost(SteamerShipActivity.this, "请选择出发地");
					return;
				} else if (tvDate.getText().equals("")) {
					DialogHelper.showTost(SteamerShipActivity.this, "请输入日期");
					return;
				} else if (tvEnd.getText().equals(tvStart.getText())) {
					DialogHelper.showTost(SteamerShipActivity.this, "起点和终点一样,请重新输入");
				} else {
					date = tvDate.getText().toString().trim();
					// A result of -1 from SystemUtil.compare_date is taken to mean the chosen date
					// falls before nowData, and it blocks the search.
					if (SystemUtil.compare_date(date, nowData) == -1) {
						showText("请选择当天或者往后日期");
						return;
					} else {
						// Both tags must be non-null. An empty-string tag, such as the second
						// departure row's, still passes and is sent as an empty startPortCode.
						if (tvStart.getTag() != null
								&& tvEnd.getTag() != null) {
							Intent i = new Intent(SteamerShipActivity.this,
									NewShipResultActivity.class);
							i.putExtra("startPort", tvStart.getText()
									.toString());
							i.putExtra("endPort", tvEnd.getText().toString());
							i.putExtra("date", date);
							i.putExtra("startPortCode", tvStart.getTag()
									.toString());
							i.putExtra("endPortCode", tvEnd.getTag().toString());
							Log.i("", tvStart.getTag().toString()
									+ tvEnd.getTag().toString());
							startActivity(i);
						}

						// 轮船的统计
						String starStart = tvStart.getText().toString();
						String starEnd = tvEnd.getText().toString();
						String starAll = starStart + "|" + starEnd + "|轮船";
						StaticticsUtil.DataGathering(context, starAll,
								"INTER_CITY_OD");
					}
				}
			}
		});
	}

	/**
	 * 弹出日期选择对话框
	 */
	@SuppressWarnings("deprecation")
	@Override
	protected Dialog onCreateDialog(int id) {
		// The dialog opens on the date four hours from now, so at 21:00 it starts on the following
		// day. This also replaces the calendar built in init.
		calendar = Calendar.getInstance();
		calendar.add(Calendar.HOUR_OF_DAY, 4);
		Dialog dialog = new DatePickerDialog(this,
				new DatePickerDialog.OnDateSetListener() {

					@Override
					public void onDateSet(DatePicker dp, int year,
							int month, int day) {
						SteamerShipActivity.this.year = year;
						SteamerShipActivity.this.month = month;
						SteamerShipActivity.this.day = day;
						blnIsSelect = true;
						// Only the displayed text changes here. The search handler reads tvDate
						// again, so the date field is not needed for the search.
						tvDate.setText("" + year + "-" + (month + 1) + "-"
								+ day);
					}
				}, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
				calendar.get(Calendar.DAY_OF_MONTH));
		return dialog;
	}

	/**
	 * Does the same as the dialog listener above and also stores the formatted string in date.
	 */
	DatePickerDialog.OnDateSetListener onDateSetListener = new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker view, int year, int month,
				int day) {
			SteamerShipActivity.this.year = year;
			SteamerShipActivity.this.month = month;
			SteamerShipActivity.this.day = day;
			blnIsSelect = true;
			tvDate.setText(year + "-" + (month + 1) + "-" + day);
			date = year + "-" + (month + 1) + "-" + day;
		}
	};

	/**
	 * A null argument rebuilds the list from shipPort. A non-empty one stores the term and
	 * downloads the full port list again, because getPortCode takes no query. An empty non-null
	 * string does nothing.
	 */
	protected void searchEndPort(CharSequence charSequence) {
		if (charSequence == null) {
			setDestinatinCity(shipPort);
		}
		if (!TextUtils.isEmpty(charSequence)) {
			endPort = charSequence.toString();
			getStationTask task = new getStationTask();
			task.execute();
			inputBar.setSearchResultAdapter(adapter);
		}
	}

	/**
	 * 出发站搜索
	 */
	protected void searchStartPort(CharSequence charSequence) {
		// Stores a non-empty term and rebinds the departure adapter. The destination adapter is
		// notified either way.
		if (!TextUtils.isEmpty(charSequence)) {
			startPort = charSequence.toString();
			inputBar.setSearchResultAdapter(adapterStart);
		}
		refreshList(dataList);
	}

	/**
	 * 刷新列表
	 */
	protected void refreshList(List<Map<String, String>> dataList) {
		// The argument is ignored; only the destination adapter is notified.
		adapter.notifyDataSetChanged();
	}

	private class getStationTask extends AsyncTask<String, Integer, JSONObject> {

		@Override
		protected void onPostExecute(JSONObject result) {
			// The dialog opened in onPreExecute is closed first, whether the result is null, a
			// failed status or usable data.
			DialogHelper.closeProgressDialog();
			if (result != null) {
				if (JsonUtil.GetJsonStatu(result)) {
					try {

						// If a JSONException occurs partway through, dataList keeps the rows
						// parsed before it and the adapter is not notified.
						dataList.clear();
						JSONArray array = result.getJSONArray("data");
						for (int i = 0; i < array.length(); i++) {
							JSONObject js = array.getJSONObject(i);
							Map<String, String> map = new HashMap<String, String>();
							map.put("portCode",
									JsonUtil.GetString(js, "portCode"));
							map.put("wharfCname",
									JsonUtil.GetString(js, "wharfCname"));
							dataList.add(map);
						}
						adapter.notifyDataSetChanged();
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		}

		@Override
		protected void onPreExecute() {
			DialogHelper.showProgressDialog(context, "查询数据，请稍后...");
			super.onPreExecute();
		}

		@Override
		protected JSONObject doInBackground(String... arg0) {
			TicketWS ws = new TicketWS();
			// A response that fails to parse yields null, which makes onPostExecute skip the list
			// update.
			String json = ws.getPortCode();
			JSONObject jobj = null;
			try {
				jobj = new JSONObject(json);
			} catch (JSONException e) {
				e.printStackTrace();
				DialogHelper.showTost(context, "查询没有结果");
			}

			return jobj;
		}
	}

	private void setDestinatinCity(List<Port> data) {
		if (data != null) {
			List<String> ds = new LinkedList<String>();
			for (Port mdl : data) {
				if (!ds.contains(mdl.getWharfCname())) {
					Map<String, String> map = new HashMap<String, String>();
					map.put("portCode", mdl.getPortCode());
					map.put("wharfCname", mdl.getWharfCname());
					dataList.clear();
					ds.clear();
					dataList.add(map);
					ds.add(mdl.getWharfCname());
				}
			}
		}
		// Guards against being called before init has created adapter.
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	private class SearchResultItemClickStart implements
			android.widget.AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// The position indexes startlist directly, so the rows shown must keep startlist's
			// order.
			Map<String, String> map = startlist.get(position);
			switch (clickType) {

			case 1:
				tvStart.setText(map.get("wharfCname"));
				startPort = map.get("wharfCname");
				startPortCode = map.get("portCode");
				tvStart.setTag(startPortCode);
				break;
			}
		}
	}

	private class SearchResultItemClick implements
			android.widget.AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// The position indexes dataList directly, so the rows shown must keep dataList's
			// order.
			Map<String, String> map = dataList.get(position);

			switch (clickType) {
			case 2:
				tvEnd.setText(map.get("wharfCname"));
				endPort = map.get("wharfCname");
				endPortCode = map.get("portCode");
				tvEnd.setTag(endPortCode);
				break;

			}
		}
	}

	private class SearchTextWatcherStart extends InputWatcher {
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			super.beforeTextChanged(s, start, count, after);
		}

		@Override
		public void afterTextChanged(Editable s) {
		}

	}

	private class SearchTextWatcherEnd extends InputWatcher {
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			super.beforeTextChanged(s, start, count, after);
		}

		@Override
		public void afterTextChanged(Editable s) {
		}
	}

	/**
	 * 广播接收，用来接收选择出发时间的广播
	 */
	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {

			String action = intent.getAction();
			// The "date" extra is cast to String and written to both the field and tvDate. The
			// action filter matches the one used in registerBoradcastReceiver.
			if (action.equals("com.bribevel.streamshipdate")) {
				date = (String) intent.getExtras().get("date");
				tvDate.setText(date);
			}
		}
	};

	@Override
	protected void onDestroy() {
		// Pairs with the registration made in onCreate. Without it, the receiver would outlive the
		// activity.
		unregisterReceiver(mBroadcastReceiver);
		super.onDestroy();
	}

	/**
	 * 动态注册广播，用来接收选择出发时间的广播
	 */
	public void registerBoradcastReceiver() {
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction("com.bribevel.streamshipdate");
		// Registered before init runs, so a date broadcast can reach tvDate while the screen is
		// alive.
		registerReceiver(mBroadcastReceiver, myIntentFilter);

	}

	/**
	 * 起点站和终点站的切换
	 */
	public void slide_right_out_chang_left_in() {

		// Two 200 ms phases on tvStart. The first slides right by its own width while fading out.
		// When it ends, a second set slides from the start position to one width left while fading
		// back in. Passing true to AnimationSet makes each phase share one interpolator.
		AnimationSet as = new AnimationSet(true);
		TranslateAnimation ta1 = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF,
				1.0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f);
		ta1.setDuration(200);
		as.addAnimation(ta1);
		AlphaAnimation alpha1 = new AlphaAnimation(1.0f, 0.0f);
		alpha1.setDuration(200);
		as.addAnimation(alpha1);
		as.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				AnimationSet as2 = new AnimationSet(true);
				TranslateAnimation ta1 = new TranslateAnimation(
						Animation.RELATIVE_TO_SELF, 0f,
						Animation.RELATIVE_TO_SELF, -1.0f,
						Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF,
						0f);
				ta1.setDuration(200);
				as2.addAnimation(ta1);

				AlphaAnimation alpha1 = new AlphaAnimation(0.0f, 1.0f);
				alpha1.setDuration(200);
				tvStart.clearAnimation();
				as2.addAnimation(alpha1);
				tvStart.setAnimation(as2);
				tvStart.startAnimation(as2);
			}
		});
		tvStart.setAnimation(as);
		tvStart.startAnimation(as);
	}

	/**
	 * Mirror of the method above for tvEnd: it slides left while fading out, then slides right
	 * from the start position while fading in, each phase lasting 200 ms.
	 */
	public void slide_left_in_chang_right_out() {

		AnimationSet as = new AnimationSet(true);
		TranslateAnimation ta1 = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF,
				-1.0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f);
		ta1.setDuration(200);
		as.addAnimation(ta1);
		AlphaAnimation alpha1 = new AlphaAnimation(1.0f, 0.0f);
		alpha1.setDuration(200);
		as.addAnimation(alpha1);
		as.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				AnimationSet as2 = new AnimationSet(true);
				TranslateAnimation ta1 = new TranslateAnimation(
						Animation.RELATIVE_TO_SELF, 0f,
						Animation.RELATIVE_TO_SELF, 1.0f,
						Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF,
						0f);
				ta1.setDuration(200);
				as2.addAnimation(ta1);

				AlphaAnimation alpha1 = new AlphaAnimation(0.0f, 1.0f);
				alpha1.setDuration(200);
				tvEnd.clearAnimation();
				as2.addAnimation(alpha1);
				tvEnd.setAnimation(as2);
				tvEnd.startAnimation(as2);
			}
		});
		tvEnd.setAnimation(as);
		tvEnd.startAnimation(as);
	}
}
