/*
 * Shows a map screen where the user can recenter on their own position, open street view,
 * long-press to drop a marker whose address is looked up, and zoom with two buttons. onCreate
 * wires the buttons and then posts INIT_MAP to the handler. The handler then builds the map, the
 * location overlay and the two controllers after the content view is set. Later work such as
 * relocating and closing the progress dialog also goes through that handler on the UI thread.
 * Position is taken from the Tencent location first, then the overlay's fix, then GlobalData's
 * default point. It is shared through static fields and GlobalData, and address lookups run in
 * AsyncTasks.
 */
package com.belrero.yxw.revision;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.telvalix.lxy.util.LogUtil;
import cn.telvalix.lxy.widget.ArrayAdapter;

import com.e511map.android.maps.GeoPoint;
import com.e511map.android.maps.MapController;
import com.e511map.android.maps.MapView;
import com.e511map.android.maps.Overlay;
import com.e511map.android.maps.OverlayItem;
import com.tencent.map.geolocation.TencentLocation;
import com.belrero.yxw.R;
import com.belrero.yxw.SelfDriveNearbyActivity;
import com.belrero.yxw.adapter.PoiQueryAdapter;
import com.belrero.yxw.bean.PoiSearch;
import com.belrero.yxw.common.BaseMapActivity;
import com.belrero.yxw.common.GlobalData;
import com.belrero.yxw.controller.SelfImageController;
import com.belrero.yxw.controller.SelfNearByController;
import com.belrero.yxw.manager.LocationManager;
import com.belrero.yxw.map.E511Map;
import com.belrero.yxw.map.MyItemizedOverlay;
import com.belrero.yxw.map.MyLocationOverlayProxy;
import com.belrero.yxw.util.DialogHelper;
import com.belrero.yxw.util.E511MapUtil;
import com.belrero.yxw.util.LocationHelper;
import com.belrero.yxw.util.LocationUtil;
import com.belrero.yxw.util.SharedTools;
import com.belrero.yxw.util.StreetViewHelper;
import com.belrero.yxw.webservice.WebServiceBase;
import com.belrero.yxw.widget.App;
import com.belrero.yxw.widget.NearView;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 地图
 *
 */
public class NewNearMapActivity extends BaseMapActivity {
	/**
	 * Static and only assigned in initDevice, so the click listener's hidePopView call needs
	 * INIT_MAP to have been handled first.
	 */
	public static SelfNearByController selfNearByController;
	public SelfImageController selfImageController;

	public static Boolean isNear = false;
	private static final int GET_CURRENT_PARK = 11;

	public static Boolean isNearbyPark = true;// 是否是附近停车场
	private ImageButton ibLocate, ibRefresh, ibStreetView;
	private MyLocationOverlayProxy mLocationOverlay;
	private List<Overlay> mMapOverlays;
	private MapController mMapController;
	private GeoPoint myLocationPoint;
	private RelativeLayout rlmapView, rlBack;
	private View mapTapView;
	/**
	 * The one long-press marker overlay currently on the map; each new marker replaces it.
	 */
	private MyItemizedOverlay streetOverlayold;
	private NearView nearView;
	private E511Map mapView;
	/**
	 * Point of the latest marker, read on a background thread by GetLocationAddr.
	 */
	public static GeoPoint streetPoint;
	private int which = 0;
	private final GeoPoint defaultPoint = GlobalData.defaultGeoPoint;
	/**
	 * Counts delayed relocations started from onResume; once it is 1 or more, onResume schedules
	 * no more.
	 */
	private int onceLocate = 0;
	private Timer timer1;
	private Dialog dialog;
	private Button btnAdd, btnCut;
	/**
	 * The first location fix, stored only when the map follows location; used as a fallback when
	 * GlobalData.locationGeoPoint is null.
	 */
	public static GeoPoint mGeoPoint;
	protected FrameLayout flDiscloseBar;
	/**
	 * What values for the handler; SHOW_TRAFFIC and HIDE_POPSTATIONVIEW reach empty branches.
	 */
	public static final int LOCATION = 1, SHOW_TRAFFIC = 2,
			CLOSE_PROGRESSDIALOG = 3, SETZOOM = 5, HIDE_POPSTATIONVIEW = 6,
			TIMER_CANCEL = 7, INIT_MAP = 8, HINT_MESSAGE = 9, SHOW_IMAGE = 10;
	TextView LocationResult;
	AlertDialog.Builder builder;
	int iLongti;
	int iLatitu;
	/**
	 * Sent to the panel along with the looked-up address and reset afterwards, so a name is never
	 * shown with a later marker.
	 */
	String NavName;
	List<PoiSearch> searchs;
	private ArrayAdapter<PoiSearch> searchAdapter;
	/**
	 * 各个按钮点击事件监听
	 */
	private final View.OnClickListener btnOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (nearView != null) {// 停车界面的关闭
				nearView.hide();
			}
			GeoPoint ongeoGeoPoint = null;
			selfNearByController.hidePopView();

