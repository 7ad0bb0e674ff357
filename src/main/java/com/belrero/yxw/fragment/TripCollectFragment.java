/*
 * Shows the bus lines saved for one city and a server-side search over that city's lines and
 * stations. The city comes from the "city" argument, and most methods read it without a null
 * check. Saved lines are loaded from ElseDatabaseManager into BusTripAdapter when the view is
 * created, on resume, on show or hide, and every FLUSH_TIME ms. A Handler runnable drives the
 * timed reload and keeps re-posting itself until onDestroy clears flush. Typing in the search box
 * swaps the saved list for a result list filled by HttpManager through ElseCityListener, and
 * tapping a result opens a line or station screen.
 */
package com.belrero.yxw.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belrero.yxw.BusStationActivity_;
import com.belrero.yxw.LineDetailActivity_;
import com.belrero.yxw.MultiCitySwitchActivtiy;
import com.belrero.yxw.R;
import com.belrero.yxw.adapter.BusTripAdapter;
import com.belrero.yxw.bean.BusSearchRecord;
import com.belrero.yxw.bean.SwitchCityList;
import com.belrero.yxw.fragment.adapter.TripCollectAdapter;
import com.belrero.yxw.listener.DataListener;
import com.belrero.yxw.manager.HttpManager;
import com.belrero.yxw.revision.NewMainActivity;
import com.belrero.yxw.widget.App;

import java.util.ArrayList;
import java.util.List;

/**
 * 实时公交收藏模块
 * 
 */
public class TripCollectFragment extends Fragment {
	private View view;
	private LinearLayout ll_yes_data;
	private RelativeLayout rl_none_data;
	private SwitchCityList city;
	private List<ElseConcernedBusLine> elseconcerned_list;
	private TripCollectAdapter busSearchAdapter;
	private BusTripAdapter tripAdapter;
	private HttpManager http;
	private List<BusSearchRecord> elseData;
	private ListView lsv_search, lsv_collect;
	private ElseDatabaseManager elseDb;
	/**
	 * 10 * 1000 = 10000 ms between reloads of the saved list.
	 */
	public static final int FLUSH_TIME = 10 * 1000;
	boolean flush = true;
	private Handler handler;

	/**
	 * Re-posts itself after each reload, so the single post in onCreateView starts a repeating 10
	 * s cycle that ends only when flush is false at run time.
	 */
	private Runnable run = new Runnable() {
		@Override
		public void run() {
			ConcernedBusLinesRefresh();

			if (flush) {
				handler.postDelayed(this, FLUSH_TIME);
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		elseDb = ElseDatabaseManager.getInstance();
		http = new HttpManager(getActivity());

		// 获取参数
		Bundle bundle = getArguments();
		// The "city" argument is required: getViews, the reload and the search all read city's
		// name.
		if (bundle != null) {
			city = (SwitchCityList) bundle.getSerializable("city");
		}
	}

	/**
	 * 当Fragment在Activity中显示隐藏
	 */
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Reloads on both hide and show, because hidden is not checked.
		ConcernedBusLinesRefresh();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_trip_collect, null);

		// getViews runs first and reads city, so the argument must already be set. initView must
		// then come before initData, which binds adapters to the list views that initView finds.
		getViews(view);
		flush = true;

		// 初始化控件
		initView();

		// 初始化数据
		initData();

		// 初始化收藏数据
		ConcernedBusLinesRefresh();

		// 初始化监听
		initListener();

		// The first timed reload comes 10 s after the immediate reload above.
		handler = new Handler();
		handler.postDelayed(run, FLUSH_TIME);

		// 搜索
		shousuo();
		return view;
	}

	/**
	 * 当跳转到站点/路线界面时，收藏列表刷新
	 */
	@Override
	public void onResume() {
		ConcernedBusLinesRefresh();
		super.onResume();
	}

	/**
	 * 数据的初始化
	 */
	private void initData() {

		// The search results start empty and are filled only through refreshList.
		busSearchAdapter = new TripCollectAdapter(getActivity(), -1);
		lsv_search.setAdapter(busSearchAdapter);

		// BusTripAdapter starts on this empty list; ConcernedBusLinesRefresh then replaces its
		// data with the database rows for city's name.
		elseconcerned_list = new ArrayList<ElseConcernedBusLine>();
		// 收藏的适配器加载
		tripAdapter = new BusTripAdapter(elseconcerned_list, getActivity(),
				http, city);
		lsv_collect.setAdapter(tripAdapter);

	}

	/**
	 * 查询收藏列表
	 */
	public void ConcernedBusLinesRefresh() {
		// Needs tripAdapter from initData. The query runs on the calling thread, and every caller
		// shown here is a lifecycle callback or a main-thread Handler.
		tripAdapter.setData(elseDb.getConcernedBusLines(city.getCity_name()));
		tripAdapter.notifyDataSetChanged();
	}

