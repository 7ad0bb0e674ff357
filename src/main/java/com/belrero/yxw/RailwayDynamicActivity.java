/*
 * Shows live train status in a pull-to-refresh list and filters it by train code. getData starts
 * an asynchronous RailwayWS request whose handler shows the refresh indicator and parses a
 * successful reply into RailwayDynamicMDL objects. setData flattens those objects into string maps
 * inside dataList, the list the adapter binds to the row views. Pulling to refresh fetches again,
 * and the search button narrows dataList in place without calling the server.
 */
package com.belrero.yxw;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.belrero.http.JsonHttpResponseHandler;
import com.belrero.pulltorefresh.PullToRefreshBase;
import com.belrero.pulltorefresh.PullToRefreshListView;
import com.belrero.yxw.common.BaseActivity;
import com.belrero.yxw.common.adapter.RailwayDynamicAdapter;
import com.belrero.yxw.model.RailwayDynamicMDL;
import com.belrero.yxw.util.DialogHelper;
import com.belrero.yxw.util.Json2EntitiesUtil;
import com.belrero.yxw.util.JsonUtil;
import com.belrero.yxw.util.SystemUtil;
import com.belrero.yxw.webservice.RailwayWS;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class RailwayDynamicActivity extends BaseActivity implements
		View.OnClickListener {
	PullToRefreshListView lvTrainDynamic;
	RailwayDynamicAdapter adapter;
	/**
	 * The same list object is handed to the adapter, so it is changed in place and followed by
	 * notifyDataSetChanged rather than reassigned.
	 */
	List<Map<String, String>> dataList;
	List<RailwayDynamicMDL> dynamicList;
	EditText etInput;
	Button btnSearch;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBaseContentView(R.layout.railwaydynamic);
		this.setTitle("列车动态");
		inite();
	}

	private void inite() {
		lvTrainDynamic = (PullToRefreshListView) findViewById(R.id.lvTrainDynamic);
		etInput = (EditText) findViewById(R.id.etInput);
		btnSearch = (Button) findViewById(R.id.btnSearch);
		btnSearch.setOnClickListener(this);
		dataList = new ArrayList<Map<String, String>>();
		// Keys and view ids pair by position. "leavetime" appears twice, so tvLeaveTime and
		// tvRunTime show the same value.
		adapter = new RailwayDynamicAdapter(
				this,
				dataList,
				R.layout.railwaydynamic_row,
				new String[] { "traincode", "traintype", "fromstation",
						"tostation", "leavetime", "arrivetime", "status",
						"leavetime" }, new int[] { R.id.tvTrainCode,
						R.id.tvCarType, R.id.tvFromStation, R.id.tvToStation,
						R.id.tvLeaveTime, R.id.tvArriveTime, R.id.tvStatus,
						R.id.tvRunTime });
		lvTrainDynamic.setAdapter(adapter);
		lvTrainDynamic.setOnRefreshListener(onRefreshListener);
		lvTrainDynamic.setPageIndex(0);
		getData();
	}

	private void getData() {
		try {
			RailwayWS ws = new RailwayWS();
			// This returns at once, and the outcome arrives in asyncHttpResponseHandler. Only
			// exceptions thrown while starting the request are logged here.
			ws.getRailwayDynamic(asyncHttpResponseHandler);
		} catch (Exception e) {
			Log.e("列车动态", "获取动态信息失败" + e.getMessage());
		}
	}

	/**
	 * When the fetched list is null or empty, the existing rows stay and only a toast is shown.
	 * Otherwise every row is replaced.
	 */
	private void setData(List<RailwayDynamicMDL> datas) {
		if (dynamicList == null || dynamicList.size() == 0) {
			DialogHelper.showTost(this, "当前没有列车动态信息!");
			return;
		}
		dataList.clear();
		for (RailwayDynamicMDL r : datas) {
			Map<String, String> map = new HashMap<String, String>();
			map.put("traincode", r.getTraincode());
			map.put("traintype", r.getTraintype());
			map.put("fromstation", r.getFromstation());
			map.put("tostation", r.getTostation());
			map.put("leavetime", r.getLeave_time());
			map.put("arrivetime", r.getArrive_time());
			map.put("status", r.getStatus());
			dataList.add(map);
		}
		adapter.notifyDataSetChanged();
	}

	private final PullToRefreshBase.OnRefreshListener<ListView> onRefreshListener = new PullToRefreshBase.OnRefreshListener<ListView>() {

		@Override
		public void onRefresh(PullToRefreshBase<ListView> refreshView) {

			lvTrainDynamic.setPageIndex(0);
			getData();
		}
	};

	JsonHttpResponseHandler asyncHttpResponseHandler = new JsonHttpResponseHandler() {
		@Override
		public void onStart() {
			// Paired with onFinish, which ends the refresh indicator on success and failure alike.
			lvTrainDynamic.setRefreshing(true);
		}

		@Override
		public void onFailure(Throwable e, JSONObject errorResponse) {
			DialogHelper.showTost(getApplicationContext(), "获取数据失败，请检查网络连接！");
			super.onFailure(e, errorResponse);
		}

		@Override
		public void onSuccess(String content) {
			try {
				JSONObject jsonStr = new JSONObject(content);
				// Only a success status updates the rows. Any other status or a parse error leaves
				// the previous rows in place.
				if (JsonUtil.GetNewJsonStatu(jsonStr)) {
					dynamicList = Json2EntitiesUtil
							.getRailwayDynamic(jsonStr);
					setData(dynamicList);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onFinish() {
			lvTrainDynamic.onRefreshComplete();
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnSearch:
			if (etInput.getText().toString().equals("")) {
				DialogHelper.showTost(this, "请输入查找的列车车次");
			} else {
				SystemUtil.closeSoftKeyboard(this, etInput);
				lvTrainDynamic.setRefreshing();
				// Copies the current rows before clearing dataList, then adds back only the
				// matches. Because it filters what is already shown, a second search narrows the
				// previous result, and only a pull-to-refresh brings the full list back.
				List<Map<String, String>> datas = new ArrayList<Map<String, String>>();

				for (Map<String, String> map : dataList) {
					Map<String, String> map1 = new HashMap<String, String>();

					map1.put("traincode",
							map.get("traincode"));
					map1.put("traintype",
							map.get("traintype"));
					map1.put("fromstation",
							map.get("fromstation"));
					map1.put("tostation",
							map.get("tostation"));
					map1.put("leavetime",
							map.get("leavetime"));
					map1.put("arrivetime",
							map.get("arrivetime"));
					map1.put("status",
							map.get("status"));
					datas.add(map1);
				}
				dataList.clear();
				
				for (Map<String, String> m : datas) {
					// Only the input is upper-cased before a plain substring test. For example,
					// "g10" becomes "G10", which matches "G1001" and "DG10" but not "g1001".
					if (m.get("traincode").toString()
							.contains(
									etInput.getText().toString().toUpperCase()))
						dataList.add(m);
				}

				lvTrainDynamic.onRefreshComplete();
				adapter.notifyDataSetChanged();
				// Tells the user that pulling down reloads the full list.
				showToast("下拉可重新刷新页面");
			}
			break;
		}
	}

}
