/*
 * Lets the user report a road event: a region spinner filters the cached road sections, a button
 * opens a grid dialog to pick a road, two spinners share that road's start and end cities, and a
 * submit button sends the report to the highway web service on a background task. The region
 * listener and the road button both rebuild the shared list field from DataCache.ROADLIST through
 * getSource. Submit then looks up the road id in that same list by the name shown on the button.
 * When DataCache.currentRoadSec is set, it preselects the region, road and cities.
 */
package com.belrero.yxw;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.belrero.yxw.common.DataCache;
import com.belrero.yxw.dialog.CityGridViewDialog_upload;
import com.belrero.yxw.entity.CompositeSpeedRoadSec;
import com.belrero.yxw.util.JsonUtil;
import com.belrero.yxw.webservice.HighwayWebService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * 交通信息 - 我来报路况
 */
public class UpLoadActivity extends HighwayInfoBaseActivity {
	
	// SPINNER 区域事件类型 城市
	private Spinner spinner_1, spinner_3,spinner_4,spinner_5;
	
	// 用户自定义的SPINNER
	private Button spinner_2;

	// 提交按钮，留底备注
	private Button btnSubmit;
	
	/**
	 * Free-text remark, sent unchanged as the fourth task parameter.
	 */
	private EditText etRemark;
	
	// 适配器
	private ArrayAdapter<String> adapterspinner,adapterspinner1,adapterspinner2,
			adapterspinner3;
	// 道路数据源
	private List<Item> list = null;	

	// 区域
	private int index = 0, area = 0;
	
