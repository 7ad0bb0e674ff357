/*
 * Shows a pull-to-refresh list of shared user reports fetched from a web service and opens a
 * detail screen for a tapped row. Each load runs loadDataTask: doInBackground calls the service
 * and parses the reply, then onPostExecute rebuilds the static dataList and tells the adapter,
 * which was built over that same list, to redraw. A load starts on every onResume and on each
 * pull-down. A separate path downloads a sound clip to external storage and plays it through the
 * one shared MediaPlayer.
 */
package com.belrero.yxw;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.koushikdutta.async.future.FutureCallback;
import com.belrero.pulltorefresh.PullToRefreshBase;
import com.belrero.pulltorefresh.PullToRefreshListView;
import com.belrero.yxw.adapter.CarShareAdapter;
import com.belrero.yxw.manager.HttpManager;
import com.belrero.yxw.util.JsonUtil;
import com.belrero.yxw.webservice.UserReportWS;
import com.belrero.yxw.widget.BaseTitleActivity;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CancellationException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CarShareActivity extends BaseTitleActivity {


	/**
	 * Static, so one list is shared by every instance of this activity; the adapter holds this
	 * exact list, so it is changed in place with clear and add rather than replaced.
	 */
	public static List<Map<String, String>> dataList = new ArrayList<Map<String, String>>();
	CarShareAdapter adapter;
	PullToRefreshListView commonphonelistview;
	MediaPlayer mPlayer = new MediaPlayer();
	private List<String> fileNameList = new ArrayList<String>();

	private PullToRefreshBase.OnRefreshListener2<ListView> refreshListener = new PullToRefreshBase.OnRefreshListener2<ListView>() {
		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			commonphonelistview.setPageIndex(0);
			loadDataTask task = new loadDataTask();
			task.execute("");

		}

		@Override
		public void onPullUpToRefresh(
				PullToRefreshBase<ListView> refreshView, int pageIndex) {

		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();
	}

	void init() {
		SelfDriveActivity.set();
		setContentView(R.layout.commonphonenum);
		setTitle("车友分享");
		commonphonelistview = (PullToRefreshListView) findViewById(R.id.commonphonelistview);
		adapter = new CarShareAdapter(this, dataList,
				R.layout.template_carshare, new String[] {}, new int[] {});
		commonphonelistview.setAdapter(adapter);
		adapter.setRecordOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});

		commonphonelistview
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
											int position, long id) {
						// the list has a pull-to-refresh header at position 0
						Map<String, String> map = dataList.get(position - 1);
						Intent intent = new Intent(CarShareActivity.this, CarTeamShareDetailActivity.class);
						// The raw server object text is passed on, so the detail screen reads the
						// server's own keys, not the renamed keys of this map.
						intent.putExtra("json", JsonUtil.GetString(map,"json"));
						startActivity(intent);
					}
				});

		commonphonelistview.setOnRefreshListener(refreshListener);
		commonphonelistview.setPageIndex(0);
	}

	@Override
	protected void onResume() {
		// Loading here refreshes the list each time the screen comes back to the front, not only
		// when it is first created.
		loadDataTask task = new loadDataTask();
		task.execute("");
		super.onResume();
	}

	/**
	 * Inserts a null placeholder at index and shifts later entries up by one; index must be
	 * between 0 and the current size or List.add throws IndexOutOfBoundsException.
	 */
	public void addList(int index) {
		fileNameList.add(index, null);

	}

	public void downSpeechSound(String url, final int index) {
		// Each clip is saved in the external storage root under its index, so index 3 gives 3.wav
		// and a later download for the same index overwrites it.
		final String filename = Environment.getExternalStorageDirectory()
				+ File.separator + index + ".wav";
		final File localFile = new File(filename);
		HttpManager http = new HttpManager(context);
		http.download(url, localFile, new FutureCallback<File>() {

			@Override
			public void onCompleted(Exception e, File file) {
				// A cancellation returns silently, and any other error also ends here without
				// playing anything.
				if (e != null) {
					if ((e instanceof CancellationException)) {
						return;
					}

				} else {
					playvioce(filename);
				}
			}
		});

	}

	public void playvioce(String filename) {
		try {
			// reset returns the reused player to its idle state so setDataSource is accepted after
			// an earlier clip; prepare blocks until the file is ready.
			mPlayer.reset();
			mPlayer.setDataSource(filename);
			mPlayer.prepare();
			mPlayer.start();
		} catch (IOException exc) {
			Log.e("playvoice", "播放失败");
			return;
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

	}

	private class loadDataTask extends
			AsyncTask<String, Integer, JSONObject> {

		@Override
		protected void onPreExecute() {
			// The refreshing header is shown before the background work starts and is closed in
			// onPostExecute whatever the result.
			commonphonelistview.setRefreshing();
			super.onPreExecute();
		}

		@Override
		protected void onPostExecute(JSONObject result) {
			try {
				commonphonelistview.onRefreshComplete();
				if (JsonUtil.GetJsonStatu(result)) {

					JSONArray array = result.getJSONArray("data");
					// The list is cleared only after a successful status, so a failed load leaves
					// the previous rows on screen.
					dataList.clear();
					for (int i = 0; i < array.length(); i++) {
						JSONObject obj = array.getJSONObject(i);
						Map<String, String> map = new HashMap<String, String>();
						map.put("pic", JsonUtil.GetString(obj,"imageurl"));
						map.put("reporttype", JsonUtil.GetString(obj, "type"));
						map.put("address", JsonUtil.GetString(obj,"address"));
						map.put("modified", JsonUtil.GetString(obj,"modified"));
						map.put("descri", JsonUtil.GetString(obj,"descri"));
						map.put("speechsound", JsonUtil.GetString(obj,"speechsound"));
						map.put("createtime", JsonUtil.GetString(obj,"time"));
						map.put("longitude", JsonUtil.GetString(obj, "longitude"));
						map.put("latitude", JsonUtil.GetString(obj,"latitude"));
						map.put("json",	array.getString(i));
						dataList.add(map);
					}
					// An empty array still clears the list and reaches the redraw below, after a
					// toast saying no data was found.
					if (array.length() == 0)
						showToast("查询不到数据");
					adapter.notifyDataSetChanged();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		@Override
		protected JSONObject doInBackground(String... params) {
			UserReportWS ws = new UserReportWS();
			String result = ws.fetchAllUserReport();
			JSONObject json = null;
			try {
				// On a parse failure the method returns null instead of throwing.
				json = new JSONObject(result);
			} catch (JSONException e) {
				e.printStackTrace();
			}

			return json;
		}

	}

}
