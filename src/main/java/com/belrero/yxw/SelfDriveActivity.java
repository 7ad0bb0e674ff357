/*
 * Runs the self-drive map screen: a tile map with switchable layers (traffic cameras, parking,
 * disclosures, guidance), street-view markers and place search by typing or voice. onCreate wires
 * views and the admin check, starts loadUrl, and posts INIT_MAP after 300 ms. The handler then
 * builds the map in initmap and the controllers in initDevice, which queue GET_DATA and
 * CLOSE_PROGRESSDIALOG. Clicks, search results and location lookups report back through this
 * handler or through AsyncTask callbacks on the main thread. Several static fields are shared with
 * other classes, and onDestroy clears them only while this instance still owns them.
 */
package com.belrero.yxw;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.telvalix.lxy.widget.ArrayAdapter;

import com.e511map.android.maps.GeoPoint;
import com.e511map.android.maps.MapController;
import com.e511map.android.maps.MapView;
import com.e511map.android.maps.MapView.OnMapParamChangeListener;
import com.e511map.android.maps.Overlay;
import com.e511map.android.maps.OverlayItem;
import com.hikvision.vmsnetsdk.CameraInfo;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.map.geolocation.TencentLocationUtils;
import com.belrero.yxw.adapter.PoiQueryAdapter;
import com.belrero.yxw.bean.Admin;
import com.belrero.yxw.bean.PoiSearch;
import com.belrero.yxw.common.BaseMapActivity;
import com.belrero.yxw.common.GlobalData;
import com.belrero.yxw.controller.SelfImageController;
import com.belrero.yxw.controller.SelfNearByController;
import com.belrero.yxw.fragment.Administer;
import com.belrero.yxw.fragment.LogUtils;
import com.belrero.yxw.fragment.activity.VideoUnicastActivity;
import com.belrero.yxw.fragment.video.VideoGetListData;
import com.belrero.yxw.fragment.video.VideoListBean;
import com.belrero.yxw.fragment.video.VideoLogIn;
import com.belrero.yxw.listener.DataListener;
import com.belrero.yxw.listener.InputWatcher;
import com.belrero.yxw.listener.OnVoiceRecognizeListener;
import com.belrero.yxw.manager.BaseDbManager;
import com.belrero.yxw.manager.HttpManager;
import com.belrero.yxw.manager.LocationManager;
import com.belrero.yxw.map.E511Map;
import com.belrero.yxw.map.MyItemizedOverlay;
import com.belrero.yxw.map.MyLocationOverlayProxy;
import com.belrero.yxw.util.DialogHelper;
import com.belrero.yxw.util.E511MapUtil;
import com.belrero.yxw.util.JsonUtil;
import com.belrero.yxw.util.LocationHelper;
import com.belrero.yxw.util.LongClickOverlay;
import com.belrero.yxw.util.SharedTools;
import com.belrero.yxw.util.StreetViewHelper;
import com.belrero.yxw.webservice.TrafficImageWS;
import com.belrero.yxw.webservice.WebServiceBase;
import com.belrero.yxw.widget.App;
import com.belrero.yxw.widget.NearView;
import com.belrero.yxw.widget.NewInputBar;
import com.belrero.yxw.widget.VoiceDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Work posted to the handler after a delay checks the static isDestroy flag before it touches this
 * screen.
 */
@SuppressLint("HandlerLeak")
public class SelfDriveActivity extends BaseMapActivity {

	/** 初始化地图 **/
	public static final int INIT_MAP = 8;
	/** 定位至我 **/
	public static final int LOCATION = 1;
	/** 显示交通状况 **/
	public static final int SHOW_TRAFFIC = 2;
	/** 关闭progressdialog **/
	public static final int CLOSE_PROGRESSDIALOG = 3;
	/** 设置默认放大级别 **/
	public static final int SETZOOM = 5;

	public static final int HIDE_POPSTATIONVIEW = 6;
	/** 停止计时器 **/
	public static final int TIMER_CANCEL = 7;
	/** 自驾首页图片 **/
	public static final int SHOW_IMAGE = 10;
	/**
	 * Posted by sendMessage; the handler then loads parking around the map centre, but only while
	 * the park toggle is checked.
	 */
	private static final int GET_CURRENT_PARK = 11;
	public static final int HINT_MESSAGE = 9;
	/**
	 * Posted by initDevice once the map and both controllers exist; the handler turns on the
	 * traffic and camera layer through getTrafficStatus.
	 */
	private static final int GET_DATA = 12;
	private RelativeLayout rlmapView;
	private ImageButton ckbNearby;
	private ImageButton ckbSpeedWay;
	private CheckBox ckbImage; // 静态图片
	private Button btnAdd;
	private Button btnCut;
	/** 地图 对象 **/
	private E511Map mapView;
	/** 地图操作类 支持缩放 动画过度 点移动等 **/
	private MapController mMapController;
	/** 控制当前位置图层 **/
	private MyLocationOverlayProxy mLocationOverlay;
	private CheckBox ckbStreet_view;
	protected FrameLayout flInputBar;
	protected FrameLayout flDiscloseBar;
	private NearView nearView;
	public CheckBox ckbPark;
	private CheckBox ckbInduce;
	private CheckBox ckTraffic;
	/** 地图覆盖层列表 **/
	private List<Overlay> mMapOverlays;
	String NavName;// 导航名称
	private ImageButton ibStreetView;// 街景

	AlertDialog.Builder builder;
	/**
	 * Set to 11 whenever the camera layer is shown; the map-level listener compares it against 10.
	 */
	private int which = 0;
	/**
	 * 1 when the last search came from typed text, 0 when it came from voice; getStationTask reads
	 * it only when its results arrive.
	 */
	private int status = 1;

