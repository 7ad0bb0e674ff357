/*
 * Shows a highway map with two switchable marker layers, camera points and nearby service and toll
 * stations, both fetched from the POI web service and centred on the user's location. It also
 * offers keyboard and voice search, and a chosen result opens NavigatieActivity. onCreate runs
 * init, which wires the views and starts loadUrl, then a worker thread posts message 15 so the
 * UI-thread handler builds the map (initmap) and its overlays (initDevice). The fields which,
 * listImages and listRetList are shared: which tells asyncHandler how to parse the next reply, and
 * the two lists cache results so re-ticking a layer redraws without a request. The field
 * speedWaybeans is shared by the search task and both result-click listeners, which index into it
 * by list position, and type picks which result list the search task fills.
 */
package com.belrero.yxw.intercity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.telvalix.lxy.widget.ArrayAdapter;

import com.e511map.android.maps.GeoPoint;
import com.e511map.android.maps.ItemizedOverlay;
import com.e511map.android.maps.ItemizedOverlay.OnTapClickListener;
import com.e511map.android.maps.MapController;
import com.e511map.android.maps.MapView;
import com.e511map.android.maps.Overlay;
import com.e511map.android.maps.OverlayItem;
import com.talvirio.android.hightway.activity.ActivityHome;
import com.belrero.yxw.NavigatieActivity;
import com.belrero.yxw.R;
import com.belrero.yxw.adapter.SearchAdapter;
import com.belrero.yxw.adapter.SpeedWayAdapter;
import com.belrero.yxw.bean.PoiSpeedWayNear;
import com.belrero.yxw.bean.SpeedWayAllPic;
import com.belrero.yxw.bean.SpeedWaybean;
import com.belrero.yxw.common.BaseMapActivity;
import com.belrero.yxw.common.GlobalData;
import com.belrero.yxw.http.AsyncHttpResponseHandler;
import com.belrero.yxw.http.JsonHttpResponseHandler;
import com.belrero.yxw.listener.DataListener;
import com.belrero.yxw.listener.InputWatcher;
import com.belrero.yxw.listener.OnVoiceRecognizeListener;
import com.belrero.yxw.manager.HttpManager;
import com.belrero.yxw.manager.InterCityDBManager;
import com.belrero.yxw.map.E511Map;
import com.belrero.yxw.map.MyItemizedOverlay;
import com.belrero.yxw.map.MyLocationOverlayProxy;
import com.belrero.yxw.util.DialogHelper;
import com.belrero.yxw.util.E511MapUtil;
import com.belrero.yxw.util.Json2EntitiesUtil;
import com.belrero.yxw.util.JsonUtil;
import com.belrero.yxw.webservice.PoiWS;
import com.belrero.yxw.webservice.TrafficImageWS;
import com.belrero.yxw.webservice.WebServiceBase;
import com.belrero.yxw.widget.App;
import com.belrero.yxw.widget.InputBar;
import com.belrero.yxw.widget.ShowSpeedWayImageDialog;
import com.belrero.yxw.widget.VoiceDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SpeedWayActivity extends BaseMapActivity {

	private ImageButton ibLocate;
	private ImageButton ibRefresh;
	private CheckBox ckbImage;
	TextView btnHome;
	/**
	 * 语音 类型 0 表示语音 1表示 键盘 进入的页面
	 */
	private int type = 1;
	/**
	 * Panel holding the voice text and its result list; hidden at start and shown only by
	 * VoiceRecognize.
	 */
	private LinearLayout llVoiceRecognizeResult;
	private TextView tvVoiceRecognizeResult;
	private Button btnSpeakAgain;
	private Button btnCancel;
	private ListView lvVoiceRecognizeResult;
	/**
	 * Result list for voice searches; GetStationTask fills it when type is 0.
	 */
	private ArrayAdapter<SpeedWaybean> searchAdapter;
	/**
	 * 键盘 输入框
	 */
	InputBar inputBar;
	private ImageButton ibKeyboard;
	protected FrameLayout flInputBar;
	/**
	 * Backs whichever search list was filled last; GetStationTask and setHistory replace it
	 * together with the adapter contents, so a clicked position maps to the same bean.
	 */
	List<SpeedWaybean> speedWaybeans;
	/**
	 * Keyboard result adapter, created on the first keyboard tap together with inputBar.
	 */
	ArrayAdapter<SpeedWaybean> speedArrayAdapter;

	/**
	 * 高速/一级联网的 按钮
	 */
	private RadioGroup rg_highway;
	private RadioButton rb_city;

	private RelativeLayout rlTraffic;
	Button highWayStatus;
	Button cityStatus;
	Dialog dialog;

	@SuppressLint("NewApi")
	private void init() {
		btnHome = (TextView) findViewById(R.id.btnHome);
		btnHome.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(SpeedWayActivity.this,
						ActivityHome.class);
				startActivity(intent);
				// the tab host when hosted (IntercityActivity), else this screen (the home tile)
				host().overridePendingTransition(R.anim.in_from_right,
						R.anim.out_to_left);
			}
		});
		rlBack = (RelativeLayout) findViewById(R.id.rlBack);
		rlBack.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		btnAdd = (Button) findViewById(R.id.btnAdd);
		btnCut = (Button) findViewById(R.id.btnCut);
		// Alpha 180 of 255 leaves the zoom buttons partly transparent over the map.
		btnAdd.getBackground().setAlpha(180);
		btnCut.getBackground().setAlpha(180);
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
		ckbImage = (CheckBox) findViewById(R.id.ckbImage);
		rlTraffic = (RelativeLayout) findViewById(R.id.rlTraffic);
		ckbNearby = (CheckBox) findViewById(R.id.ckbNearby);
		ckbRescue = (CheckBox) findViewById(R.id.ckbRescue);

		ibLocate = (ImageButton) findViewById(R.id.ibLocate);
		ibRefresh = (ImageButton) findViewById(R.id.ibRefresh);
		ibKeyboard = (ImageButton) findViewById(R.id.ibKeyboard);
		ibVoice = (ImageButton) findViewById(R.id.ibVoice);

		llVoiceRecognizeResult = (LinearLayout) findViewById(R.id.llVoiceRecognizeResult);

		tvVoiceRecognizeResult = (TextView) findViewById(R.id.tvVoiceRecognizeResult);
		btnSpeakAgain = (Button) findViewById(R.id.btnSpeakAgain);
		btnCancel = (Button) findViewById(R.id.btnCancel);
		// onClickListener is a field initializer, so it already exists when init runs from
		// onCreate.
		btnSpeakAgain.setOnClickListener(onClickListener);
		btnCancel.setOnClickListener(onClickListener);
		llVoiceRecognizeResult.setVisibility(View.GONE);

		lvVoiceRecognizeResult = (ListView) findViewById(R.id.lvVoiceRecognizeResult);
		lvVoiceRecognizeResult.setOnItemClickListener(new SearchResultItemClick());
		searchAdapter = new SearchAdapter(context, -1);
		lvVoiceRecognizeResult.setAdapter(searchAdapter);
		// Starts empty rather than null, so the click listeners never index into a null list.
		speedWaybeans = new ArrayList<SpeedWaybean>();
		flInputBar = (FrameLayout) findViewById(R.id.flInputBar);
		rg_highway = (RadioGroup) findViewById(R.id.rg_highway);
		rb_city = (RadioButton) findViewById(R.id.rb_city);

		ckbImage.setOnClickListener(onClickListener);
		rlTraffic.setOnClickListener(onClickListener);
		ckbNearby.setOnClickListener(onClickListener);
		ckbRescue.setOnClickListener(onClickListener);
		ibLocate.setOnClickListener(onClickListener);
		ibRefresh.setOnClickListener(onClickListener);
		ibKeyboard.setOnClickListener(onClickListener);
		ibVoice.setOnClickListener(onClickListener);

		// Called before mapView exists; its callback checks mapView, and initmap applies the URL
		// if it arrived first.
		loadUrl();

		DialogHelper.showProgressDialog(this, "界面初始化中,请稍候");
		new Thread(new Runnable() {
			public void run() {
				try {
					Thread.sleep(300);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				// handler was created on the main thread, so message 15 is handled on the UI
				// thread even though this thread sends it.
				handler.sendMessage(Message.obtain(handler, 15));
			}
		}).start();

	}

	/**
	 * Returns the parent activity when this screen is embedded, else this activity; used for
	 * transitions and as the context of the image and voice dialogs.
	 */
	private android.app.Activity host() {
		return getParent() != null ? getParent() : this;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_intercity_speedway);
		init();
		// Paired with unregisterReceiver in onDestroy; the two must stay matched.
		registerBoradcastReceiver();

	}

	public void registerBoradcastReceiver() {
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction("com.bribevel.home");
		// 注册广播
		registerReceiver(mBroadcastReceiver, myIntentFilter);
	}

	private RelativeLayout rlmapView;
	private E511Map mapView;

	private View mapTapView;
	private View popStationView;
	private MapController mMapController;
	private List<Overlay> mMapOverlays;
	private MyLocationOverlayProxy mLocationOverlay;
	private GeoPoint mGeoPoint;
	private RelativeLayout rlBack;
	private Button btnAdd;
	private Button btnCut;
	private CheckBox ckbNearby;
	private CheckBox ckbRescue;
	private ImageButton ibVoice;
	private MyItemizedOverlay speedWayNearOverlay;
	private MyItemizedOverlay speedWayImageoOverlay;

	/**
	 * Each call restarts the 3 second auto-hide timer, so the pop view stays up 3 s after the
	 * latest tap.
	 */
	private void showPopView() {
		popStationView.setVisibility(View.VISIBLE);
		hidePopViewWithDelay();
	}

	private void hidePopView() {
		popStationView.setVisibility(View.GONE);
	}

	/**
	 * Creates the E511Map in code and configures it. This must run before initDevice, which adds
	 * views to mapView. initBaseMapView must come before getLocationOverlayProxy.
	 */
	private void initmap() {
		rlmapView = (RelativeLayout) findViewById(R.id.rlmapView);
		mapView = new E511Map(context, null);
		rlmapView.addView(mapView);

		// Initialize Base Map View
		initBaseMapView(this, mapView, true);
		mLocationOverlay = getLocationOverlayProxy();
		mLocationOverlay.enableMyLocation();
		mMapOverlays = mapView.getOverlays();
		mMapController = mapView.getController(); // map's controller
		mMapController.setZoom(11);
		// Default centre used until a location fix or GlobalData.locationGeoPoint is available.
		mGeoPoint = GlobalData.defaultGeoPoint;

		// Set Initial View Center
		mMapController.setCenter(mGeoPoint);

		/* Animate to the current location for the first time */
		handler.sendMessage(Message.obtain(handler, 1));

		/**
		 * Listen to the Event of MyLocationProxy is Ready Just animate to the
		 * location you want to show **/
		mLocationOverlay.runOnFirstFix(new Runnable() {
			// Queues message 1 (animateToHere); then, if mbflowsmap is set, recentres directly,
			// with GlobalData.locationGeoPoint taking precedence over the overlay's fix and
			// mGeoPoint kept when both are null.
			public void run() {

				handler.sendMessage(Message.obtain(handler, 1));
				if (mapView.mbflowsmap) {
					GeoPoint geoPoint = mLocationOverlay.getMyLocation();
					if (geoPoint != null) {
						mGeoPoint = geoPoint;
					}
					if (GlobalData.locationGeoPoint != null) {
						mGeoPoint = GlobalData.locationGeoPoint;
					}
					mMapController.animateTo(mGeoPoint);
					mapView.invalidate();
				}
			}
		});
		mapView.SetShowTraffic(false);

		// Anchored at the bottom centre of the map; clearPopView hides it before every search and
		// tap.
		mapTapView = View.inflate(this, R.layout.template_cctv_dialog, null);
		mapView.addView(mapTapView, new MapView.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT, null,
				Gravity.CENTER | Gravity.BOTTOM));

		mapView.setBuiltInZoomControls(false);
		mapView.setPlaceName(false);
		mapView.setLogoPos(4);
		// loadUrl runs asynchronously from init. If its reply has not arrived when message 15 is
		// handled, service_url is still null and loadUrl sets the highway server URL on arrival.
		if (service_url != null) {
			MapView.SetHighwayItsServerUrl(service_url);
		}
		mapView.SetShowTraffic(true);
		MapView.SetMapMiniScale(9);
		mapView.SetMapServerUrl(WebServiceBase.SelfDrive.MAP_SERVER_URL);

		mapView.setEnabled(true);
		mapView.setFocusable(true);
		mapView.SetItsRoadWidth(6);
		mapView.SetBackMapColor(254, 254, 10);

	}
	/**
	 * Builds the camera and station overlays and the station pop view, but adds neither overlay to
	 * the map; addMapOverlays attaches them once data arrive. Message 4 then closes the progress
	 * dialog opened in init.
	 */
	private void initDevice() {
		speedWayNearOverlay = new MyItemizedOverlay(
				MyItemizedOverlay.boundCenterBottom(getResources()
						.getDrawable(R.drawable.arrow_down)), context);
		speedWayNearOverlay.clearOverlay();
		speedWayNearOverlay.SetOnTapClickListener(onPOIFocusChangeListener);

		popStationView = View.inflate(this, R.layout.view_pop_servicezone, null);
		mapView.addView(popStationView, new MapView.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, null,
				Gravity.CENTER | Gravity.BOTTOM));
		// Stays hidden until a station marker is tapped.
		popStationView.setVisibility(View.GONE);

		speedWayImageoOverlay = new MyItemizedOverlay(
				MyItemizedOverlay.boundCenterBottom(getResources()
						.getDrawable(R.drawable.state_overlay_selector)));
		speedWayImageoOverlay.clearOverlay();
		speedWayImageoOverlay.SetOnTapClickListener(onCCTVFocusChangeListener);
		handler.sendMessage(Message.obtain(handler, 4));
	} 

	/**
	 * Chooses the target in order: GlobalData.locationGeoPoint, then the overlay's fix, then the
	 * default. It also sets mbflowsmap, which the first-fix callback checks.
	 */
	private void animateToHere() {

		GeoPoint sGeoPoint = mLocationOverlay.getMyLocation();

		if (GlobalData.locationGeoPoint != null) {
			mGeoPoint = GlobalData.locationGeoPoint;
		} else if (sGeoPoint != null) {
			mGeoPoint = sGeoPoint;
		} else {
			mGeoPoint = GlobalData.defaultGeoPoint;
		}
		// Any latitude at or below zero is replaced by the default; for example a fix at 0,0 or
		// one with latitude -33000000 both fall back.
		if (mGeoPoint.getLatitudeE6() <= 0f)
			mGeoPoint = GlobalData.defaultGeoPoint;
		mapView.mbflowsmap = true;
		mMapController.animateTo(mGeoPoint);
	}

	private List<SpeedWayAllPic> listImages;
	private List<PoiSpeedWayNear> listRetList;
	/**
	 * 1 for cameras, 2 for stations; asyncHandler reads it when a reply arrives, so it must hold
	 * the kind of request that reply answers.
	 */
	private int which = 0;
	PoiWS poiws = null;

	/**
	 * Title is the camera id, which onCCTVFocusChangeListener matches against listImages; the
	 * snippet is the id, a comma and the camera URL.
	 */
	private void setSpeedWayImagePoint(List<SpeedWayAllPic> datas) {
		speedWayImageoOverlay.clearOverlay();
		for (SpeedWayAllPic listAllPic : datas) {
			OverlayItem overlayitem = new OverlayItem(listAllPic.getCoor(),
					listAllPic.getCameraid(), new StringBuilder(String.valueOf(listAllPic.getCameraid())).
							append(",").
							append(listAllPic.getCameraurl()).toString());
			speedWayImageoOverlay.addOverlay(overlayitem);
		}

	}

	private void shownearOverlay(List<PoiSpeedWayNear> listRetList, MyItemizedOverlay mmOverlay) {
			setPoiPoint(listRetList,mmOverlay);
			addMapOverlays(mmOverlay);
	}
	private void showImageOverlay(List<SpeedWayAllPic> listAllPics, MyItemizedOverlay mmOverlay) {
		setSpeedWayImagePoint(listAllPics);
		addMapOverlays(mmOverlay);
	}
	/**
	 * Removing before adding keeps one instance of the overlay in the list and moves it to the
	 * end. An overlay with no items is detached and not re-added, so an empty result leaves that
	 * layer off the map.
	 */
	private void addMapOverlays(ItemizedOverlay<OverlayItem>  mOverlay) {
		if (mMapOverlays != null) {
			if (mMapOverlays.contains(mOverlay)) {
				mMapOverlays.remove(mOverlay);
				mapView.invalidate();
			}
			if (mOverlay.size() > 0) {
				mMapOverlays.add(mOverlay);
				mapView.invalidate();
			}
		}
	}

	private String service_url;

	/**
	 * Keyboard search history: addSpeedWayBean stores a chosen result and setHistory reads the
	 * list back.
	 */
	private InterCityDBManager dbManager = new InterCityDBManager();

	private Boolean falsejson = false;
	

	/**
	 * The handler parameter is the HTTP response handler and shadows the message Handler field.
	 * The PoiWS is created on first use and reused.
	 */
	private void searchPoi(String methodName, int lon, int lat, double dis,
			String key, AsyncHttpResponseHandler handler) {
		clearPopView();
		if (null == poiws) {
			poiws = new PoiWS();
		}
		poiws.searchNearPoi(lon, lat, dis, key, methodName, handler);
	}

	/**
	 * Coordinates may arrive as integer microdegrees or as decimal degrees. parseInt is tried
	 * first; if either value fails, both are parsed as doubles and scaled, for example "120.5"
	 * becomes 120500000. A value that is neither throws out of the catch into onSuccess's handler.
	 * GeoPoint takes latitude first.
	 */
	private void setPoiPoint(List<PoiSpeedWayNear> ret, MyItemizedOverlay items) {
		  GeoPoint point = null;
		  items.clearOverlay();
		  int lon, lat;
		  for (PoiSpeedWayNear roadPoiMDL:ret) {
		    try {
		      lon = Integer.parseInt(roadPoiMDL.getLon());
		      lat = Integer.parseInt(roadPoiMDL.getLat());
		    } catch (Exception e) {
		      lon = (int) (Double.parseDouble(roadPoiMDL.getLon()) * 1E6);
		      lat = (int) (Double.parseDouble(roadPoiMDL.getLat()) * 1E6);
		    }
		    point = new GeoPoint(lat,lon);
		    // String.valueOf turns a null address into the text "null".
		    OverlayItem overlayitem = new OverlayItem(point,roadPoiMDL.getName(),new StringBuilder(String.valueOf(roadPoiMDL.getAddr())).toString());
		    // Each item's own marker replaces the overlay's default arrow drawable.
		    overlayitem.setMarker(MyItemizedOverlay.boundCenterBottom(getResources()
		        .getDrawable(R.drawable.speedwayoverlay)));
		    items.addOverlay(overlayitem);
		  }
	}

	private void clearPopView() {
		if (null != mapTapView) {
			mapTapView.setVisibility(View.GONE);
		}

		if (null != popStationView) {
			popStationView.setVisibility(View.GONE);
		}
	}

	private OnTapClickListener onCCTVFocusChangeListener = new OnTapClickListener() {

		@Override
		public void OnTapClick(ItemizedOverlay<?> overlay, OverlayItem newFocus) {

			clearPopView();

			if (newFocus != null) {
				String cctvid = newFocus.getTitle();
				SpeedWayAllPic cctvmdl = null;
				for (SpeedWayAllPic cctv : listImages) {
					if (cctv.getCameraid().equals(cctvid)) {
						cctvmdl = cctv;
						break;
					}
				}
				if (cctvmdl != null) {
					ShowSpeedWayImageDialog dialog = new ShowSpeedWayImageDialog(host(),R.style.common_dialog,cctvmdl);
					dialog.show();
				}

			}
		}
	};

	private OnTapClickListener onPOIFocusChangeListener = new OnTapClickListener() {

		@Override
		public void OnTapClick(ItemizedOverlay<?> overlay, OverlayItem newFocus) {
			clearPopView();
			if (newFocus != null && popStationView != null) {
				mapView.setOnClickListener(null);
				MapView.LayoutParams geoLP = (MapView.LayoutParams) popStationView.getLayoutParams();
				geoLP.point = newFocus.getPoint();

				TextView title = (TextView) popStationView.findViewById(R.id.tvPopName);
				title.setText(newFocus.getTitle());
				mapView.updateViewLayout(popStationView, geoLP);
				showPopView();
				popStationView.setEnabled(false);
			}
		}
	};

	/**
	 * Searches around mGeoPoint, the last animated centre. Index 1 requests cameras within
	 * GlobalData.poiSearchDis. Index 2 requests stations within a fixed 500000.0 and clears the
	 * camera layer. Any other index sends nothing.
	 */
	private void setpointsDevice(int index) {

		int lat = mGeoPoint.getLatitudeE6();// 纬度
		int lon = mGeoPoint.getLongitudeE6();// 经度
		// poiSearchDis must be an integer string, or parseInt throws before any request.
		int dis = Integer.parseInt(GlobalData.poiSearchDis);

		switch (index) {

		case 1:
			which = 1;
			searchPoi("AllCamera", lon, lat, dis, " ", asyncHandler);
			break;
		case 2:
			which = 2;
			String key=" ";
			searchPoi("getServiceTollStation",lon, lat, 500000.0,key, asyncHandler);
			overlayClear(speedWayImageoOverlay);
			break;

		}

		// Detaches the station layer in every case; for index 2, onSuccess re-adds it if the reply
		// has items.
		if (mMapOverlays != null) {
			mMapOverlays.remove(speedWayNearOverlay);
		}
	}

	/**
	 * onStart and onFinish open and close the progress dialog. onSuccess parses the reply
	 * according to which and draws the matching layer.
	 */
	JsonHttpResponseHandler asyncHandler = new JsonHttpResponseHandler() {
		@Override
		public void onStart() {
			DialogHelper.showProgressDialog(SpeedWayActivity.this, "获取数据中...");
		}

		@Override
		public void onFinish() {
			DialogHelper.closeProgressDialog();
		}

		@Override
		public void onSuccess(String content) {
			// When set, the reply is a JSON string wrapped in quotes: all backslashes are removed
			// and the first and last characters dropped, so "{\"a\":1}" with its outer quotes
			// becomes {"a":1}.
			if (falsejson) {
				String backlogJsonStrTmp = content.replace("\\", "");
				content = backlogJsonStrTmp.substring(1,
						backlogJsonStrTmp.length() - 1);
			}
			try {
				JSONObject jsonStr = new JSONObject(content);

				if (which == 2) {
					listRetList = Json2EntitiesUtil
							.getPoiSpeedWayNears(jsonStr);
					if (listRetList.size() == 0) {
						DialogHelper.showTost(context, "搜索不到数据");
					}

					shownearOverlay(listRetList,speedWayNearOverlay);

				} else if (which == 1) {
					try {
						// Camera data are used only when the status check passes; otherwise
						// listImages keeps its old value, and if that is null the next tick
						// requests again.
						if (JsonUtil.GetJsonStatu(new JSONObject(content))) {
							JSONObject jsonObject = new JSONObject(content);
							listImages = Json2EntitiesUtil.GetSpeedWayAllPic(jsonObject);
							if (listImages.size() == 0) {
								DialogHelper.showTost(context, "搜索不到数据");
							}
							showImageOverlay(listImages,speedWayImageoOverlay);

							mapView.invalidate();
						}

					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

			} catch (Exception e) {
				Log.e("abc", e.getMessage());
				e.printStackTrace();
			}
		}

		@Override
		public void onFailure(Throwable error) {
			DialogHelper.showTost(context, "连接失败，请检查网络");
		}
	};

	/**
	 * Clears the items and detaches the overlay, but the cached lists stay, so re-ticking rebuilds
	 * the layer from cache without a request. The station pop view is hidden whichever overlay is
	 * cleared.
	 */
	private void overlayClear(MyItemizedOverlay myItemizedOverlay) {
		myItemizedOverlay.clearOverlay();
		mMapOverlays.remove(myItemizedOverlay);
		popStationView.setVisibility(View.GONE);
		mapView.invalidate();
	}

	/**
	 * Asks HttpManager for the "highway" entry and takes service_url from the first map. Empty
	 * data and failures leave service_url unchanged. If the map already exists, the URL is applied
	 * at once; otherwise initmap applies it.
	 */
	private void loadUrl() {
		HttpManager http = new HttpManager(this);
		http.getInnerUrl("highway",
				new DataListener<List<Map<String, String>>>() {

					@Override
					public void onSuccess(List<Map<String, String>> data) {
						if (data == null || data.size() == 0)
							return;
						service_url = data.get(0).get("service_url");
						Log.i("tag", service_url);
						if (mapView != null && service_url != null) {
							MapView.SetHighwayItsServerUrl(service_url);
							mapView.invalidate();
						}

					}

					@Override
					public void onFailure(Throwable arg0, int arg1, String arg2) {

					}
				});

	}

	/**
	 * Hides the map while paused; onResume makes it visible again.
	 */
	@Override
	protected void onPause() {
		if (mapView != null)
			mapView.setVisibility(View.GONE);
		super.onPause();
	}

	/**
	 * Replaces the keyboard list contents; speedArrayAdapter exists only after the keyboard button
	 * was tapped once.
	 */
	protected void refreshList(List<SpeedWaybean> speedWaybeans) {
		speedArrayAdapter.clear();
		speedArrayAdapter.addAll(speedWaybeans);

	}

	/**
	 * Each call starts its own task and none is cancelled, so while typing the lists show
	 * whichever reply is processed last.
	 */
	private void searchSpeedwayBean(CharSequence searchText) {
		GetStationTask getTask = new GetStationTask();
		getTask.execute(new String[] { searchText.toString() });
	}



	@Override
	protected void onResume() {
		if (mapView != null) {
			mapView.setVisibility(View.VISIBLE);

			((App) getApplication()).mapView = mapView;
			mapView.onResume();
		}
		rb_city.setChecked(true);
		rg_highway.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup arg0, int arg1) {
				switch (arg1) {
				case R.id.rb_province: {
					Intent intent = new Intent(SpeedWayActivity.this,
							ActivityHome.class);
					SpeedWayActivity.this.startActivity(intent);
				}
					break;
				}
			}
		});

		super.onResume();
	}

	/**
	 * 输入框监听器
	 * 
	 *
	 */
	class InputWatcherListener extends InputWatcher {
		/**
		 * Empty text starts no query, so clearing the field leaves the last results listed.
		 */
		public void afterTextChanged(Editable searchText) {
			if (!TextUtils.isEmpty(searchText)) {

				searchSpeedwayBean(searchText);
			}
		}
	}

	private class VoiceRecognize implements OnVoiceRecognizeListener {

		@Override
		public void onSucceed(String result) {

			if (!result.contains("到")) {
				if (!TextUtils.isEmpty(result)) {

					searchSpeedwayBean(result);
				}

				llVoiceRecognizeResult.setVisibility(View.VISIBLE);
			}
			tvVoiceRecognizeResult.setText(String.format("\"%s\"", result));
		}
	}

	public class SearchResultItemClick implements OnItemClickListener {

		/**
		 * Voice result click. An item with both lat and lon null, such as the not-found
		 * placeholder GetStationTask adds, is ignored. Otherwise its name and coordinates go to
		 * NavigatieActivity with isSearch set.
		 */
		public void onItemClick(AdapterView<?> parent, android.view.View view,
				int position, long id) {

			if (speedWaybeans.get(position).getLat() == null
					&& speedWaybeans.get(position).getLon() == null) {
				return;
			}
			SpeedWayActivity.this.showToast(speedWaybeans.get(position)
					.getName());
			Intent intent = new Intent(context, NavigatieActivity.class);
			Bundle bundle = new Bundle();

			bundle.putString("destination", speedWaybeans
					.get(position).getName());
			String endlat = speedWaybeans.get(position).getLat();
			String endlon = speedWaybeans.get(position).getLon();
			bundle.putString("endlat", endlat);
			bundle.putString("endlon", endlon);
			bundle.putBoolean("isSearch", true);
			intent.putExtras(bundle);
			llVoiceRecognizeResult.setVisibility(View.GONE);
			startActivity(intent);
		}
	}

	/**
	 * 根据文本框内容 获取数据
	 *
	 */
	private class GetStationTask extends
			AsyncTask<String, Integer, JSONObject> {
		@Override
		protected void onPostExecute(JSONObject result) {
			 
			DialogHelper.closeProgressDialog();
			if (result != null) {
				if (JsonUtil.GetJsonStatu(result)) {
					try {
						JSONArray array = result.getJSONArray("data");
						// Replaced rather than cleared, so later item clicks index into these
						// results.
						speedWaybeans = new ArrayList<SpeedWaybean>();
						for (int i = 0; i < array.length(); i++) {
							JSONObject object = array.getJSONObject(i);
							SpeedWaybean speedWaybean = new SpeedWaybean();
							speedWaybean.setAddr(JsonUtil.GetString(object,
									"addr"));
							speedWaybean.setLat(JsonUtil
									.GetString(object, "lat"));
							speedWaybean.setLon(JsonUtil
									.GetString(object, "lon"));
							speedWaybean.setName(JsonUtil.GetString(object,
									"name"));
							speedWaybeans.add(speedWaybean);
						}
						// type reflects the mode opened last (ibVoice sets 0, ibKeyboard sets 1),
						// not the mode in which the search started.
						if (type == 1) {
							refreshList(speedWaybeans);
						} else {
							searchAdapter.clear();
							searchAdapter.addAll(speedWaybeans);
						}

					} catch (JSONException e) {

						e.printStackTrace();
					}

				} else {
					// The list was just emptied, so exactly one placeholder item with only a name
					// is shown.
					if (type == 0) {
						speedWaybeans=new ArrayList<SpeedWaybean>();
						searchAdapter.clear();
						if (speedWaybeans.size() == 0) {
							SpeedWaybean poiSearch = new SpeedWaybean();
							poiSearch.setName("对不起!未找到相应的数据");
							speedWaybeans.add(poiSearch);
						}
						searchAdapter.addAll(speedWaybeans);
					}
				}
			}
		}

		@Override
		protected void onPreExecute() {
			DialogHelper.showProgressDialog(context, "查询数据，请稍后...");
			super.onPreExecute();
		}

		@Override
		protected JSONObject doInBackground(String... arg0) {
			TrafficImageWS ws = new TrafficImageWS();
			String result = ws.SearchQuery(arg0[0]);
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
	 * 进入导航界面后 清理文本框的 点击事件
	 * 
	 *
	 */
	class searchResultItemClickListener implements OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) {
			Intent intent = new Intent(context, NavigatieActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("destination", speedWaybeans.get(arg2).getName());

			dbManager.addSpeedWayBean(speedWaybeans.get(arg2));
			String endlat = speedWaybeans.get(arg2).getLat();
			String endlon = speedWaybeans.get(arg2).getLon();
			bundle.putString("endlat", endlat);
			bundle.putString("endlon", endlon);
			bundle.putBoolean("isSearch", true);
			intent.putExtras(bundle);
			inputBar.hide();
			startActivity(intent);

		}

	}

	/**
	 * Milliseconds the station pop view stays visible.
	 */
	private final int HIDE_DELAY = 3000;

	/**
	 * One shared instance, so removeCallbacks can cancel a pending hide before a new one is
	 * posted.
	 */
	private final HidePopViewTask hidePopViewTask = new HidePopViewTask();

	private class HidePopViewTask implements Runnable {

		@Override
		public void run() {
			hidePopView();
		}
	}

	private void hidePopViewWithDelay() {
		handler.removeCallbacks(hidePopViewTask);
		handler.postDelayed(hidePopViewTask, HIDE_DELAY);
	}

	/**
	 * Shared by most controls and dispatched on the view id.
	 */
	private OnClickListener onClickListener = new OnClickListener() {
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.ibRefresh:
				// Traffic goes off now and message 2 switches it on in a later turn of the message
				// loop.
				mapView.SetShowTraffic(false);
				handler.sendMessage(Message.obtain(handler, 2));
				break;
			case R.id.ibLocate:
				handler.sendMessage(Message.obtain(handler, 1));
				break;
			case R.id.ibVoice:// 语音输入的点击事件
				type = 0;
				// Created once on the host activity; the listener attached here is what later
				// opens the voice result panel.
				if (voiceDialog == null) {
					voiceDialog = new VoiceDialog(host());
					voiceDialog.setOnVoiceRecognizeListener(new VoiceRecognize());
				}
				voiceDialog.show();
				break;
			case R.id.ckbImage:
				// Uses the cached camera list when present, otherwise requests it, and removes the
				// station layer in both cases.
				if (ckbImage.isChecked()) {
					which = 1;
					if (listImages != null) {
						showImageOverlay(listImages,speedWayImageoOverlay);
					} else {
						setpointsDevice(1);
					}
					overlayClear(speedWayNearOverlay);
				}else {
					overlayClear(speedWayImageoOverlay);
				} 
				break;
			case R.id.ckbNearby:
				if (ckbNearby.isChecked()) {
					which = 2;
					if (listRetList != null) {
						shownearOverlay(listRetList,speedWayNearOverlay);
					} else {
					setpointsDevice(2);
					}
					overlayClear(speedWayImageoOverlay);
					// setChecked does not fire the OnClickListener, so unticking here runs none of
					// the ckbImage branches; the camera layer was already cleared above.
					ckbImage.setChecked(false);
				}else {
					overlayClear(speedWayNearOverlay);
				} 
				break;
			case R.id.ckbRescue:

				break;
			// 超链接到首页
			case R.id.rlTraffic:
				startThisActivity(ActivityHome.class);
				break;
			case R.id.ibKeyboard:
				type = 1;
				// InputBar and its adapter are built once. Each show reloads the history list from
				// dbManager.
				if (inputBar == null) {
					inputBar = new InputBar(context, null, flInputBar);
					speedArrayAdapter = new SpeedWayAdapter(context, -1);
					inputBar.setInputWatcher(new InputWatcherListener())
							.setSearchResultAdapter(speedArrayAdapter)
							.setSearchResultItemClickListener(
									new searchResultItemClickListener());
				}

				inputBar.show();
				setHistory();
				break;
			case R.id.btnCancel:
				llVoiceRecognizeResult.setVisibility(View.GONE);
				break;
			// voiceDialog is non-null here: the panel holding this button is shown only by
			// VoiceRecognize, which is attached to the dialog.
			case R.id.btnSpeakAgain:
				llVoiceRecognizeResult.setVisibility(View.GONE);
				voiceDialog.show();
				break;
			}
		}

		/**
		 * 初始化显示 设置 setAdapter
		 */
		private void setHistory() {
			speedWaybeans = dbManager.getSpeedWaybean();
			if (speedWaybeans!=null&&speedWaybeans != null) {
				speedArrayAdapter.clear();
				speedArrayAdapter.addAll(speedWaybeans);
			}
		}

		public void startThisActivity(Class<?> classz) {
			Intent intent = new Intent(SpeedWayActivity.this, classz);
			startActivity(intent);
		}
	};

	/**
	 * Closes this screen when the home broadcast registered in onCreate arrives.
	 */
	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("com.bribevel.home")) {
				finish();
			}
		}
	};

	@SuppressLint("HandlerLeak")
	private final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				// Move to the current location
				animateToHere();
				mapView.invalidate();
			} else if (msg.what == 2) {
				// Show traffic again
				mapView.SetShowTraffic(true);
			} else if (msg.what == 3) {
				DialogHelper.closeProgressDialog();
			} else if (msg.what == 15) {
				// 初始化地图
				initmap();
				// Needs the mapView that initmap has just created.
				initDevice();
			}else if(msg.what==4)
			{
				DialogHelper.closeProgressDialog();
			}
		}
	};

	// Voice Dialog
	private VoiceDialog voiceDialog;

	@Override
	protected void onDestroy() {
		unregisterReceiver(mBroadcastReceiver);
		super.onDestroy();
	}
}
