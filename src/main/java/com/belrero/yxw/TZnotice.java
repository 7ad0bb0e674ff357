/*
 * Shows a pull-to-refresh list of traffic notices. loadData asks NewslWS for notices, and
 * getNewListHandler parses them into maps, swaps in a new SimpleAdapter and shows or hides the
 * no-data image. Tapping a row hands that row's map to SpringFestivalNewActivity through its
 * static data field before starting it.
 */
package com.belrero.yxw;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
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

public class TZnotice extends BaseActivity {
	private List<Map<String, String>> dataList;
	private SimpleAdapter adapter;
	private PullToRefreshListView pullListView;
	private NewslWS ws;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBaseContentView(R.layout.bmnotification);
		init();
	}

	private void init() {
		setTitle("交通公告");		
		pullListView = (PullToRefreshListView) findViewById(R.id.lvEvent);
		dataList = new ArrayList<Map<String, String>>();
		// This first adapter binds "detail" to the detail text, while the one built on each
		// success binds "simplecontent".
		adapter = new SimpleAdapter(this, dataList, R.layout.chunyungonggao_template,
				new String[] {"title","detail","created"},
				new int[] {R.id.tvNewTitle,R.id.tvNewDetail,R.id.tvNewTime});
	
		pullListView.setAdapter(adapter);
		pullListView.setOnRefreshListener(refreshListener);		
		pullListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {							
					Intent intent = new Intent(TZnotice.this,SpringFestivalNewActivity.class);
					intent.putExtra("title", "交通公告");
					// The click position is taken as one past the dataList index, so position 1
					// opens dataList.get(0).
					SpringFestivalNewActivity.data = dataList.get(position-1);
					startActivity(intent);
				
			}
		});
		ws = new NewslWS();
		loadData();
	}
	private void showNoData() {
		((ImageView) findViewById(R.id.imgLoadStatu)).setVisibility(View.VISIBLE);

	}
	private void hideNoData() {
		((ImageView) findViewById(R.id.imgLoadStatu)).setVisibility(View.GONE);
	}
	private PullToRefreshBase.OnRefreshListener2<ListView> refreshListener = new PullToRefreshBase.OnRefreshListener2<ListView>() {

		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			// Resets paging to the first page before reloading; pulling up does nothing.
			pullListView.setPageIndex(0);
			loadData();
		}

		public void onPullUpToRefresh(
				PullToRefreshBase<ListView> refreshView, int pageIndex) {
		}
	};

	private void loadData() {
		ws.fetchNotice(getNewListHandler);		
	}

	JsonHttpResponseHandler getNewListHandler = new JsonHttpResponseHandler() {
		// Overridden without calling super: onStart shows the refreshing indicator and onFinish
		// clears it.
		public void onStart() {
			pullListView.setRefreshing();
		}

		public void onFinish() {
			pullListView.onRefreshComplete();
		}

		// A new dataList replaces the field, so a new SimpleAdapter is built because the old one
		// still holds the previous list. A false status or an empty list shows the no-data image,
		// and a parse error is only logged.
		public void onSuccess(String content) {
			try {
				JSONObject jsonArray = new JSONObject(content);
				if (JsonUtil.GetJsonStatu(jsonArray)) {
					
					dataList = Json2EntitiesUtil.getNoticeList(jsonArray);
					if(dataList.size() == 0){
						showNoData();
					}else{
						hideNoData();
					}
					adapter = new SimpleAdapter(TZnotice.this, dataList, R.layout.chunyungonggao_template,
							new String[] {"title","simplecontent","created"},
							new int[] {R.id.tvNewTitle,R.id.tvNewDetail,R.id.tvNewTime});
				
					pullListView.setAdapter(adapter);
					adapter.notifyDataSetChanged();
				} else {
					showNoData();
				}
			} catch (Exception e) {
				Log.e("chunyunzhuanlan", "查询失败 " + e.toString());
			}
		}

		@Override
		public void onFailure(Throwable error) {
			DialogHelper.showTost(TZnotice.this, "连接失败，请检查网络");
		}
	};
}
