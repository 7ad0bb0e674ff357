/*
 * Shows this device's taxi order history and reloads it each time the activity resumes. The fetch
 * runs in an AsyncTask: the device MAC address goes to TaxiOnlineWS.fetchOrderHistory, and the
 * JSON reply is parsed into string maps in phoneList. The list views are bound lazily by init(),
 * which runs only after a reply with a good status. The visibility and null checks in
 * onPostExecute therefore allow for views that were never looked up. Tapping a row passes its map
 * through GlobalData.handoverMap to TaxiOrderDetailActivity.
 */
package com.belrero.yxw;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.belrero.yxw.adapter.taxiorderAdapter;
import com.belrero.yxw.common.GlobalData;
import com.belrero.yxw.util.DialogHelper;
import com.belrero.yxw.util.JsonUtil;
import com.belrero.yxw.util.SystemUtil;
import com.belrero.yxw.webservice.TaxiOnlineWS;
import com.belrero.yxw.widget.App;
import com.belrero.yxw.widget.CListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyTaxiRequestActivity extends Activity {
	private static final String TAG = "MyTaxiRequestActivity";
	private TaxiOnlineWS ws = new TaxiOnlineWS();
	private taxiorderAdapter adapter;
	private CListView lvPhone;
	/**
	 * Shared by the adapter and the click listener; rows are cleared and rebuilt in place on each
	 * good reply, so positions line up with the adapter.
	 */
	private List<Map<String, String>> phoneList = new ArrayList<Map<String, String>>();
	private ImageView ivNoData;

	AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// The detail screen gets the row's map through this global field, not through intent
			// extras.
			GlobalData.handoverMap = phoneList.get(position);
			Intent intent = new Intent(MyTaxiRequestActivity.this,
					TaxiOrderDetailActivity.class);
			startActivity(intent);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_call_taxi_record);
	};

	@Override
	protected void onResume() {
		// Runs on every resume, so returning from the detail screen refetches the history.
		LoadData();
		super.onResume();
	}

	/**
	 * Runs again on each good reply, creating a new adapter over the same phoneList each time.
	 */
	private void init() {
		ivNoData = (ImageView) findViewById(R.id.ivNoData);
		lvPhone = (CListView) this.findViewById(R.id.lvNumbers);
		adapter = new taxiorderAdapter(this, phoneList,
				R.layout.taxiorder_template, new String[] {}, new int[] {});
		lvPhone.setAdapter(adapter);
		lvPhone.setOnItemClickListener(listener);
	}

	private void LoadData() {
		fetchOrderHistorytask task = new fetchOrderHistorytask();
		task.execute();
	}

	private class fetchOrderHistorytask extends
			AsyncTask<String, Integer, JSONObject> {
		@Override
		protected JSONObject doInBackground(String... params) {
			// Stays null when the reply is not valid JSON; onPostExecute then shows the no-result
			// toast.
			JSONObject ja = null;
			try {

				String macaddress = SystemUtil
						.getMacAddress(MyTaxiRequestActivity.this);
				String resultstr = ws.fetchOrderHistory(macaddress);
				JSONObject json = new JSONObject(resultstr);
				ja = json;
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return ja;
		}

		@Override
		protected void onPostExecute(JSONObject jObj) {
			if (jObj != null) {
				try {
					if (JsonUtil.GetJsonStatu(jObj)) {
						JSONArray datas = jObj.getJSONArray("data");
						phoneList.clear();
						for (int i = 0; i < datas.length(); i++) {
							JSONObject jData = datas.getJSONObject(i);
							Map<String, String> phone = new HashMap<String, String>();
							phone.put("phone", JsonUtil.GetString(jData,
									"phone"));
							// The order id is stored under the key "ordered", not "orderid".
							phone.put("ordered", JsonUtil.GetString(jData,
									"orderid"));
							phone.put("gender",
									JsonUtil.GetString(jData, "gender"));
							phone.put("cusname",
									JsonUtil.GetString(jData, "cusname"));
							phone.put("state",
									JsonUtil.GetString(jData, "state"));
							phone.put("date",
									JsonUtil.GetString(jData, "modified"));
							phone.put("pickupaddress", JsonUtil.GetString(jData,
									"pickupaddress"));
							phone.put("gotoaddress",
									JsonUtil.GetString(jData, "gotoaddress"));
							// Display-ready copies of the addresses, with a prefix label, are kept
							// next to the raw values.
							phone.put("start", "出发地："
									+ JsonUtil.GetString(jData, "pickupaddress"));
							phone.put("end", "目的地："
									+ JsonUtil.GetString(jData, "gotoaddress"));

							// The numeric state is turned into a label. For example, "3" maps to
							// the fourth label. Any value outside 0–5, including an empty string,
							// falls through to the last label.
							String status = JsonUtil.GetString(jData, "state");
							if (status.equalsIgnoreCase("0")) {
								status = "未成功";
							} else if (status.equalsIgnoreCase("1")) {
								status = "提交成功";
							} else if (status.equalsIgnoreCase("2")) {
								status = "被取消";
							} else if (status.equalsIgnoreCase("3")) {
								status = "无空车";
							} else if (status.equalsIgnoreCase("4")) {
								status = "已结束";
							} else if (status.equalsIgnoreCase("5")) {
								status = "无显示";
							} else {
								status = "等待处理";
							}

							phone.put("status", status);
							phoneList.add(phone);
						}

						init();
						adapter.notifyDataSetChanged();

					} else {

						// On a bad status lvPhone is only set if an earlier reply has already run
						// init().
						lvPhone.setFailure();
					}

				} catch (Exception e) {

				}
			} else {

				DialogHelper.showTost(MyTaxiRequestActivity.this,
						"查询无结果。");
			}

			// An empty list shows the no-data image instead of the list. Both views stay untouched
			// until init() has looked them up.
			if(phoneList.size()==0)
			{
				if(lvPhone!=null&&ivNoData!=null)
				{
					lvPhone.setVisibility(View.GONE);
					ivNoData.setVisibility(View.VISIBLE);
				}
			}
			else if(lvPhone!=null&&ivNoData!=null)
			{
				lvPhone.setVisibility(View.VISIBLE);
				ivNoData.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean typer = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back is handed to App.exit and reported as handled, so the default finish is not run
			// here.
			App.exit(keyCode, event);
			typer = true;
		} else {
			typer = super.onKeyDown(keyCode, event);
		}

		return typer;
	}
}