			if (GlobalData.locationGeoPoint != null) {
				ongeoGeoPoint = GlobalData.locationGeoPoint;
			} else if (mGeoPoint != null) {
				ongeoGeoPoint = mGeoPoint;
			} else {
				ongeoGeoPoint = GlobalData.defaultGeoPoint;
			}
			if (ongeoGeoPoint.getLatitudeE6() == 0.0) {
				ongeoGeoPoint = GlobalData.defaultGeoPoint;
			}
			if (dialog != null) {
				dialog.dismiss();

			}
			switch (v.getId()) {

			case R.id.ibRefresh: // 刷新界面

				// 显示刷新的进度条 (this screen is opened on its own, with no parent)
				DialogHelper.showProgressDialog(NewNearMapActivity.this, getResources()
						.getString(R.string.handling));
				// Sleeps one second off the UI thread, then posts CLOSE_PROGRESSDIALOG, so the
				// progress dialog shows for about a second and is closed on the handler's thread.
				new Thread(new Runnable() {
					@Override
					public void run() {
						try {
							Thread.sleep(1000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						handler.sendMessage(Message.obtain(handler,
								CLOSE_PROGRESSDIALOG));
					}
				}).start();
				break;
			case R.id.ibLocate:
				Log.i("地图级别", mapView.getZoomLevel() + "");
				handler.sendMessage(Message.obtain(handler, LOCATION));// 定位到自己的位置
				break;
			case R.id.ckbNearby:
				// Starts the nearby search screen with request code 1.
				startActivitresult(SelfDriveNearbyActivity.class,1);

				break;
			case R.id.ibStreetView:
				streetViewOnclick();
				break;
			}
		}
	};

	private void startActivitresult(Class<?> class1, int i) {
		Intent intent = new Intent(context, class1);
		startActivityForResult(intent, i);
	}

	/**
	 * 街景模式图片使用
	 */
	private void streetViewOnclick() {
		// Takes the street-view button's screen position, turns it into map coordinates through
		// the projection, and opens street view at that latitude and longitude in E6 units.
		int[] location = new int[2];
		ibStreetView.getLocationOnScreen(location);
		int x = location[0];
		int y = location[1];
		GeoPoint geoPoint = mapView.getProjection().fromPixels(x, y);
		startStreetView(geoPoint.getLatitudeE6(), geoPoint.getLongitudeE6());
	}

