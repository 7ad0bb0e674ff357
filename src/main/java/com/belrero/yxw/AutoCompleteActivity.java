/*
 * Shows a searchable pick list and hands the chosen entry back to the calling activity. The
 * integer extra read in onCreate picks the data source: lists from CommonClass, a bundled raw JSON
 * file, or a web service call run in an AsyncTask. Each source is turned into string maps in
 * dataList, the list the adapter displays. Every keystroke runs search, which clears dataList and
 * refills it by substring match against the kept model list or the loadedList snapshot for that
 * type. Tapping a row puts its name and id or code into an Intent, sets it as the result and
 * finishes the activity.
 */
package com.belrero.yxw;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.belrero.yxw.common.BaseActivity;
import com.belrero.yxw.common.CommonClass;
import com.belrero.yxw.common.adapter.BusAutoCompleteAdapter;
import com.belrero.yxw.model.AirLine;
import com.belrero.yxw.model.BusLineMDL;
import com.belrero.yxw.model.BusStationMDL;
import com.belrero.yxw.model.CityMDL;
import com.belrero.yxw.model.CityOfFlightQueryMDL;
import com.belrero.yxw.model.DockMDL;
import com.belrero.yxw.bean.LongDisDstCityMDL;
import com.belrero.yxw.bean.LongDisStartMDL;
import com.belrero.yxw.util.DialogHelper;
import com.belrero.yxw.util.FileHelper;
import com.belrero.yxw.util.Json2EntitiesUtil;
import com.belrero.yxw.util.JsonUtil;
import com.belrero.yxw.util.SystemUtil;
import com.belrero.yxw.webservice.SzhkBusWS;
import com.belrero.yxw.webservice.TicketWS;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AutoCompleteActivity extends BaseActivity implements
		View.OnClickListener {
	EditText etInput;
	ListView lvData;
	Button btnCancle;
	/**
	 * Chooses the data source in getData, the filter branch in search, the row layout in inite and
	 * the result keys in the click listener. Values 1 to 16 are handled; for any other value
	 * getData loads nothing and the list stays empty.
	 */
	int type;// 1,2,3 站点 4线路
	/**
	 * Model lists kept beside dataList so search can rebuild the full or filtered rows from them
	 * after dataList has been cleared.
	 */
	private List<BusStationMDL> busStationList;
	private List<LongDisStartMDL> longDisStartList;
	private List<BusLineMDL> busLineList;
	private List<DockMDL> dockList;
	private List<CityMDL> cityList;
	private List<LongDisDstCityMDL> longDisDstCityList;
	private List<CityOfFlightQueryMDL> flightCity;
	private List<AirLine> airLines;
	/**
	 * Begin dock read from the DOCK_NAME extra inside setEndDocks; empty means end docks are not
	 * filtered by begin dock.
	 */
	private String startDock = "";
	/**
	 * City sent to the ticket service: for type 6 it is replaced by the typed text when search is
	 * pressed, and for type 16 it comes from the "city" extra.
	 */
	private String city = "";
	/**
	 * Read from the intent only for type 6 and passed to getStationOfCity with the city.
	 */
	private String isticket = "";
	BusAutoCompleteAdapter adapter;
	/**
	 * Rows shown by the adapter. The click listener reads it by position, so it must stay the
	 * adapter's backing list: it is cleared and refilled in place, never reassigned.
	 */
	List<Map<String, String>> dataList;
	/**
	 * Copy of every row once loading finishes for types 11, 12, 15 and 16, which keep no model
	 * list; search filters this copy instead.
	 */
	private List<Map<String, String>> loadedList;
	private SzhkBusWS ws;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		try {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.autocomplete);
			// Read before inite, because inite picks the row layout from type.
			type = CommonClass.GetBundleInt(this, "AUtOCOMPLETE_TYLENAME");
			ws = new SzhkBusWS();
			// Views and adapter must exist before getData, which fills dataList, changes the
			// button and may start tasks that notify the adapter.
			inite();
			getData();
			// Attached after the first load, so filtering only starts once views, adapter and
			// lists are set up.
			etInput.addTextChangedListener(watcher);
		} catch (Exception e) {
			Log.e("联想功能", e.getMessage());
		}

	}

	/**
	 * 初始化
	 */
	private void inite() {
		etInput = (EditText) findViewById(R.id.etInput);
		btnCancle = (Button) findViewById(R.id.btnCancle);

		lvData = (ListView) findViewById(R.id.lvData);

		dataList = new ArrayList<Map<String, String>>();

		btnCancle.setOnClickListener(this);
		// These types show only a name, so they use a single text layout; the other types show
		// name and remark side by side.
		if (type == 6 || type == 5 || type == 16 || type == 15 || type == 7
				|| type == 8 || type == 9 || type == 10 || type == 11
				|| type == 12) {
			adapter = new BusAutoCompleteAdapter(this, dataList,
					R.layout.simple_textview, new String[] { "name" },
					new int[] { R.id.text1 });
		} else {
			adapter = new BusAutoCompleteAdapter(this, dataList,
					R.layout.autocomplete_row, new String[] { "name", "remark" },
					new int[] { R.id.tvName, R.id.tvRemark });
		}

		lvData.setAdapter(adapter);
		lvData.setOnItemClickListener(listener);
	}

	/**
	 * 接受数据
	 */
	private void getData() {
		try {
			// The button stays hidden for every type except 6, which reuses it as a search button.
			btnCancle.setVisibility(View.INVISIBLE);
			switch (type) {
			// Types 1 to 3 share the same station list and handling; they differ only in the
			// result code the caller sees.
			case 1:
				busStationList = CommonClass.getBusStationMDLList(this);
				setStationData(busStationList);
				break;
			case 2:
				busStationList = CommonClass.getBusStationMDLList(this);
				setStationData(busStationList);
				break;
			case 3:
				busStationList = CommonClass.getBusStationMDLList(this);
				setStationData(busStationList);
				break;
			case 4:
				busLineList = CommonClass.getBusLineMDLList(this);
				setBusLineData(busLineList);
				break;
			case 5:// SZALLStation
				getSZALLStationTask allStationTask = new getSZALLStationTask();
				allStationTask.execute("");
				break;
			case 6:// 远途目的地city
				// Type 6 loads nothing at start: the user types a city and presses the button, and
				// getStationTask fetches its stations. The keyboard is opened from a Timer after
				// 1000 ms.
				etInput.setImeOptions(EditorInfo.IME_NULL);
				Timer timer = new Timer();
				timer.schedule(new TimerTask() {
					@Override
					public void run() {
						SystemUtil.openSoftKeyboard(AutoCompleteActivity.this,
								etInput);
					}
				}, 1000);
				city = getIntent().getStringExtra("city");
				isticket = getIntent().getStringExtra("isticket");
				btnCancle.setVisibility(View.VISIBLE);
				btnCancle.setText("搜索");
				break;
			case 7:
				dockList = CommonClass.getDockMDLList(this);
				setDocks(dockList);
				break;
			case 8:
				// The dialog opened here is closed in the task's onPostExecute; types 5, 15 and 16
				// open theirs in onPreExecute instead.
				DialogHelper.showProgressDialog(this, "查询中...");

				findcityTask ctask = new findcityTask();
				ctask.execute(new String[] {});
				break;
			case 9:
				cityList = CommonClass.getCityMDLList(this);
				setCity(cityList);
				break;
			case 10:
				airLines = CommonClass.getAirLineList(this);
				setAirLine(airLines);
				break;
			case 11:
				// The dock list is read from a raw resource bundled with the app, on the main
				// thread, with no network call.
				String docklist = FileHelper
						.GetStringByStream(getResources().openRawResource(
								R.raw.dock));
				List<DockMDL> dockList = Json2EntitiesUtil
						.getDock(new JSONObject(docklist));
				setStartDocks(dockList);
				// Snapshot taken right after the rows are built, so search can restore them when
				// the text is cleared.
				loadedList = new ArrayList<Map<String, String>>(dataList);
				break;
			case 12:
				DialogHelper.showProgressDialog(this, "查询中...");
				fetchDockCityListTask stask = new fetchDockCityListTask();
				stask.execute(new String[] {});
				break;
			case 13:
			case 14:
				// This repeats the hide done at the top of the method and has no further effect.
				btnCancle.setVisibility(View.INVISIBLE);
				DialogHelper.showProgressDialog(this, "查询中...");
				fetchTrainStationCityListTask task = new fetchTrainStationCityListTask();
				task.execute(new String[] {});
				break;
			case 15:
				getTicketStationTask tickettask = new getTicketStationTask();
				// The empty string argument is ignored; doInBackground does not read its
				// parameters.
				tickettask.execute(new String[] { "" });
				break;
			case 16:
				// The city must be read before the task starts, since doInBackground reads the
				// field.
				city = getIntent().getStringExtra("city");
				tkNodeQueryTask tickettask1 = new tkNodeQueryTask();
				tickettask1.execute(new String[] { "" });
				break;
			default:
				break;
			}
		} catch (Exception e) {
			// Any failure while loading, including a malformed dock file, is only logged, leaving
			// the list empty or partial.
			Log.e("联想功能", "不是JSON格式文件" + e.getMessage());
		}
	}

	/**
	 * Lists each begin dock once, in first-seen order. For routes A→B, A→C and D→B the rows are A
	 * and D.
	 */
	private void setStartDocks(List<DockMDL> dockList) {
		if (dockList != null) {
			Map<String, String> map;
			List<String> namesList = new LinkedList<String>();
			for (DockMDL d : dockList) {
				if (!namesList.contains(d.getBeginDock())) {
					map = new HashMap<String, String>();
					map.put("name", d.getBeginDock());
					dataList.add(map);
					namesList.add(d.getBeginDock());
				}
			}
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
		}

	}

	/**
	 * Lists each end dock once, keeping only routes that start at the DOCK_NAME dock when one is
	 * given. For routes A→B, A→C and D→B, startDock "A" gives B and C; an empty startDock gives B
	 * and C with B shown only once.
	 */
	private void setEndDocks(List<DockMDL> dockList) {
		if (dockList != null) {
			Map<String, String> map;
			startDock = CommonClass.GetBundleString(this, "DOCK_NAME");
			List<String> namesList = new LinkedList<String>();
			for (DockMDL d : dockList) {
				if (!namesList.contains(d.getEndDock())
						&& (startDock.equals("") || (startDock.length() > 0 && d
								.getBeginDock().equals(startDock)))) {
					map = new HashMap<String, String>();
					map.put("name", d.getEndDock());
					dataList.add(map);
					namesList.add(d.getEndDock());
				}
			}
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
		}

	}

	/**
	 * The button's label decides its action: "搜索" runs the type 6 station search, and any other
	 * label acts as back.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnCancle:
			if (btnCancle.getText().equals("搜索")) {
				SystemUtil.closeSoftKeyboard(this, etInput);
				// The typed text becomes the city that getStationTask sends.
				city = etInput.getText().toString();
				getStationTask stationTask = new getStationTask();
				stationTask.execute();
			} else {
				super.onBackPressed();
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Rebuilds dataList from the source kept for the current type, matching input as a
	 * case-sensitive substring of each entry's name field. Empty input restores the full list.
	 */
	private void search(String input) {
		// Cleared first because every set* helper appends to dataList.
		dataList.clear();
		if (type < 4) {// 站点搜索
			if (input.length() == 0) {
				setStationData(this.busStationList);
			} else if (busStationList != null && busStationList.size() != 0) {
				List<BusStationMDL> t_stationList = new ArrayList<BusStationMDL>();
				for (BusStationMDL s : busStationList) {
					if (s.getSitename().contains(input)) {
						t_stationList.add(s);
					}
				}
				setStationData(t_stationList);
			}
		} else if (type == 4) {// 线路搜索
			if (input.length() == 0) {
				setBusLineData(this.busLineList);
			} else if (busLineList != null && busLineList.size() != 0) {
				List<BusLineMDL> t_lines = new ArrayList<BusLineMDL>();
				for (BusLineMDL route : busLineList) {
					if (route.getRoutecode().contains(input)) {
						t_lines.add(route);
					}
				}
				setBusLineData(t_lines);
			}
		} else if (type == 6) {// 远途目的地搜索
			if (input.length() == 0) {
				setDestinatinCity(this.longDisDstCityList);
			} else if (longDisDstCityList != null
					&& longDisDstCityList.size() != 0) {
				List<LongDisDstCityMDL> t_city = new ArrayList<LongDisDstCityMDL>();
				for (LongDisDstCityMDL mdl : longDisDstCityList) {
					if (mdl.getName().contains(input)) {
						t_city.add(mdl);
					}
				}
				setDestinatinCity(t_city);
			}
		} else if (type == 5) {// 出发站点
			if (input.length() == 0) {
				// Rows rebuilt from longDisStartList carry id, name and isticket but not the area
				// that getSZALLStationTask put in the first rows.
				this.setStartStation(longDisStartList);
			} else if (longDisStartList != null
					&& longDisStartList.size() != 0) {
				List<LongDisStartMDL> t_str = new ArrayList<LongDisStartMDL>();
				for (LongDisStartMDL mdl : longDisStartList) {
					if (mdl.getName().contains(input)) {
						t_str.add(mdl);
					}
				}
				setStartStation(t_str);
			}
		} else if (type == 7) {// 始发站
			if (input.length() == 0) {
				setDocks(this.dockList);
			} else if (dockList != null && dockList.size() != 0) {
				List<DockMDL> t_dock = new ArrayList<DockMDL>();
				for (DockMDL d : dockList) {
					if (d.getBeginDock().contains(input)) {
						t_dock.add(d);
					}
				}
				setDocks(t_dock);
			}
		} else if (type == 8 || type == 9) {// 城市
			if (input.length() == 0) {
				setCity(this.cityList);
			} else if (cityList != null && cityList.size() != 0) {
				List<CityMDL> t_city = new ArrayList<CityMDL>();
				for (CityMDL d : cityList) {
					if (d.getCityname().contains(input)) {
						t_city.add(d);
					}
				}
				setCity(t_city);
			}
		} else if (type == 13 || type == 14) {// 城市
			if (input.length() == 0) {
				setFlightCity(this.flightCity);
			} else if (flightCity != null && flightCity.size() != 0) {
				List<CityOfFlightQueryMDL> t_city = new ArrayList<CityOfFlightQueryMDL>();
				for (CityOfFlightQueryMDL d : flightCity) {
					if (d.getCity().contains(input)) {
						t_city.add(d);
					}
				}
				setFlightCity(t_city);
			}
		} else if (type == 10) {// 航线
			if (input.length() == 0) {
				setAirLine(this.airLines);
			} else if (airLines != null && airLines.size() != 0) {
				List<AirLine> t_airLine = new ArrayList<AirLine>();
				for (AirLine d : airLines) {
					if (d.getChineseall().contains(input)) {
						t_airLine.add(d);
					}
				}
				setAirLine(t_airLine);
			}
		} else if (type == 11 || type == 12 || type == 15 || type == 16) {
			// Rows without a name are dropped by a non-empty filter. For rows "全部", "AB" and "BC",
			// input "B" leaves "AB" and "BC", and empty input keeps all three.
			if (loadedList != null) {
				for (Map<String, String> row : loadedList) {
					String name = row.get("name");
					if (input.length() == 0
							|| (name != null && name.contains(input))) {
						dataList.add(row);
					}
				}
			}
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * Builds the result from the tapped row. Position indexes dataList directly, since the adapter
	 * was built on that list.
	 */
	AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {

		public void onItemClick(AdapterView<?> adapter, View v, int position,
				long arg3) {
			Intent intent;

			if (type == 6) {// 远途
				intent = new Intent();
				Map<String, String> map = dataList.get(position);
				intent.putExtra("AUtOCOMPLETE_REBACK_NAME", map.get("name"));
				intent.putExtra("AUtOCOMPLETE_REBACK_ID", map.get("id"));
				setResult(type, intent);
			} else if (type == 5 || type == 15 || type == 16) {// 长途
				intent = new Intent();
				Map<String, String> map = dataList.get(position);
				// Only type 5 rows carry an isticket flag from the service, so only type 5 returns
				// it.
				if (type == 5) {
					// Only the stations getSZALLStationTask loads carry "isticket".
					intent.putExtra("isticket", map.get("isticket"));
				}
				intent.putExtra("AUtOCOMPLETE_REBACK_NAME", map.get("name"));
				intent.putExtra("AUtOCOMPLETE_REBACK_ID", map.get("id"));
				setResult(type, intent);
			} else if (type == 7 || type == 11 || type == 12) {// 始发站
				intent = new Intent();
				intent.putExtra("AUtOCOMPLETE_REBACK_NAME",
						dataList.get(position).get("name"));
				setResult(type, intent);
			} else if (type == 8 || type == 9 || type == 10 || type == 13
					|| type == 14) {// 城市
				intent = new Intent();
				Map<String, String> map = dataList.get(position);
				intent.putExtra("AUtOCOMPLETE_REBACK_NAME", map.get("name"));
				// City rows store their identifier under "code", and airline rows their two-letter
				// code.
				intent.putExtra("AUtOCOMPLETE_REBACK_ID", map.get("code"));
				setResult(type, intent);
			} else if (type == 3 || type == 1 || type == 2) {// 站点
				intent = new Intent();
				Map<String, String> map = dataList.get(position);
				intent.putExtra("AUtOCOMPLETE_REBACK_ID", map.get("id"));
				intent.putExtra("AUtOCOMPLETE_REBACK_NAME", map.get("name"));
			} else if (type == 4) {
				intent = new Intent();
				intent.putExtra("AUtOCOMPLETE_REBACK_NAME",
						dataList.get(position).get("name"));
			} else {
				// The id returned here is the row position as an int, not a string id.
				intent = new Intent(AutoCompleteActivity.this,
						BusSearchActivity.class);
				intent.putExtra("AUtOCOMPLETE_REBACK_ID", position);
				setResult(type, intent);
			}
			// setResult keeps only the last values given, so every branch returns RESULT_OK with
			// this intent, replacing any type-coded result set above.
			AutoCompleteActivity.this.setResult(RESULT_OK, intent);
			AutoCompleteActivity.this.finish();
		}
	};

	/**
	 * Filters on every text change; search reads only the full current text, so the edit details
	 * are unused.
	 */
	TextWatcher watcher = new TextWatcher() {

		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			search(s.toString());
		}

		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		public void afterTextChanged(Editable s) {

		}
	};

	/**
	 * Appends one row per station with site name, road name as remark and site id. Callers clear
	 * dataList first when they need a fresh list.
	 */
	private void setStationData(List<BusStationMDL> data) {
		if (data != null) {
			Map<String, String> stationMap;
			for (BusStationMDL busStationMDL : data) {
				stationMap = new HashMap<String, String>();
				stationMap.put("name", busStationMDL.getSitename());
				stationMap.put("remark", busStationMDL.getRoadname());
				stationMap.put("id", busStationMDL.getSiteid());
				dataList.add(stationMap);
			}
		}
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Line rows show the route code as name and the route name as remark, and carry no id.
	 */
	private void setBusLineData(List<BusLineMDL> data) {
		if (data != null) {
			Map<String, String> stationMap;
			for (BusLineMDL busLineMDL : data) {
				stationMap = new HashMap<String, String>();
				stationMap.put("name", busLineMDL.getRoutecode());
				stationMap.put("remark", busLineMDL.getRoutename());
				dataList.add(stationMap);
			}
		}
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Unlike setStartDocks, every dock is listed, so a begin dock shared by several routes shows
	 * once per route. The adapter is notified only when data is not null.
	 */
	private void setDocks(List<DockMDL> data) {
		if (data != null) {
			Map<String, String> map;
			for (DockMDL d : data) {
				map = new HashMap<String, String>();
				map.put("name", d.getBeginDock());
				dataList.add(map);
			}
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
		}

	}

	private void setStartStation(List<LongDisStartMDL> data) {
		if (data != null) {
			Map<String, String> map;
			for (LongDisStartMDL mdl : data) {
				map = new HashMap<String, String>();
				map.put("id", mdl.getId());
				map.put("name", mdl.getName());
				map.put("isticket", mdl.getIsticket());
				dataList.add(map);
			}
		}
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Drops repeated city names, keeping the first. The abbreviation is stored both as id and
	 * under its own key.
	 */
	private void setDestinatinCity(List<LongDisDstCityMDL> data) {
		if (data != null) {
			Map<String, String> map;
			List<String> ds = new LinkedList<String>();
			for (LongDisDstCityMDL mdl : data) {
				if (!ds.contains(mdl.getName())) {
					map = new HashMap<String, String>();
					map.put("id", mdl.getAbbreviation());
					map.put("name", mdl.getName());
					map.put("abbreviation", mdl.getAbbreviation());
					dataList.add(map);
					ds.add(mdl.getName());
				}
			}
		}
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * The city code goes under "code", which the click listener returns as the id for types 8 and
	 * 9.
	 */
	private void setCity(List<CityMDL> data) {
		if (data != null) {
			Map<String, String> map;
			for (CityMDL c : data) {
				map = new HashMap<String, String>();
				map.put("name", c.getCityname());
				map.put("code", c.getCitycode());
				dataList.add(map);
			}
		}
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * The short name goes under "code", so for types 13 and 14 it is returned as the id.
	 */
	private void setFlightCity(List<CityOfFlightQueryMDL> data) {
		if (data != null) {
			Map<String, String> map;
			for (CityOfFlightQueryMDL c : data) {
				map = new HashMap<String, String>();
				map.put("name", c.getCity());
				map.put("code", c.getShortname());
				dataList.add(map);
			}
		}
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * The full Chinese name is shown and searched; the two-letter code is returned as the id.
	 */
	private void setAirLine(List<AirLine> data) {
		if (data != null) {
			Map<String, String> map;
			for (AirLine c : data) {
				map = new HashMap<String, String>();
				map.put("name", c.getChineseall());
				map.put("code", c.getTwocode());
				dataList.add(map);
			}
		}
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * 始发站点城市查询
	 */
	private class fetchDockCityListTask extends
			AsyncTask<String, Integer, JSONObject> {

		@Override
		protected void onPostExecute(JSONObject result) {
			// The progress dialog is closed whatever the result. Parse errors are
			// swallowed and leave the list as it was.
			DialogHelper.closeProgressDialog();
			// A null result means the response was not JSON; the list is left unchanged.
			if (result != null) {
				try {
					List<DockMDL> dockList = Json2EntitiesUtil.getDock(result);
					setEndDocks(dockList);
					// Snapshot for the type 12 filter, taken after the end docks are added.
					loadedList = new ArrayList<Map<String, String>>(dataList);
				} catch (Exception e) {

				}
			}
		}

		@Override
		protected JSONObject doInBackground(String... arg0) {
			// Runs on a worker thread; if the response is not JSON, null is returned and
			// onPostExecute does nothing.
			String result = ws.fetchDockCityList();
			JSONObject object = null;
			try {
				object = new JSONObject(result);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return object;
		}

	}

	/**
	 * 机场城市查询
	 */
	private class fetchTrainStationCityListTask extends
			AsyncTask<String, Integer, JSONObject> {

		@Override
		protected void onPostExecute(JSONObject result) {
			DialogHelper.closeProgressDialog();
			if (result != null)
				try {
					// Rows are built only when JsonUtil.GetJsonStatu accepts the response status;
					// otherwise the list stays empty.
					if (JsonUtil.GetJsonStatu(result)) {
						JSONArray object = result.getJSONArray("data");
						JSONObject arry;
						List<CityOfFlightQueryMDL> cityList = new ArrayList<CityOfFlightQueryMDL>();
						CityOfFlightQueryMDL city;
						for (int i = 0; i < object.length(); i++) {
							arry = object.getJSONObject(i);
							city = new CityOfFlightQueryMDL();
							city.setCity(JsonUtil.GetString(arry, "CITYNAME"));
							city.setShortname(JsonUtil.GetString(arry,
									"CITYCODE"));
							cityList.add(city);
						}
						// Stored so search can filter these cities for types 13 and 14.
						flightCity = cityList;
						setFlightCity(flightCity);
					}
				} catch (Exception e) {

				}

		}

		@Override
		protected JSONObject doInBackground(String... arg0) {
			// Calls fetchAirportCityList; its "data" array must hold CITYNAME and CITYCODE keys.
			String result = ws.fetchAirportCityList();
			JSONObject object = null;
			try {
				object = new JSONObject(result);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return object;
		}

	}

	/**
	 * 城市查询
	 */
	private class findcityTask extends AsyncTask<String, Integer, JSONObject> {

		@Override
		protected void onPostExecute(JSONObject result) {
			DialogHelper.closeProgressDialog();
			if (result != null) {
				try {
					if (JsonUtil.GetJsonStatu(result)) {
						JSONArray object = result.getJSONArray("data");
						JSONObject arry;
						List<CityMDL> fcityList = new ArrayList<CityMDL>();
						CityMDL city;
						for (int i = 0; i < object.length(); i++) {
							arry = object.getJSONObject(i);
							city = new CityMDL();
							city.setCityname(JsonUtil.GetString(arry,
									"cityname"));
							city.setCitycode(JsonUtil.GetString(arry, "cityid"));
							fcityList.add(city);
						}
						// Stored so search can filter these cities for type 8.
						cityList = fcityList;
						setCity(cityList);
					}
				} catch (Exception e) {

				}
			}
		}

		@Override
		protected JSONObject doInBackground(String... arg0) {
			// Calls fetchTrainStationCityList; its "data" array must hold cityname and cityid
			// keys.
			String result = ws.fetchTrainStationCityList();
			JSONObject object = null;
			try {
				object = new JSONObject(result);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return object;
		}
	}

	/**
	 * 查询所有站点
	 */
	private class getSZALLStationTask extends
			AsyncTask<String, Integer, JSONObject> {

		@Override
		protected void onPostExecute(JSONObject result) {
			DialogHelper.closeProgressDialog();
			if (result != null && JsonUtil.GetJsonStatu(result)) {
				try {
					JSONArray array = result.getJSONArray("data");
					JSONObject object;
					Map<String, String> map = new HashMap<String, String>();
					LongDisStartMDL mdl;
					// Replaced on every load, so search filters only the stations of the latest
					// response.
					longDisStartList = new ArrayList<LongDisStartMDL>();
					for (int i = 0; i < array.length(); i++) {
						object = array.getJSONObject(i);
						map = new HashMap<String, String>();
						map.put("id",
								JsonUtil.GetString(object, "stationCode"));
						map.put("name",
								JsonUtil.GetString(object, "stationName"));
						map.put("isticket",
								JsonUtil.GetString(object, "isticket"));
						map.put("area", JsonUtil.GetString(object, "area"));
						// Each station goes into dataList for display and into longDisStartList
						// for later filtering.
						dataList.add(map);
						mdl = new LongDisStartMDL();
						mdl.setId(map.get("id"));
						mdl.setName(map.get("name"));
						mdl.setIsticket(map.get("isticket"));
						longDisStartList.add(mdl);
					}
					adapter.notifyDataSetChanged();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}

		@Override
		protected void onPreExecute() {
			// The dialog opens on the main thread before the request starts; onPostExecute closes
			// it.
			DialogHelper.showProgressDialog(AutoCompleteActivity.this, "查询数据，请稍后...");
			super.onPreExecute();
		}

		@Override
		protected JSONObject doInBackground(String... arg0) {
			// Uses its own TicketWS instance rather than the ws field.
			TicketWS ws = new TicketWS();
			String result = ws.get_schedule_SzAllStation();
			JSONObject object = null;
			try {
				object = new JSONObject(result);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return object;
		}

	}

	/**
	 * 获取某一城市的车票站点
	 */
	private class getStationTask extends
			AsyncTask<String, Integer, JSONObject> {

		@Override
		protected void onPostExecute(JSONObject result) {
			DialogHelper.closeProgressDialog();
			if (result != null && JsonUtil.GetJsonStatu(result)) {
				try {
					JSONArray array = result.getJSONArray("data");
					JSONObject object;
					for (int i = 0; i < array.length(); i++) {
						object = array.getJSONObject(i);
						Map<String, String> map = new HashMap<String, String>();
						map.put("id",
								JsonUtil.GetString(object, "ndglobalcode"));
						map.put("name", JsonUtil.GetString(object, "ndname"));
						// Rows are appended to whatever dataList already holds; the next text
						// change runs search, which clears the list first.
						dataList.add(map);
					}
					adapter.notifyDataSetChanged();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}

		@Override
		protected void onPreExecute() {
			DialogHelper.showProgressDialog(AutoCompleteActivity.this, "查询数据，请稍后...");
			super.onPreExecute();
		}

		@Override
		protected JSONObject doInBackground(String... arg0) {
			TicketWS ws = new TicketWS();
			// Sends the city and isticket values held when the task runs.
			String result = ws.getStationOfCity(city, isticket);
			JSONObject object = null;
			try {
				object = new JSONObject(result);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return object;
		}

	}

	/**
	 * 获取所有车票查询站点
	 */
	private class getTicketStationTask extends
			AsyncTask<String, Integer, JSONObject> {

		@Override
		protected void onPostExecute(JSONObject result) {
			DialogHelper.closeProgressDialog();
			if (result != null && JsonUtil.GetJsonStatu(result)) {
				try {
					JSONArray array = result.getJSONArray("data");
					JSONObject object;
					Map<String, String> map = new HashMap<String, String>();
					Map<String, String> all = new HashMap<String, String>();
					// An "all" row with an empty id is placed first, above the stations.
					all.put("id", "");
					all.put("name", "全部");
					dataList.add(all);
					for (int i = 0; i < array.length(); i++) {
						object = array.getJSONObject(i);
						map = new HashMap<String, String>();
						map.put("id", JsonUtil.GetString(object, "stationcode"));
						map.put("name",
								JsonUtil.GetString(object, "stationname"));
						dataList.add(map);
					}
					adapter.notifyDataSetChanged();
					// Snapshot includes the "all" row, so clearing the search text brings it back.
					loadedList = new ArrayList<Map<String, String>>(dataList);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}

		@Override
		protected void onPreExecute() {
			DialogHelper.showProgressDialog(AutoCompleteActivity.this, "查询数据，请稍后...");
			super.onPreExecute();
		}

		@Override
		protected JSONObject doInBackground(String... arg0) {
			TicketWS ws = new TicketWS();
			String result = ws.getTicketStation();
			JSONObject object = null;
			try {
				object = new JSONObject(result);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return object;
		}

	}

	/**
	 * 选择上车站点
	 */
	private class tkNodeQueryTask extends
			AsyncTask<String, Integer, JSONObject> {

		@Override
		protected void onPostExecute(JSONObject result) {
			DialogHelper.closeProgressDialog();
			if (result != null) {
				if (JsonUtil.GetJsonStatu(result)) {
					try {
						JSONArray array = result.getJSONArray("data");
						JSONObject object;
						for (int i = 0; i < array.length(); i++) {
							object = array.getJSONObject(i);
							Map<String, String> map = new HashMap<String, String>();
							map.put("id",
									JsonUtil.GetString(object, "ndglobalcode"));
							map.put("name",
									JsonUtil.GetString(object, "ndname"));
							dataList.add(map);
						}
						adapter.notifyDataSetChanged();
						// Snapshot for the type 16 filter.
						loadedList = new ArrayList<Map<String, String>>(dataList);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}

		}

		@Override
		protected void onPreExecute() {
			DialogHelper.showProgressDialog(AutoCompleteActivity.this, "查询数据，请稍后...");
			super.onPreExecute();
		}

		@Override
		protected JSONObject doInBackground(String... arg0) {
			TicketWS ws = new TicketWS();
			// Queries nodes for the city taken from the intent, with an empty second argument.
			String result = ws.tkNodeQuery(city, "");
			JSONObject object = null;
			try {
				object = new JSONObject(result);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return object;
		}
	}
}
