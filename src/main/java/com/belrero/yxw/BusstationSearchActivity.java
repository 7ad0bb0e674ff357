/*
 * Shows the routes that pass one station. The station name arrives as the "STATION_NAME" intent
 * extra, fills the header, and is handed to a background task while a progress dialog is up. The
 * list is bound through BusstationAdapter to dataList, with each row map's routename, overview,
 * price and time keys filling four row views. When the task ends, onPostExecute closes the dialog
 * and uses the integer result code to choose an error toast or a data refresh.
 */
package com.belrero.yxw;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.belrero.yxw.common.BaseActivity;
import com.belrero.yxw.common.adapter.BusstationAdapter;
import com.belrero.yxw.util.DialogHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class BusstationSearchActivity extends BaseActivity implements
		AdapterView.OnItemClickListener {
	TextView tvStation;
	TextView tvCount;
	ListView lvData;
	BusstationAdapter adapter;
	List<Map<String, String>> dataList;

	String stationName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			stationName = getIntent().getExtras().getString("STATION_NAME");
			setBaseContentView(R.layout.busstation);
			setTitle("站点详情");
			inite();
			search();
		} catch (Exception e) {
		}
	}

	private void inite() {
		tvStation = (TextView) findViewById(R.id.tvStation);
		tvCount = (TextView) findViewById(R.id.tvCount);
		lvData = (ListView) findViewById(R.id.lvData);
		tvStation.setText(stationName);
		dataList = new ArrayList<Map<String, String>>();
		// The key at index i fills the view id at index i, so both arrays must keep the same
		// length and order, and each row map needs these four keys.
		adapter = new BusstationAdapter(this, dataList,
				R.layout.busstation_row, new String[] { "routename", "overview",
						"price", "time" }, new int[] { R.id.tvRoutename,
						R.id.tvLine, R.id.tvTypePrice, R.id.tvTime });
		lvData.setAdapter(adapter);
		lvData.setOnItemClickListener(this);
	}

	private void search() {
		// In this class the dialog is closed only in onPostExecute, so it stays up until the task
		// completes.
		DialogHelper.showProgressDialog(this, "正在查询站点信息...");
		BusStation busLineTask = new BusStation();
		busLineTask.execute(stationName);
	}

	private void setData() {

	}

	class BusStation extends AsyncTask<String, Integer, Integer> {

		@Override
		protected Integer doInBackground(String... params) {
			return 0;

		}

		@Override
		protected void onPostExecute(Integer result) {
			DialogHelper.closeProgressDialog();
			// Result codes: -1 shows an unknown-host toast, -2 shows a query-error toast, and any
			// other value, such as 0, goes to setData.
			if (result == -1) {
				DialogHelper.showTost(BusstationSearchActivity.this,
						"未知主机-Unknow Host");
			} else if (result == -2) {
				DialogHelper.showTost(BusstationSearchActivity.this, "查询过程出错");

			} else {
				setData();
				super.onPostExecute(result);
			}
		}

		@Override
		protected void onProgressUpdate(Integer... values) {

			super.onProgressUpdate(values);
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		
	}
}
