/*
 * Shows a map, tracks the device's GPS position and drives turn-by-turn navigation to a
 * destination that comes from the launching intent or from a tapped destination marker. Location
 * updates move a position marker; the first one also centers the camera and posts the route
 * search. runComputeRoute runs on the main thread, shows a progress dialog and starts a worker
 * thread that searches a drive route; on success it stores the route in routeTem and messages
 * HandlerRoute, which attaches the overlay and starts navigation. A lock-guarded flag marks a
 * search in progress, so off-route events, destination marker taps and the recompute menu item
 * don't post another search while one is running.
 */
package com.belrero.yxw.navi;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;

import com.tencent.tencentmap.mapsdk.maps.CameraUpdate;
import com.tencent.tencentmap.mapsdk.maps.CameraUpdateFactory;
import com.tencent.tencentmap.mapsdk.maps.SupportMapFragment;
import com.tencent.tencentmap.mapsdk.maps.TencentMap;
import com.tencent.tencentmap.mapsdk.maps.model.BitmapDescriptorFactory;
import com.tencent.tencentmap.mapsdk.maps.model.CameraPosition;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;
import com.tencent.tencentmap.mapsdk.maps.model.Marker;
import com.tencent.tencentmap.mapsdk.maps.model.MarkerOptions;
import com.tencent.tencentmap.navisdk.navigation.NavigationManager;
import com.tencent.tencentmap.navisdk.navigation.NavigationOverlay;
import com.tencent.tencentmap.navisdk.navigation.OffRouteListener;
import com.tencent.tencentmap.navisdk.navigation.Route;
import com.belrero.yxw.R;
import com.belrero.yxw.util.ActivityUtil;

import java.util.ArrayList;

/**
 * 导航媒介
 */
@SuppressWarnings("deprecation")
public class NaviMapActivity extends FragmentActivity implements NotifyGps {
	private ImageButton ibBack;

	private TencentMap mMap;
	// 导航管理类
	private NavigationManager naviManager = null;
	// 导航覆盖物
	private NavigationOverlay naviOverlay = null;
	private GpsNavi gpsInfo = null; // gps更新对象
	private Marker markerDestination = null; // 目的地图标
	private String strDestiMarkerId = ""; // 目的地Marker ID
	LatLng mDestination = null; // 目的地地理位置
	ProgressDialog dialog = null; // 算路进度条
	Marker markerGps = null; // 当前车辆位置图标
	/**
	 * Created during field initialization on the UI thread, so it posts to the main looper;
	 * removing runComputeRoute before each post means repeated requests collapse into one pending
	 * search.
	 */
	Handler mHandlerCalcuteRoute = new Handler();
	/**
	 * Zero-length array used only as the monitor for boIsComputingRoute, which the worker thread
	 * writes and the main thread reads.
	 */
	private byte[] bytComputeLock = new byte[0];
	private boolean boIsComputingRoute = false;

	/**
	 * True until the first location fix; that fix centers the camera and starts the first search,
	 * then it is cleared so later fixes only move the position marker.
	 */
	private boolean locabool = true;

	Runnable runComputeRoute = new Runnable() {
		@Override
		public void run() {
			LatLng mTemStart = null;
			// With no fix yet it only speaks a prompt and no search is made; otherwise the dialog
			// is shown here on the main thread before the worker starts.
			mTemStart = gpsInfo.getCurrentLocation();
			if (mTemStart == null) {
				naviManager.textToSpeech("gps无法定位");
			} else {
				dialog.show();
				// Copied into finals so the worker keeps the objects present at post time even if
				// onDestroy later clears the fields.
				final NavigationManager manager = naviManager;
				final GpsNavi gps = gpsInfo;
				new Thread(new Runnable() {
					@Override
					public void run() {
						// The flag is set only once the worker runs, and each exit path below
						// clears it again.
						setComputeRouteState(true);
						float fGpsAngle = gps.getAngle();
						// A blocking search from the current fix to mDestination using the GPS
						// heading, hence the worker thread; only the first route in the list is
						// used.
						ArrayList<Route> listRoutes = manager
								.searchDriveRoute(NaviMapActivity.this,
										gps.getCurrentLocation(),
										mDestination, fGpsAngle, false, false,
										true);
						if (listRoutes != null && listRoutes.size() != 0) {
							Route mRoute = listRoutes.get(0);
							if (mRoute == null) {
								// 出错了
								setComputeRouteState(false);
								manager.textToSpeech("导航路径规划失败");
								dialog.dismiss();
							} else {
								manager.textToSpeech("导航路径规划成功");
								// The destination marker is dropped once a route exists, so
								// choosing a new destination needs a fresh map tap.
								if (markerDestination != null) {
									markerDestination.remove();
									markerDestination = null;
								}
								// 算路成功
								dialog.dismiss();
								// The message carries no data; HandlerRoute reads the route from
								// this field.
								routeTem = mRoute;
								handlerCompleteRoute
										.sendEmptyMessage(HandlerRoute.HANDLER_IDENTIFYING);
								setComputeRouteState(false);
							}
						} else {
							// 出错了
							setComputeRouteState(false);
							manager.textToSpeech("导航路径规划失败");
							dialog.dismiss();
						}
					}
				}).start();
			}
		}
	};
	// offroutelistener监听偏航
	OffRouteListener offroutelistener = new OffRouteListener() {
		@Override
		public void onOffRoute() {
			// Recomputes from the current position to the same mDestination, dropping any pending
			// post and skipping if a search is already running.
			mHandlerCalcuteRoute.removeCallbacks(runComputeRoute);
			boolean boComputing = getComputeState();
			if (!boComputing) {
				mHandlerCalcuteRoute.post(runComputeRoute);
			}
		}
	};

