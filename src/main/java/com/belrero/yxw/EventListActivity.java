/*
 * Lists road events in a pull-to-refresh list, fetched from HighwayWebService in pages of 10. init
 * attaches an EventListAdapter backed by savaEvents. onResume and both pull gestures start a
 * getRoadTask. Each task shows a progress dialog and fetches and parses one page off the UI
 * thread. Back on the UI thread, it clears savaEvents when the requested page was "1" and appends
 * the results so the adapter redraws. MyArrayAdapter renders text rows that switch between two
 * lines and full height when tapped.
 */
package com.belrero.yxw;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.belrero.pulltorefresh.PullToRefreshBase;
import com.belrero.pulltorefresh.PullToRefreshListView;
import com.belrero.util.JsonUtil;
import com.belrero.yxw.adapter.EventListAdapter;
import com.belrero.yxw.entity.RoadEvent;
import com.belrero.yxw.webservice.HighwayWebService;
import com.belrero.yxw.widget.StyleProgressDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 高速公告 公告信息
 */
public class EventListActivity extends HighwayInfoBaseActivity {
	private StyleProgressDialog dialog; // 进度框
	private PullToRefreshListView eventlistpulltoRefreshListView; // 可刷新的Listview
	private EventListAdapter adapter; // 适配器
	private TextView part3tv;
	private ListView listView; // 显示列表
	private List<String> dataList;
	private ListAdapter listAdapter;

	private int linecount = 0;
	private boolean flag = true;
	private boolean isExpand = false;
	private List<RoadEvent> savaEvents; // 用来存储事件信息

	/**
	 * Sent as text because the web service call takes only strings.
	 */
	private String pagesizeString = "10";// 每页显示的数量
	/**
	 * Reset to 1 on pull-down; pull-up requests a page from the widget's index and leaves this
	 * unchanged.
	 */
	private int pageIndex = 1;// 显示的页数

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 基础主布局文件
		this.setBaseContentView(R.layout.eventlistlayout);
		// 初始化操作
		init();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every return to the screen and reloads pageIndex; with page "1" the list is
		// replaced, not extended. The last three empty strings fill the remaining arguments of
		// getEventByRoadCode.
		new getRoadTask().execute(pagesizeString, pageIndex + "", "", "", "");
	}

	/**
	 * 初始化操作
	 */
	private void init() {
		this.setTitle("高速公告");
		part3tv = (TextView) findViewById(R.id.part3tv);
		savaEvents = new ArrayList<RoadEvent>();
		dataList = new ArrayList<String>();
		eventlistpulltoRefreshListView = (PullToRefreshListView) this.findViewById(R.id.eventlistpulltorefresh);
		// Divider and adapter go on the inner ListView returned by getRefreshableView, not on the
		// pull-to-refresh wrapper.
		listView = eventlistpulltoRefreshListView.getRefreshableView();
		listView.setDivider(getResources().getDrawable(R.drawable.line));
		listView.setDividerHeight(1);
		// The adapter keeps a reference to savaEvents, so the list must be changed in place with
		// clear and addAll; assigning a new list would not reach the adapter.
		adapter = new EventListAdapter(EventListActivity.this, null,
				R.layout.item_highway_event, new String[] {}, new int[] {},
				savaEvents);
		listView.setAdapter(adapter);

		eventlistpulltoRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase refreshView) {
				eventlistpulltoRefreshListView.setRefreshing();
				// Resetting to 1 makes onPostExecute clear the old events before adding the fresh
				// page.
				pageIndex = 1;
				new getRoadTask().execute(pagesizeString, pageIndex + "", "", "", "");
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase refreshView, int LoadingPageIndex) {
				eventlistpulltoRefreshListView.onRefreshComplete();
				// Asks for the page after the widget's index, e.g. 2 gives "3"; since that is not
				// "1", results are appended.
				new getRoadTask().execute(pagesizeString, (LoadingPageIndex + 1) + "", "", "", "");
			}

		});
	}

	private void showDialog(String text) {
		// Each call makes a new dialog, and the field then points at the newest one, which
		// onPostExecute dismisses.
		dialog = new StyleProgressDialog(EventListActivity.this, R.style.MyDialog);
		dialog.showProgressbar(false);
		dialog.setCancelable(true);
		dialog.setMessage(text);
		dialog.show();
	}

	class getRoadTask extends AsyncTask<String, Integer, List<RoadEvent>> {
		/**
		 * Written in doInBackground and read in onPostExecute; AsyncTask makes the background
		 * write visible on the UI thread.
		 */
		String page = "";

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showDialog("正在加载数据");
		}

		@Override
		protected void onPostExecute(List<RoadEvent> result) {
			dialog.dismiss();
			eventlistpulltoRefreshListView.onRefreshComplete();
			if (result != null) {
				// Only the exact text "1" clears the list; any other page adds to it.
				if (page.equals("1")) {
					savaEvents.clear();
				}
				savaEvents.addAll(result);
				if (savaEvents.isEmpty())
					result.size();
				adapter.notifyDataSetChanged();
			} else {
				// On a null result the current events stay on screen; 0 is the duration value of
				// Toast.LENGTH_SHORT.
				Toast.makeText(EventListActivity.this, getResources().getString(R.string.nodata), 0).show();
			}
			eventlistpulltoRefreshListView.onRefreshComplete();
		}

		@Override
		protected List<RoadEvent> doInBackground(String... params) {
			HighwayWebService ws = new HighwayWebService();
			JSONObject result = ws.getEventByRoadCode(params[0], params[1], params[2], params[3], params[4]);
			// The anonymous TypeToken subclass keeps the generic List<RoadEvent> type so the JSON
			// array is parsed into RoadEvent objects.
			List<RoadEvent> stations = (List<RoadEvent>) JsonUtil.fromJson(result, new TypeToken<List<RoadEvent>>() {
			}.getType());
			page = params[1];
			return stations;
		}

	}

	/**
	 * 公告广播列表的适配器
	 */
	class MyArrayAdapter extends ArrayAdapter {
		private List<String> dataList;
		private Context mContext;
		private LayoutInflater inflater;

		private int linecout = 0;

		public MyArrayAdapter(Context context, int textViewResourceId, List<String> objects) {
			super(context, textViewResourceId, objects);
			dataList = objects;
			mContext = context;
			inflater = getLayoutInflater();
		}

		@Override
		public int getCount() {
			return dataList.size();
		}

		@Override
		public Object getItem(int position) {
			return super.getItem(position);
		}

		@Override
		public long getItemId(int position) {
			return super.getItemId(position);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View baseView;

			// Text and click handler are set only when a row is first inflated; a recycled
			// convertView is returned as is, with the text it already had.
			if (convertView == null) {
				baseView = inflater.inflate(R.layout.part3_list_item, null);

				TextView tView = (TextView) baseView.findViewById(R.id.part3tv);
				// For any position below the list size the modulo leaves it unchanged, e.g.
				// position 3 of 5 reads item 3.
				tView.setText(dataList.get(position % dataList.size()));
				// 点击在完整显示与两行之间切换
				tView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						TextView tView = ((TextView) v);
						// flag is an activity field, so one expand state is shared by every row
						// rather than kept per row.
						if (flag) {
							// Setting the line count to the current getLineCount shows the whole
							// text.
							tView.setLines(tView.getLineCount());
							flag = false;
						} else {
							tView.setLines(2);
							flag = true;
						}

					}
				});
			} else {
				baseView = convertView;
			}
			return baseView;
		}
	}
}
