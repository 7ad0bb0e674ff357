/*
 * Shows the stations of one line. It reads the "LINE_ID" bundle value, loads the line and its
 * stations from MetorDAL, and fills both the list and its own title views. It uses setContentView
 * with its own back button and title views rather than the base layout. Tapping a station opens
 * MetorDetailActivity, passing the station's iOS id as "id".
 */
package com.belrero.yxw;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.belrero.http.AsyncHttpResponseHandler;
import com.belrero.yxw.adapter.MetorLineStationAdapter;
import com.belrero.yxw.common.BaseActivity;
import com.belrero.yxw.common.CommonClass;
import com.belrero.yxw.model.MetorLineMDL;
import com.belrero.yxw.model.MetorStationMDL;
import com.belrero.yxw.sql.MetorDAL;
import com.belrero.yxw.util.DialogHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MetorLineStationActivity extends BaseActivity implements
		View.OnClickListener {
	MetorLineStationAdapter adapter;
	ListView lvLineStation;
	private ArrayList<Map<String, String>> mylist;
	private List<MetorStationMDL> metorStations;
	private MetorLineMDL line;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.metorlinestation);
		init();
	}

	private void init() {
		Button btnBack = (Button) findViewById(R.id.btnBack);
		btnBack.setOnClickListener(this);
		lvLineStation = (ListView) findViewById(R.id.lvLineStation);

		mylist = new ArrayList<Map<String, String>>();
		adapter = new MetorLineStationAdapter(this, mylist,
				R.layout.metorlinestation_template, null, null);
		lvLineStation.setAdapter(adapter);
		// Loading happens before the click listener is attached, so metorStations is filled
		// whenever loading succeeded.
		getData();
		lvLineStation.setOnItemClickListener(itemClickListener);
	}

	private void setAdapter() {
		mylist.clear();
		for (MetorStationMDL o : metorStations) {

			Map<String, String> map = new HashMap<String, String>();
			// Concatenating with "" turns each value into a string, and a null becomes the text
			// "null". actionId is stored as it is and may stay null.
			map.put("lineId", o.getLineId() + "");
			map.put("lineName", o.getLineName() + "");
			map.put("stationName", o.getStationName() + "");
			map.put("actionId", o.getActionId());
			map.put("actionName", o.getActionName() + "");
			mylist.add(map);
		}

		adapter.notifyDataSetChanged();
	}

	private void getData() {
		MetorDAL metorDAL = new MetorDAL(this);
		String metorLineId = CommonClass.GetBundleString(this,
				"LINE_ID");
		// An empty id skips all loading, which leaves the list and the titles blank.
		if (!metorLineId.equals("")) {
			// One try covers the whole block, so if an exception occurs after setAdapter, the
			// filled station list stays but the titles are left unset.
			try {
				line = metorDAL.getLine(metorLineId);
				metorStations = metorDAL.getStation(metorLineId);
				setAdapter();
				TextView tvTitle = (TextView) findViewById(R.id.tvTitle);
				// The line name becomes the main title and its destination text becomes the
				// subtitle.
				tvTitle.setText(line.getLineName());

				TextView tvTitle2 = (TextView) findViewById(R.id.tvTitle2);
				tvTitle2.setText(line.getLineDst());
			} catch (Exception e) {
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnBack:
			// The back button only closes this screen.
			finish();
			break;
		default:
			break;
		}
	}
	
	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// The position indexes metorStations directly, because mylist was built from it in the
			// same order.
			MetorStationMDL metorStationMDL = metorStations.get(position);
			
			Intent intent = new Intent(MetorLineStationActivity.this, MetorDetailActivity.class);
			intent
			.putExtra("id", metorStationMDL.getIosId());
	     MetorLineStationActivity.this.startActivity(intent);
		}
	};

	private AsyncHttpResponseHandler asyncHttpResponseHandler = new AsyncHttpResponseHandler() {
		@Override
		public void onStart() {
			DialogHelper.showProgressDialog(MetorLineStationActivity.this,
					"正在加载");
			super.onStart();
		}

		@Override
		public void onFinish() {
			DialogHelper.closeProgressDialog();
			super.onFinish();
		}

		@Override
		public void onSuccess(String content) {
			try {
				Intent intent = new Intent(MetorLineStationActivity.this, MetorDetailActivity.class);
				intent.putExtra("BUNDLE_JSONSTRING", content);
				MetorLineStationActivity.this.startActivity(intent);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onFailure(Throwable error, String content) {
			super.onFailure(error, content);
		}
	};
}
