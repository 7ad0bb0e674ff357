/*
 * Shows the details of one bus line named by the LINE_ID extra. search runs the BusLine task,
 * whose background step parses a bundled raw JSON resource into realTimeBus and the static
 * stationOfRealBus list, but only for the test route code. On completion, the test route requests
 * live bus positions from CityBusWS; onSuccess counts them per station with calRealTimeBus, and
 * then setData fills the header and the list for the up direction. For any other route, setData
 * leaves the screen showing only the route name. dataList is shared with the adapter, so
 * getDirStation refills it in place when btnback toggles between up and down.
 */
package com.belrero.yxw;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.belrero.http.JsonHttpResponseHandler;
import com.belrero.yxw.common.BaseActivity;
import com.belrero.yxw.common.CommonClass;
import com.belrero.yxw.common.adapter.BusrouteAdapter;
import com.belrero.yxw.model.BusLineMDL;
import com.belrero.yxw.model.BusStationMDL;
import com.belrero.yxw.model.RealTimeBusMDL;
import com.belrero.yxw.util.DialogHelper;
import com.belrero.yxw.util.FileHelper;
import com.belrero.yxw.util.Json2EntitiesUtil;
import com.belrero.yxw.util.JsonUtil;
import com.belrero.yxw.webservice.CityBusWS;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class BusrouteSearchActivity extends BaseActivity implements
		View.OnClickListener {
	TextView tvRoute, tvOverview, tvPrice, tvInterval;
	ListView lvData;
	Button btnBack, btnMap, btnRefresh, btnShare;
	BusrouteAdapter adapter;
	List<Map<String, String>> dataList;
	List<RealTimeBusMDL> realDataList;
	BusLineMDL realTimeBus;
	/**
	 * Static, so the parsed station list outlives this activity instance. getRealTimeBus replaces
	 * it, and calRealTimeBus and getDirStation read it.
	 */
	public static List<BusStationMDL> stationOfRealBus;
	String testRoute = "M383";
	String route = "";
	/**
	 * These are compared with each station's direction; getRealTimeBus treats "1" as up and
	 * anything else as down.
	 */
	String UP_SITE = "1";
	String DOWN_SITE = "2";
	String diretion = UP_SITE;
	int SEARCH_LINE_TYPE = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBaseContentView(R.layout.busroute);
		setTitle("线路详情");
		btnRight.setVisibility(View.INVISIBLE);
		try {
			// Bundle.getInt returns 0 when the key is absent. If the intent has no extras at all,
			// the exception skips both inite and search.
			SEARCH_LINE_TYPE = getIntent().getExtras().getInt(
					"SEARCH_LINE_TYPE");
			route =  getIntent().getExtras().getString("LINE_ID");
			inite();
			search();
		} catch (Exception e) {
		}
	}

	private void inite() {
		tvRoute = (TextView) this.findViewById(R.id.tvRoute);
		tvOverview = (TextView) this.findViewById(R.id.tvOverview);
		tvPrice = (TextView) this.findViewById(R.id.tvPrice);
		tvInterval = (TextView) this.findViewById(R.id.tvinterval);
		btnBack = (Button) this.findViewById(R.id.btnback);
		btnMap = (Button) this.findViewById(R.id.btnMap);
		btnRefresh = (Button) this.findViewById(R.id.btnRefresh);
		btnShare = (Button) this.findViewById(R.id.btnShare);
		lvData = (ListView) this.findViewById(R.id.lvData);
		btnBack.setOnClickListener(this);
		btnMap.setOnClickListener(this);
		btnRefresh.setOnClickListener(this);
		btnShare.setOnClickListener(this);
		tvRoute.setText(route + "路");
		tvOverview.setText("");
		tvPrice.setText("");
		tvInterval.setText("");
		dataList = new ArrayList<Map<String, String>>();
		// dataList is handed to the adapter here, so later refills only need notifyDataSetChanged.
		if (route.equals(testRoute)) {
			adapter = new BusrouteAdapter(this, dataList, true);
		} else
			adapter = new BusrouteAdapter(this, dataList, false);
		lvData.setAdapter(adapter);
	}

	private void getRealTimeData() {
		CityBusWS webService = new CityBusWS();
		// The request runs asynchronously, and its results arrive in asyncHttpResponseHandler.
		webService.getCurrentBus(asyncHttpResponseHandler);
	}

	JsonHttpResponseHandler asyncHttpResponseHandler = new JsonHttpResponseHandler() {
		@Override
		public void onStart() {
			DialogHelper.showProgressDialog(BusrouteSearchActivity.this,
					"获取公交位置信息...");
		}

		@Override
		public void onFinish() {
			DialogHelper.closeProgressDialog();
			
		};

		@Override
		public void onSuccess(String content) {
			try {
				JSONArray jsonArray = new JSONArray(content);
				// The first array element holds the live bus data. calRealTimeBus must run before
				// setData, because the rows copy each station's carCount and mindistance.
				if (JsonUtil.GetJsonStatu(jsonArray)) {
					realDataList = Json2EntitiesUtil
							.getRealTimeBusData(jsonArray.getJSONObject(0));
					calRealTimeBus();
					setData();
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}

		@Override
		public void onFailure(Throwable error, JSONObject jsonObject) {
			DialogHelper.showTost(BusrouteSearchActivity.this, "获取实时公交位置失败");
		}
	};

	/**
	 * For each station, counts the live buses whose next station is this station in the station's
	 * own direction. It also keeps the smallest next-distance, compared as integers. Example: two such
	 * buses at "350" and "120" give carCount "2" and mindistance "120". A non-numeric distance
	 * throws, and onSuccess catches it.
	 */
	private void calRealTimeBus() {
		if (stationOfRealBus != null) {
			for (BusStationMDL b : stationOfRealBus) {
				// An empty live list returns before any station is touched, so the stations keep
				// their earlier counts.
				if (realDataList == null || realDataList.size() == 0)
					return;
				int count = 0;
				// The string "null" marks that no bus has matched yet, and a station with no
				// matching bus keeps it as its mindistance.
				String mindistance = "null";
				for (RealTimeBusMDL r : realDataList) {
					if (r.getNextstation().equals(b.getIndex())
							&& r.getUpdown().equals(b.getDirection())) {
						count++;
						if (mindistance.equals("null")) {
							mindistance = r.getNextdistance();
						} else {
							if (Integer.valueOf(r.getNextdistance()) < Integer
									.valueOf(mindistance)) {
								mindistance = r.getNextdistance();
							}
						}
					}
				}
				b.setCarCount(String.valueOf(count));
				b.setMindistance(mindistance);
			}
		}
	}

	/**
	 * 获取实时公交路线
	 */
	private void getRealTimeBus() {
		try {
			InputStream isData = getResources().openRawResource(
					R.raw.realtimebus);
			String jsonStr = FileHelper.GetStringByStream(isData);
			if (!jsonStr.equals("")) {
				JSONObject jso = null;
				JSONArray jsArray = new JSONObject(jsonStr).getJSONArray("route");
				// Element 1 of the route array holds the line info and element 0 holds the station
				// data, so fewer than two elements leave realTimeBus and the station list
				// unchanged.
				if (jsArray.length() > 1) {
					jso = jsArray.getJSONObject(1);
					realTimeBus = new BusLineMDL();
					jso = jso.getJSONObject("info");
					realTimeBus.setRoutecode(jso.getString("route_code"));
					realTimeBus.setStartsite(jso.getString("start_site_name"));
					realTimeBus.setEndsite(jso.getString("end_site_name"));
					realTimeBus.setMaxPrice(jso.getString("max_price"));
					realTimeBus.setMinPrice(jso.getString("min_price"));
					realTimeBus.setPeaktime(jso.getString("peak_time"));
					realTimeBus.setPeak_interval(jso
							.getString("peak_depa_interval"));
					realTimeBus.setGeneral_time(jso
							.getString("general_time"));
					realTimeBus.setGeneral_interval(jso
							.getString("general_depa_interval"));
					String upDistance = jso.getString("up_distance");
					String downDistance = jso.getString("down_distance");
					// The distance lists are indexed by route_index. For example, an up list of
					// "0,300,450" gives the up station with index 2 the distance "450"; an index
					// past the end leaves the distance unset.
					String[] up = upDistance.split(",");
					String[] down = downDistance.split(",");
					jsArray = jsArray.getJSONObject(0).getJSONArray("data");
					// The new list replaces the old one before parsing, so an exception midway
					// leaves only the stations read so far.
					stationOfRealBus = new ArrayList<BusStationMDL>();
					for (int i = 0; i < jsArray.length(); i++) {
						JSONObject object = (JSONObject) jsArray.opt(i);
						BusStationMDL s = new BusStationMDL();
						s.setSitename(object.getString("site_name"));
						s.setSiteid(object.getString("site_id"));
						s.setDirection(object.getString("direction"));
						s.setIndex(object.getString("route_index"));
						s.setCoorx(object.getString("coor_x"));
						s.setCoory(object.getString("coor_y"));
						if (s.getDirection().equals("1")) {
							if (Integer.valueOf(s.getIndex()) < up.length)
								s.setDistance(up[Integer.valueOf(s.getIndex())]);
						} else {
							if (Integer.valueOf(s.getIndex()) < down.length)
								s.setDistance(down[Integer.valueOf(s.getIndex())]);
						}
						stationOfRealBus.add(s);
					}
				}
			}
		} catch (Exception ex) {
			Log.e("获取实时公交失败", ex.getMessage());
		}
	}

	/**
	 * 查询线路
	 */
	private void search() {
		if (SEARCH_LINE_TYPE != 1) {
		}
		// The test route skips this dialog because the HTTP handler's onStart shows its own;
		// onPostExecute closes the dialog in every case.
		if (!route.equals(testRoute)) {
			DialogHelper.showProgressDialog(BusrouteSearchActivity.this,
					"正在查询线路信息...");
		}
		BusLine busLineTask = new BusLine();
		busLineTask.execute(route);
	}

	private void setData() {
		try {
			// Only the test route fills the header. The price shows the min then the max, and the
			// interval line uses the general time and interval.
			if (route.equals(testRoute)) {
				if (realTimeBus == null) {
					DialogHelper.showTost(this, "没有查询到相应的线路信息!");
				} else {
					tvOverview.setText(realTimeBus.getStartsite() + " → "
							+ realTimeBus.getEndsite());
					tvPrice.setText("普巴" + realTimeBus.getMinPrice() + "元/冷巴"
							+ realTimeBus.getMaxPrice() + "元");
					tvInterval.setText(
							realTimeBus.getGeneral_time() + " 每"
									+ realTimeBus.getGeneral_interval()
									+ "分钟一班车");
					// Each load resets the list to the up direction.
					diretion = UP_SITE;
					getDirStation(diretion);
				}
			}
		} catch (Exception e) {
			Log.e("显示路线", e.getMessage());
		}
	}

	private void getDirStation(String direction) {
		if (stationOfRealBus != null) {
			// Clearing in place keeps the adapter's list reference; a null station list leaves the
			// rows as they were.
			dataList.clear();
			Map<String, String> map;
			for (BusStationMDL item : stationOfRealBus) {
				if (item.getDirection().equals(direction)) {
					map = new HashMap<String, String>();
					map.put("station", item.getSitename());
					map.put("distance", item.getDistance() + "米");
					map.put("carcount", item.getCarCount());
					map.put("mindistance", item.getMindistance());
					dataList.add(map);
				}
			}
		}
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnback: {
			if (route.equals(testRoute)) {
				// Relies on the overview containing " → ", which setData writes. Without it,
				// the toggle does nothing.
				String[] temp = tvOverview.getText().toString().split(" → ");
				if (temp.length < 2)
					break;
				tvOverview.setText(temp[1] + " → " + temp[0]);
				// The direction flips together with the swapped overview, so the header and the
				// rows stay matched.
				if (diretion.equals(UP_SITE)) {
					diretion = DOWN_SITE;
				} else {
					diretion = UP_SITE;
				}
				getDirStation(diretion);
			} else {
				adapter.notifyDataSetChanged();
			}
		}
			break;
		case R.id.btnMap: {
			Intent intent = new Intent(this, BusMapActivity.class);
			// The map screen receives tag 2 for the test route and 1 for other lines.
			if (route.equals(testRoute))
				intent.putExtra("tag", 2);
			else
				intent.putExtra("tag", 1);
			startActivity(intent);
		}
			break;
		case R.id.btnRefresh: {
			search();
		}
			break;
		case R.id.btnShare: {
			// Price and interval are joined without a newline between them.
			String content = tvRoute.getText().toString() + "\n"
					+ tvOverview.getText().toString() + "\n"
					+ tvPrice.getText().toString()
					+ tvInterval.getText().toString() + "\n";
			CommonClass.sendMsg(this, content);
		}
			break;
		}
	}

	/**
	 * Loads the line data off the UI thread; a result of 1 means success and 0 means an exception
	 * reached doInBackground.
	 */
	class BusLine extends AsyncTask<String, Integer, Integer> {

		@Override
		protected Integer doInBackground(String... params) {
			try {
				if (params[0].equals(testRoute)) {
					getRealTimeBus();
				}
			} catch (Exception e) {
				Log.e("公交线路查询", e.getMessage());
				return 0;
			}
			return 1;
		}

		@Override
		protected void onPostExecute(Integer result) {
			DialogHelper.closeProgressDialog();
			if (result == -1)
				DialogHelper.showTost(BusrouteSearchActivity.this, "未知主机-Unknow Host");
			else if (result == 0)
				DialogHelper.showTost(BusrouteSearchActivity.this, "查询过程出错");
			else if (result == -2) {
				DialogHelper.showTost(BusrouteSearchActivity.this, "没有查找到该线路信息");
				BusrouteSearchActivity.this.onBackPressed();
			} else {
				// The test route waits for live positions and sets its data in onSuccess, while
				// other routes call setData at once.
				if (route.equals(testRoute)) {
					getRealTimeData();
				} else {
					setData();
				}
				super.onPostExecute(result);
			}
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			super.onProgressUpdate(values);
		}
	}
}