	// 定位回调
	private LocationCallback locationCallback = new LocationCallback() {

		@Override
		public void onLocationChange(double latitude, double longtiude) {
			LatLng locatLatLng = new LatLng(latitude, longtiude);
			onGpsLocated(locatLatLng);
			// First fix only: centers at zoom 13.5, bearing 0 and 25 degrees of tilt, then clears
			// locabool and starts the first search.
			if (locabool) {
				// 设置地图当前位置到地图中央
				CameraPosition camerPosition_YINKE = new CameraPosition.Builder()
						.target(locatLatLng).zoom(13.5f).bearing(0).tilt(25)
						.build();
				CameraUpdate update = CameraUpdateFactory
						.newCameraPosition(camerPosition_YINKE);
				mMap.moveCamera(update);
				locabool = false;
				startNavi();
			}
		}

	};

	void setComputeRouteState(boolean boComputing) {
		synchronized (bytComputeLock) {
			boIsComputingRoute = boComputing;
		}
	}

	/**
	 * Read under the same lock as the writer so the main thread sees the worker's latest value.
	 */
	boolean getComputeState() {
		boolean boState = false;
		synchronized (bytComputeLock) {
			boState = boIsComputingRoute;
		}
		return boState;
	}

	/** 线程处理 */
	class HandlerRoute extends Handler {
		static final int HANDLER_IDENTIFYING = 0;

		HandlerRoute() {
		}

		@Override
		public void handleMessage(Message msg) {
			// Messages that arrive with no route, or after the manager is released, are ignored.
			if (routeTem != null && naviManager != null) {
				// The overlay is created once and reused; its off-route listener is what triggers
				// automatic recomputation.
				if (naviOverlay == null) {
					naviOverlay = new NavigationOverlay();
					naviOverlay.setNaviManager(naviManager);
					naviOverlay.setCompassMode(true);
					naviOverlay.setOffrouteListener(offroutelistener);
				}
				// Removed before being added again so successive routes don't stack overlays; the
				// route is set before populate and startNavi use it.
				naviOverlay.removeFromMap();
				naviManager.setRoute(routeTem);
				naviOverlay.addToMap(mMap);
				naviOverlay.populate(NaviMapActivity.this);
				naviManager.startNavi();
				super.handleMessage(msg);
			}
		}
	}

