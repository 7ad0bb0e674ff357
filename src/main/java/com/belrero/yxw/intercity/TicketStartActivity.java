/*
 * Shows the departure stations for a trip and returns the one the user taps. The destination, date
 * and code come in as intent extras. init reads them, connects the adapter and the row listener,
 * and then calls searchStart. searchStart fetches the station list over HTTP and fills the adapter
 * in its callback. A tap copies the row's map values into the activity's fields and sends them
 * back with result code 5 before the activity finishes.
 */
package com.belrero.yxw.intercity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.baidu.android.common.logging.Log;
import com.belrero.yxw.R;
import com.belrero.yxw.adapter.TicketStartAdapter;
import com.belrero.yxw.manager.AjaxCallBackFinal;
import com.belrero.yxw.manager.FinalHttpManager;
import com.belrero.yxw.util.DialogHelper;
import com.belrero.yxw.util.ViewUtil;
import com.belrero.yxw.webservice.WebServiceBase;
import com.belrero.yxw.widget.BaseTitleActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class TicketStartActivity extends BaseTitleActivity {
	private ListView lvStart;
	private TicketStartAdapter ticketStartAdapter;
	private String date;
	private String end;
	private String code;
	/**
	 * Set from the tapped row just before the result is returned, and empty until then; the same
	 * holds for the next two fields.
	 */
	private String startStationCode = "";
	private String isticket="";
	private String startStation = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ticket_start);
		init();
	}

	private void init() {
		setTitle("请选择出发地");
		date = getIntent().getStringExtra("date");
		end = getIntent().getStringExtra("end");
		code = getIntent().getStringExtra("code");
		Log.i("根据目的地查询出发地", "date:" + date + "end:" + end + "code:" + code);
		lvStart = (ListView) findViewById(R.id.lvStart);

		// The adapter starts empty, and rows appear only after the success callback in
		// searchStart.
		ticketStartAdapter = new TicketStartAdapter(context, -1);
		lvStart.setAdapter(ticketStartAdapter);

		lvStart.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@SuppressLint("NewApi")
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Each item is a map built in searchStart with the keys stationCode, stationName,
				// area and isticket; area is not returned to the caller.
				Map<String, String> m = ticketStartAdapter.getItem(position);
				isticket=m.get("isticket");
				startStation = m.get("stationName");
				startStationCode = m.get("stationCode");
				Intent intent = new Intent();
				intent.putExtra("isticket", isticket);
				intent.putExtra("AUtOCOMPLETE_REBACK_NAME", startStation);
				intent.putExtra("AUtOCOMPLETE_REBACK_ID", startStationCode);
				// The caller must check for result code 5 and read these exact extra keys, with
				// their mixed case, to get the station back.
				setResult(5, intent);
				finish();
			}
		});
		// This runs last, so the list and its listener already exist when results arrive.
		searchStart(end);
	}

	private void searchStart(String station) {
		// Fills the URL template with the destination, date and code in that order.
		String url = String.format(WebServiceBase.GET_TICKET_START, end, date,
				code);
		FinalHttpManager.FinalHttpForGet(url, new AjaxCallBackFinal(context) {
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				try {
					JSONObject jobj = new JSONObject(t);
					String status = jobj.getString("status");
					// Any status other than OK leaves the list as it was and shows no message.
					if (status.equals("OK")) {
						JSONArray jarr = jobj.getJSONArray("data");
						List<Map<String, String>> lMaps = new ArrayList<Map<String, String>>();
						// An empty data array keeps any existing rows and shows a toast instead.
						if (jarr.length() > 0) {
							for (int i = 0; i < jarr.length(); i++) {
								// getString throws if an entry lacks one of these keys, which
								// jumps to the catch. The adapter has not been touched at that
								// point, so the whole batch is dropped.
								JSONObject obj = (JSONObject) jarr.opt(i);
								Map<String, String> map = new HashMap<String, String>();
								map.put("stationCode",
										obj.getString("stationCode"));
								map.put("stationName",
										obj.getString("stationName"));
								map.put("area", obj.getString("area"));
								map.put("isticket", obj.getString("isticket"));
								lMaps.add(map);
							}
							// Clearing before addAll replaces the rows instead of appending to
							// them.
							ticketStartAdapter.clear();
							ticketStartAdapter.addAll(lMaps);
							// Recomputes the list's height from its new rows.
							ViewUtil.setListViewHeightBasedOnChildren(lvStart);
						} else {
							DialogHelper.showTost(context, "暂无相应数据,敬请期待");
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					DialogHelper.showTost(context, "暂无相应数据,敬请期待");
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				// A network failure shows the same message as an empty result.
				DialogHelper.showTost(context, "暂无相应数据,敬请期待");
				super.onFailure(t, errorNo, strMsg);
			}

		});
	}
}
