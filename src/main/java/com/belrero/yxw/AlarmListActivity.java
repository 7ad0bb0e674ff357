/*
 * Shows a paged list of user road reports with pull-to-refresh. init wires the list to an adapter
 * over savedataList. onResume and pull-down load page 1, pull-up loads the next page, and each
 * load runs through a new getRoadTask. The task fetches one page of UserRoadInfo from the highway
 * web service on a background thread; on the UI thread it replaces the list for page 1 and appends
 * for any other page. Tapping a row stores its UserRoadInfo in DataCache and opens
 * AlarmListActivitySec, which reads the report from there.
 */
package com.belrero.yxw;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.belrero.pulltorefresh.PullToRefreshBase;
import com.belrero.pulltorefresh.PullToRefreshListView;
import com.belrero.util.JsonUtil;
import com.belrero.yxw.adapter.AlarmListAdapter;
import com.belrero.yxw.common.DataCache;
import com.belrero.yxw.entity.UserRoadInfo;
import com.belrero.yxw.webservice.HighwayWebService;
import com.belrero.yxw.widget.StyleProgressDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

//车友爆料列表
public class AlarmListActivity extends HighwayInfoBaseActivity {
	private ListView listView;
	private List<String> dataList;	
	private ProgressBar pdBar;
	private AlarmListAdapter adapter ;
	List<UserRoadInfo> savedataList;
	private StyleProgressDialog dialog;

	private PullToRefreshListView pullToRefreshListView;
	/**
	 * The next page to request, counted from 1; it is reset to 1 on resume and on pull-down, and
	 * raised by one on pull-up.
	 */
	private int page = 1;
	
	private boolean flag = true;
	private boolean isExpand = false;
	
	/**
	 * The page size sent with every request; the task parses it to an int.
	 */
	private String pagesize="10";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBaseContentView(R.layout.alarmlistactivity_layout);
		init();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Every resume reloads from page 1, including when returning from the detail screen.
		page = 1;
		new getRoadTask().execute(pagesize,""+page);
	}

	private void init() {
		setTitle("车友爆料");
		savedataList=new ArrayList<UserRoadInfo>();
		pullToRefreshListView = (PullToRefreshListView)findViewById(R.id.pullToRefreshListView1);
		listView = pullToRefreshListView.getRefreshableView();
		listView.setDivider(getResources().getDrawable(R.drawable.line));
		listView.setDividerHeight(1);
		adapter = new AlarmListAdapter(AlarmListActivity.this, savedataList);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			 @Override
			 public void onItemClick(AdapterView<?> adpaterView, View view,
			 int position, long id) {	 
				
				 // The row view's tag must hold its UserRoadInfo; the detail screen reads it from
				 // DataCache, not from intent extras.
				 UserRoadInfo userRoadInfo = (UserRoadInfo) view.getTag();
				 DataCache.currentclickUserRoadInfo = userRoadInfo;
				 Intent intent = new Intent();
				 intent.setClass(AlarmListActivity.this, AlarmListActivitySec.class);
				 startActivity(intent);
			 }
        });
		pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase refreshView) {
				pullToRefreshListView.setRefreshing();
				page = 1;
				new getRoadTask().execute(AlarmListActivity.this.pagesize,""+page);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase refreshView,
					int position) {		
				// Example: after page 1 is shown, a pull-up requests ("10", "2"), and the result
				// is appended.
				page++;
				pullToRefreshListView.onRefreshComplete();
				new getRoadTask().execute(AlarmListActivity.this.pagesize,""+page);
			}
		});
		pdBar=(ProgressBar)findViewById(R.id.cProgressBar);
		dataList = new ArrayList<String>();
	}
	
	private void showDialog(String dialogMsg) {
		// A new dialog is made on each call and replaces the field, so only the latest one can be
		// dismissed.
		dialog = new StyleProgressDialog(this, R.style.MyDialog);
		dialog.showProgressbar(false);
		dialog.setCancelable(true);
		dialog.setMessage(dialogMsg);
		dialog.show();
	}
	
	class getRoadTask extends AsyncTask<String, Integer, List<UserRoadInfo>> {
		/**
		 * The requested page, copied from params[1] in doInBackground so that onPostExecute knows
		 * whether to replace or append.
		 */
		String page="1";
		@Override
		protected void onPostExecute(List<UserRoadInfo> result) {
			pullToRefreshListView.onRefreshComplete();
			if (result != null) {	
				if(page.equals("1"))
				{
					// Page 1 replaces the list, so a reload does not duplicate rows.
					savedataList.clear();
				}
				savedataList.addAll(result);
				dialog.dismiss();
				adapter.notifyDataSetChanged();
			} else {
				Toast.makeText(AlarmListActivity.this, getResources().getString(R.string.nodata), Toast.LENGTH_SHORT).show();
			}
		}

		@Override
		protected void onPreExecute() {
			showDialog("正在加载数据...");
			super.onPreExecute();
		}

		@Override
		protected List<UserRoadInfo> doInBackground(String... params) {
			HighwayWebService ws = new HighwayWebService();
			
			// The three leading empty strings are passed as they are; the page size and page
			// number are parsed from the string parameters.
			JSONObject jsonObject = ws.queryUserRoadInfo("","","",Integer.parseInt(params[0]),Integer.parseInt(params[1]));
			List<UserRoadInfo> stations = JsonUtil.fromJson(jsonObject,
					new TypeToken<List<UserRoadInfo>>() {
					}.getType());
			page=params[1];
			return stations;
		}
	}
	

}
