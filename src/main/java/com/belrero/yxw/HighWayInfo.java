/*
 * Shows highway news from HighwayInfoWS in a pull-to-refresh list. init builds an adapter over an
 * empty list and calls loadData, which pull-down also calls; pull-up does nothing. The response
 * handler starts and stops the widget's refresh indicator around each request. On success it
 * parses the JSON, builds a new list and adapter, and shows or hides a no-data image by list size.
 * On failure it shows a connection toast.
 */
package com.belrero.yxw;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.belrero.http.JsonHttpResponseHandler;
import com.belrero.pulltorefresh.PullToRefreshBase;
import com.belrero.pulltorefresh.PullToRefreshListView;
import com.belrero.yxw.adapter.HighWayInfoAdapter;
import com.belrero.yxw.common.BaseActivity;
import com.belrero.yxw.util.DialogHelper;
import com.belrero.yxw.util.Json2EntitiesUtil;
import com.belrero.yxw.util.JsonUtil;
import com.belrero.yxw.webservice.HighwayInfoWS;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class HighWayInfo extends BaseActivity {

	PullToRefreshListView pullListView;
	List<Map<String, String>> mylist;
	HighWayInfoAdapter adapter;
	HighwayInfoWS ws;
	boolean isHasData = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setBaseContentView(R.layout.bmnotification);
		init();
	}

	private void showNoData() {
		ImageView imgNoData = (ImageView) this.findViewById(R.id.imgLoadStatu);
		imgNoData.setVisibility(View.VISIBLE);
	}

	private void hideNoData() {
		ImageView imgNoData = (ImageView) this.findViewById(R.id.imgLoadStatu);
		imgNoData.setVisibility(View.GONE);
	}

	private void init() {
		this.setTitle(getResources().getString(R.string.gsnews));
		pullListView = (PullToRefreshListView) this.findViewById(R.id.lvEvent);
		mylist = new ArrayList<Map<String, String>>();
		// Keys map to view ids by position: remark to the content text, shortname to the title,
		// createtime to the time.
		adapter = new HighWayInfoAdapter(this, mylist, R.layout.highwayinfo_row, new String[] { "remark", "shortname",
				"createtime" }, new int[] { R.id.tvcontent_highwayinfo, R.id.tvtitle_highwayinfo,
				R.id.tvtime_highwayinfo });
		pullListView.setAdapter(adapter);
		pullListView.setOnRefreshListener(listener);
		// ws must be assigned here, before loadData, because loadData calls it directly.
		ws = new HighwayInfoWS();
		this.loadData();
	}

	private PullToRefreshBase.OnRefreshListener2<ListView> listener = new PullToRefreshBase.OnRefreshListener2<ListView>() {

		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			// Resets the widget's page counter before reloading from the start.
			pullListView.setPageIndex(0);
			loadData();
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView, int currentPageIndex) {

		}

	};

	private void loadData() {
		ws.fetchHighwayNews(getNewListHandler);
	}

	JsonHttpResponseHandler getNewListHandler = new JsonHttpResponseHandler() {

		@Override
		public void onStart() {
			// onStart and onFinish bracket the request, so the refresh indicator shows while it
			// runs and stops afterwards.
			pullListView.setRefreshing();
		}

		@Override
		public void onFinish() {
			pullListView.onRefreshComplete();
		}

		@Override
		public void onSuccess(String content) {
			try {
				JSONObject jsonObject = new JSONObject(content);
				// When the status check fails, the list and the no-data image stay as they were.
				if (JsonUtil.GetJsonStatu(jsonObject)) {
					// A new list and adapter replace the old ones, so the new adapter has to be
					// set on the view for it to show.
					mylist = Json2EntitiesUtil.getHighWayInfoList(jsonObject);
					adapter = new HighWayInfoAdapter(HighWayInfo.this, mylist, R.layout.highwayinfo_row, new String[] {
							"remark", "shortname", "createtime" }, new int[] { R.id.tvcontent_highwayinfo,
							R.id.tvtitle_highwayinfo, R.id.tvtime_highwayinfo });
					pullListView.setAdapter(adapter);
					adapter.notifyDataSetChanged();
					if (mylist.size() > 0) {
						hideNoData();
					} else {
						showNoData();
					}
				}

			} catch (Exception ex) {
				// Parse errors are only logged; the user sees no message and the list is
				// unchanged.
				Log.e("HighWayInfoActivity", "查询失败 " + ex.toString());
			}
		}

		@Override
		public void onFailure(Throwable error) {
			DialogHelper.showTost(HighWayInfo.this, "连接失败，请检查网络");
		}
	};

}
