/*
 * Lists reminder notices fetched by NewslWS.fetchTips in a pull-to-refresh list, and opens a
 * tapped notice in SpringFestivalNewActivity. init builds an empty adapter and starts the first
 * load. Each load, whether first or from a pull-down, goes through getNewListHandler, which shows
 * the refresh spinner while the request runs. A successful response replaces dataList and builds a
 * new SimpleAdapter over it. The no-data image is shown when the list is empty or the status check
 * fails. Pull-up does nothing, so only what one fetchTips call returns is shown.
 */
package com.belrero.yxw;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.belrero.http.JsonHttpResponseHandler;
import com.belrero.pulltorefresh.PullToRefreshBase;
import com.belrero.pulltorefresh.PullToRefreshListView;
import com.belrero.yxw.common.BaseActivity;
import com.belrero.yxw.util.DialogHelper;
import com.belrero.yxw.util.Json2EntitiesUtil;
import com.belrero.yxw.util.JsonUtil;
import com.belrero.yxw.webservice.NewslWS;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class BMnotification extends BaseActivity {
	private PullToRefreshListView pullListView;

	private SimpleAdapter adapter;

	private NewslWS ws;

	private List<Map<String, String>> dataList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBaseContentView(R.layout.bmnotification);
		init();

	}

	private void init() {
		setTitle("出行提醒");
		pullListView = (PullToRefreshListView) findViewById(R.id.lvEvent);
		dataList = new ArrayList<Map<String, String>>();
		// This first adapter binds the key detail to tvNewDetail. The adapter built after a load
		// binds simplecontent instead, so once data arrives the detail text comes from that key.
		adapter = new SimpleAdapter(this, dataList,
				R.layout.chunyungonggao_template, new String[] { "title",
						"detail", "created" }, new int[] { R.id.tvNewTitle,
						R.id.tvNewDetail, R.id.tvNewTime });
		pullListView.setAdapter(adapter);
		pullListView.setOnRefreshListener(refreshListener);
		pullListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(BMnotification.this,
						SpringFestivalNewActivity.class);
				intent.putExtra("title", "出行提醒");
				// The clicked row's map is handed over through a static field rather than the
				// intent. Position is offset by one, so a tap that reports position 1 reads
				// dataList index 0.
				SpringFestivalNewActivity.data = dataList.get(position - 1);
				BMnotification.this.startActivity(intent);

			}
		});
		ws = new NewslWS();
		loadData();
	}

	private void loadData() {
		ws.fetchTips(getNewListHandler);
	}

	JsonHttpResponseHandler getNewListHandler = new JsonHttpResponseHandler() {
		@Override
		public void onStart() {
			pullListView.setRefreshing();
		}

		@Override
		public void onFinish() {
			pullListView.onRefreshComplete();
		}

		public void onSuccess(String content) {
			try {
				JSONObject jsonArray = new JSONObject(content);
				boolean result = JsonUtil.GetJsonStatu(jsonArray);
				if (result) {
					// dataList is reassigned here, so the adapter created in init still holds the
					// old list; that is why a new adapter is built and set below.
					dataList = Json2EntitiesUtil.getNoticeList(jsonArray);
					if (dataList.size() == 0) {
						showNoData();
					} else {
						hideNoData();
					}
					adapter = new SimpleAdapter(BMnotification.this, dataList,
							R.layout.chunyungonggao_template, new String[] {
									"title", "simplecontent", "created" },
							new int[] { R.id.tvNewTitle, R.id.tvNewDetail,
									R.id.tvNewTime });
					pullListView.setAdapter(adapter);
					adapter.notifyDataSetChanged();
				} else {
					showNoData();
				}
			} catch (Exception e) {
				// A malformed body or a parse error is only logged; the list and the no-data image
				// keep their previous state.
				Log.e("chunyunzhuanlan", "查询失败 " + e.toString());
			}
		}

		@Override
		public void onFailure(Throwable error) {
			DialogHelper.showTost(BMnotification.this, "连接失败，请检查网络");
		}
	};

	private PullToRefreshBase.OnRefreshListener2<ListView> refreshListener = new PullToRefreshBase.OnRefreshListener2<ListView>() {
		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			// Pull-down resets the page index to 0 before reloading; loadData itself passes no
			// page number to fetchTips.
			pullListView.setPageIndex(0);
			loadData();
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView,
				int pageIndex) {
		}

	};

	private void showNoData() {
		((ImageView) findViewById(R.id.imgLoadStatu)).setVisibility(View.VISIBLE);
	}

	private void hideNoData() {
		((ImageView) findViewById(R.id.imgLoadStatu)).setVisibility(View.GONE);
	}
}
