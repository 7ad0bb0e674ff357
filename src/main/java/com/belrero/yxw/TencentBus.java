/*
 * Shows nearby bus stations on a map for the selected city and keeps the user's own location
 * marker current. A timer fires every 5000 ms and hands each tick to the UI thread. Each tick
 * reads the last fix from shared preferences. On the first fix it centres the map and queries
 * stations near that fix, or, for another city, near that city's coordinates. Each query result
 * replaces the station markers held in TripHash. Those markers drive the info windows. The result
 * is also broadcast as a parcelable list. Long-press, refresh and locate actions start further
 * queries through the same chaXun path.
 */
package com.belrero.yxw;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenrivia.framework.utils.ToastUtil;
import com.tencent.mapsdk.raster.model.BitmapDescriptorFactory;
import com.tencent.mapsdk.raster.model.LatLng;
import com.tencent.mapsdk.raster.model.Marker;
import com.tencent.mapsdk.raster.model.MarkerOptions;
import com.tencent.tencentmap.mapsdk.map.MapActivity;
import com.tencent.tencentmap.mapsdk.map.MapView;
import com.tencent.tencentmap.mapsdk.map.TencentMap;
import com.tencent.tencentmap.mapsdk.map.TencentMap.InfoWindowAdapter;
import com.tencent.tencentmap.mapsdk.map.TencentMap.OnMapClickListener;
import com.belrero.yxw.bean.BusNearby;
import com.belrero.yxw.bean.SwitchCityList;
import com.belrero.yxw.fragment.LogUtils;
import com.belrero.yxw.fragment.entity.NearStations;
import com.belrero.yxw.fragment.entity.NearStations.NearbyBus;
import com.belrero.yxw.listener.DataListener;
import com.belrero.yxw.manager.HttpManager;
import com.belrero.yxw.util.NetUtils;
import com.belrero.yxw.widget.App;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class TencentBus extends MapActivity {

	// 地图的默认缩放级别
	private static final int MAP_ZOOM = 16;
	/**
	 * Station marker whose info window was opened most recently. It is hidden before another
	 * window opens or when the map is tapped.
	 */
	Marker key;
	private ImageView Animview;
	private Bitmap busBitmap;
	private TencentMap tencentMap;
	private Marker markerLongPress;
	public boolean elseCity;
	private HttpManager http;
	private Marker marker;
	/**
	 * Maps each station marker on the map to its station. cls() uses it to remove the previous
	 * markers, and the info window adapter uses it to recognise station markers.
	 */
	private HashMap<Marker,NearbyBus> TripHash;
	/**
	 * Reused buffer for the parcelable list that senBroadcast sends. It is cleared before each
	 * broadcast and in cls().
	 */
	private ArrayList<BusNearby> list;
	/**
	 * Static, so the last fix is shared by every instance.
	 */
	private static LatLng mylat;

	private final long TEN_SECONDS = 5000;
	public Timer timer = new Timer();

	/**
	 * One-shot flags: only the first successful fix centres and queries for the home city, or
	 * switches to the other city.
	 */
	private boolean MyLocation = true;
	private boolean ElseLocation = true;

	private SharedPreferences Storagepinning;
	private String CurveCity;
	private Activity context;
	List<NearbyBus> ZuiJingBus = new ArrayList<NearbyBus>();
	/**
	 * Counts ticks without a fix, which limits the failure toasts; see Refreshlocation.
	 */
	int tiSi;
	ProgressDialog progressDialog;
	private SwitchCityList city;

	/**
	 * context is the hosting Activity. Every view lookup, toast and broadcast goes through it. The
	 * timer is scheduled last, with no delay, so the fields and the elseCity flag are set before
	 * the first tick runs.
	 */
	public TencentBus(Activity context, MapView mapView, ProgressDialog progressDialog, SwitchCityList city) {
		super();
		this.progressDialog = progressDialog;
		this.context = context;
		this.city = city;
		Storagepinning = App.getStoragepinning();
		initDataUtil();
		initMapSet(mapView);
		initListener();
		// elseCity is true when the selected city differs from the city stored in preferences; a
		// default city name is used if none is stored.
		CurveCity = Storagepinning.getString("city", "深圳市");
		if (CurveCity.equals(city.getCity_name())) {
			elseCity = false;
		} else {
			elseCity = true;
		}
		timer.schedule(new locationtimeInfoTask(), 0, TEN_SECONDS);
	}

	private void initMapSet(MapView mapView) {
		// 公交
		busBitmap = getBiaoSI(R.drawable.bus5, 0);
		// The bitmap is decoded only to size the animated view.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(busBitmap.getHeight(), busBitmap.getWidth());
		Animview = new ImageView(context);
		Animview.setLayoutParams(params);
		Animview.setScaleType(ScaleType.FIT_XY);
		Animview.setImageResource(R.anim.animation_bus_line);
		AnimationDrawable anim = (AnimationDrawable) Animview.getDrawable();
		anim.start();
		tencentMap = mapView.getMap();
		// Clears the map first, so no markers remain from an earlier use of the same MapView.
		tencentMap.clearAllOverlays();
		tencentMap.setZoom(MAP_ZOOM);
		setInfoAdapter();
		tencentMap.setOnMapLongClickListener(mapLongPressListener);
		tencentMap.setOnMapClickListener(new DianJiMap());
	}

	// 定位时间
	private class locationtimeInfoTask extends TimerTask {
		public void run() {
			try {
				Refreshlocation();
			} catch (Exception e) {
				LogUtils.i("定位错误");
			}
		}
	}

	/**
	 * TimerTask runs on the timer thread, so the map and toast work is posted to the UI thread.
	 * When there is no fix, the counter limits the toasts. With no network on the first miss, the
	 * network toast shows once (0→1). Otherwise the counter climbs 0→1→2, the location-failed
	 * toast shows at 2, and the counter goes to 3. After that no toast shows until a fix resets
	 * the counter to 0.
	 */
	private void Refreshlocation() {
		Runnable runnable = new Runnable() {
			public void run() {
				boolean status = Storagepinning.getBoolean("status", false);
				if (status == true) {
					float lat = Storagepinning.getFloat("lat", 0);
					float lon = Storagepinning.getFloat("lon", 0);
					mylat = new LatLng(lat, lon);
					tiSi = 0;
					if (elseCity == true) {
						if (ElseLocation == true) {
							LogUtils.i("其他城市------" + elseCity);
							ElseCity(city);
							ElseLocation = false;
						}
					} else {
						if (MyLocation == true) {
							tencentMap.setCenter(mylat);
							tencentMap.setZoom(MAP_ZOOM);
							chaXun(mylat.getLongitude(), mylat.getLatitude(), city.getCity_name());
							MyLocation = false;
						}
					}
					// The location marker is redrawn on every tick that has a fix, not only the
					// first.
					FuGai(mylat);
					tiSi = 0;
				} else {
					if (tiSi == 0 && !NetUtils.isConnected(context)) {
						ToastUtil.toastLong(context, "网络不给力");
						tiSi++;
					} else {
						if (tiSi == 2) {
							ToastUtil.toastLong(context, "定位失败");
						}
						tiSi++;
					}
				}
			}
		};
		context.runOnUiThread(runnable);
	}

	// 当切换城市时 改变的地址
	public void ElseCity(SwitchCityList city) {
		this.city = city;
		tencentMap.clearAllOverlays();
		tencentMap.setZoom(MAP_ZOOM);
		TripHash.clear();
		if (CurveCity.equals(city.getCity_name())) {
			elseCity = false;
		} else {
			elseCity = true;
		}
		QieHuanDitu(city);
		chaXun(Double.parseDouble(city.getLon()), Double.parseDouble(city.getLat()), city.getCity_name());
	}

	/**
	 * Shows the progress dialog before the asynchronous station search. The dialog is cancelled by
	 * MyBusStatiocListener on success or failure, or here if the call itself throws. Without a
	 * network it only shows a toast. The value 10 is passed through to the search unchanged.
	 */
	private void chaXun(double longitude, double latitude, String name) {
		if (!NetUtils.isConnected(context)) {
			ToastUtil.toastLong(context, "网络不给力");
		} else {
			try {
				progressDialog.show();
				http.searchAllCityNearbyBusStation(longitude, latitude, 10, name, new MyBusStatiocListener());
				Log.i("TAG", "chaXun");
			} catch (Exception e) {
				progressDialog.cancel();
				LogUtils.e("出异常了+TencentBus" + e.getMessage());
			}
		}
	}

	public void BusZuiJing(List<NearbyBus> bus_list) {
		ZuiJingBus.clear();
		if (!bus_list.isEmpty()) {
			NearbyBus busName = bus_list.get(0);
			for (NearbyBus bus : bus_list) {
				if (busName.equals(busName.getPoiname())) {
					ZuiJingBus.add(bus);
				}
			}
		}
	}

	/**
	 * Handles the station search result on the callback HttpManager uses.
	 */
	class MyBusStatiocListener implements DataListener<NearStations> {

		@Override
		public void onSuccess(NearStations data) {
			// Removes the previous result's markers before drawing the new ones.
			cls();
			List<NearbyBus> bus_list = data.getData();
			// The list is sorted by distance, ascending, so indexes 0 and 1 are the two nearest
			// stations.
			DisStaionPaiXu(bus_list);
			BusZuiJing(bus_list);
			Marker zuijing1 = null;
			Marker zuijing2 = null;
			for (int i = 0; i < bus_list.size(); i++) {
				NearbyBus sha = bus_list.get(i);
				LatLng latLng = new LatLng(sha.getLat(), sha.getLon());
				// In the home city the two nearest stations get animated markers. In another city,
				// and beyond index 1, stations get the static bus bitmap.
				if (i <= 1) {
					if (elseCity == true) {
						Marker mke = tencentMap.addMarker(
								new MarkerOptions().icon(BitmapDescriptorFactory.fromBitmap(busBitmap)).position(latLng).title("公交"));
						TripHash.put(mke, sha);
					} else {
						if (ZuiJingBus.size() == 2) {
							zuijing1 = MoveBusPoint(ZuiJingBus.get(0), new LatLng(ZuiJingBus.get(0).getLat(), ZuiJingBus.get(0).getLon()));
							zuijing2 = MoveBusPoint(ZuiJingBus.get(1), new LatLng(ZuiJingBus.get(1).getLat(), ZuiJingBus.get(1).getLon()));
						} else {
							if (zuijing1 == null) {
								zuijing1 = MoveBusPoint(sha, latLng);
							} else {
								zuijing2 = MoveBusPoint(sha, latLng);
							}
						}
					}
				} else {
					Marker mke = tencentMap.addMarker(
							new MarkerOptions().icon(BitmapDescriptorFactory.fromBitmap(busBitmap)).position(latLng).title("公交"));
					TripHash.put(mke, sha);
				}
			}
			// Raises the animated markers above the static ones.
			if (zuijing1 != null) {
				zuijing1.set2Top();
			}
			if (zuijing2 != null) {
				zuijing2.set2Top();
			}
			senBroadcast(bus_list);
			progressDialog.cancel();
		}

		/**
		 * Builds a separate animated ImageView for each marker. The marker is registered in
		 * TripHash so its info window works like the static ones.
		 */
		private Marker MoveBusPoint(NearbyBus sha, LatLng latLng) {
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(busBitmap.getHeight(), busBitmap.getWidth());
			ImageView Animview1 = new ImageView(context);
			Animview1.setLayoutParams(params);
			Animview1.setScaleType(ScaleType.FIT_XY);
			Animview1.setImageResource(com.belrero.yxw.R.anim.animation_bus_line);
			AnimationDrawable anim = (AnimationDrawable) Animview1.getDrawable();
			anim.start();
			MarkerOptions ops = new MarkerOptions();
			Marker zuijing = tencentMap.addMarker(ops.markerView(Animview1).position(latLng));
			TripHash.put(zuijing, sha);
			return zuijing;
		}

		@Override
		public void onFailure(Throwable throwable, int errorNo, String strMsg) {
			if (progressDialog != null) {
				progressDialog.cancel();
			}
		}
	}

	/**
	 * Sends the MY_LOCATION broadcast with the converted station list. An empty or null result
	 * still broadcasts an empty list, but without the city extra.
	 */
	private void senBroadcast(List<NearbyBus> li) {
		list.clear();
		if (li == null || li.size() == 0) {
			Intent intent = new Intent("MY_LOCATION");
			intent.putParcelableArrayListExtra("list", list);
			context.sendBroadcast(intent);
			return;
		}
		for (int i = 0; i < li.size(); i++) {
			BusNearby bus = new BusNearby();
			NearbyBus busss = li.get(i);
			bus.setDis(busss.getDis());
			bus.setLat(busss.getLat());
			bus.setLon(busss.getLon());
			bus.setLuxian(busss.getLineCount());
			bus.setPoiname(busss.getPoiname());
			bus.setStcode(busss.getStcode());
			bus.setStationId(busss.getId());
			list.add(bus);
		}
		Intent intent = new Intent("MY_LOCATION");
		intent.putParcelableArrayListExtra("list", list);
		intent.putExtra("city", city);
		context.sendBroadcast(intent);
	}

	private void QieHuanDitu(SwitchCityList city) {
		LatLng l = new LatLng(Double.parseDouble(city.getLat()), Double.parseDouble(city.getLon()));
		animateto(l);
	}

	/**
	 * getInfoWindow hides the previously opened station window and pans to the tapped marker. A
	 * station marker gets a popup with its name and line count, and tapping the popup's top area
	 * opens the station screen. The own-location marker gets its own layout, and any other marker
	 * gets an empty View.
	 */
	private void setInfoAdapter() {
		tencentMap.setInfoWindowAdapter(new InfoWindowAdapter() {
			@Override
			public View getInfoWindow(final Marker arg0) {
				if (key != null) {
					key.hideInfoWindow();
				}
				tencentMap.animateTo(arg0.getPosition());
				View view = null;
				if (TripHash.containsKey(arg0)) {
					final NearbyBus bu = TripHash.get(arg0);
					view = View.inflate(context, R.layout.view_pop_bus, null);
					view.findViewById(R.id.rlTop).setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View arg0) {
							startBusStationActivity(city.getCity_name(), bu.getId(), bu.getPoiname());
						}
					});
					TextView tvpopname = (TextView) view.findViewById(R.id.tvPopName);
					TextView tvPopInfo = (TextView) view.findViewById(R.id.tvPopInfo);
					tvpopname.setText(bu.getPoiname());
					tvPopInfo.setText("该站点共有" + bu.getLineCount() + "线路");
					key = arg0;
				} else if (arg0.equals(marker)) {
					view = View.inflate(context, R.layout.view_my_pop, null);
				} else if (arg0.equals(markerLongPress)) {
					view = new View(context);
				} else {
					view = new View(context);
				}
				return view;
			}
			@Override
			public void onInfoWindowDettached(Marker arg0, View arg1) {
			}
		});
	}

	/**
	 * 点击地图时隐藏当前站点的信息窗
	 */
	class DianJiMap implements OnMapClickListener {
		@Override
		public void onMapClick(LatLng arg0) {
			if (key != null) {
				key.hideInfoWindow();
			}
		}
	}

	/**
	 * 创建地图长按事件监听器。
	 */
	TencentMap.OnMapLongClickListener mapLongPressListener = new TencentMap.OnMapLongClickListener() {
		/**
		 * 地图长按到某个位置后回调的函数。
		 * 
		 * @param arg0
		 *            用户长按触发的位置的经纬度访问对象。
		 */
		public void onMapLongClick(LatLng arg0) {
			// 如果以前没有长按地图时生成过标记
			if (markerLongPress == null) {
				// Creates one draggable marker on the first long press, then moves it on later
				// presses. Each press queries stations around the pressed point.
				markerLongPress = tencentMap.addMarker(new MarkerOptions().draggable(true).icon(BitmapDescriptorFactory.defaultMarker())
						// 参数 挂载覆盖物的位置
						.position(arg0).title("longPressMarker").snippet(arg0.toString()));
			} else {
				markerLongPress.setPosition(arg0);
			}
			chaXun(arg0.getLongitude(), arg0.getLatitude(), city.getCity_name());
		}
	};

	/**
	 * Sorts the list in place by getDis(), ascending.
	 */
	private void DisStaionPaiXu(List<NearbyBus> dis) {
		Collections.sort(dis, new Comparator<NearbyBus>() {
			@Override
			public int compare(NearbyBus arg0, NearbyBus arg1) {
				int dis1 = arg0.getDis();
				int dis2 = arg1.getDis();
				return dis1 > dis2 ? 1 : -1;
			}
		});
	}

	/**
	 * Removes each mapped marker from the map before clearing the map and the broadcast buffer.
	 */
	private void cls() {
		Iterator<?> iter = TripHash.entrySet().iterator();
		while (iter.hasNext()) {
			Map.Entry entry = (Map.Entry) iter.next();
			((Marker) entry.getKey()).remove();
		}
		TripHash.clear();
		list.clear();
	}

	/**
	 * The four buttons are looked up in the host Activity's layout, so that layout must contain
	 * all of them.
	 */
	private void initListener() {
		OnClickListener onClick = new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				switch (arg0.getId()) {
				case R.id.btnAdd:
					tencentMap.zoomIn();
					break;
				case R.id.btnCut:
					tencentMap.zoomOut();
					break;
				case R.id.ibRefresh:

					MapRefresh();
					break;
				// Pans to the last fix. It re-queries only in the home city, using the stored city
				// name.
				case R.id.ibLocate:
					if (mylat != null) {
						animateto(mylat);
						if (elseCity == false) {
							chaXun(mylat.getLongitude(), mylat.getLatitude(), CurveCity);
						}
					} else {
						ToastUtil.toastLong(context, "定位失败");
					}
					break;
				default:
					break;
				}
			}
		};
		Button btnAdd = (Button) context.findViewById(R.id.btnAdd);
		Button btnCut = (Button) context.findViewById(R.id.btnCut);
		ImageButton ibLocate = (ImageButton) context.findViewById(R.id.ibLocate);
		ImageButton ibRefresh = (ImageButton) context.findViewById(R.id.ibRefresh);
		btnAdd.setOnClickListener(onClick);
		btnCut.setOnClickListener(onClick);
		ibLocate.setOnClickListener(onClick);
		ibRefresh.setOnClickListener(onClick);

	}

	/**
	 * Queries around the current map centre. Any exception is only logged.
	 */
	protected void MapRefresh() {
		try {
			LatLng lat = tencentMap.getMapCenter();
			chaXun(lat.getLongitude(), lat.getLatitude(), city.getCity_name());
		} catch (Exception e) {
			LogUtils.i("TencentBus---535" + e.toString());
		}

	}

	/**
	 * Replaces the own-location marker, so at most one exists at a time.
	 */
	private void FuGai(LatLng lat) {
		if (lat != null) {
			if (marker != null) {
				marker.remove();
			}
			marker = tencentMap.addMarker(
					new MarkerOptions().icon(BitmapDescriptorFactory.fromResource(R.drawable.locationicon)).position(lat));
			marker.hideInfoWindow();
		}
	}

	public void animateto(LatLng mylat) {
		if (mylat != null) {
			this.tencentMap.animateTo(mylat);
		}
	}

	/**
	 * Decodes the resource twice: the first pass reads only the bounds, and the second decodes
	 * with the given sample size. Android treats an inSampleSize below 1 as 1, so size 0 decodes
	 * at full size.
	 */
	private Bitmap getBiaoSI(int rid, int size) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeResource(context.getResources(), rid, opts);
		opts.inSampleSize = size;
		opts.inJustDecodeBounds = false;
		return BitmapFactory.decodeResource(context.getResources(), rid, opts);
	}

	/**
	 * Opens the station screen with the city name, station id and name, and the whole city object
	 * as extras.
	 */
	private void startBusStationActivity(String cityname, String stationId, String stationName) {
		Intent intent = BusStationActivity_.intent(context).get();
		intent.putExtra("cityName", cityname);
		intent.putExtra("stationId", stationId);
		intent.putExtra("stationName", stationName);
		intent.putExtra("city", city);
		context.startActivity(intent);
	}

	/**
	 * Creates the HTTP manager, station map and broadcast buffer. It runs before the map listeners
	 * are registered and before the timer starts, both of which use them.
	 */
	private void initDataUtil() {
		this.http = new HttpManager(context);
		TripHash = new HashMap<Marker, NearbyBus>();
		list = new ArrayList<BusNearby>();
	}
}
