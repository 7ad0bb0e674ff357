/*
 * Shows one bus line on a Tencent map and keeps its vehicles up to date. onCreate builds the map,
 * reads the line from the Intent and requests the line's stations. When they arrive,
 * drawFlushBusStation draws a polyline and station markers, and a Timer then fetches live vehicle
 * positions every ten seconds, replacing the previous vehicle markers each time. Tapping a station
 * marker opens an info window whose arrival figures are filled in asynchronously. The ElseCityBus
 * and busList maps tie each marker to its station or vehicle data, and onPause/onResume stop and
 * restart the timer.
 */
package com.belrero.yxw.fragment.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.mapsdk.raster.model.BitmapDescriptor;
import com.tencent.mapsdk.raster.model.BitmapDescriptorFactory;
import com.tencent.mapsdk.raster.model.LatLng;
import com.tencent.mapsdk.raster.model.Marker;
import com.tencent.mapsdk.raster.model.MarkerOptions;
import com.tencent.mapsdk.raster.model.PolylineOptions;
import com.tencent.tencentmap.mapsdk.map.MapView;
import com.tencent.tencentmap.mapsdk.map.TencentMap;
import com.belrero.yxw.R;
import com.belrero.yxw.bean.LineDetailItem;
import com.belrero.yxw.fragment.ElseConcernedBusLine;
import com.belrero.yxw.fragment.ElseDatabaseManager;
import com.belrero.yxw.fragment.LogUtils;
import com.belrero.yxw.fragment.TripNrarbyLines;
import com.belrero.yxw.fragment.entity.BusMinReachtime;
import com.belrero.yxw.fragment.entity.LineDatailAllData;
import com.belrero.yxw.listener.DataListener;
import com.belrero.yxw.manager.HttpManager;
import com.belrero.yxw.widget.App;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

public class BusScheduleActivtiy extends Activity {

	private String fromType;
	private TextView tv_guanzhu;
	private String cityName;
	private String lineId;
	private String waitingStation;
	private String cityId;
	private ProgressDialog progressDialog;
	private RelativeLayout stooboard;// 地图最底层
	private TencentMap setmap;// 腾讯地图对象
	private MapView tenxunMap;// 腾讯地图

	/**
	 * Created in initData, which onCreate runs before any request, so every later call can use it.
	 */
	HttpManager http;
	private List<LineDetailItem> items;
	private String lineName;
	private ElseDatabaseManager elseDb;

	private String Order;

	/**
	 * 地图默认从上到下标注物
	 */
	private Bitmap biaozi;// 站点图片
	private Bitmap qidian;// 起点图片
	private Bitmap zhongdian;// 终点图片
	private Bitmap gongjiaoqiche;

	public static final int TEN_SECONDS = 10000;
	public static final int MAP_ZOOM = 16;
	private List<Marker> gongjiao;
	/**
	 * Maps each station marker drawn by drawFlushBusStation to its line item; ElseCityOverlay uses
	 * membership here to decide whether a tapped marker gets the station pop-up.
	 */
	HashMap<Marker, LineDetailItem> ElseCityBus;
	/**
	 * Vehicle markers from the last live refresh, keyed to their raw response maps; cleared and
	 * refilled on every successful refresh.
	 */
	HashMap<Marker, Map<String, String>> busList;
	LatLng mylatlng;

	/**
	 * The marker whose info window was last opened, so a map tap or the next marker tap can hide
	 * it first.
	 */
	private Marker mar;

	boolean flag = true;

	/**
	 * Created with the activity, so the first onResume finds it non-null and schedules nothing;
	 * the first schedule comes from AllStationListener once stations are loaded.
	 */
	private Timer timer = new Timer();