	private Route routeTem = null;
	private HandlerRoute handlerCompleteRoute = new HandlerRoute();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_navi_map);
		ibBack = (ImageButton) findViewById(R.id.ibBack);
		ibBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.rl_navi_home).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						ActivityUtil.startActivityHome(NaviMapActivity.this);
					}
				});
		initProcessDialog();
		// The layout must contain a map fragment with id map, or this throws.
		mMap = ((SupportMapFragment) getSupportFragmentManager()
				.findFragmentById(R.id.map)).getMap();

		// 初始化导航管理类
		if (naviManager == null) {
			try {
				// If getInstance throws, naviManager stays null and the exception is only logged.
				naviManager = NavigationManager.getInstance(this);
			} catch (Exception e) {
				Log.e("Exception", e.getMessage());
			}
		}
		// 初始化gps
		if (gpsInfo == null) {
			gpsInfo = new GpsNavi();
		}
		gpsInfo.setNavigationManager(naviManager);
		gpsInfo.enableGps(this);

		mMap.getMapView().setKeepScreenOn(true);

		// 地图点击监听
		mMap.setOnMapClickListener(new TencentMap.OnMapClickListener() {

			@Override
			public void onMapClick(LatLng arg0) {

				if (markerDestination != null) {
					markerDestination.remove();
					markerDestination = null;
				}
				markerDestination = mMap.addMarker(new MarkerOptions()
						.icon(BitmapDescriptorFactory
								.fromAsset("navi_icon_goal.png"))
						.position(arg0));
				markerDestination.setInfoWindowEnable(false);
				strDestiMarkerId = markerDestination.getId();
			}
		});
		// 地图长按监听
		mMap.setOnMapLongClickListener(new TencentMap.OnMapLongClickListener() {
			// Removes the marker only; strDestiMarkerId and mDestination keep their values.
			@Override
			public void onMapLongClick(LatLng arg0) {

				if (markerDestination != null) {
					markerDestination.remove();
					markerDestination = null;
				}
			}
		});
		// 设置Marker点击事件监听器
		mMap.setOnMarkerClickListener(new TencentMap.OnMarkerClickListener() {
			@Override
			public boolean onMarkerClick(Marker arg0) {
				// Only the destination marker starts a search; returning true consumes every
				// marker click.
				if (arg0 != null && strDestiMarkerId.equals(arg0.getId())) {
					mDestination = arg0.getPosition();
					if (mDestination != null) {
						mHandlerCalcuteRoute.removeCallbacks(runComputeRoute);
						boolean boComputing = getComputeState();
						if (!boComputing) {
							mHandlerCalcuteRoute.post(runComputeRoute);
						}
					}
				}
				return true;
			}
		});

		gpsInfo.setLocationCallback(locationCallback);
		// The intent must carry the nbundle extra; end coordinates are decimal strings, and a
		// non-numeric one makes parseDouble throw. The search itself waits for the first location
		// fix.
		Bundle bundle = getIntent().getBundleExtra("nbundle");
		String endlat2 = bundle.getString("endlat");
		String endlon2 = bundle.getString("endlon");
		if (endlat2 != null && endlon2 != null) {
			Double endlat = Double.parseDouble(endlat2);
			Double endlon = Double.parseDouble(endlon2);
			mDestination = new LatLng(endlat, endlon);
		}
		mMap.getUiSettings().setZoomControlsEnabled(false);
	}

	private void startNavi() {
		// Called once from the first fix; it posts the search without checking the in-progress
		// flag.
		mHandlerCalcuteRoute.removeCallbacks(runComputeRoute);
		boolean boComputing = getComputeState();
		mHandlerCalcuteRoute.post(runComputeRoute);
	}

	@Override
	protected void onDestroy() {
		// GPS is disabled and detached before the field is cleared; a running worker keeps its own
		// references.
		if (gpsInfo != null) {
			gpsInfo.disableGps();
			gpsInfo.setNavigationManager(null);
			gpsInfo = null;
		}
		if (naviManager != null) {
			naviManager = null;
		}
		super.onDestroy();
	}

	private void initProcessDialog() {
		dialog = new ProgressDialog(this);
		dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		dialog.setTitle("正在算路");
		dialog.setMessage("正在算路");
	}

	private void updateGpsLocationMarker(LatLng mlatlnggps) {
		if (mlatlnggps != null && mMap != null) {
			// Created lazily on the first valid fix with a centered anchor so the icon sits on the
			// position, and moved afterwards; a null fix or map is ignored.
			if (markerGps == null) {
				markerGps = mMap
						.addMarker(new MarkerOptions()
								.anchor(0.5f, 0.5f)
								.icon(BitmapDescriptorFactory
										.fromAsset("mark_location_big.png"))
								.position(mlatlnggps));
			} else {
				markerGps.setPosition(mlatlnggps);
			}
		}
	}

	public boolean onCreateOptionsMenu(Menu menu) {
		// Only item id 1, the recompute action, is added here.
		menu.add(0, 1, 0, "重新算路");
		return true;
	}

	/**
	 * Id 1 re-searches to mDestination unless a search is running, or speaks a prompt when no
	 * destination is set; id 0 toggles compass mode when the overlay exists.
	 */
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case 0: {
			if (naviOverlay != null) {
				boolean boCompass = naviOverlay.getCompassMode();
				naviOverlay.setCompassMode(!boCompass);
			}
			break;
		}
		case 1:
			if (mDestination == null) {
				naviManager.textToSpeech("未设置目的地");
				return super.onOptionsItemSelected(item);
			}
			mHandlerCalcuteRoute.removeCallbacks(runComputeRoute);
			boolean boComputing = getComputeState();
			if (!boComputing) {
				mHandlerCalcuteRoute.post(runComputeRoute);
			}
			break;
		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onGpsLocated(LatLng mlatlnggps) {
		updateGpsLocationMarker(mlatlnggps);
	}
}
