/*
 * Shows ferry sailings between two ports for one day and lets the user step that day back or
 * forward. init reads the ports, port codes and date from the launching Intent, points the
 * Calendar now at that date and calls GetCheckedChanged, which every day step also calls to
 * refresh the date field and start a getShipTask. The task queries the web service in the
 * background using the shared date and port fields. onPostExecute then clears the previous
 * results, parses the JSON into ShipData objects with their ClassType lists, fills the list view
 * and writes the price table and the remaining-ticket text.
 */
package com.belrero.yxw;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.belrero.yxw.adapter.TicketPriceAdapter;
import com.belrero.yxw.bean.ClassType;
import com.belrero.yxw.bean.ShipData;
import com.belrero.yxw.common.StringUtils;
import com.belrero.yxw.util.DialogHelper;
import com.belrero.yxw.util.JsonUtil;
import com.belrero.yxw.util.ViewUtil;
import com.belrero.yxw.webservice.TicketWS;
import com.belrero.yxw.widget.BaseTitleActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QueryShipActivity extends BaseTitleActivity {
	private TextView tvIsHave;
	List<ShipData> shipDatas;
	TicketPriceAdapter priceadapter;
	/**
	 * Nine cells of the price table, bound in init: each row belongs to one class type and each
	 * column to one of its three prices.
	 */
	private TextView class1Price1,class1Price2,class1Price3,class2Price1,class2Price2,class2Price3,class3Price1,class3Price2,class3Price3;
	private TextView shipName;
	List<ClassType> showClassTypes;//要显示的舱位类型
	List<ClassType> classTypes;//舱位类型
	private String startPort,endPort,date,startPortCode,endPortCode;
	private TextView tvStartPort,tvEndPort;
	//控件定义
	RadioButton rbUp, rbNow, rbNext;
	ListView lvData;
	RadioGroup rgbNear;
	String selectedTime;
	List<ShipData> showShips;
	/**
	 * Day currently shown; the day buttons shift it by one and GetCheckedChanged copies it into
	 * date.
	 */
	Calendar now;
	List<String> time_spinner;
	/**
	 * Running sum of remaining tickets over the first three class types of a ship: class 0 sets it
	 * and classes 1 and 2 add to it.
	 */
	int num;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_query_ship);
		setTitle("轮船");
		// Any exception thrown during setup is shown as a notice that the data is not yet
		// available, so the activity does not crash.
		try {
			init();
		} catch (Exception e) {
			showText("数据正在接入中，敬请期待！");
		}
	}
	@Override
	protected void onStart() {
		super.onStart();
		
	}
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	/**
	 * 按天切换日期的点击事件监听器
	 */
	View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Only the previous and next buttons change the day; rbNow shares this listener but
			// has no case, so tapping it reloads nothing.
			switch (v.getId()) {
			case R.id.rbUp:
				// Calendar is lenient by default, so stepping back from 1 March lands on the last
				// day of February instead of failing.
				now.set(Calendar.DATE, now.get(Calendar.DATE) - 1);
				GetCheckedChanged();
				break;

			case R.id.rbNext:
				now.set(Calendar.DATE, now.get(Calendar.DATE) + 1);
				GetCheckedChanged();
				break;
			}
		}
	};
	public void init() {
		lvData = (ListView) findViewById(R.id.lvData);
		//初始化日期控件
		now = Calendar.getInstance();
		rbUp = (RadioButton) findViewById(R.id.rbUp);
		rbNow = (RadioButton) findViewById(R.id.rbNow);
		rbNext = (RadioButton) findViewById(R.id.rbNext);
		//日期切换radio
		rgbNear = (RadioGroup) findViewById(R.id.rgbNear);
		rgbNear.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {

			}
		});
		//后一天
		rbNext.setOnClickListener(clickListener);
		//前一天
		rbUp.setOnClickListener(clickListener);
		//当天
		rbNow.setOnClickListener(clickListener);
		tvIsHave=(TextView) findViewById(R.id.tvIsHave);
		//价格信息
		class1Price3=(TextView) findViewById(R.id.l1);
		class2Price3=(TextView) findViewById(R.id.l2);
		class3Price3=(TextView) findViewById(R.id.l3);
		class1Price1=(TextView) findViewById(R.id.c1);
		class2Price1=(TextView) findViewById(R.id.c2);
		class3Price1=(TextView) findViewById(R.id.c3);
		class1Price2=(TextView) findViewById(R.id.x1);
		class2Price2=(TextView) findViewById(R.id.x2);
		class3Price2=(TextView) findViewById(R.id.x3);
		shipName=(TextView) findViewById(R.id.shipName);
		tvStartPort=(TextView) findViewById(R.id.tvStartPort);
		tvEndPort=(TextView) findViewById(R.id.tvEndPort);
		
		//获取传递过来的参数
		Intent myIntent=this.getIntent();
		startPort=myIntent.getStringExtra("startPort");
		endPort=myIntent.getStringExtra("endPort");
		date=myIntent.getStringExtra("date");
		startPortCode=myIntent.getStringExtra("startPortCode");
		endPortCode=myIntent.getStringExtra("endPortCode");
		tvStartPort.setText(startPort);
		Log.i("获得参数", startPort+" "+endPort+" "+date+" "+startPortCode+" "+endPortCode);
		tvEndPort.setText(endPort);
		// This shows the raw extra first; GetCheckedChanged below replaces it with the formatted
		// value of now.
		rbNow.setText(StringUtils.toShortDate(date));
		// The day steps start from the searched date.
		if (StringUtils.getShortDate(date) != null) {
			now.setTime(StringUtils.getShortDate(date));
		}
		GetCheckedChanged();
	}
	
	/**
	 * Must run after every change to now: it gates the previous-day button, syncs the label and
	 * the date field that the background query reads, then reloads.
	 */
	void GetCheckedChanged() {
		Calendar nowDate = Calendar.getInstance();
		// Comparing year, month and day ignores the time of day; when the shown day is today,
		// stepping back is disabled, so the user cannot go from today to yesterday.
		if (nowDate.get(Calendar.YEAR) == now.get(Calendar.YEAR) && nowDate.get(Calendar.MONTH) == now.get(Calendar.MONTH) && nowDate.get(Calendar.DAY_OF_MONTH) == now.get(Calendar.DAY_OF_MONTH)) {
			rbUp.setEnabled(false);
		} else {
			rbUp.setEnabled(true);
		}
		rbNow.setText(StringUtils.toShortDate(now.getTime()));
		// doInBackground reads date, so it has to be set before LoadData starts the task.
		date=StringUtils.toShortDate(now.getTime());
		LoadData();
	}
	
	/**
	 * 异步加载搜索到的轮船数据,数据封装成JSONObject格式
	 */
	public void LoadData() {
			// A new task is made for each load because an AsyncTask instance can be executed only
			// once.
			getShipTask stationTask = new getShipTask();
			stationTask.execute();
	}
	/**
	 * Runs onPreExecute (progress dialog), doInBackground (service call and JSON parse) and
	 * onPostExecute (UI fill) in that order; onProgressUpdate only shows the failure toast.
	 */
	private class getShipTask extends AsyncTask<String, String, JSONObject> {
		@Override
		protected void onPostExecute(JSONObject json) {
			DialogHelper.closeProgressDialog();
			// The previous day's sailings are cleared first, so a day without any shows none.
			shipDatas = new ArrayList<ShipData>();
			lvData.setAdapter(null);
			for (TextView cell : new TextView[] { shipName, tvIsHave, class1Price1, class1Price2, class1Price3, class2Price1, class2Price2,
					class2Price3, class3Price1, class3Price2, class3Price3 }) {
				cell.setText("");
			}
			// A null json, which comes from a failed parse, leaves the cleared view empty.
			if (json != null) {
				// Only a response that GetJsonStatu accepts is parsed; otherwise shipDatas stays
				// empty and nothing is shown.
				if (JsonUtil.GetJsonStatu(json)) {
					try {
						JSONObject jsonData = json.getJSONObject("data");
						JSONArray jArrayShipData = jsonData.getJSONArray("shipData");
						for (int i = 0; i < jArrayShipData.length(); i++) {
							ShipData shipData = new ShipData();
							JSONObject jbase = (JSONObject) jArrayShipData.opt(i);
							String time = jbase.getString("time");
							String setofftime = jbase.getString("setofftime");
							String toportCity = jbase.getString("toportCity");
							String fromportCity = jbase.getString("fromportCity");
							String fromportCode = jbase.getString("fromportCode");
							String toportCode=jbase.getString("toportCode");
							String shipCode=jbase.getString("shipCode");
							String ship=jbase.getString("ship");
							shipData.setTime(time);
							shipData.setSetofftime(setofftime);
							shipData.setToportCity(toportCity);
							shipData.setFromportCity(fromportCity);
							shipData.setFromportCode(fromportCode);
							shipData.setToportCode(toportCode);
							shipData.setShip(ship);
							shipData.setShipCode(shipCode);
							// A fresh list is made for each ship, so each ShipData keeps its own
							// class types.
							classTypes=new ArrayList<ClassType>();
							JSONArray jArrayClassType = jbase.getJSONArray("classType");
							for(int j=0;j<=jArrayClassType.length()-1;j++){
								ClassType classType = new ClassType();
								JSONObject jbase2 = (JSONObject) jArrayClassType.opt(j);
								String className=jbase2.getString("className");
								String price1=jbase2.getString("price1");
								String price2=jbase2.getString("price2");
								String price3=jbase2.getString("price3");
								String ticketnum=jbase2.getString("ticketnum");
								String status=jbase2.getString("status");
								classType.setClassName(className);
								classType.setPrice1(price1);
								// An empty or "0" price is stored as "/"; for example, price2 "0"
								// becomes "/".
								if( price1.equals("") || price1.equals("0")){
									classType.setPrice1("/");
								}
								classType.setPrice2(price2);
								if( price2.equals("") || price2.equals("0")){
									classType.setPrice2("/");
								}
								classType.setPrice3(price3);
								if( price3.equals("") || price3.equals("0")){
									classType.setPrice3("/");
								}
								classType.setTicketnum(ticketnum);
								// A missing or empty ticket count becomes "0", so the count can be
								// parsed as a number below.
								if(ticketnum==null|| ticketnum.length() <=0 || ticketnum.equals("0")){
									classType.setTicketnum("0");
								}
								classType.setStatus(status);

								classTypes.add(classType);
							}
							shipData.setClassTypes(classTypes);
							shipDatas.add(shipData);
						}
					} catch (JSONException e1) {
						e1.printStackTrace();
					} catch (Exception e2) {
						
					}
				}
				//加载数据到listView控件中
				if(shipDatas!=null && shipDatas.size()>0){
					priceadapter = new TicketPriceAdapter(shipDatas, QueryShipActivity.this);
					lvData.setAdapter(priceadapter);
					ViewUtil.setListViewHeightBasedOnChildrentransfer(lvData);
					//插入数据到表格中
					for (ShipData shipData : shipDatas) {
						shipName.setText(shipData.getShip());
						showClassTypes=shipData.getClassTypes();
						// Only indices 0 to 2 reach a cell; any further class types are looped
						// over without being shown, but the ticket text is still rewritten for
						// them.
						for (int i=0;i<showClassTypes.size();i++) {
							//价格表格共9个格子，按舱位顺序依次填充前三个舱位
							if (i == 0 ){
								class1Price1.setText(showClassTypes.get(0).getPrice1()==""?"/":showClassTypes.get(0).getPrice1());
								class1Price2.setText(showClassTypes.get(0).getPrice2()==""?"/":showClassTypes.get(0).getPrice2());
								class1Price3.setText(showClassTypes.get(0).getPrice3()==""?"/":showClassTypes.get(0).getPrice3());
								if( !showClassTypes.get(0).getTicketnum().equals("/") && !showClassTypes.get(0).getTicketnum().equals("")){
									// Class 0 assigns num instead of adding to it, so the sum
									// starts over for each ship.
									num=Integer.parseInt(showClassTypes.get(0).getTicketnum());
									}
								
							}
							if (i == 1){
								class2Price1.setText(showClassTypes.get(1).getPrice1()==""?"/":showClassTypes.get(1).getPrice1());
								class2Price2.setText(showClassTypes.get(1).getPrice2()==""?"/":showClassTypes.get(1).getPrice2());
								class2Price3.setText(showClassTypes.get(1).getPrice3()==""?"/":showClassTypes.get(1).getPrice3());
								if( !showClassTypes.get(1).getTicketnum().equals("/") && !showClassTypes.get(1).getTicketnum().equals("")){
									num=num+Integer.parseInt(showClassTypes.get(1).getTicketnum());
									}
								
							}
							if (i == 2){
								class3Price1.setText(showClassTypes.get(2).getPrice1()==""?"/":showClassTypes.get(2).getPrice1());
								class3Price2.setText(showClassTypes.get(2).getPrice2()==""?"/":showClassTypes.get(2).getPrice2());
								class3Price3.setText(showClassTypes.get(2).getPrice3()==""?"/":showClassTypes.get(2).getPrice3());
								if( !showClassTypes.get(2).getTicketnum().equals("/") && !showClassTypes.get(2).getTicketnum().equals("")){
									num=num+Integer.parseInt(showClassTypes.get(2).getTicketnum());
									}
								
							}
							//余票
							Log.i("票数1", "票数1:" + num);
							// For example, counts 5, 3 and 4 sum to 12 and give the more-than-nine
							// text; a sum of 9 or less gives the other text.
							if(num>9){
								tvIsHave.setText("余票大于9张");
							}else{
								tvIsHave.setText("余票小于9张");
							}
						}
					}
				}
			}
		}
		@Override
		protected void onPreExecute() {
			DialogHelper.showProgressDialog(context, "查询数据，请稍后...");
			super.onPreExecute();
		}
		@Override
		protected JSONObject doInBackground(String... arg0) {
			TicketWS service=new TicketWS();
			// This runs on the worker thread and reads date and the port fields, which were set on
			// the UI thread before execute.
			String result=service.getShipInfomation(date,startPortCode,startPort,endPortCode,endPort);
			JSONObject json;
			try {
				json = new JSONObject(result);
			} catch (JSONException e) {
				e.printStackTrace();
				// publishProgress hands the message to onProgressUpdate, which shows it as a toast
				// on the UI thread.
				publishProgress("查询没有结果");
				json = null;
			}catch(Exception e){
				publishProgress("查询没有结果");
				json=null;
			}
			return json;
		}
		@Override
		protected void onProgressUpdate(String... values) {
			DialogHelper.showTost(QueryShipActivity.this.context, values[0]);
		}
	}
}