	/**
	 * 实时刷新线路上的车辆
	 */
	public void loadElseBus() {
		// A TimerTask runs on the timer's background thread, so the request is posted to the UI
		// thread, where its listener adds and removes map markers.
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				http.GetHuiZhouBusAllReachtime(cityName, lineId,
						waitingStation, Order, new AllBusAllReachtimeListener());
			}
		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activtiy_bus_schedule);
		initView();
		/**
		 * 利用地图开发SDK加载地图控件
		 */
		initMap();

		// The map view needs its lifecycle onCreate forwarded after initMap has attached it to the
		// layout.
		tenxunMap.onCreate(savedInstanceState);

		// Must run before loadAllCitySite because it creates the HttpManager and the bitmaps that
		// the station drawing uses.
		initData();
		Intent intetn = getIntent();
		lineId = intetn.getStringExtra("lineId");
		cityName = intetn.getStringExtra("cityName");
		cityId = intetn.getStringExtra("cityId");
		waitingStation = intetn.getStringExtra("waitingStation");
		lineName = intetn.getStringExtra("lineName");
		Order = intetn.getStringExtra("Order");
		fromType = intetn.getStringExtra("fromType");
		// The extras are read first because the station request and guanzhu both depend on lineId,
		// cityName, waitingStation and the other values.
		loadAllCitySite(lineId, cityName);
		guanzhu();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		tenxunMap.onRestart();
	}

	private void initMap() {
		tenxunMap = new MapView(this);
		setmap = tenxunMap.getMap();
		setmap.setZoom(MAP_ZOOM);
		stooboard.addView(tenxunMap);
		ElseCityOverlay elseOverlay = new BusScheduleActivtiy.ElseCityOverlay();
		setmap.setInfoWindowAdapter(elseOverlay);
		DianJiMap dianji = new DianJiMap();
		setmap.setOnMapClickListener(dianji);
	}

	private void initView() {
		stooboard = (RelativeLayout) findViewById(R.id.stopboard);
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage(getString(R.string.loading_hard));
		progressDialog.setCanceledOnTouchOutside(false);
	}

	/**
	 * 访问接口获取所有站点
	 * 
	 * @param lineId
	 * @param cityName
	 */
	private void loadAllCitySite(String lineId, String cityName) {
		progressDialog.show();
		http.GetHuiZhouAllStationByLineId(lineId, cityName, lineName,
				waitingStation, fromType, 0, new AllStationListener());
	}

	/**
	 * The refresh timer is only started on success, so live vehicles are fetched only after the
	 * line is drawn. Delay 0 makes the first refresh immediate, then one every TEN_SECONDS.
	 */
	class AllStationListener implements DataListener<LineDatailAllData> {

		@Override
		public void onSuccess(LineDatailAllData data) {
			items = data.getItems();
			drawFlushBusStation();
			progressDialog.dismiss();
			timer.schedule(new RefreshRealtimeInfoTask(), 0,
					TEN_SECONDS);
		}

		@Override
		public void onFailure(Throwable throwable, int errorNo, String strMsg) {
			// On failure no timer is started, so no vehicles appear until the activity is resumed
			// and reloads.
			progressDialog.dismiss();
		}
	}

	// 刷新获取所有站点
	public void drawFlushBusStation() {
		PolylineOptions lineOpt = new PolylineOptions();
		lineOpt.color(Color.rgb(0x01, 0x02, 0xfb));
		lineOpt.width(4);
		// Index i counts every item, including skipped ones, so the start icon goes only to index
		// 0 and the end icon only to the last index; an entry without a station name gets no
		// marker at all.
		for (int i = 0; i < items.size(); i++) {
			LineDetailItem item = items.get(i);
			if (item.getStationName() == null) {
				continue;
			}
			LatLng la = new LatLng(item.getLat(), item.getLon());
			lineOpt.add(la);
			// Checked before the start and end tests, so a waiting station at either end gets the
			// animated marker instead of the start or end icon; the map is centred on it.
			if (item.getStationName().equals(waitingStation)) {
				setmap.setCenter(la);
				setmap.setZoom(MAP_ZOOM);
				ImageView view = new ImageView(this);
				view.setImageResource(R.anim.animation_bus_line);
				AnimationDrawable anim = (AnimationDrawable) view.getDrawable();
				anim.start();
				final MarkerOptions ops = new MarkerOptions();
				Marker zuijing = setmap.addMarker(ops.markerView(view).position(
						la));
				ElseCityBus.put(zuijing, item);
			} else {
				if (i == 0) {
					final Marker kaishi = setmap.addMarker(new MarkerOptions()
							.icon(BitmapDescriptorFactory.fromBitmap(qidian))
							.position(la).title("公交"));
					ElseCityBus.put(kaishi, item);
					LogUtils.i("开始站点" + i);
				} else if (i == items.size() - 1) {
					LogUtils.i("终点" + i);
					Marker jieshu = setmap.addMarker(new MarkerOptions()
							.icon(BitmapDescriptorFactory.fromBitmap(zhongdian))
							.position(la).title("公交"));
					ElseCityBus.put(jieshu, item);
				} else {
					final Marker mke = setmap
							.addMarker(new MarkerOptions().icon(
									BitmapDescriptorFactory.fromBitmap(biaozi))
									.position(la).title("公交"));
					ElseCityBus.put(mke, item);
				}
			}

		}
		// The polyline is added after the loop so it joins every named station in list order.
		setmap.addPolyline(lineOpt);
	}

	// 获取图片
	private Bitmap getBiaoSI(int rid, int size) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeResource(this.getResources(), rid, opts);
		opts.inSampleSize = size;
		opts.inJustDecodeBounds = false;
		Bitmap bm = null;
		bm = BitmapFactory.decodeResource(this.getResources(), rid, opts);

		return bm;
	}

	/**
	 * Fills the views of one station pop-up from the first entry of the returned list; on an empty
	 * list or a failure it hides the arrival row and shows the 'not' text instead.
	 */
	class MinReachtimeListener implements DataListener<List<BusMinReachtime>> {
		private TextView stationNum, time, not;
		private LinearLayout ll_you;

		public MinReachtimeListener(TextView stationNum, TextView time,
				TextView not, LinearLayout ll_you) {
			this.stationNum = stationNum;
			this.time = time;
			this.not = not;
			this.ll_you = ll_you;
		}

		@Override
		public void onSuccess(List<BusMinReachtime> data) {
			if (!data.isEmpty()) {
				BusMinReachtime li = data.get(0);
				stationNum.setText(li.getStaNum() + "");
				// timeCost arrives as a string and a non-numeric value throws here; integer
				// division drops the remainder, so "150" is shown as 2.
				int timeCote = Integer.parseInt(li.getTimeCost());
				time.setText(timeCote / 60 + "");
			} else {
				not.setVisibility(View.VISIBLE);
				ll_you.setVisibility(View.GONE);
			}

		}

		@Override
		public void onFailure(Throwable throwable, int errorNo, String strMsg) {
			not.setVisibility(View.VISIBLE);
			ll_you.setVisibility(View.GONE);
		}

	}

	class AllBusAllReachtimeListener implements
			DataListener<List<Map<String, String>>> {

		@Override
		public void onSuccess(List<Map<String, String>> data) {
			// Old vehicle markers are removed first, so each refresh replaces them rather than
			// piling them up.
			clsBus();
			for (int i = 0; i < data.size(); i++) {
				Map<String, String> map = data.get(i);
				// Each entry must carry parseable busLat and busLng strings; a missing or
				// malformed value makes parseDouble throw and ends the loop.
				final LatLng la = new LatLng(Double.parseDouble(map
						.get("busLat")), Double.parseDouble(map.get("busLng")));
				final Marker mke = setmap.addMarker(new MarkerOptions()
						.icon(new BitmapDescriptor(gongjiaoqiche))
						.position(la).title("公交"));

				busList.put(mke, map);
			}
		}

		/**
		 * 清除正在显示在地图上的Marker
		 */
		private void clsBus() {
			// Each marker is removed from the map before the map of markers is cleared, so none
			// stays visible after its data is dropped.
			Set<Marker> m = busList.keySet();
			for (Marker mke : m) {
				mke.remove();
			}
			busList.clear();
		}

		@Override
		public void onFailure(Throwable throwable, int errorNo, String strMsg) {
			LogUtils.i("strMsg--" + strMsg);
		}

	}

	// 点击地图空白的地方消失
	class DianJiMap implements TencentMap.OnMapClickListener {

		@Override
		public void onMapClick(LatLng arg0) {
			if (mar != null) {
				mar.hideInfoWindow();
			}
		}

	}

	private void guanzhu() {
		tv_guanzhu = (TextView) findViewById(R.id.guanzhu);
		ElseCityConcern();
	}

	private void ElseCityConcern() {
		// 判断该线路，是否已被关注
		if (elseDb.isConcernedBusLine(lineId)) {
			tv_guanzhu.setText("已关注");
		}

		tv_guanzhu.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// 判断是否已关注，改变当前状态
				if (tv_guanzhu.getText().toString().equals("已关注")) {
					elseDb.removeConcernedBusLine(lineId);
					tv_guanzhu.setText("关注");
				} else if (items != null && !items.isEmpty()) {
					// items 不为空时才添加关注
					ElseConcernedBusLine elseConcerned = new ElseConcernedBusLine();
					elseConcerned
							.setCityId(cityId)
							.setCityName(cityName)
							.setEndStation(
									items.get(items.size() - 1).getStationName())
							.setLineId(lineId)
							.setLineName(lineName)
							.setOrder(Order)
							.setStartStation(items.get(0).getStationName())
							.setWaitingStation(waitingStation);
					elseDb.addConcernedBusLine(elseConcerned);
					tv_guanzhu.setText("已关注");
				}
				// The flag is set on every click, even when nothing changed because the items were
				// not yet loaded.
				App.getAppSharedPreferences().edit()
						.putBoolean("refreshBusLine", true).commit();
			}
		});
	}

	class ElseCityOverlay implements TencentMap.InfoWindowAdapter {

		@Override
		public View getInfoWindow(Marker arg0) {
			if (mar != null) {
				mar.hideInfoWindow();
			}
			mar = arg0;
			setmap.animateTo(arg0.getPosition());
			View view = null;
			if (ElseCityBus.containsKey(arg0)) {
				LineDetailItem bs = ElseCityBus.get(arg0);
				view = View.inflate(BusScheduleActivtiy.this,
						R.layout.pop_zhan_pai, null);
				TextView name = (TextView) view.findViewById(R.id.name);
				TextView stationNum = (TextView) view.findViewById(R.id.dendai);
				TextView timedeng = (TextView) view.findViewById(R.id.timedeng);
				final TextView not = (TextView) view
						.findViewById(R.id.tv_deng_dai);
				LinearLayout ll_you = (LinearLayout) view
						.findViewById(R.id.linear1);
				name.setText(bs.getStationName());
				// The request is asynchronous: the view is returned at once with only the name
				// set, and the remaining fields change when the listener runs.
				http.GetHuiZhouBusMinReachtime(cityName, lineId,
						bs.getStationName(), bs.getOrder(),
						new MinReachtimeListener(stationNum, timedeng, not,
								ll_you));

			} else {
				view = new View(BusScheduleActivtiy.this);
			}

			return view;
		}

		@Override
		public void onInfoWindowDettached(Marker arg0, View arg1) {

		}

	}

	/**
	 * Each success removes the markers held in tripNus and then adds one vehicle marker per entry;
	 * a null list only removes them.
	 */
	class TripRealTimeBus implements DataListener<List<TripNrarbyLines>> {
		List<Marker> tripNus = new ArrayList<Marker>();

		@Override
		public void onSuccess(List<TripNrarbyLines> data) {
			for (Marker m : tripNus) {
				m.remove();
			}
			if (data != null) {
				for (int i = 0; i < data.size(); i++) {
					TripNrarbyLines trip = data.get(i);
					final LatLng la = new LatLng(trip.getBuslat(),
							trip.getBusLng());
					final Marker mke = setmap.addMarker(new MarkerOptions()
							.icon(new BitmapDescriptor(gongjiaoqiche)).position(la).title("公交"));
					tripNus.add(mke);
				}
			}
		}

		@Override
		public void onFailure(Throwable throwable, int errorNo, String strMsg) {
		}
	}

	/**
	 * Exceptions are caught and logged because an exception escaping a TimerTask ends the Timer's
	 * thread and every later refresh.
	 */
	private class RefreshRealtimeInfoTask extends TimerTask {
		@Override
		public void run() {
			try {
				loadElseBus();
			} catch (Exception e) {
				LogUtils.e("BusScheduleActivity-电子站台地图实时刷新异常"
						+ e.getLocalizedMessage());
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		tenxunMap.onResume();
		/**
		 * 设置循环刷新
		 */
		if (timer == null) {
			timer = new Timer();
			if (items == null) {
				loadAllCitySite(lineId, cityName);
			} else {
				timer.schedule(new RefreshRealtimeInfoTask(), 0, TEN_SECONDS);
			}
		}
	}

	@Override
	protected void onPause() {
		/**
		 * 暂停定时刷新
		 */
		timer.cancel();
		timer = null;
		http.cancelAll();
		super.onPause();
		tenxunMap.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
		tenxunMap.onStop();
	}

	@Override
	protected void onDestroy() {
		tenxunMap.onDestroy();
		super.onDestroy();

	}

	/**
	 * Has the public void (View) signature that Android uses for onClick handlers declared in
	 * layouts; it closes the screen.
	 */
	public void ondestroy(View v) {
		try {
			finish();
		} catch (Exception e) {
		}
	}

	private void initData() {
		elseDb = ElseDatabaseManager.getInstance();
		http = new HttpManager(this);
		gongjiao = new ArrayList<Marker>();
		ElseCityBus = new HashMap<Marker, LineDetailItem>();
		busList = new HashMap<Marker, Map<String, String>>();
		// The station, start and end icons are decoded at full size, and the vehicle icon at half
		// size.
		biaozi = getBiaoSI(R.drawable.bus5, 0);
		qidian = getBiaoSI(R.drawable.start_point, 0);
		zhongdian = getBiaoSI(R.drawable.ic_map_end, 0);
		gongjiaoqiche = getBiaoSI(R.drawable.gongjiaoqiche, 2);
	}
}
