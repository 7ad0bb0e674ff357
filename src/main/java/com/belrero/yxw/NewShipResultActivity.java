/*
 * Shows ship sailings for the route and date passed in the launching intent, and lets the user
 * step the day forward or back. init reads the extras into the fields, sets the shared Calendar
 * `now` to the requested day, and calls GetCheckedChanged. GetCheckedChanged updates the day
 * buttons, rewrites `date` from `now` and starts a getShipTask. The task queries TicketWS in the
 * background, parses the JSON into ShipData entries that each hold their ClassType list, marks
 * each sailing as departed or not against the current time, and gives the list to NewShipAdapter.
 * Day clicks change `now` only, so `date` must be rebuilt before each load.
 */
package com.belrero.yxw;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.belrero.yxw.adapter.NewShipAdapter;
import com.belrero.yxw.bean.ClassType;
import com.belrero.yxw.bean.ShipData;
import com.belrero.yxw.common.StringUtils;
import com.belrero.yxw.util.DialogHelper;
import com.belrero.yxw.util.JsonUtil;
import com.belrero.yxw.webservice.TicketWS;
import com.belrero.yxw.widget.BaseTitleActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewShipResultActivity extends BaseTitleActivity{
	private String startPort;
	private String endPort;
	private String date;
	private String startPortCode;
	private String endPortCode;
	List<ShipData> shipDatas;
	ListView listView;
	NewShipAdapter adapter;
	RadioGroup rgbNear;
	RadioButton rbNext, rbNow, rbUp;
	List<ClassType> classTypes;
	Calendar now;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_query_ship1);
		setTitle("轮船");
		// Any exception thrown while setting up, for example while reading or parsing the intent
		// extras, is caught and shown as a notice instead of closing the activity.
		try {
			init();
		} catch (Exception e) {
			showText("数据正在接入中，敬请期待！");
		}
		
	}
	public void init(){
		listView = (ListView) findViewById(R.id.lvResult);
		now=Calendar.getInstance();
		rbUp = (RadioButton) findViewById(R.id.rbUp);
		rbNow = (RadioButton) findViewById(R.id.rbNow);
		rbNext = (RadioButton) findViewById(R.id.rbNext);
		rgbNear = (RadioGroup) findViewById(R.id.rgbNear);
		
		// Checked changes are ignored; the click listener below steps the day, because onClick
		// fires even when the clicked button is already checked.
		rgbNear.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
			}
		});
		rbNext.setOnClickListener(clickListener);
		rbUp.setOnClickListener(clickListener);
		rbNow.setOnClickListener(clickListener);

		Intent intent=getIntent();
		startPort=intent.getStringExtra("startPort");
		endPort=intent.getStringExtra("endPort");
		date=intent.getStringExtra("date");
		startPortCode=intent.getStringExtra("startPortCode");
		endPortCode=intent.getStringExtra("endPortCode");
		Date d=StringUtils.getShortDate(date);
		// `now` starts at the requested day and is then moved by whole days from there.
		now.setTime(d);
		Log.i("获得参数", startPort+" "+endPort+" "+date+" "+startPortCode+" "+endPortCode);
		rbNow.setText(StringUtils.toShortDate(date));
		GetCheckedChanged();
	}
	View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.rbUp:
				// A lenient Calendar rolls day 0 into the previous month, so stepping back from
				// the 1st gives the last day of the month before.
				now.set(Calendar.DAY_OF_MONTH, now.get(Calendar.DAY_OF_MONTH)-1);
				GetCheckedChanged();
				break;

			// rbNow has no case, so clicking it changes nothing and does not reload.
			case R.id.rbNext:
				now.set(Calendar.DAY_OF_MONTH, now.get(Calendar.DAY_OF_MONTH)+1);
				GetCheckedChanged();
				break;
			}

		}
	};
	/**
	 * 向前一日 向后一日
	 */
	void GetCheckedChanged() {
		Calendar calendar = Calendar.getInstance();
		// rbUp is disabled only when `now` has the same year, month and day as the device clock,
		// so the user cannot step back past today when starting from today.
		if (calendar.get(Calendar.YEAR) == now.get(Calendar.YEAR)
				&& calendar.get(Calendar.MONTH) == now.get(Calendar.MONTH)
				&& calendar.get(Calendar.DATE) == now.get(Calendar.DATE)) {
			rbUp.setEnabled(false);
		} else {
			rbUp.setEnabled(true);
		}
		rbNow.setText(StringUtils.toShortDate(now.getTime()));
		// `date` is what doInBackground sends, so it must be updated here before LoadData.
		date = StringUtils.toShortDate(now.getTime());
		LoadData();
	}
	public void LoadData() {
		// A fresh task is created on every call because an AsyncTask instance can be executed only
		// once.
		getShipTask stationTask = new getShipTask();
		stationTask.execute();
	}
	private class getShipTask extends AsyncTask<String, String, JSONObject> {
		@Override
		@SuppressLint("SimpleDateFormat")
		protected void onPostExecute(JSONObject result) {
			// A null result means doInBackground failed; the dialog still closes and the toast
			// from publishProgress is the only feedback.
			Log.i("数据",String.valueOf(result));
			DialogHelper.closeProgressDialog();
			if (result != null) {

				// A failed status leaves this null and leads to the no-result message; a parse
				// error partway through keeps the sailings parsed before it.
				shipDatas = null;
				if (JsonUtil.GetJsonStatu(result)) {
					try {
						JSONObject dataObject = result.getJSONObject("data");
						shipDatas = new ArrayList<ShipData>();
						String time ;
						String setofftime;
						String toportCity;
						String fromportCity;
						String fromportCode ;
						String toportCode ;
						String shipCode;
						String ship;
						
						String className ;
						String price1 ;
						String price2 ;
						String price3 ;
						String ticketnum ;
						String status ;

						// Expected shape is data.shipData, an array of sailings with string
						// fields, each holding a classType array of fare classes.
						JSONArray shipData = dataObject.getJSONArray("shipData");
							for (int i = 0; i < shipData.length(); i++) {
								ShipData sd = new ShipData();
								JSONObject jsonObject = (JSONObject) shipData
										.opt(i);
								time = jsonObject.getString("time");
								setofftime = jsonObject.getString("setofftime");
								toportCity = jsonObject.getString("toportCity");
								fromportCity = jsonObject.getString("fromportCity");
								fromportCode = jsonObject.getString("fromportCode");
								toportCode = jsonObject.getString("toportCode");
								shipCode = jsonObject.getString("shipCode");
								ship = jsonObject.getString("ship");
								
								
								sd.setTime(time);
								sd.setSetofftime(setofftime);
								sd.setToportCity(toportCity);
								sd.setFromportCity(fromportCity);
								sd.setFromportCode(fromportCode);
								sd.setToportCode(toportCode);
								sd.setShip(ship);
								sd.setShipCode(shipCode);
								
								// A new list is built per sailing so each ShipData gets its own
								// classes; afterwards the field holds only the last sailing's
								// list.
								classTypes = new ArrayList<ClassType>();
								JSONArray classtype = jsonObject.getJSONArray("classType");
								for (int j = 0; j <= classtype.length()-1; j++) {
									ClassType ct=new ClassType();
									JSONObject Object = (JSONObject) classtype
											.opt(j);
									className = Object.getString("className");
									price1 = Object.getString("price1");
									price2 = Object.getString("price2");
									price3 = Object.getString("price3");
									ticketnum = Object.getString("ticketnum");
									status = Object.getString("status");
									ct.setClassName(className);
									ct.setPrice1(price1);
									ct.setPrice2(price2);
									ct.setPrice3(price3);
									ct.setTicketnum(ticketnum);
									ct.setStatus(status);
									
									classTypes.add(ct);
								}
								sd.setClassTypes(classTypes);
								shipDatas.add(sd);
							}


					} catch (JSONException e) {
						e.printStackTrace();
					}catch (Exception e) {
						
					}
				}
				// setofftime must be in this pattern; an earlier departure gets 1, a later one
				// gets 2, and a value that fails to parse is left unmarked.
				SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			Date curDate = new Date(System.currentTimeMillis());
			if (shipDatas != null) {
				if (shipDatas.size() > 0) {
						for (ShipData result1 : shipDatas) {
							Date datatime;
							try {
								datatime = formatter.parse(result1.getSetofftime());
								if (datatime.before(curDate))
									result1.setIsovertime(1);
								else
									result1.setIsovertime(2);
							} catch (ParseException e) {
								e.printStackTrace();
							}

							
						}
						listView.setVisibility(View.VISIBLE);
						adapter = new NewShipAdapter(shipDatas, NewShipResultActivity.this,startPort,endPort);
						listView.setAdapter(adapter);
					} else {
						listView.setVisibility(View.GONE);
						showText("没有找到符合条件的结果！");
					}
				} else {
					listView.setVisibility(View.GONE);
					showText("没有找到符合条件的结果！");
				}
			}
		}

		@Override
		protected void onPreExecute() {
			DialogHelper.showProgressDialog(context, "查询数据，请稍后...");
			super.onPreExecute();
		}

		@Override
		protected JSONObject doInBackground(String... params) {
			JSONObject object;
			TicketWS ws=new TicketWS();
			// The service returns a string. Any failure to turn it into JSON gives null and a
			// toast.
			String result = ws.getShipInfomation(date,startPortCode,startPort,endPortCode,endPort);
			try {
				object = new JSONObject(result);
			} catch (JSONException e) {
				e.printStackTrace();
				object = null;
				// publishProgress delivers the message to onProgressUpdate, which runs on the UI
				// thread where a toast can be shown.
				publishProgress("查询没有结果");
			}catch(Exception e){
				object = null;
				publishProgress("查询没有结果");
			}
			return object;
		}

		@Override
		protected void onProgressUpdate(String... values) {
			DialogHelper.showTost(context, values[0]);
		}
	}
}