	/**
	 * 控件的初始化
	 */
	private void initView() {
		rl_none_data = (RelativeLayout) view.findViewById(R.id.mei_you);
		ll_yes_data = (LinearLayout) view.findViewById(R.id.linearlayout);
		lsv_search = (ListView) view.findViewById(R.id.lsv_search);
		lsv_collect = (ListView) view.findViewById(R.id.lsv_collect);
		// With setEmptyView, rl_none_data appears automatically whenever the saved list has no
		// rows.
		lsv_collect.setEmptyView(rl_none_data);

	}

	// 点击 跳转到站点的
	private void startBusStationActivity(String cityname, String stationId,
			String stationName) {
		Intent intent = BusStationActivity_.intent(getActivity()).get();
		intent.putExtra("cityName", cityname);
		intent.putExtra("stationId", stationId);
		intent.putExtra("stationName", stationName);
		intent.putExtra("city", city);
		getActivity().startActivity(intent);
	}

	/**
	 * 搜索框编辑的监听
	 */
	private void shousuo() {

		EditText ed_search = (EditText) view.findViewById(R.id.ed_search);
		ed_search.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				elseCitysearch(s); // 搜索

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
	}

	/**
	 * 搜索
	 * 
	 * @param s
	 */
	public void elseCitysearch(CharSequence s) {
		// Non-empty text clears old results, hides the saved list and empty view, shows the result
		// list and sends a query. Empty text hides the results and shows the saved layout again,
		// leaving rl_none_data to the collect list's empty-view handling.
		if (!TextUtils.isEmpty(s)) {

			// 清空数据
			busSearchAdapter.clear();
			ll_yes_data.setVisibility(View.GONE);
			rl_none_data.setVisibility(View.GONE);
			lsv_search.setVisibility(View.VISIBLE);

			// Each keystroke sends a new request, and the reply arrives asynchronously in
			// ElseCityListener.
			http.elseCitySearch(city.getCity_name(), s.toString(), 2,
					new ElseCityListener());

		} else {
			lsv_search.setVisibility(View.GONE);
			ll_yes_data.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * ListView刷新操作
	 * 
	 * @param busSearchRecords
	 *            数据源
	 */
	protected void refreshList(List<BusSearchRecord> busSearchRecords) {
		// Replaces rather than appends, so each reply shows only its own records.
		busSearchAdapter.clear();
		busSearchAdapter.addAll(busSearchRecords);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Stops the reload runnable from re-posting; a post that is already pending still runs
		// once more.
		flush = false;
	}

	private void initListener() {
		lsv_search.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// arg2 indexes elseData directly, which matches the list on screen because
				// refreshList adds the same list in the same order.
				BusSearchRecord record = elseData.get(arg2);
				// Any type other than 2 opens line details; type 2 opens the station screen.
				if (record.getType() != 2) {
					if (elseData == null || elseData.isEmpty())
						return;

					Intent intent = LineDetailActivity_.intent(getActivity())
							.get();
					intent.putExtra("lineId", record.getLine_id());
					intent.putExtra("cityName", city.getCity_name());
					intent.putExtra("lineName", record.getName());
					intent.putExtra("Order", 5);
					intent.putExtra("city", city);
					startActivity(intent);
					return;
				}

				if (record.getType() == 2) {
					startBusStationActivity(city.getCity_name(),
							record.getStcode(), record.getName());
				}

			}

		});

	}

	private void getViews(View view) {

		TextView cityswitch = (TextView) view.findViewById(R.id.CityName);
		LogUtils.i("" + city);
		// replace removes every 市 in the name, not only a trailing one; for example, 市中市 becomes
		// 中.
		String cityName = city.getCity_name().replace("市", "");
		cityswitch.setText(cityName);
		cityswitch.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(getActivity(),
						MultiCitySwitchActivtiy.class);
				intent.putExtra("cityName", city.getCity_name());
				startActivity(intent);
				// The current activity is added to App's activity list after the city switcher is
				// started.
				App.getInstance().getListActivity().add(getActivity());
			}
		});

		// 点击返回
		view.findViewById(R.id.ibBack1).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						// Any exception from starting the main screen is swallowed, so a failed
						// start leaves the user on this screen with no message.
						try {
							onActivityDestroy();
						} catch (Exception e) {
						}
					}
				});

	}

	/**
	 * 返回的方法
	 * 
	 */
	private void onActivityDestroy() {
		Intent intent = new Intent(getActivity(), NewMainActivity.class);
		startActivity(intent);

	}

	class ElseCityListener implements
			DataListener<List<BusSearchRecord>> {

		@Override
		public void onSuccess(List<BusSearchRecord> data) {
			// Kept for the item click handler, which indexes into the same list that the adapter
			// shows.
			elseData = data;
			refreshList(data);

		}

		/**
		 * Failures are ignored, so the result list stays as elseCitysearch cleared it.
		 */
		@Override
		public void onFailure(Throwable error, int errorCode, String msg) {
		}
	}
}
