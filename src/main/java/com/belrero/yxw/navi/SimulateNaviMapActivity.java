/*
 * Demonstrates simulated navigation: start and end coordinates are read from the launching intent,
 * a drive route is searched synchronously on the main thread, drawn with a navigation overlay and
 * then driven through by the SDK's simulation. The options menu re-runs the search, restarts the
 * simulation, toggles compass mode or stops simulation, and onDestroy stops it too. Each entry
 * point fetches naviManager lazily, and route links the search to the simulation.
 */
package com.belrero.yxw.navi;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Menu;
import android.view.MenuItem;

import com.tencent.tencentmap.mapsdk.maps.SupportMapFragment;
import com.tencent.tencentmap.mapsdk.maps.TencentMap;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;
import com.tencent.tencentmap.navisdk.navigation.NavigationManager;
import com.tencent.tencentmap.navisdk.navigation.NavigationOverlay;
import com.tencent.tencentmap.navisdk.navigation.Route;
import com.belrero.yxw.R;

import java.util.ArrayList;

/**
 * 模拟导航演示
 */
@SuppressWarnings("deprecation")
public class SimulateNaviMapActivity extends FragmentActivity {
	private TencentMap mMap;
	// 导航管理类
	private NavigationManager naviManager = null;
	// 导航覆盖物
	private NavigationOverlay naviOverlay = null;
	private LatLng latlngFrom; // 起点
	private LatLng latlngTo; // 终点
	private Route route = null;
	private double startlat, startlon, endlat, endlon;

	// 定位回调
	private LocationCallback locationCallback = new LocationCallback() {

		// Location updates are ignored in this demo.
		@Override
		public void onLocationChange(double latitude, double longtiude) {
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.simulate_navi_demo);

		mMap = ((SupportMapFragment) getSupportFragmentManager()
				.findFragmentById(R.id.map)).getMap();
		mMap.setNaviZoomState(true);
		mMap.getUiSettings().setZoomControlsEnabled(false);

		Bundle bundle = getIntent().getBundleExtra("nbundle");
		// Start coordinates arrive as integer micro-degrees, e.g. 39915000 / 1E6 = 39.915; a
		// missing key reads as 0.
		startlat = bundle.getInt("startlat") / 1E6;
		startlon = bundle.getInt("startlon") / 1E6;
		String endlat2 = bundle.getString("endlat");
		String endlon2 = bundle.getString("endlon");
		if (endlat2 != null && endlon2 != null) {
			endlat = Double.parseDouble(endlat2);
			endlon = Double.parseDouble(endlon2);
		}
		// A zero or missing coordinate skips the search, leaving route null so simulateNavi only
		// speaks a prompt.
		if (startlat != 0 && startlon != 0 && endlat != 0 && endlon != 0) {
			latlngFrom = new LatLng(startlat, startlon);
			latlngTo = new LatLng(endlat, endlon);

			searchRoute2();
		}
		GpsNavi gpsNavi = new GpsNavi();
		gpsNavi.setLocationCallback(locationCallback);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		exitNavi();
		super.onDestroy();
	}

	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(0, 0, 0, "路径计算");
		menu.add(0, 1, 0, "模拟导航");
		menu.add(0, 2, 0, "切换罗盘模式");
		menu.add(0, 4, 0, "退出导航");
		return true;
	}

	/**
	 * Returns true for every item, so the superclass never handles the menu.
	 */
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case 0:
			searchRoute2();
			break;
		case 1:
			simulateNavi();
			break;
		case 2:
			setCompassMode();
			break;
		case 3:
			startNavi();
			break;
		case 4:
			exitNavi();
			break;
		default:
			break;
		}
		return true;
	}

	// 路径计算
	private void searchRoute2() {

		// Searches with heading -1 on the main thread; only the first route is used.
		if (naviManager == null) {
			naviManager = NavigationManager.getInstance(this);
		}
		ArrayList<Route> listRoutes = naviManager.searchDriveRoute(this,
				latlngFrom, latlngTo, -1, true, true, true);
		if (listRoutes != null && listRoutes.size() != 0) {
			route = listRoutes.get(0);
			if (route == null) {
				// 出错了
				naviManager.textToSpeech("导航路径规划失败");
			} else {
				// 算路成功
				naviManager.textToSpeech("导航路径规划成功");
				// The overlay is created once; the route is set before the overlay is added and
				// populated, and the simulation starts straight away.
				if (naviOverlay == null) {
					naviOverlay = new NavigationOverlay();
					naviOverlay.setNaviManager(naviManager);
					naviOverlay.setCompassMode(true);
				}
				naviManager.setRoute(route);
				naviOverlay.addToMap(mMap);
				naviOverlay.populate(this);
				simulateNavi();
			}
		} else {
			naviManager.textToSpeech("导航路径规划失败");
		}
	}

	// 模拟导航
	private void simulateNavi() {
		// A route from an earlier successful search is required; it is set again before
		// simulating.
		if (naviManager == null) {
			naviManager = NavigationManager.getInstance(this);
		}
		if (route == null) {
			naviManager.textToSpeech("请先规划导航路径");
		} else {
			naviManager.setRoute(route);
			naviManager.textToSpeech("开始模拟导航");
			// 模拟导航
			naviManager.simulateNavi();
		}
	}

	// 开始导航
	private void startNavi() {
		// Only obtains the manager; nothing else starts here.
		if (naviManager == null) {
			naviManager = NavigationManager.getInstance(this);
		}
	}

	// 切换罗盘模式
	private void setCompassMode() {
		if (naviOverlay != null) {
			boolean boMode = naviOverlay.getCompassMode();
			naviOverlay.setCompassMode(!boMode);
		}
	}

	// 退出导航
	private void exitNavi() {
		// Stops simulation only when a manager was ever obtained.
		if (naviManager != null) {
			naviManager.stopSimulateNavi();
		}
	}
}