	/**
	 * 刷新地图，自定义地图事件
	 */
	private final Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			// Recenters first, then starts a lookup whose address is stored in
			// GlobalData.locationAddr.
			if (msg.what == LOCATION) {
				animateToHere();
				locationAddress lAddress = new locationAddress();
				lAddress.execute("a");
				mapView.invalidate();
			} else if (msg.what == SHOW_TRAFFIC) {

			} else if (msg.what == CLOSE_PROGRESSDIALOG) {

				DialogHelper.closeProgressDialog();// 关闭刷新的对话框。
			} else if (msg.what == SETZOOM) {
				// Resets to level 13, the same level initmap starts with.
				mMapController.setZoom(13);
				mapView.invalidate();
			} else if (msg.what == HIDE_POPSTATIONVIEW) {

			} else if (msg.what == TIMER_CANCEL) {
				timer1.cancel();
			} else if (msg.what == INIT_MAP) {
				// initmap must run before initDevice, because the controllers take mapView and
				// clearOverlay needs mMapOverlays.
				initmap();
				initDevice();
			} else if (msg.what == HINT_MESSAGE) {
				// Stores false so ShowImage schedules nothing on later launches.
				SharedTools.setValue("main_show_image", false);
			} else if (msg.what == SHOW_IMAGE) {
				ShowImage();
			}
		}
	};

	/**
	 * 初始化设备，如加，减放大,缩小地图
	 */
	private void initDevice() {
		btnAdd = (Button) findViewById(R.id.btnAdd);
		btnCut = (Button) findViewById(R.id.btnCut);
		// 180 of 255 makes the button backgrounds about 70% opaque.
		btnAdd.getBackground().setAlpha(180);
		btnCut.getBackground().setAlpha(180);

		selfNearByController = new SelfNearByController(context, mapView);
		selfNearByController.init();
		selfImageController = new SelfImageController(context, mapView);
		selfImageController.init();

		btnAdd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Direction 1 zooms in and 0 zooms out; both buttons are passed to
				// E511MapUtil.setLevel.
				E511MapUtil.setLevel(mapView, 1, btnCut, btnAdd);
			}
		});

		btnCut.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				E511MapUtil.setLevel(mapView, 0, btnCut, btnAdd);
			}
		});
		clearOverlay();
		// The launching intent must carry extras, or getExtras() returns null; Bundle.getInt gives
		// 0 when the index key is absent.
		int index = getIntent().getExtras().getInt("index");
		SelfNearByController.index(index);
		isNear = false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_near_map);
		init();
		// Posting rather than calling defers map creation until onCreate has returned and the main
		// looper runs the message.
		handler.sendMessage(Message.obtain(handler, INIT_MAP));
	}

	/**
	 * 初始化地图
	 */
	private void initmap() {
		// Queued first, but the handler only runs it after initmap and initDevice have both
		// finished.
		handler.sendMessage(Message.obtain(handler, SHOW_IMAGE));
		rlmapView = (RelativeLayout) findViewById(R.id.rlmapView);
		mapView = new E511Map(context, null);
		mapView.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));

		// Removing the old children leaves the new E511Map as the only child of the container.
		rlmapView.removeAllViews(); // 删除原有的view
		rlmapView.addView(mapView);

		E511Map.SetMapMiniScale(9);
		mapView.SetMapServerUrl(WebServiceBase.SelfDrive.MAP_SERVER_URL);
		myLocationPoint = defaultPoint;
		initBaseMapView(NewNearMapActivity.this, mapView, true);
		LocationHelper.isProviderEnable(this);
		mLocationOverlay = getLocationOverlayProxy();
		LocationManager.getInstance().setMyLocationOverlay(mLocationOverlay);
		mLocationOverlay.enableMyLocation();

		mMapOverlays = mapView.getOverlays();
		mMapController = mapView.getController();
		mMapController.setZoom(13);
		OpenLocation(mapView);
		GeoPoint lGeoPoint = GlobalData.defaultGeoPoint;

		// The location overlay is always the base overlay; clearOverlay() adds it back after
		// clearing the list.
		mMapOverlays.add(mLocationOverlay);
		// Centers on the default point until a fix arrives.
		mMapController.setCenter(lGeoPoint);
		mapView.setBuiltInZoomControls(false);

		((App) getApplication()).mapView = mapView;
		// An immediate relocation moves the map to any position already known, before the first
		// fix.
		handler.sendMessage(Message.obtain(handler, LOCATION));
		// On the first fix, relocates again. If the map follows location, it also keeps the fix in
		// mGeoPoint and pans to it.
		mLocationOverlay.runOnFirstFix(new Runnable() {

			@Override
			public void run() {
				handler.sendMessage(Message.obtain(handler, LOCATION));
				if (mapView.mbflowsmap) {
					GeoPoint geoPoint = mLocationOverlay.getMyLocation();
					if (geoPoint != null) {
						LogUtil.i("有定位");
						mGeoPoint = geoPoint;
						mMapController.animateTo(mGeoPoint);
						mapView.invalidate();
					}
				}
			}
		});

		mapView.SetShowTraffic(false);
		// A panel anchored bottom-center with no geo point, so it stays at a fixed place on
		// screen.
		mapTapView = View.inflate(this, R.layout.template_cctv_dialog, null);
		mapView.addView(mapTapView, new MapView.LayoutParams(
				MapView.LayoutParams.MATCH_PARENT,
				MapView.LayoutParams.WRAP_CONTENT, null,
				Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
		mapView.SetParamChangeListener(onMapParamChangeListener);

		((App) getApplication()).mapView = mapView;

		MapView.SetMapMiniScale(1);

		System.loadLibrary("PWSDK");
		flDiscloseBar = (FrameLayout) findViewById(R.id.flDiscloseBar);

	}

	/**
	 * 初始化控件
	 */
	private void init() {
		rlBack = (RelativeLayout) findViewById(R.id.rlBack);
		rlBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// Backs refreshList, which replaces its whole contents.
		searchAdapter = new PoiQueryAdapter(context, -1);
		ibLocate = (ImageButton) findViewById(R.id.ibLocate);// 回到定位位置
		ibRefresh = (ImageButton) findViewById(R.id.ibRefresh);
		ibStreetView = (ImageButton) findViewById(R.id.ibStreetView);
		ibStreetView.setOnClickListener(btnOnClickListener);
		ibLocate.setOnClickListener(btnOnClickListener);
		ibRefresh.setOnClickListener(btnOnClickListener);
	}

	/**
	 * 地图回到定位点
	 */
	public void animateToHere() {
		GeoPoint geoPoint = mLocationOverlay.getMyLocation();

		// Preference order is the Tencent location, then the overlay's fix, then the default
		// point. Both found positions are stored in GlobalData.locationGeoPoint for
		// locationAddress to read.
		if (LocationUtil.getInstance(context).getCurrentLocation() != null) { // 是否获取到当前位置
			TencentLocation location = LocationUtil.getInstance(context).getCurrentLocation();
			// Degrees become E6 integers by multiplying and truncating: 31.2304167 gives 31230416.
			GeoPoint geoPoint2 = new GeoPoint((int) (location.getLatitude() * 1E6),
					(int) (location.getLongitude() * 1E6));
			mMapController.animateTo(geoPoint2);
			GlobalData.locationGeoPoint = geoPoint2;
			myLocationPoint = GlobalData.locationGeoPoint;
		} else if (geoPoint != null) {
			GlobalData.locationGeoPoint = geoPoint;
			myLocationPoint = geoPoint;

		} else {
			myLocationPoint = defaultPoint;

		}
		mMapController.animateTo(myLocationPoint);
	}

	/**
	 * 监听地图级别变化
	 */
	public int lastMapLevel = -1;
	/**
	 * Only records each reported zoom level in lastMapLevel.
	 */
	MapView.OnMapParamChangeListener onMapParamChangeListener = new MapView.OnMapParamChangeListener() {
		@Override
		public void onMapParamChange(MapView map, int level) {
			if (lastMapLevel == level || which == 10) {
			} else {
			}
			lastMapLevel = level;

		}
	};

	@Override
	protected void onPause() {
		if (mapView != null) {
			// Hidden while paused; onResume makes it visible again.
			mapView.setVisibility(View.GONE);
		}
		super.onPause();
	}

	/**
	 * 恢复地图显示，已有定位时延迟定位一次
	 */
	@Override
	protected void onResume() {
		if (mapView != null) {
			mapView.setVisibility(View.VISIBLE);
			((App) getApplication()).mapView = mapView;
			// Only when a location is already stored, starts one thread that waits 2 s and posts
			// LOCATION. The break stops the loop at the first thread, so each call starts at most
			// one.
			if (onceLocate < 1) {
				for (int i = 0; i < 3; i++) {
					if (GlobalData.locationGeoPoint != null) {
						new Thread(new Runnable() {
							@Override
							public void run() {
								try {
									Thread.sleep(2000);
								} catch (InterruptedException e) {
									e.printStackTrace();
								}

								handler.sendMessage(Message.obtain(handler,
										LOCATION));
								onceLocate++;
							}
						}).start();
						break;
					}
				}
			}
		}
		super.onResume();
		// The map's own resume runs after the activity's.
		if (mapView != null)
			mapView.onResume();
	}

	/**
	 * 清楚地图资源
	 *
	 * @param myItemizedOverlay
	 */
	private void clearOverlay(MyItemizedOverlay myItemizedOverlay) {
		// Empties the marker's items before dropping the overlay from the list, then redraws.
		myItemizedOverlay.clearOverlay();
		mMapOverlays.remove(myItemizedOverlay);
		mapView.invalidate();
	}

	/**
	 * 长按地图之后地图上显示停车场一样
	 *
	 * @param x
	 * @param y
	 */
	public void showPopupWindow(int x, int y) {
		// Converts the press position from pixels to a geo point. It is kept in the static field
		// for the background lookup.
		streetPoint = mapView.getProjection().fromPixels(x, y);

		@SuppressWarnings("deprecation")
		OverlayItem streetoverlayItem = new OverlayItem(streetPoint,
				"streetview", "streetview2");
		MyItemizedOverlay streetOverlaynew = new MyItemizedOverlay(
				MyItemizedOverlay.boundCenterBottom(getResources().getDrawable(
						R.drawable.street_view_click)), this);
		streetOverlaynew.addOverlay(streetoverlayItem);
		// The new marker is added before the old one is removed; streetOverlayold then points to
		// the new one, so at most one marker stays.
		mMapOverlays.add(streetOverlaynew);

		if (streetOverlayold != null)
			clearOverlay(streetOverlayold);
		streetOverlayold = streetOverlaynew;
		mapView.invalidate();
		// onPostExecute runs on the UI thread after this method returns, so the result lands in
		// the NearView created just below.
		new GetLocationAddr().execute();

		nearView = new NearView(context, null, flDiscloseBar);
		nearView.show();

	}

	/**
	 * 高速到达地点
	 *
	 * @param geoPoint
	 */
	public void showPopupWindowOnNav(GeoPoint geoPoint, String name) {
		// Same steps as showPopupWindow, but for a given point, and the map pans to it first.
		streetPoint = geoPoint;

		mMapController.animateTo(geoPoint);

		@SuppressWarnings("deprecation")
		OverlayItem streetoverlayItem = new OverlayItem(streetPoint,
				"streetview", "streetview2");
		MyItemizedOverlay streetOverlaynew = new MyItemizedOverlay(
				MyItemizedOverlay.boundCenterBottom(getResources().getDrawable(
						R.drawable.street_view_click)), this);
		streetOverlaynew.addOverlay(streetoverlayItem);
		mMapOverlays.add(streetOverlaynew);

		if (streetOverlayold != null)
			clearOverlay(streetOverlayold);
		streetOverlayold = streetOverlaynew;
		mapView.invalidate();
		new GetLocationAddr().execute();

		nearView = new NearView(context, null, flDiscloseBar);
		nearView.show();

	}

	// 街景
	public void startStreetView(int iLatitu, int iLongti) {
		// E6 values become degrees by dividing, e.g. 31230416 gives 31.230416; longitude is passed
		// before latitude.
		StreetViewHelper.show(NewNearMapActivity.this, (iLongti) / 1E6, (iLatitu) / 1E6);
	}

	class GetLocationAddr extends AsyncTask<String, String, String> {

		@Override
		protected String doInBackground(String... params) {

			// Reverse-geocodes the latest marker's point in degrees.
			return LocationHelper.getFromLocation(
					streetPoint.getLatitudeE6() / 1E6,
					streetPoint.getLongitudeE6() / 1E6, 5, context);

		}

		protected void onPostExecute(String result) {
			// A null result becomes empty text, and literal "null" pieces are removed, e.g.
			// "nullRoad 5" becomes "Road 5".
			if (result == null) {

				result = "";
			}
			if (result.contains("null")) {
				result = result.replaceAll("null", "");
			}
			nearView.setAddr(NavName, result);
			NavName = null; // 名字置空
		}
	}

	protected void refreshList(List<PoiSearch> busSearchRecords) {
		searchAdapter.clear();
		searchAdapter.addAll(busSearchRecords);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	private void setMapLevel(int level) {
		mMapController.setZoom(level);
		mapView.invalidate();
	}

	public void clearLongPressOverlay() {
		// nearView is always created in the same calls that set streetOverlayold, so it is
		// non-null here.
		if (streetOverlayold != null) {
			streetOverlayold.clearOverlay();
			mMapOverlays.remove(streetOverlayold);
			nearView.hide();
			mapView.invalidate();
		}

	}

	/**
	 * 清楚地图资源
	 */
	private void clearOverlay() {
		// Does nothing before the map exists or while the list is empty. Otherwise it drops every
		// overlay and re-adds only the location overlay.
		if (mMapOverlays != null && mMapOverlays.size() > 0) {
			selfImageController.hidediscloseView();
			mMapOverlays.clear();
			if (nearView != null) {
				nearView.hide();
			}
			mMapOverlays.add(mLocationOverlay);
			mapView.invalidate();
		}

	}

	/**
	 * 判断是否显示图片点击提示
	 */
	private void ShowImage() {
		// Defaults to true. When it is set, a daemon timer posts HINT_MESSAGE after 10 ms, and
		// that message clears the flag.
		boolean editor = SharedTools.getValue("main_show_image", true);
		if (editor) {
			TimerTask task2 = new TimerTask() {
				public void run() {
					handler.sendMessage(Message.obtain(handler, HINT_MESSAGE));
				}
			};
			new Timer(true).schedule(task2, 10);
		}
	}

	/**
	 * 附近停车场
	 */
	public void getNearPark() {
		// Marks the nearby-park mode, clears the overlays and selects index 0.
		isNearbyPark = true;

		clearOverlay();
		SelfNearByController.index(0);

	}

	private class locationAddress extends AsyncTask<String, android.R.integer, String> {

		@Override
		protected String doInBackground(String... params) {
			// Stays at zero when no position is stored. A zero latitude or longitude counts as no
			// position and yields null.
			float lat = 0, lon = 0;

			if (GlobalData.locationGeoPoint != null) {

				// Float division keeps only about seven significant digits of the degrees.
				lat = GlobalData.locationGeoPoint.getLatitudeE6() / 1E6f;
				lon = GlobalData.locationGeoPoint.getLongitudeE6() / 1E6f;

			} else if (mGeoPoint != null) {
				lat = mGeoPoint.getLatitudeE6() / 1E6f;
				lon = mGeoPoint.getLongitudeE6() / 1E6f;
			}

			if (lat != 0 && lon != 0) {
				String lAddressString = LocationHelper.getFromLocation(lat,
						lon, 0, context);

				return lAddressString;
			}

			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			// Only a non-null address replaces GlobalData.locationAddr, so the previous one is
			// kept on failure.
			if (result != null) {
				GlobalData.locationAddr = result;
			}
		}

	}

}