	private Dialog dialog;
	/** 默认位置点 **/
	final private GeoPoint defaultPoint = GlobalData.defaultGeoPoint;
	/** 当前地图中心点 **/
	public static GeoPoint mGeoPoint;
	/** 当前位置点 **/
	private GeoPoint myLocationPoint;
	/** 地图信息点 **/
	public static GeoPoint streetPoint;
	/** 界面改变状态 **/
	public static Boolean isNear = false;
	/**
	 * Static; clearCKB resets it to true, and the camera-layer paths set it to false after calling
	 * clearCKB.
	 */
	public static Boolean isNearbyPark = true;
	/** 发送请求次数 **/
	private int onceLocate = 0;
	/**
	 * Static so other classes can reach the parking controller; onDestroy sets it to null only
	 * when this instance still owns ckbDisclose.
	 */
	public static SelfNearByController selfNearByController;
	public SelfImageController selfImageController;

	/**
	 * Static; set at the start of onDestroy and cleared in onCreate. The delayed threads in
	 * onCreate and onResume and the back-key runnable all check it.
	 */
	public static boolean isDestroy = false;
	private ImageButton ibLocate;
	private ImageButton ibRefresh;
	/**
	 * Static so set() can tick it from elsewhere; onResume shows the disclose view when it finds
	 * the box checked.
	 */
	public static CheckBox ckbDisclose;

	private Timer timer1;

	int iLatitu;
	int iLongti;

	/**
	 * Shared by loadUrl and the admin check; onPause and onDestroy cancel all of its pending
	 * requests.
	 */
	HttpManager http = new HttpManager(this);

	private RelativeLayout rlBack;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Reset here because a previous instance's onDestroy may have left the static flag true.
		isDestroy = false;
		setContentView(R.layout.activity_selfdrive);
		try {
			init();
			loadUrl();
			DialogHelper.showProgressDialog(SelfDriveActivity.this, "界面初始化中,请稍候");

			// The map is built on the main thread through the handler after a 300 ms pause, so the
			// layout and progress dialog appear first; if the screen is destroyed during the
			// pause, INIT_MAP is never sent.
			new Thread(new Runnable() {
				public void run() {
					try {
						Thread.sleep(300);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					if (!isDestroy) {
						handler.sendMessage(Message.obtain(handler, INIT_MAP));
					}
				}
			}).start();
		} catch (Exception e) {
			LogUtils.i("初始化控件出现异常" + e.toString());
		}
		// 搜索框
		try {
			// This has its own try block, so a failure while building the search bar does not undo
			// the map start-up above.
			showInputbar();
		} catch (Exception e) {
			LogUtils.i("搜索出现异常" + e.toString());
		}

	}

	/**
	 * Null until loadUrl's reply arrives.
	 */
	private String service_url;

	/**
	 * Uses the service_url of the first returned entry as the ITS server URL; a null or empty
	 * list, or a failed request, changes nothing.
	 */
	private void loadUrl() {
		http.getInnerUrl("inner", new DataListener<List<Map<String, String>>>() {

			@Override
			public void onSuccess(List<Map<String, String>> data) {
				if (data != null && data.size() != 0) {
					service_url = data.get(0).get("service_url");
					Log.i("tag", service_url);
					// If the map does not exist yet, the value is only stored, and initmap applies
					// it when the map is built.
					if (mapView != null) {
						MapView.SetItsServerUrl(service_url);
						mapView.invalidate();
					}
				}
			}

			@Override
			public void onFailure(Throwable error, int errorNo, String strMsg) {

			}
		});
	}

