/*
 * Looks up train lines between one fixed city and a city chosen through AutoCompleteActivity. The
 * radio group sets the tvCity label, and that label text is the only record of the search
 * direction. doInBackground reads the label to decide the argument order for RailwayWS.
 * onPostExecute turns the JSON reply into the static trainInfos list and opens RailwayInfoActivity
 * only when that list has entries.
 */
package com.belrero.yxw;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.belrero.yxw.common.BaseActivity;
import com.belrero.yxw.common.BaseOnClickEvent;
import com.belrero.yxw.model.RailwayInfoMDL;
import com.belrero.yxw.util.DialogHelper;
import com.belrero.yxw.util.Json2EntitiesUtil;
import com.belrero.yxw.util.JsonUtil;
import com.belrero.yxw.webservice.RailwayWS;
import com.belrero.yxw.widget.SpinnerView;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RailwayActivity extends BaseActivity implements View.OnClickListener {
	Button btnSearch;
	TextView tvCity;
	RadioGroup rbgFromTo;
	/**
	 * Static, so it outlives a single instance. It is set to null at the start of each
	 * onPostExecute and again in onDestroy.
	 */
	public static List<RailwayInfoMDL> trainInfos;
	SpinnerView svCity;
	EditText etTrainCode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBaseContentView(R.layout.railway);
		inite();
	}

	private void inite() {
		this.setTitle("车次查询");
		btnSearch = (Button) findViewById(R.id.btnSearch);
		tvCity = (TextView) findViewById(R.id.tvCity);
		rbgFromTo = (RadioGroup) findViewById(R.id.rbgFromTo);
		svCity = (SpinnerView) findViewById(R.id.svCity);
		etTrainCode = (EditText) findViewById(R.id.etTrainCode);
		svCity.setSpinnerViewOnClickListener(baseOnClickEvent);
		rbgFromTo.setOnCheckedChangeListener(listener);
		btnSearch.setOnClickListener(this);
	}

	private final BaseOnClickEvent baseOnClickEvent = new BaseOnClickEvent() {

		@Override
		public void onclick(View item) {
			Intent intent = new Intent(RailwayActivity.this,
					AutoCompleteActivity.class);
			// The extra value and request code 8 match case 8 in onActivityResult.
			intent.putExtra("AUtOCOMPLETE_TYLENAME", 8);
			startActivityForResult(intent, 8);
		}
	};

	RadioGroup.OnCheckedChangeListener listener = new RadioGroup.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			switch (checkedId) {
			case R.id.rbBegin:
				// The text set here is compared in doInBackground, so changing either string
				// changes the query direction.
				tvCity.setText("到达城市");
				break;
			case R.id.rbEnd:
				tvCity.setText("出发城市");
				break;
			}
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnSearch:
			// An empty city stops the search before the progress dialog opens. Once opened,
			// onPostExecute closes it on each path.
			if (svCity.getText().toString().equals("")) {
				DialogHelper.showTost(this, "请选择城市");
			} else {
				DialogHelper.showProgressDialog(this, "查询中...");
				searchLineTask task = new searchLineTask();
				task.execute();
			}
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 8:
			try {
				// When the picker returns no Intent, the exception is swallowed and the city stays
				// unchanged.
				String strResult = data.getStringExtra("AUtOCOMPLETE_REBACK_NAME");
				svCity.setText(strResult);
			} catch (Exception e) {
			}
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	private class searchLineTask extends
			AsyncTask<String, Integer, JSONObject> {
		@Override
		protected JSONObject doInBackground(String... arg0) {
			RailwayWS ws = new RailwayWS();
			String result = "";
			// With the rbEnd label, the chosen city is the first argument and the fixed city the
			// second. Any other label text reverses the order.
			if (tvCity.getText().toString().equals("出发城市")) {
				result = ws.searchTrainLinesByStationCityName(
						svCity.getText().toString(), "深圳");
			} else {
				result = ws.searchTrainLinesByStationCityName("深圳",
						svCity.getText().toString());
			}
			JSONObject obj = null;
			try {
				// Unparsable text leaves obj null, and onPostExecute receives that null.
				obj = new JSONObject(result);

			} catch (JSONException e) {
				e.printStackTrace();
			}
			return obj;
		}

		@Override
		protected void onPostExecute(JSONObject result) {
			try {
				trainInfos = null;
				if (JsonUtil.GetJsonStatu(result)) {
					JSONArray array = result.getJSONArray("data");// 获取报文中的数据

					// trainInfos is filled only on a success status; otherwise it stays null
					// and nothing is shown.
					trainInfos = Json2EntitiesUtil.getRailwayInfoData(array);
				}
				// An empty list is treated the same as a failed status. Both show a toast and
				// close the dialog early.
				if (trainInfos == null || trainInfos.size() == 0) {
					DialogHelper.showTost(RailwayActivity.this,
							"没有查询到相关列车信息");
					DialogHelper.closeProgressDialog();
					return;
				}
				Intent intent = new Intent(RailwayActivity.this,
						RailwayInfoActivity.class);
				startActivity(intent);
			} catch (Exception e) {
				e.printStackTrace();
			}
			DialogHelper.closeProgressDialog();
		}
	}

	@Override
	protected void onDestroy() {
		trainInfos = null;
		super.onDestroy();
	}
}
