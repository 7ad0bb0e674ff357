/*
 * Application subclass that, at process start, initializes the video SDK, opens four private
 * preference files, sets up logging and the image loader, and starts a location client. Its
 * listener publishes each position update to GlobalData and to every registered LBSAnimateTo
 * callback. All static getters read fields set in onCreate, so they return null if called before
 * it. It also holds a double-press exit helper and version and screen-density lookups that go
 * through the stored instance.
 */
package com.belrero.yxw.widget;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.widget.TextView;
import android.widget.Toast;

import cn.telvalix.lxy.util.LogUtil;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.e511map.android.maps.GeoPoint;
import com.e511map.android.maps.MapView;
import com.hik.mcrsdk.MCRSDK;
import com.hik.mcrsdk.rtsp.RtspClient;
import com.belrero.yxw.common.CurrApplication;
import com.belrero.yxw.common.GlobalData;
import com.belrero.yxw.fragment.LogUtils;
import com.belrero.yxw.util.DialogHelper;
import com.belrero.yxw.util.ImageLoadUtil;

import java.util.ArrayList;
import java.util.List;

public class App extends CurrApplication {
	public static final String TAG = "TrafficOnHand";
	private static SharedPreferences sharedPreferences;

	private static SharedPreferences sharedWIFI;

	private static SharedPreferences switchShared;

	private static SharedPreferences Storagepinning;

	/**
	 * Set in onCreate and returned by getIns, getAppContext and getInstance; the static helpers
	 * below dereference it.
	 */
	private static App app;
	/**
	 * Static list filled only through setlAnimateTos; each position update is passed to every
	 * entry in insertion order.
	 */
	private static List<LBSAnimateTo> lAnimateTos = new ArrayList<LBSAnimateTo>();

	// 定位相关
	public LocationClient mLocationClient;
	public MyLocationListener mMyLocationListener;
	public List<Activity> listActivity;
	public static long firstTime;// 存放第一次点击的时间
	private static final String DEFAULT_VERSION_NAME = "1.0";
	public MapView mapView;

	public static final String SLEEP_INTENT = "org.videolan.vlc.SleepIntent";
	public TextView mLocationResult;

	public static SharedPreferences getStoragepinning() {
		return Storagepinning;
	}

	public List<Activity> getListActivity() {
		if (listActivity.isEmpty() && listActivity.size() > 3) {
			for (int i = 0; i < listActivity.size(); i++) {
				listActivity.get(i).finish();
			}
			listActivity.clear();
		}
		return listActivity;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		initVideo();
		listActivity = new ArrayList<Activity>();
		// app must be assigned before getAppContext is handed to the image loader a few steps
		// below, or the loader would receive null.
		app = this;
		switchShared = getSharedPreferences("Switch", Context.MODE_PRIVATE);
		sharedPreferences = getSharedPreferences(TAG, Context.MODE_PRIVATE);
		Storagepinning = getSharedPreferences("Locate", Context.MODE_PRIVATE);
		sharedWIFI = getSharedPreferences("WIFI", Context.MODE_PRIVATE);
		LogUtil.setTag(TAG);
		LogUtil.setDebug(false);
		LogUtils.isDebug = true;
		ImageLoadUtil.initImageLoaderOptions(getAppContext());
		// The listener is registered before start() so it is in place when location results begin
		// arriving.
		mLocationClient = new LocationClient(this);
		mMyLocationListener = new MyLocationListener();
		mLocationClient.registerLocationListener(mMyLocationListener);
		mLocationClient.start();
	}
	
public static Context getIns(){
	return app;
}

	public void initVideo() {
		MCRSDK.init();
		// create rtsp sdk init
		RtspClient.initLib();
		// set print level
		MCRSDK.setPrint(1, null);
	}
	
	public class MyLocationListener implements BDLocationListener {
		/**
		 * 定位回调
		 * 
		 * @param loc
		 */
		@Override
		public void onReceiveLocation(BDLocation loc) {
			try {
				// Degrees are scaled to integer microdegrees; for example latitude 30.123456
				// becomes 30123456, and the cast drops any digits past the sixth decimal.
				GeoPoint gpsGeoPoint = new GeoPoint((int) (loc.getLatitude() * 1E6),
						(int) (loc.getLongitude() * 1E6));
				GlobalData.locationGeoPoint = gpsGeoPoint;
				GlobalData.locationAddr = loc.getAddrStr();
				// If one callback throws, the remaining callbacks are skipped and control falls to
				// the catch below.
				if (lAnimateTos.size() > 0) {
					for (LBSAnimateTo lAnimateTo : lAnimateTos) {
						lAnimateTo.AnimateTo(gpsGeoPoint);
					}
				}
			} catch (Exception e) {
				// Any failure here, including a null location, ends in this failure toast shown
				// through the App instance.
				e.printStackTrace();
				DialogHelper.showTost(App.getInstance(), "定位失败");
			}
		}

	}

	/**
	 * 获取应用上下文
	 * 
	 * @return app
	 */
	public static Context getAppContext() {
		return app;
	}

	public static SharedPreferences getWIFIASharedPreferences() {
		return sharedWIFI;
	}

	public static App getInstance() {
		return app;
	}

	public static SharedPreferences getAppSharedPreferences() {
		return sharedPreferences;
	}

	/**
	 * Despite the name, this returns the "Switch" file; the file named after TAG comes from
	 * getAppSharedPreferences.
	 */
	public static SharedPreferences getSharedPreferences() {
		return switchShared;
	}

	/**
	 * 返回当前软件的版本号
	 * 
	 * @return 获取失败时返回默认版本号
	 */
	public static String getVersionName() {
		PackageManager packageManager = app.getPackageManager();
		PackageInfo packageInfo;
		// Returned unchanged when the package lookup throws NameNotFoundException.
		String currentVersionName = DEFAULT_VERSION_NAME;
		try {
			packageInfo = packageManager.getPackageInfo(
					app.getPackageName(), 0);
			currentVersionName = packageInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
		}
		return currentVersionName;
	}

	public static float getDensity() {
		DisplayMetrics dm = app.getResources().getDisplayMetrics();
		// Scale factor from dp to px; for example 2.0 on a 320 dpi screen, so 10 dp is 20 px.
		return dm.density;
	}

	/**
	 * 退出程序
	 * 
	 * @param keyCode
	 * @param event
	 */
	public static void exit(int keyCode, KeyEvent event) {
		// firstTime starts at 0, so the first press always shows the hint. Presses at t and t+600
		// ms end the process, while presses at t and t+1500 ms just show the hint again and
		// restart the window. keyCode and event are not read.
		long secondTime = System.currentTimeMillis();
		if (secondTime - firstTime > 1000) {// 判断两次点击时间是否大于1秒
			Toast.makeText(app.getApplicationContext(), "再按一次退出程序...",
					Toast.LENGTH_SHORT).show();
			firstTime = secondTime;
		} else {// 确认退出
			System.exit(0);
		}
	}

	public interface LBSAnimateTo {
		void AnimateTo(GeoPoint destGeoPoint);


	}

	/**
	 * Appends to the static list; registering the same object twice makes it run twice per
	 * position update.
	 */
	public static void setlAnimateTos(LBSAnimateTo lAnimateTo) {
		App.lAnimateTos.add(lAnimateTo);
	}
}
