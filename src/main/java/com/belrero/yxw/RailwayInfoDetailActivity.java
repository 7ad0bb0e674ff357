/*
 * Shows the stop-by-stop timetable of one train picked on the train list screen. inite reads the
 * row index from the Intent, looks the train up in RailwayActivity's static trainInfos list, and
 * keeps its train code. It then sets the title, relabels the shared list layout's header and binds
 * an empty list to a SimpleAdapter. loadDetailTask fetches the stations for that code from
 * RailwayWS on a background thread and parses the reply as JSON. onPostExecute then runs on the UI
 * thread, appends one row per station and closes the progress dialog opened at the end of inite.
 * The code field must be set before the task starts, because doInBackground reads it.
 */
package com.belrero.yxw;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.belrero.yxw.common.BaseActivity;
import com.belrero.yxw.model.RailwayInfoMDL;
import com.belrero.yxw.util.DialogHelper;
import com.belrero.yxw.util.JsonUtil;
import com.belrero.yxw.webservice.RailwayWS;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RailwayInfoDetailActivity extends BaseActivity {

	ListView lvTraininfo;
	SimpleAdapter adapter;
	List<Map<String, String>> dataList;
	String code = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBaseContentView(R.layout.railwayinfo);
		inite();
	}

	private void inite() {
		// A missing extra falls back to 0, the first train.
		int position = getIntent().getIntExtra("code", 0);
		dataList = new ArrayList<Map<String, String>>();

		lvTraininfo = (ListView) this.findViewById(R.id.lvTraininfo);

		// Relies on the static list still holding the same entries, in the same order, as when the
		// row was tapped.
		RailwayInfoMDL trainInfo = RailwayActivity.trainInfos.get(position);
		// If the entry is null, code stays null and the title is not set, but the fetch below
		// still runs.
		if(trainInfo!=null){
			code = trainInfo.getTrain_code();
			setTitle(trainInfo.getTrain_code() + " "
					+ trainInfo.getFROMSTATION() + "-"
					+ trainInfo.getTOSTATION());
		}
		TextView textView1 = (TextView)this.findViewById(R.id.textView1);
		TextView textView2 = (TextView)this.findViewById(R.id.textView2);
		TextView textView3 = (TextView)this.findViewById(R.id.textView3);
		TextView textView4 = (TextView)this.findViewById(R.id.textView4);
		TextView textView5 = (TextView)this.findViewById(R.id.textView5);
		TextView textView6 = (TextView)this.findViewById(R.id.textView6);
		// The header reuses the list screen's layout; only five columns are needed here, so the
		// sixth is hidden.
		textView1.setText("序号");
		textView2.setText("站名");
		textView3.setText("进站时间");
		textView4.setText("出站时间");
		textView5.setText("运行时间");
		textView6.setVisibility(View.GONE);
		// The list screen's key names are reused for station data: "traincode" holds the stop
		// number, "trainclass" the station name, "form" the arrival time, "to" the departure time,
		// and "lefttime" the running time.
		adapter = new SimpleAdapter(this, dataList,
				R.layout.railwayinfodetail_row, new String[] { "traincode",
						"trainclass", "form", "to", "lefttime" }, new int[] {
						R.id.tvTrainCode, R.id.tvTrainClass, R.id.tvAddress,
						R.id.tvLeftTime, R.id.tvArriveTime });
		lvTraininfo.setAdapter(adapter);
		loadDetailTask task = new loadDetailTask();
		task.execute("");
		DialogHelper.showProgressDialog(this, "查询中...");
	}

	private class loadDetailTask extends AsyncTask<String, Integer, JSONObject> {

		@Override
		protected JSONObject doInBackground(String... params) {
			RailwayWS ws = new RailwayWS();
			String str = ws.fetchTrainCrossSite(code);
			JSONObject json = null;
			try {
				// A reply that is not valid JSON is only logged, and null is passed to
				// onPostExecute.
				json = new JSONObject(str);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return json;
		}

		@Override
		protected void onPostExecute(JSONObject result) {
			try {
				if (JsonUtil.GetJsonStatu(result)) {
					JSONArray dataList = result.getJSONArray("data");
					for (int i = 0; i < dataList.length(); i++) {
						JSONObject row = dataList.getJSONObject(i);
						Map<String, String> item = new HashMap<String, String>();
						// Stop numbers start at 1, so the first station shows "1".
						item.put("traincode", (i+1)+"");
						item.put("trainclass",
								JsonUtil.GetString(row, "STATIONNAME"));
						item.put("form", JsonUtil.GetString(row, "INTIME"));
						item.put("to", JsonUtil.GetString(row, "OUTTIME"));
						item.put("lefttime",
								JsonUtil.GetString(row, "RUNTIME"));
						// The local JSONArray named dataList hides the field, so the outer
						// instance is named explicitly.
						RailwayInfoDetailActivity.this.dataList.add(item);
					}
					adapter.notifyDataSetChanged();
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			// Placed outside the try, so the dialog closes whether parsing succeeds or throws.
			DialogHelper.closeProgressDialog();
		}
	}
}