	/** 初始化设备点 **/
	private void initDevice() {
		// Must run after initmap, because both controllers and the zoom buttons act on mapView.
		btnAdd = (Button) findViewById(R.id.btnAdd);
		btnCut = (Button) findViewById(R.id.btnCut);

		// An alpha of 180 out of 255 leaves the zoom buttons about 70 percent opaque.
		btnAdd.getBackground().setAlpha(180);
		btnCut.getBackground().setAlpha(180);
		// 附近停车
		selfNearByController = new SelfNearByController(context, mapView);
		selfNearByController.init();
		// 静态图片 SelfImageController 自驾 图像
		selfImageController = new SelfImageController(context, mapView);// 摄像头
		selfImageController.init();

		btnAdd.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				E511MapUtil.setLevel(mapView, 1, btnCut, btnAdd);
			}
		});

		btnCut.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {

				E511MapUtil.setLevel(mapView, 0, btnCut, btnAdd);
			}
		});
		// Both messages go to the same main-thread queue in order, so the progress dialog closes
		// only after the traffic and camera layer has been set up.
		handler.sendMessage(Message.obtain(handler, GET_DATA));
		handler.sendMessage(Message.obtain(handler, CLOSE_PROGRESSDIALOG));

	}

	/** 地图基本配置 **/
	private void initmap() {
		LogUtils.i("初始化地图");
		ImageLoader.getInstance().clearDiskCache();
		rlmapView = (RelativeLayout) findViewById(R.id.rlmapView);
		mapView = new E511Map(context, null);
		// -1 is MATCH_PARENT, so the new map fills rlmapView; any earlier map view is removed
		// first.
		mapView.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
		rlmapView.removeAllViews();
		rlmapView.addView(mapView);
		// 底图
		E511Map.SetMapMiniScale(9);
		mapView.SetMapServerUrl(WebServiceBase.SelfDrive.MAP_SERVER_URL);
		// loadUrl is asynchronous. If its reply has not come back when INIT_MAP is handled,
		// service_url is still null and the ITS server URL is set when the reply arrives.
		if (service_url != null) {
			MapView.SetItsServerUrl(service_url);
		}
		// 默认位置
		myLocationPoint = defaultPoint;
		// 地图基本配置

		initBaseMapView(this, mapView, true);
		// 定位
		// 判断GPS和网络定位是否开启
		LocationHelper.isProviderEnable(this);
		// The location overlay is registered with the shared LocationManager and enabled before it
		// is added to the overlay list.
		mLocationOverlay = getLocationOverlayProxy();
		LocationManager.getInstance().setMyLocationOverlay(mLocationOverlay);
		mLocationOverlay.enableMyLocation();

		mMapOverlays = mapView.getOverlays();
		mMapController = mapView.getController();
		// The map starts at zoom 13 on the default point; the LOCATION message sent below then
		// moves it to the best known position.
		mMapController.setZoom(13);
		OpenLocation(mapView);
		GeoPoint lGeoPoint = GlobalData.defaultGeoPoint;
		mMapOverlays.add(mLocationOverlay);
		mMapController.setCenter(lGeoPoint);
		mapView.setBuiltInZoomControls(false);
		mapView.SetShowTraffic(true);
		mapView.SetShowHighWayTraffic(false);
		((App) getApplication()).mapView = mapView;
		// 发送定位动画信息
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				handler.sendMessage(Message.obtain(handler, LOCATION));
			}
		});

		// 关闭交通状况显示
		mapView.SetShowTraffic(false);
		// 静态图片
		mapTapView = View.inflate(this, R.layout.template_cctv_dialog, null);
		mapView.addView(mapTapView, new MapView.LayoutParams(-1, -2, null, 81));
		// The listener stores each reported map level in lastMapLevel.
		mapView.SetParamChangeListener(onMapParamChangeListener);

		((App) getApplication()).mapView = mapView;
		MapView.SetMapMiniScale(1);
		System.loadLibrary("PWSDK");

		// 长按街景
		setLongpress();
		// NearView popups are placed in this container, so it must be looked up before
		// showPopupWindow or showPopupWindowOnNav runs.
		flDiscloseBar = (FrameLayout) findViewById(R.id.flDiscloseBar);
	}

	/**
	 * Runs before the map exists: it only looks up views, starts the admin check and wires the
	 * listeners.
	 */
	private void init() {
		// 返回键
		rlBack = (RelativeLayout) findViewById(R.id.rlBack);
		rlBack.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// LocationAddr reads a saved position from these preferences under the keys status, lat
		// and lon.
		Storagepinning = App.getStoragepinning();
		searchAdapter = new PoiQueryAdapter(context, -1);
		ckbNearby = (ImageButton) findViewById(R.id.ckbNearby);
		ckbSpeedWay = (ImageButton) findViewById(R.id.ckbSpeedWay);
		ckbImage = (CheckBox) findViewById(R.id.ckbImage);
		ckbStreet_view = (CheckBox) findViewById(R.id.ckbStreet_view);
		ckbDisclose = (CheckBox) findViewById(R.id.ckbDisclose);
		ckbPark = (CheckBox) findViewById(R.id.ckbPark);
		ckbInduce = (CheckBox) findViewById(R.id.ckbInduce);
		ckTraffic = (CheckBox) findViewById(R.id.ckTraffic);
		ibStreetView = (ImageButton) findViewById(R.id.ibStreetView);
		ibLocate = (ImageButton) findViewById(R.id.ibLocate);
		ibRefresh = (ImageButton) findViewById(R.id.ibRefresh);
		ll_video = (RelativeLayout) findViewById(R.id.ll_video);
		video = (ImageButton) findViewById(R.id.video);
		// Role types 0 and 1 count as admin. For them the video entry is shown and the video login
		// starts, which later posts VIDEOLON_IN_SUCCEED to the handler. Any other role, or a
		// failed request, hides the entry.
		http.isAdmin(new DataListener<Admin>() {

			@Override
			public void onSuccess(Admin data) {
				if (data.getUser_role_type() == 0
						|| data.getUser_role_type() == 1) {
					Administer.setAdmin(true);
					ll_video.setVisibility(View.VISIBLE);
					VideoLogIn
							.VideoLogIn(SelfDriveActivity.this, handler);
				} else {
					Administer.setAdmin(false);
					ll_video.setVisibility(View.GONE);
				}
			}

			@Override
			public void onFailure(Throwable error, int errorNo, String strMsg) {
				Administer.setAdmin(false);
				ll_video.setVisibility(View.GONE);
			}
		});

		llVoiceRecognizeResult = (LinearLayout) findViewById(R.id.llVoiceRecognizeResult);
		lvVoiceRecognizeResult = (ListView) findViewById(R.id.lvVoiceRecognizeResult);
		// Voice results share searchAdapter with typed results. A tap in this list opens
		// navigation, while a tap in the input bar's list shows the place on the map.
		lvVoiceRecognizeResult
				.setOnItemClickListener(new SearchResultItemClick1());
		lvVoiceRecognizeResult.setAdapter(searchAdapter);
		tvVoiceRecognizeResult = (TextView) findViewById(R.id.tvVoiceRecognizeResult);
		btnSpeakAgain = (Button) findViewById(R.id.btnSpeakAgain);
		btnCancel = (Button) findViewById(R.id.btnCancel);
		btnSpeakAgain.setOnClickListener(btnOnClickListener);
		btnCancel.setOnClickListener(btnOnClickListener);

		voiceDialog = new VoiceDialog(SelfDriveActivity.this, "自驾");
		voiceDialog.setOnVoiceRecognizeListener(new VoiceRecognize());

		ckbImage.setOnClickListener(btnOnClickListener);// 静态图片
		ckbNearby.setOnClickListener(btnOnClickListener);// 附近放站
		ckbSpeedWay.setOnClickListener(btnOnClickListener);// 快速通道
		ckbStreet_view.setOnClickListener(btnOnClickListener);// 街景地图
		ckbDisclose.setOnClickListener(btnOnClickListener);// 突发事件
		ckbPark.setOnClickListener(btnOnClickListener);// 停车场
		ckbInduce.setOnClickListener(btnOnClickListener);// 智能诱导
		ckTraffic.setOnClickListener(btnOnClickListener);// 交通指数
		ibStreetView.setOnClickListener(btnOnClickListener);// 街景
		ibLocate.setOnClickListener(btnOnClickListener);
		ibRefresh.setOnClickListener(btnOnClickListener);
		ll_video.setOnClickListener(btnOnClickListener);
		video.setOnClickListener(btnOnClickListener);

	}

	/**
	 * Each click first hides the nearby popup, the parking popup and any open dialog, then acts on
	 * the view id. It uses selfNearByController and selfImageController, which initDevice creates
	 * when INIT_MAP is handled.
	 */
	private final OnClickListener btnOnClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			if (nearView != null) {
				nearView.hide();
			}
			selfNearByController.hidePopView();

			GeoPoint ongeoGeoPoint;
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

			case R.id.ibRefresh:
				DialogHelper.showProgressDialog(SelfDriveActivity.this,
						getResources().getString(R.string.handling));
				// The progress dialog is closed from a worker thread through the handler one
				// second later, whatever getTrafficStatus did.
				getTrafficStatus();
				new Thread(new Runnable() {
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
				handler.sendMessage(Message.obtain(handler, LOCATION));
				break;

			case R.id.ckbImage:
				// The checked branch repeats getTrafficStatus. isNearbyPark is set after clearCKB
				// because clearCKB resets it to true.
				if (ckbImage.isChecked()) {
					mapView.SetShowTraffic(true);
					mapView.SetShowHighWayTraffic(false);
					clearOverlay();
					selfImageController.showCCTVOverlay();
					SelfNearByController.index(8);
					clearCKB(ckbImage);
					which = 11;
					isNearbyPark = false;
				} else {
					clearOverlay();
					mapView.SetShowTraffic(false);
				}

				setMapLevel(13);
				break;

			case R.id.ckbNearby:// 附近
				// Uses request code 1; the reply comes back through onActivityResult.
				startActivitresult(SelfDriveNearbyActivity.class, 1);
				clearCKB(null);
				break;

			case R.id.ibStreetView:
				streetViewOnclick();
				break;

			case R.id.ckbPark:
				if (ckbPark.isChecked()) {
					isNearbyPark = true;
					clearCKB(ckbPark);
					clearOverlay();
					SelfNearByController.index(0);
				} else {
					isNearbyPark = false;
					clearOverlay();
				}

				// ckbImage ends unchecked on both branches.
				ckbImage.setChecked(false);
				break;

			case R.id.ckbDisclose:
				if (ckbDisclose.isChecked()) {
					selfImageController.showdiscloseView();
					clearCKB(ckbDisclose);
				} else {
					selfImageController.hidediscloseView();
				}
				break;

			case R.id.ckTraffic:
				Intent intents = new Intent(context, TrafficIndex.class);
				startActivity(intents);
				break;

			case R.id.ckbStreet_view:
				// The street-view button is hidden first and shown again only while the toggle is
				// checked; checking the toggle also unchecks all four layer toggles.
				ibStreetView.setVisibility(View.GONE);
				if (ckbStreet_view.isChecked()) {
					ibStreetView.setVisibility(View.VISIBLE);
					clearCKB(null);
				} else {
					ibStreetView.setVisibility(View.GONE);
				}
				break;

			case R.id.ckbInduce:
				if (ckbInduce.isChecked()) {
					clearCKB(ckbInduce);
					clearOverlay();
					SelfNearByController.index(8);
				} else {
					clearOverlay();
				}
				break;
			case R.id.video:
				onClickIntent(new Intent(), VideoUnicastActivity.class);
				break;
			case R.id.btnCancel:
				llVoiceRecognizeResult.setVisibility(View.GONE);
				break;
			case R.id.btnSpeakAgain:
				llVoiceRecognizeResult.setVisibility(View.GONE);
				voiceDialog.show();
				break;
			default:
				break;
			}
		}

	};
	private View mapTapView;
	private MyItemizedOverlay streetOverlayold;
	private LongClickOverlay ov;
	private String searchsString;
	private ArrayAdapter<PoiSearch> searchAdapter;
	private Button btnCancel;
	private Button btnSpeakAgain;
	private ListView lvVoiceRecognizeResult;
	private TextView tvVoiceRecognizeResult;
	private LinearLayout llVoiceRecognizeResult;
	private NewInputBar inputBar;
	private ImageButton video;
	private RelativeLayout ll_video;
	private VoiceDialog voiceDialog;

	/**
	 * Created with the activity on the main thread, so every message is handled on the main
	 * thread, including those sent from worker threads and timers. Any exception is logged and
	 * dropped, so one failing message does not end the screen.
	 */
	private final Handler handler = new Handler() {

		public void handleMessage(final Message msg) {
			try {
				if (msg.what == LOCATION)// 当前位置
				{
					try {
						// locationAddress then resolves the address of the current position in the
						// background and stores it in GlobalData.locationAddr.
						animateToHere();
						locationAddress lAddress = new locationAddress();
						lAddress.execute("a");
					} catch (Exception e) {
						LogUtils.i("城市路况" + e.toString());
					}

					mapView.invalidate();

				} else if (msg.what == SHOW_TRAFFIC) {

				} else if (msg.what == CLOSE_PROGRESSDIALOG) {
					DialogHelper.closeProgressDialog();
				} else if (msg.what == SETZOOM) {
					if (mapView != null) {
						mMapController.setZoom(13);
						mapView.invalidate();
					}
				} else if (msg.what == HIDE_POPSTATIONVIEW) {

				} else if (msg.what == TIMER_CANCEL) {
					timer1.cancel();
				} else if (msg.what == INIT_MAP) {
					// initmap must come before initDevice, because the controllers are built
					// around the mapView that initmap creates.
					initmap();
					initDevice();
				} else if (msg.what == HINT_MESSAGE) {

					// Once this is false, ShowImage no longer schedules its timer on later visits.
					SharedTools.setValue("main_show_image", false);
				} else if (msg.what == SHOW_IMAGE) {
					ShowImage();
				} else if (msg.what == GET_CURRENT_PARK) {
					getCurrentParkData();
				} else if (msg.what == GET_DATA) {
					getTrafficStatus();
				} else if (msg.what == VideoLogIn.VIDEOLON_IN_SUCCEED) {
					// Fetches the camera list after a successful video login; the listener stores
					// the result in VideoListBean.data.
					VideoGetListData get = new VideoGetListData();
					get.getVideoList(SelfDriveActivity.this);
					get.setVideoListListener(info);
				}
			} catch (Exception e) {
				LogUtils.i("城市路况---handleMessage--" + e.toString());
			}
		}
	};

	VideoGetListData.VideoListListener info = new VideoGetListData.VideoListListener() {

		@Override
		public void OnSucceed(List<CameraInfo> data) {
			VideoListBean.data = data;
		}

		@Override
		public void OnErre(int magId, Exception ex) {

		}
	};

	/** 动态图标跳转动画 **/
	public void animateToHere() {

		// Chooses the target in this order: the global location, then the overlay's own fix, then
		// the default point. A point with a latitude or longitude of 0 counts as missing. Only the
		// first case updates myLocationPoint.
		GeoPoint lGeoPoint = GlobalData.locationGeoPoint;
		LogUtils.i("GeoPoint---" + lGeoPoint);
		if (lGeoPoint != null && lGeoPoint.getLatitudeE6() != 0
				&& lGeoPoint.getLongitudeE6() != 0) {
			if (mMapController != null) {
				mMapController.animateTo(lGeoPoint);
			}
			myLocationPoint = GlobalData.locationGeoPoint;

		} else {
			GeoPoint MyLocation = mLocationOverlay.getMyLocation();
			if (MyLocation != null && MyLocation.getLatitudeE6() != 0
					&& MyLocation.getLongitudeE6() != 0) {

				if (mMapController != null) {
					mMapController.animateTo(MyLocation);
				}

			} else {
				lGeoPoint = GlobalData.defaultGeoPoint;
				if (mMapController != null) {
					mMapController.animateTo(lGeoPoint);
				}

			}
		}

	}

	/** 百度地图跳转 **/
	public void baiduanimateToHere(GeoPoint MyLocation) {
		// A null argument keeps the previous mGeoPoint, and the map then animates to that point.
		if (MyLocation != null) {
			mGeoPoint = MyLocation;
		}
		if (mapView != null) {
			mapView.mbflowsmap = true;
			mMapController.animateTo(mGeoPoint);
			mapView.invalidate();
		}
	}

	protected void onPause() {
		// The map view stays hidden while paused and onResume shows it again; pending HTTP
		// requests, including the loadUrl reply, are cancelled.
		if (mapView != null) {
			mapView.setVisibility(View.GONE);
		}
		http.cancelAll();
		super.onPause();
	}

	/**
	 * Static so other screens can tick the disclose toggle; when this screen resumes, onResume
	 * shows the disclose view.
	 */
	public static void set() {
		// the shares are also opened from the parking map, before this screen has ever been shown
		if (ckbDisclose != null) {
			ckbDisclose.setChecked(true);
		}
	}

	protected void onResume() {
		try {

			// The controller exists only after INIT_MAP, so before that a checked box shows
			// nothing.
			if (ckbDisclose.isChecked()) {
				if (selfImageController != null) {
					ckbDisclose.setChecked(true);
					selfImageController.showdiscloseView();
				}
			}

			if (mapView != null) {
				mapView.setVisibility(View.VISIBLE);
				((App) getApplication()).mapView = mapView;
				// onceLocate counts the LOCATION messages posted from here; once it reaches 1,
				// later resumes schedule no more.
				if (onceLocate < 1) {
					// The loop starts at most one thread, because it breaks after the first, and
					// it starts none while the global location is null.
					for (int i = 0; i < 3; i++) {
						if (GlobalData.locationGeoPoint != null) {
							new Thread(new Runnable() {
								public void run() {
									try {
										Thread.sleep(2000);
									} catch (InterruptedException e) {
										e.printStackTrace();
									}
									if (!isDestroy) {
										handler.sendMessage(Message.obtain(
												handler, LOCATION));
										// The counter is raised on the worker thread after the
										// message is posted, two seconds after the resume.
										onceLocate++;
									}
								}
							}).start();

							break;
						}

					}
				}
			}

			super.onResume();

			if (mapView != null) {
				mapView.onResume();
			}
		} catch (Exception e) {
			LogUtils.i("onResume+SelfDriveActivity" + e.toString());
		}

	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		LogUtils.i("onActivityResult");

		// The switch is on resultCode: RESULT_OK with request code 1 (the nearby screen) passes
		// the data to the image controller, and result code 2 selects a nearby category.
		switch (resultCode) {
		case RESULT_OK:
			if (requestCode == 1) {
				selfImageController.setMediaData(data);
			}
			break;
		case 2:
			clearOverlay();
			// A result with code 2 must carry extras holding an int under "index"; the overlays
			// are cleared before that index is applied.
			int ids = data.getExtras().getInt("index");
			SelfNearByController.index(ids);
			isNear = false;
			break;

		default:
			break;
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	/** 清除Overlay资源数据 **/
	private void clearOverlay(MyItemizedOverlay IOverlay) {
		IOverlay.clearOverlay();
		mMapOverlays.remove(IOverlay);
		if (mapView != null) {
			mapView.invalidate();
		}
	}

	public void showPopupWindow(int x, int y) {
		if (mapView != null) {
			// Converts screen pixels on the map into a geographic point. The new marker is added
			// before the old one is removed, so streetOverlayold ends up pointing at the marker
			// just placed.
			streetPoint = mapView.getProjection().fromPixels(x, y);
			OverlayItem streetoverlayitem = new OverlayItem(streetPoint,
					"streetview", "streetview2");
			MyItemizedOverlay streetOverlaynew = new MyItemizedOverlay(
					MyItemizedOverlay.boundCenterBottom(getResources()
							.getDrawable(R.drawable.street_view_click)), this);
			streetOverlaynew.addOverlay(streetoverlayitem);
			mMapOverlays.add(streetOverlaynew);
			if (streetOverlayold != null) {
				clearOverlay(streetOverlayold);
			}

			streetOverlayold = streetOverlaynew;
			mapView.invalidate();

			// nearView is created after the task starts. onPostExecute runs later on the main
			// thread, after this method returns, so it sets the address on this new nearView.
			new GetLocationAddr().execute();

			nearView = new NearView(context, null, flDiscloseBar);

			nearView.show();

		}
	}

	/**
	 * Handles markers like showPopupWindow, but for a known point. Instead of a reverse lookup,
	 * LocationAddr labels the popup with NavName and the distance from the saved position.
	 */
	public void showPopupWindowOnNav(final GeoPoint geoPoint, final String name) {
		if (mapView != null) {
			streetPoint = geoPoint;

			// 动态图标跳
			mMapController.animateTo(geoPoint);

			OverlayItem streetoverlayitem = new OverlayItem(streetPoint,
					"streetview", "streetview2");
			MyItemizedOverlay streetOverlaynew = new MyItemizedOverlay(
					MyItemizedOverlay.boundCenterBottom(getResources()
							.getDrawable(R.drawable.street_view_click)), this);
			streetOverlaynew.addOverlay(streetoverlayitem);
			mMapOverlays.add(streetOverlaynew);
			if (streetOverlayold != null) {
				clearOverlay(streetOverlayold);
			}

			streetOverlayold = streetOverlaynew;
			mapView.invalidate();

			nearView = new NearView(context, null, flDiscloseBar);

			LocationAddr();

			nearView.show();

		}
	}

	// loc当前位置
	private void LocationAddr() {
		// Runs only when the saved status flag is true; otherwise this method sets no label.
		boolean status = Storagepinning.getBoolean("status", false);
		if (status) {
			float lat = Storagepinning.getFloat("lat", 0);
			float lon = Storagepinning.getFloat("lon", 0);

			double km = TencentLocationUtils.distanceBetween(lat, lon,
					streetPoint.getLatitudeE6() / 1E6,
					streetPoint.getLongitudeE6() / 1E6);

			// The cast happens before the integer division: 2345.6 gives 2345, then 2, shown as
			// "2千米"; 850.9 is shown as "850米".
			if (km >= 1000) {
				nearView.setAddr(NavName, (int) km / 1000 + "千米");
			} else {
				nearView.setAddr(NavName, (int) km + "米");
			}

		}

	}

	class GetLocationAddr extends AsyncTask<String, String, String> {

		@Override
		protected String doInBackground(String... params) {

			// Microdegrees are divided by 1e6, so 31500000 becomes 31.5. The third argument here
			// is 5, while locationAddress passes 0.
			String res = LocationHelper.getFromLocation(
					streetPoint.getLatitudeE6() / 1e6,
					streetPoint.getLongitudeE6() / 1e6, 5, context);
			return res;
		}

		@Override
		protected void onPostExecute(String result) {
			// A null result becomes empty text, and every literal "null" is removed before
			// display. NavName is then cleared so a later unnamed popup does not reuse it.
			if (result == null)
				result = "";
			if (result.contains("null")) {
				result = result.replaceAll("null", "");
			}
			nearView.setAddr(NavName, result);
			NavName = null;
		}

	}

	/** 开始街景视图 **/
	public void startStreetView(int iLatitu, int iLongti) {
		// Microdegrees become degrees, so 31500000 becomes 31.5. StreetViewHelper takes longitude
		// before latitude.
		double dLatitu = (double) iLatitu / 1E6;
		double dLongti = (double) iLongti / 1E6;
		StreetViewHelper.show(this, dLongti, dLatitu);
	}

	/** 街景按钮所在位置的街景 **/
	private void streetViewOnclick() {
		int[] location = new int[2];
		ibStreetView.getLocationOnScreen(location);
		int[] mapLocation = new int[2];
		mapView.getLocationOnScreen(mapLocation);
		// The point is measured relative to the map view: a button at screen (300, 800) over a map
		// at (0, 150) maps the pixel (300, 650).
		GeoPoint geoPoint = mapView.getProjection().fromPixels(location[0] - mapLocation[0], location[1] - mapLocation[1]);
		startStreetView(geoPoint.getLatitudeE6(), geoPoint.getLongitudeE6());
	}

	/** 添加长按 开始街景视图 **/
	private void setLongpress() {

		// clearOverlay calls this again after emptying the overlay list, and each call adds a new
		// LongClickOverlay.
		if (mapView == null) {
			return;
		}

		ov = new LongClickOverlay(this);
		mapView.getOverlays().add(ov);
		mapView.invalidate();
	}

	public void showInputbar() {

		flInputBar = (FrameLayout) findViewById(R.id.flInputBar);
		inputBar = new NewInputBar(context, null, flInputBar);
		inputBar.edtSetHint("去哪里");

		// The watcher and both click listeners share searchAdapter with the voice result list.
		inputBar.setInputWatcher(new SearWatchListener())
				// 监听输入框的文字变化
				.setSearchResultItemClickListener(new SearchResultItemClick()) // 监听搜索结果Item点击
				.setSearchResultAdapter(searchAdapter);
		inputBar.show();
		flInputBar.findViewById(R.id.btnVoiceSearch).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						voiceDialog.show();
						inputBar.hide();
					}
				});
		flInputBar.findViewById(R.id.edtInput).setOnFocusChangeListener(
				new OnFocusChangeListener() {
					@Override
					public void onFocusChange(View v, boolean hasFocus) {
						// When the box gains focus, the saved search history fills the result
						// list.
						if (hasFocus) {
							inputBar.showResult();
							getHistory();
						}
					}

				});

	}

	/** 搜索输入框监听器 **/
	class SearWatchListener extends InputWatcher {

		@Override
		public void afterTextChanged(Editable s) {

			inputBar.show();
			// Marks the search as typed; empty text starts no query.
			status = 1;
			search(s);
		}
	}

	private void search(CharSequence s) {
		if (!TextUtils.isEmpty(s)) {
			// getStationTask reads the query from searchsString in doInBackground, not from its
			// execute argument.
			searchsString = s.toString();
			getStationTask getstation = new getStationTask();
			getstation.execute(searchsString);
		}
	}

	/**
	 * Holds the rows shown in searchAdapter in the same order. Both item click handlers read
	 * coordinates from it by position, so each adapter refill in this class replaces it as well.
	 */
	List<PoiSearch> searchs;

	/** 搜索结果Item点击事件 **/
	private class SearchResultItemClick implements OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {

			// the "not found" placeholder row has no coordinates
			if (searchs.get(position).getLat() == null) {
				return;
			}
			PoiSearch search = searchAdapter.getItem(position);

			LogUtils.i("点击");
			// The chosen place is saved to search history before the map moves.
			dbManager.addNaviSearchItem(search);

			String endlat = searchs.get(position).getLat();
			String endlon = searchs.get(position).getLon();

			inputBar.getEditText().setText(searchAdapter.getItem(position).getName());
			inputBar.hide();

			// NavName must be set before showPopupWindowOnNav, whose LocationAddr uses it as the
			// popup label.
			NavName = searchs.get(position).getName();
			// Degree strings become microdegrees, so "31.5" becomes 31500000.
			showPopupWindowOnNav(new GeoPoint(
					(int) (Double.parseDouble(endlat) * 1E6), (int) (Double
							.parseDouble(endlon) * 1E6)), NavName);
		}
	}

	// nav
	private class SearchResultItemClick1 implements OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {

			if (searchs.get(position).getLat() == null) {
				return;
			}
			PoiSearch search = searchAdapter.getItem(position);
			dbManager.addNaviSearchItem(search);
			Intent intent = new Intent(context, NavigatieActivity.class);

			Bundle bundle = new Bundle();
			// NavigatieActivity receives the name, the latitude and longitude strings, and
			// isSearch set to true.
			bundle.putString("destination",
					searchs.get(position).getName());

			String endlat = searchs.get(position).getLat();
			String endlon = searchs.get(position).getLon();
			bundle.putString("endlat", endlat);
			bundle.putString("endlon", endlon);

			bundle.putBoolean("isSearch", true);
			intent.putExtras(bundle);
			startActivity(intent);

		}
	}

	/** 刷新列表 **/
	protected void refreshList(List<PoiSearch> data) {
		// The adapter is emptied before the new rows are added, so nothing from the previous query
		// remains.
		searchAdapter.clear();
		searchAdapter.addAll(data);
	}

	/** 清除check box **/
	private void clearCKB(CheckBox checkBox) {
		// Unchecks the image, guidance, park and disclose toggles, resets isNearbyPark to true,
		// then checks only the given box; null leaves all four unchecked. The street-view toggle
		// is never touched.
		ckbImage.setChecked(false);
		ckbInduce.setChecked(false);
		ckbPark.setChecked(false);
		isNearbyPark = true;
		ckbDisclose.setChecked(false);
		if (checkBox != null) {
			checkBox.setChecked(true);
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = false;
		// Back is consumed, and finish runs 700 ms later unless the screen is destroyed first;
		// every other key gets the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			ret = true;
			handler.postDelayed(new Runnable() {
				public void run() {
					if (!isDestroy) {
						finishs();
					}
				}
			}, 700);
		} else {
			ret = super.onKeyDown(keyCode, event);
		}
		return ret;
	}

	public void finishs() {
		try {
			finish();
		} catch (Exception e) {

		}
	}

	// 销毁清空资源
	protected void onDestroy() {
		try {
			isDestroy = true;
			DialogHelper.closeProgressDialog();
			http.cancelAll();
			// The static fields may already belong to a newer instance of this screen, so they are
			// cleared only when ckbDisclose is still this layout's view.
			if (ckbDisclose == findViewById(R.id.ckbDisclose)) {
				ckbDisclose = null;
				selfNearByController = null;
			}
			// The application's shared mapView is cleared only if it still points at this screen's
			// map.
			if (((App) getApplication()).mapView == mapView) {
				((App) getApplication()).mapView = null;
			}
			super.onDestroy();
		} catch (Exception e) {
			LogUtils.i("城市路况界面销毁" + e.toString());
		}

	}

	// 设置地图放大级别
	private void setMapLevel(int level) {

		if (mapView != null) {
			mMapController.setZoom(level);
			mapView.invalidate();
		}

	}

	private SharedPreferences Storagepinning;

	/**
	 * Hides the input bar. When a street marker exists, the marker overlay and its popup are
	 * removed.
	 */
	public void clearLongPressOverlay() {
		inputBar.hide();
		if (streetOverlayold != null && mapView != null) {
			streetOverlayold.clearOverlay();
			mMapOverlays.remove(streetOverlayold);
			nearView.hide();

			mapView.invalidate();

		}

	}

	/** 对地图覆盖层列表重新整理 **/
	private void clearOverlay() {

		// Acts only on a non-empty list. Clearing it also drops the location and long-press
		// overlays, so both are added back: setLongpress first, then the location overlay on top.
		if (mMapOverlays != null && mMapOverlays.size() > 0) {
			selfImageController.hidediscloseView();
			mMapOverlays.clear();

			if (nearView != null) {
				nearView.hide();
			}
			if (mapView != null) {
				setLongpress();
				mMapOverlays.add(mLocationOverlay);
				mapView.invalidate();
			}

		}
	}

	/** 首次进入显示 图片提示 **/
	private void ShowImage() {
		// Defaults to true, so the hint timer runs until HINT_MESSAGE has written false once.
		boolean isFrist = SharedTools.getValue("main_show_image", true);
		if (isFrist) {
			TimerTask task = new TimerTask() {
				public void run() {
					handler.sendMessage(Message.obtain(handler, HINT_MESSAGE));
				}
			};

			// A daemon timer, so it does not keep the process alive; 10 ms later it posts
			// HINT_MESSAGE to the main thread.
			new Timer(true).schedule(task, 10);

		}
	}

	public void onClickIntent(Intent intent, Class clas) {

		// A null intent is replaced, so callers may pass null and only name the target class.
		if (intent == null) {
			intent = new Intent();
		}
		intent.setClass(this, clas);
		startActivity(intent);

	}

	private void startActivitresult(Class<?> className, int a) {
		Intent intent = new Intent(context, className);
		startActivityForResult(intent, a);
	}

	private class VoiceRecognize implements OnVoiceRecognizeListener {

		@Override
		public void onSucceed(String result) {
			if (!TextUtils.isEmpty(result)) {
				// Only non-empty voice text starts a search and marks it as spoken; the result
				// panel still opens, showing the quoted text.
				status = 0;
				search(result);
			}
			llVoiceRecognizeResult.setVisibility(View.VISIBLE);
			tvVoiceRecognizeResult.setText("\"" + result + "\"");
		}
	}

	public void sendMessage() {
		handler.sendMessage(Message.obtain(handler, GET_CURRENT_PARK));

	}

	/** 停车场 ***/
	private void getCurrentParkData() {
		// Uses the current map centre in microdegrees for both parking queries; nothing is loaded
		// while the park toggle is unchecked or the map is missing.
		if (ckbPark.isChecked()) {
			if (mapView != null) {
				GeoPoint center = mapView.getMapCenter();
				SelfNearByController.streetParking(center.getLatitudeE6(),
						center.getLongitudeE6());
				SelfNearByController.getBaiShi(center);
			}
		}

	}

	/**
	 * Shows traffic without highway traffic, replaces all overlays with the camera layer, leaves
	 * only ckbImage checked and zooms to 13; it does nothing before the map exists.
	 */
	private void getTrafficStatus() {
		if (mapView != null) {
			mapView.SetShowTraffic(true);
			mapView.SetShowHighWayTraffic(false);
			clearOverlay();
			selfImageController.showCCTVOverlay();
			clearCKB(ckbImage);
			which = 11;
			isNearbyPark = false;
			setMapLevel(13);
		}
	}

	private class getStationTask extends
			AsyncTask<String, Integer, JSONObject> {
		protected void onPostExecute(JSONObject result) {
			DialogHelper.closeProgressDialog();
			// A null result means the reply could not be parsed as JSON.
			if (result == null) {
				DialogHelper.showTost(context, "查询没有结果");
			} else {
				JSONObject json = result;
				if (JsonUtil.GetJsonStatu(json)) {
					try {
						JSONArray temp = json.getJSONArray("data");
						// Each element of "data" becomes one row with its addr, lat, lon and name
						// strings.
						searchs = new ArrayList<PoiSearch>();
						for (int i = 0; i < temp.length(); i++) {
							JSONObject tempjson = temp.getJSONObject(i);
							PoiSearch sDriveSearch = new PoiSearch();

							sDriveSearch.setAddr(JsonUtil.GetString(tempjson,
									"addr"));
							sDriveSearch.setLat(JsonUtil.GetString(tempjson,
									"lat"));
							sDriveSearch.setLon(JsonUtil.GetString(tempjson,
									"lon"));
							sDriveSearch.setName(JsonUtil.GetString(tempjson,
									"name"));
							searchs.add(sDriveSearch);
						}
						// The status field (1 typed, 0 spoken) decides whether results go through
						// refreshList or straight into the adapter. The placeholder "not found" row
						// is added only for a spoken search.
						if (status == 1) {
							refreshList(searchs);
						} else {
							searchAdapter.clear();
							searchAdapter.addAll(searchs);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}

				} else {
					if (status == 0) {
						searchs = new ArrayList<PoiSearch>();
						if (searchs.size() == 0) {
							PoiSearch busSearchRecorde = new PoiSearch();
							busSearchRecorde
									.setName("对不起!未找到相应的数据");
							searchs.add(busSearchRecorde);
						}
						searchAdapter.clear();

						searchAdapter.addAll(searchs);

					}
				}
			}

		}

		/**
		 * The dialog opened here is closed in onPostExecute on every path.
		 */
		protected void onPreExecute() {
			DialogHelper.showProgressDialog(context, "查询数据，请稍后...");

			super.onPreExecute();
		}

		@Override
		protected JSONObject doInBackground(String... arg0) {
			// Runs on a worker thread. If the reply cannot be parsed, joi stays null, and
			// onPostExecute shows the no-result toast.
			TrafficImageWS aws = new TrafficImageWS();
			String json = aws.SearchQuery(searchsString);
			JSONObject joi=null;
			try {
				 joi = new JSONObject(json);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			return joi;
		}

	}

	/** 历史记录 **/
	private final BaseDbManager dbManager = new BaseDbManager();
	TextView LocationResult;

	/**
	 * Loads saved history into both searchs and the adapter, so positions in the list match the
	 * rows the click handlers read.
	 */
	private void getHistory() {
		searchs = dbManager.getNaviSearchItems();
		if (searchAdapter == null) {
			return;
		}
		searchAdapter.clear();
		searchAdapter.addAll(searchs);
	}

	/**
	 * Takes float degrees from the global location, or else from mGeoPoint. When both are missing,
	 * or either coordinate is 0, nothing is looked up and GlobalData.locationAddr keeps its
	 * previous value.
	 */
	private class locationAddress extends AsyncTask<String, Integer, String> {

		@Override
		protected String doInBackground(String... params) {

			float lat = 0;
			float lon = 0;

			if (GlobalData.locationGeoPoint != null) {
				lat = GlobalData.locationGeoPoint.getLatitudeE6() / 1E6F;
				lon = GlobalData.locationGeoPoint.getLongitudeE6() / 1E6F;
			} else if (mGeoPoint != null) {
				lat = mGeoPoint.getLatitudeE6() / 1E6F;
				lon = mGeoPoint.getLongitudeE6() / 1E6F;
			}

			if (lat != 0 && lon != 0) {
				String res = LocationHelper.getFromLocation(lat, lon, 0,
						context);
				return res;
			} else {
				return null;
			}

		}

		@Override
		protected void onPostExecute(String result) {
			if (result != null)
				GlobalData.locationAddr = result;
		}

	}

	/**
	 * Stays -1 until the map reports its first level.
	 */
	public int lastMapLevel = -1;
	OnMapParamChangeListener onMapParamChangeListener = new OnMapParamChangeListener() {
		public void onMapParamChange(MapView mapParamView, int showLevel) {
			if (lastMapLevel != showLevel && which != 10) {

			}
			lastMapLevel = showLevel;
		}
	};
}