	/**
	 * Created anew in each task's onPreExecute and dismissed in its onPostExecute.
	 */
	private ProgressDialog progressDialog;
 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState); 
		// All view lookup, adapters, listeners and the initial selection happen here.
		init();
	}
 
	private void init() {
		setTitle("我来报路况");
		setBaseContentView(R.layout.activity_highwayinfo_upload);
		spinner_1 = (Spinner) this.findViewById(R.id.spinner1);
		spinner_2 = (Button) this.findViewById(R.id.spinner2);
		spinner_3 = (Spinner) this.findViewById(R.id.spinner3);
		spinner_4 = (Spinner) this.findViewById(R.id.spinner4);
		spinner_5 = (Spinner) this.findViewById(R.id.spinner5);
		etRemark = (EditText)this.findViewById(R.id.etRemark);
		
		btnSubmit = (Button)this.findViewById(R.id.btnSubmit);
		btnSubmit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Disabled until the task's onPostExecute re-enables it, so a second tap cannot
				// start another upload while one is running.
				btnSubmit.setEnabled(false);
				submit();
			}
		});
		
		adapterspinner = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, getResources()
						.getStringArray(R.array.highway_event_type));
		adapterspinner
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner_5.setAdapter(adapterspinner);

		adapterspinner1 = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, getResources()
						.getStringArray(R.array.highway_region));
		adapterspinner1
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner_1.setAdapter(adapterspinner1);
		// Also runs when initData calls setSelection on this spinner. Each run replaces the list
		// field and resets the road button and city spinners.
		spinner_1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// 0 全省
				if(position==0){
					// getSource treats any id of 10 or more as "all roads", so position 0 asks for
					// every road. Other positions are compared directly with getRegionID; for
					// example, position 2 keeps only roads whose region id is 2.
					area = 10;
				}else{
					area = position;
				}
				list = getSource(area);
				// 道路列表里面是否存在
				boolean isU = false;
				// Keeps the cached current road when it belongs to the new region's list,
				// otherwise falls back to the first road in the list.
				for (Item ite : list) {
					if (DataCache.currentRoadSec != null
							&& ite.getId() == DataCache.currentRoadSec.get_idField()) {
						isU = true;
						break;
					}
				}
				// 如果存在，设置当前的道路名称,否则设置第一个
				if (isU) {
					spinner_2.setText(DataCache.currentRoadSec.get_roadNameField());
					setStartEndCity(DataCache.currentRoadSec.get_idField());
				} else {
					spinner_2.setText(list.get(0).getValue());
					setStartEndCity(list.get(0).getId());
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		// The button stands in for a spinner: a tap opens the road picker for the currently
		// selected area.
		spinner_2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				setDataSource(area);
			}
		});

		// Fills the city spinners before initData picks the region, so they show the cached road's
		// cities from the start.
		if (DataCache.currentRoadSec != null) {
			setStartEndCity(DataCache.currentRoadSec.get_idField());
		}
		initData();
	}

	/**
	 * 设置始发城市、到达城市
	 * 
	 * @param city
	 *            道路id
	 */
	private void setStartEndCity(int city) {
		// Finds the cached road section whose id matches the argument, stopping at the first
		// match.
		CompositeSpeedRoadSec cro = null;
		if (DataCache.ROADLIST != null) {
			for (CompositeSpeedRoadSec c : DataCache.ROADLIST) {
				if (c.get_idField() == city) {
					cro = c;
					break;
				}
			}
		}


		// Both city spinners share one two-entry adapter. Index 0 is the start city and index 1 is
		// the end city, so the two spinners begin showing opposite ends of the road.
		adapterspinner2 = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, new String[] {
						cro.get_startCityField(), cro.get_endCityField() });
		adapterspinner2
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner_3.setAdapter(adapterspinner2);
		spinner_4.setAdapter(adapterspinner2);
		spinner_3.setSelection(0);
		spinner_4.setSelection(1);
	}

	/**
	 * 设置数据
	 * 
	 * @param id
	 *            区域id
	 */
	private void setDataSource(int id) {
		// Starts from every road and narrows to one region only when id is non-zero. For example,
		// id 0 keeps all roads and id 3 keeps only region 3.
		list = getSource(10);
		if (id != 0) {// 全省，默认全部显示
			list = getSource(id);
		}
		// 设置数据显示
		ArrayList<HashMap<String, String>> dataL = new ArrayList<HashMap<String, String>>();
		for (Item i : list) {
			// Each row carries the road id as text, its name, and a check flag. The flag is "1"
			// only for the road whose name matches the button text, ignoring case and surrounding
			// spaces.
			HashMap<String, String> map = new HashMap<String, String>();			
			map.put("id", new StringBuilder().append(i.getId()).toString());
			map.put("city", i.getValue());
			if(i.getValue().equalsIgnoreCase(spinner_2.getText().toString().trim())){
				map.put("check", "1");
			}else{
				map.put("check", "0");
			}
			dataL.add(map);
		}

		// 打开城市选择项
		CityGridViewDialog_upload alert = new CityGridViewDialog_upload(this,
				R.style.common_dialog, dataL, "请选择区域", spinner_2, spinner_3,
				spinner_4);
		alert.show();
	}
	
	/**
	 * 提交
	 */
	private void submit(){
		String region="";
		String eventType="";
		String remark=etRemark.getText().toString();
		// Maps the region label to a code from "0" to "4". A label matching none of the five
		// leaves the code empty.
		if(spinner_1.getSelectedItem().toString().equals("全省")){
			region="0";
		}else if(spinner_1.getSelectedItem().toString().equals("珠三角")){
			region="1";
		}else if(spinner_1.getSelectedItem().toString().equals("粤东")){
			region="2";
		}else if(spinner_1.getSelectedItem().toString().equals("粤西")){
			region="3";	
		}else if(spinner_1.getSelectedItem().toString().equals("粤北")){
			region="4";
		}
		
		// Maps the event type label to a code from "0" to "4" in the same way.
		if(spinner_5.getSelectedItem().toString().equals("交通事故")){
			eventType="0";
		}else if(spinner_5.getSelectedItem().toString().equals("交通管制")){
			eventType="1";
		}else if(spinner_5.getSelectedItem().toString().equals("道路维修")){
			eventType="2";
		}else if(spinner_5.getSelectedItem().toString().equals("天气影响")){
			eventType="3";
		}else if(spinner_5.getSelectedItem().toString().equals("其他")){
			eventType="4";
		}
		
		String startCity=spinner_2.getText().toString().trim();
		// The direction text joins the road name on the button, "-往" and the destination city. For
		// example, road "A" with destination "B" gives "A-往B".
		String endCity=startCity+"-往"+spinner_4.getSelectedItem().toString();
		
		// The road id stays 0 when no entry in the list has the button's name. The user id is
		// always "0".
		int roadSecID=0;
		String userID="0";
		
		for(Item itemEntity:list){
			if(itemEntity.getValue().equals(spinner_2.getText().toString().trim())){
				roadSecID=itemEntity.getId();
				break;
			}
		}
		
		submitTask task=new submitTask();
		// The order here must match the positional reads in doInBackground: region, road id, event
		// type, remark, user id, direction.
		task.execute(region,roadSecID+"",eventType,remark,userID,endCity);
	}
	
	/**
	 * Runs the web call on a worker thread. onPreExecute and onPostExecute run on the main thread,
	 * where they touch the dialog and button.
	 */
	class submitTask extends AsyncTask<String, Integer, JSONObject>
	{
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog=new ProgressDialog(UpLoadActivity.this);
			progressDialog.setMessage("正在提交...");
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.show();
		}
		@Override
		protected void onPostExecute(JSONObject result) {
			// Dismisses the dialog and re-enables the button for every outcome, before the result
			// is examined.
			progressDialog.dismiss();
			btnSubmit.setEnabled(true);
			try {
				if (result != null) {
					// A success or failure toast appears only when the status check passes. The
					// "data" value "0" means success, and anything else means failure. A null
					// result or failed status shows nothing, and exceptions raised while reading
					// the result are ignored.
					if (JsonUtil.GetNewJsonStatu(result)) {
						if(result.get("data").toString().equals("0")){
							Toast.makeText(UpLoadActivity.this, "报料成功", Toast.LENGTH_SHORT).show();
						}else{
							Toast.makeText(UpLoadActivity.this, "报料失败", Toast.LENGTH_SHORT).show();
						}
					} 
				}
			} catch (Exception e) {

			}
		}
		@Override
		protected JSONObject doInBackground(String... params) {
			HighwayWebService wService = new HighwayWebService();
			return wService.addUserRoadInfo(params[0], params[1], params[2],params[3],params[4],params[5]);
		}
	}

	/**
	 * 读取数据，并设置区域，始发城市、目标城市
	 */
	private void initData() {
		// Selecting the cached road's region triggers the region listener, which rebuilds the road
		// list and cities for that region.
		if (DataCache.currentRoadSec != null) {
			int id = DataCache.currentRoadSec.getRegionID();
			try {
				spinner_1.setSelection(id);
				spinner_3.setSelection(0);
				spinner_4.setSelection(1);
			} catch (IndexOutOfBoundsException e) {
				Log.e("", e.getMessage());
			}
		}
	}

	/**
	 * 获取对应区域的数据
	 * 
	 * @param regionid
	 *            区域id
	 * @return
	 */
	private List<Item> getSource(int regionid) {
		// Returns a new list on every call, and an empty one when ROADLIST is null. Ids of 10 or
		// more take every road; smaller ids keep only roads with that region id.
		Item item;
		List<Item> list = new ArrayList<Item>();
		if (DataCache.ROADLIST != null) {
			for (CompositeSpeedRoadSec r : DataCache.ROADLIST) {
				if (regionid >= 10) {// 全省,默认都显示
					item = new Item(r.get_idField(), r.get_roadNameField());
					list.add(item);
				} else {// 根据区域显示不同的数据
					if (regionid == r.getRegionID()) {
						item = new Item(r.get_idField(), r.get_roadNameField());
						list.add(item);
					}
				}
			}
		}
		return list;
	}
	
	/**
	 * 显示的实体
	 */
	public class Item {
		
		/**
		 * Pairs a road section id with its name. toString returns the name, so list widgets
		 * display it.
		 */
		int id = 0;
		String value = "";

		public Item() {

		}

		public Item(int _id, String _value) {
			this.id = _id;
			this.value = _value;
		}

		@Override
		public String toString() {
			return value;
		}

		public int getId() {
			return id;
		}

		public void setId(int id) {
			this.id = id;
		}

		public String getValue() {
			return value;
		}

		public void setValue(String value) {
			this.value = value;
		}
	}
}
