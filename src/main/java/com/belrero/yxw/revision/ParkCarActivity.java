/*
 * Runs a map screen for finding parking: it builds an E511Map at runtime, keeps the user's
 * location overlay on it, and lets a row of checkboxes choose which data layer
 * SelfNearByController or SelfImageController draws. onCreate posts INIT_MAP before calling init()
 * and showInputbar(), so those two find their views first and the handler builds the map and
 * controllers afterwards. Background threads, timers and the first-fix callback post message codes
 * to the handler, which does the map work on the main thread. Typed and spoken searches both fill
 * the shared searchs list and searchAdapter through getStationTask. Picking a result either pans
 * to it and loads nearby parking, or opens NavigatieActivity. Location state is shared through
 * GlobalData.locationGeoPoint and the static mGeoPoint, streetPoint and isNearbyPark.
 */
package com.belrero.yxw.revision;

import android.app.AlertDialog;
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
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.telvalix.lxy.util.LogUtil;
import cn.telvalix.lxy.widget.ArrayAdapter;

import com.e511map.android.maps.GeoPoint;
import com.e511map.android.maps.MapController;
import com.e511map.android.maps.MapView;
import com.e511map.android.maps.Overlay;
import com.e511map.android.maps.OverlayItem;
import com.belrero.yxw.NavigatieActivity;
import com.belrero.yxw.R;
import com.belrero.yxw.SelfDriveActivity;
import com.belrero.yxw.SelfDriveNearbyActivity;
import com.belrero.yxw.TrafficIndex;
import com.belrero.yxw.adapter.PoiQueryAdapter;
import com.belrero.yxw.bean.PoiSearch;
import com.belrero.yxw.common.BaseMapActivity;
import com.belrero.yxw.common.GlobalData;
import com.belrero.yxw.controller.SelfImageController;
import com.belrero.yxw.controller.SelfNearByController;
import com.belrero.yxw.listener.InputWatcher;
import com.belrero.yxw.listener.OnVoiceRecognizeListener;
import com.belrero.yxw.manager.BaseDbManager;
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
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ParkCarActivity extends BaseMapActivity  {

	/**
	 * Message.what codes read by the handler's if-else chain, so each value must stay distinct;
	 * GET_CURRENT_PARK is also stored in which.
	 */
	public final static int LOCATION = 1;
	public final static int SHOW_TRAFFIC = 2;
	public final static int CLOSE_PROGRESSDIALOG = 3;
	public final static int SETZOOM = 5;
	public final static int HIDE_POPSTATIONVIEW = 6;
	public final static int TIMER_CANCEL = 7;
	public final static int INIT_MAP=8;
	public final static int HINT_MESSAGE=9;
	public final static int SHOW_IMAGE=10;
	private final static int GET_CURRENT_PARK = 11;

	/**
	 * Static and created in initDevice, so btnOnClickListener and getNearPark rely on INIT_MAP
	 * having been handled before they run.
	 */
	public static SelfNearByController selfNearByController;
	public CheckBox ckbPark;
	public SelfImageController selfImageController;
	private Timer timer1;
	private NewInputBar inputBar;
	private Button btnCut, btnAdd;
	private VoiceDialog voiceDialog;
	TextView LocationResult;
	private CheckBox ckbImage, ckbStreet_view, ckbDisclose ,ckbInduce,ckTraffic;
	private ImageButton ibLocate,ibStreetView, ibRefresh, ckbNearby, ckbSpeedWay;
	private RelativeLayout rlBack,rlmapView;
	private LinearLayout llVoiceRecognizeResult;
	private ListView lvVoiceRecognizeResult;
	private Button btnSpeakAgain, btnCancel;
	private TextView tvVoiceRecognizeResult;
	private NearView nearView;
	private String searchsString;
	List<PoiSearch> searchs;
	private E511Map mapView;
	private List<Overlay> mMapOverlays;
	private MapController mMapController;
	private LongClickOverlay ov;

	AlertDialog.Builder builder;
	/**
	 * Set to GET_CURRENT_PARK when the image layer is switched on; onMapParamChangeListener
	 * compares it with 10.
	 */
	private int which = 0;
	/**
	 * 1 marks a typed search and 0 a spoken one; getStationTask adds its "not found" row only when
	 * this is 0.
	 */
	private int status = 1;
	private Dialog dialog;
	private MyLocationOverlayProxy mLocationOverlay; 	
	private final GeoPoint defaultPoint = GlobalData.defaultGeoPoint;
	protected FrameLayout flInputBar,flDiscloseBar;
	

	/**
	 * Raised by the delayed thread that onResume starts, so the automatic re-centre in onResume
	 * happens once per activity instance.
	 */
	private int onceLocate =0;
	/**
	 * Every click first hides nearView and the nearby popup. It then picks a point from the
	 * location fix, else mGeoPoint, else the default point, and a point whose latitudeE6 is 0 is
	 * also replaced by the default.
	 */
	private final View.OnClickListener btnOnClickListener = new View.OnClickListener() {
		@Override
		public
		void onClick(View v) {
			if (nearView != null) {
				nearView.hide();
			}
			selfNearByController.hidePopView();
			
			GeoPoint ongeoGeoPoint = null;
			if (GlobalData.locationGeoPoint != null ) {
				ongeoGeoPoint = GlobalData.locationGeoPoint;
			}else if (mGeoPoint!= null ){
				ongeoGeoPoint = mGeoPoint;
			}else {
				ongeoGeoPoint = GlobalData.defaultGeoPoint;
			}
			if (ongeoGeoPoint.getLatitudeE6() == 0) {
				ongeoGeoPoint = GlobalData.defaultGeoPoint;
			}
			if(dialog!=null){
				dialog.dismiss();
			}
			switch (v.getId()) {
			case R.id.ibLocate:
				handler.sendMessage(Message.obtain(handler, LOCATION));
				break;
			case R.id.ckbImage:
				// clearOverlay comes first because it empties the overlay list, so anything added
				// before it would be dropped from the map.
				if (ckbImage.isChecked()) {
					mapView.SetShowTraffic(true);
					mapView.SetShowHighWayTraffic(false);
					clearOverlay();
					selfImageController.showCCTVOverlay();
					SelfNearByController.index(8);
					// clearCKB sets isNearbyPark to true, so the next assignment must come after
					// it to leave the flag false.
					clearCKB(ckbImage);
					which = GET_CURRENT_PARK;
					isNearbyPark = false;
				}else {
					clearOverlay();
					mapView.SetShowTraffic(false);
				}
				// The zoom is reset to level 13 whether the layer was switched on or off.
				setMapLevel(13);
				break;
			case R.id.ckbNearby:
				// The result returns through onActivityResult with request code 1; a result code
				// of 2 carries an "index" extra for SelfNearByController.
				startActivitresult(SelfDriveNearbyActivity.class, 1);
				clearCKB(null);
				break;
			// Refresh only shows a progress dialog for one second; the worker thread posts
			// CLOSE_PROGRESSDIALOG so the dialog is closed on the main thread.
			case R.id.ibRefresh:
				DialogHelper.showProgressDialog(ParkCarActivity.this, getResources().getString(R.string.handling));
				new Thread(new Runnable() {
					public void run() {
						try {
							Thread.sleep(1000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						handler.sendMessage(Message.obtain(handler, CLOSE_PROGRESSDIALOG));
					}
				}).start();
				
				break;
			case R.id.ibStreetView:
				streetViewOnclick();
				break;
			// Both branches clear the overlays and uncheck the image layer; only the checked
			// branch reloads layer index 0.
			case R.id.ckbPark:
				if (ckbPark.isChecked()) {
					isNearbyPark = true;
					clearOverlay();
					SelfNearByController.index(0);
				} else {
					isNearbyPark = false;
					clearOverlay();
				}
				ckbImage.setChecked(false);
				break;
			case R.id.ckbDisclose:
				if (ckbDisclose.isChecked()) {
					clearOverlay();
					selfImageController.showdiscloseView();
					clearCKB(ckbDisclose);
				} else {
					clearOverlay();
					selfImageController.hidediscloseView();
				}
				break;
			case R.id.ckTraffic: 
				Intent intent = new Intent(context, TrafficIndex.class);
				startActivity(intent);
				break;
			// ibStreetView is shown only while the street-view box is checked; checking it also
			// unchecks every layer box and clears overlays.
			case R.id.ckbStreet_view:
				ibStreetView.setVisibility(View.GONE);
				if (ckbStreet_view.isChecked()) {
					ibStreetView.setVisibility(View.VISIBLE);
					clearCKB(null);
					clearOverlay();
				}else {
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
			case R.id.btnCancel:
				llVoiceRecognizeResult.setVisibility(View.GONE);
				break;
			case R.id.btnSpeakAgain:
				llVoiceRecognizeResult.setVisibility(View.GONE);
				voiceDialog.show();
				break;
			}
		}
	};

	/**
	 * Posts INIT_MAP instead of building the map here, so the build runs after onCreate has
	 * returned and init() has bound the views.
	 */
	private void showdialog(){
		handler.sendMessage(Message.obtain(handler, INIT_MAP));
	}
	
	/**
	 * Needs mapView from initmap, which is why the handler calls initmap first. It ends with
	 * getNearPark, which checks ckbPark and so relies on init() having run.
	 */
	private void initDevice(){
		registerBoradcastReceiver();
		
		btnAdd = (Button) findViewById(R.id.btnAdd);
		btnCut = (Button) findViewById(R.id.btnCut);
		// An alpha of 180 out of 255 leaves the zoom button backgrounds partly transparent.
		btnAdd.getBackground().setAlpha(180);
		btnCut.getBackground().setAlpha(180);
		selfNearByController = new SelfNearByController(context,mapView);
		selfNearByController.init();
		selfImageController = new SelfImageController(context,mapView);
		selfImageController.init();
		btnAdd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				E511MapUtil.setLevel(mapView, 1, btnCut, btnAdd);
			}
		});
		btnCut.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				E511MapUtil.setLevel(mapView, 0, btnCut, btnAdd);
			}
		});
		getNearPark();
	}

	/**
	 * Creates the map in code, replaces whatever rlmapView held, then wires up location tracking.
	 * LOCATION is posted once right away and again on the first fix, and a long-press overlay is
	 * added at the end.
	 */
	private void initmap() {
		// SHOW_IMAGE is only queued here, so ShowImage runs after this method and initDevice have
		// finished.
		handler.sendMessage(Message.obtain(handler, SHOW_IMAGE));
		rlmapView = (RelativeLayout)findViewById(R.id.rlmapView);
		mapView = new E511Map(context, null); 
		mapView.setLayoutParams(new  ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		rlmapView.removeAllViews();
		rlmapView.addView(mapView);
		
		E511Map.SetMapMiniScale(9);
		mapView.SetMapServerUrl(WebServiceBase.SelfDrive.MAP_SERVER_URL);
		// myLocationPoint holds the default point until animateToHere replaces it with a real fix.
		myLocationPoint = defaultPoint ;
		initBaseMapView(ParkCarActivity.this , mapView ,  true);
		
		LocationHelper.isProviderEnable(this);
		mLocationOverlay = getLocationOverlayProxy();
		// The same overlay is handed to the LocationManager singleton, so location updates there
		// drive this map's marker.
		LocationManager.getInstance().setMyLocationOverlay(mLocationOverlay);
		mLocationOverlay.enableMyLocation();
		
		mMapOverlays = mapView.getOverlays();
		mMapController = mapView.getController();
		mMapController.setZoom(13); 
		
		OpenLocation(mapView);
		GeoPoint lGeoPoint = GlobalData.defaultGeoPoint;
		// clearOverlay re-adds this overlay after each wipe, so the user's marker stays on the
		// map.
		mMapOverlays.add(mLocationOverlay);
		mMapController.setCenter(lGeoPoint);
		mapView.setBuiltInZoomControls(false);
		((App) getApplication()).mapView=mapView;
		handler.sendMessage(Message.obtain(handler, LOCATION));
		// The first-fix callback posts LOCATION instead of moving the map itself. It follows the
		// fix directly only when mbflowsmap has been set by baiduanimateToHere.
		mLocationOverlay.runOnFirstFix(new Runnable() {
			@Override
			public void run() {
				handler.sendMessage(Message.obtain(handler, LOCATION));
				
				if (mapView.mbflowsmap) {
					GeoPoint geoPoint = GlobalData.locationGeoPoint;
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
		mapTapView = View.inflate(ParkCarActivity.this, R.layout.template_cctv_dialog, null);
		// 81: bottom, horizontally centered
		mapView.addView(mapTapView,new MapView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT,null,81));
		mapView.SetParamChangeListener(onMapParamChangeListener);
		((App) getApplication()).mapView=mapView;
		
		MapView.SetMapMiniScale(1); 
		// System.loadLibrary throws UnsatisfiedLinkError if the native library cannot be found;
		// this runs inside handleMessage, outside onCreate's try block.
		System.loadLibrary("PWSDK"); 
		setLongpress() ;
		flDiscloseBar = (FrameLayout) findViewById(R.id.flDiscloseBar);
	}

	/**
	 * Binds the controls and routes every layer toggle and button to btnOnClickListener.
	 * searchAdapter, created here, is shared by the voice result list and the input bar, but the
	 * two lists use different click handlers.
	 */
	private void init() {
		rlBack = (RelativeLayout)findViewById(R.id.rlBack_park);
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

		llVoiceRecognizeResult = (LinearLayout) findViewById(R.id.llVoiceRecognizeResult);
		lvVoiceRecognizeResult = (ListView) findViewById(R.id.lvVoiceRecognizeResult);
		lvVoiceRecognizeResult.setOnItemClickListener(new SearchResultItemClick1());
		lvVoiceRecognizeResult.setAdapter(searchAdapter);
		tvVoiceRecognizeResult = (TextView) findViewById(R.id.tvVoiceRecognizeResult);
		btnSpeakAgain = (Button) findViewById(R.id.btnSpeakAgain);
		btnCancel = (Button) findViewById(R.id.btnCancel);
		btnSpeakAgain.setOnClickListener(btnOnClickListener);
		btnCancel.setOnClickListener(btnOnClickListener);
		voiceDialog = new VoiceDialog(ParkCarActivity.this, "自驾");
		voiceDialog.setOnVoiceRecognizeListener(new VoiceRecognize());
		ckbImage.setOnClickListener(btnOnClickListener);
		ckbNearby.setOnClickListener(btnOnClickListener);
		ckbSpeedWay.setOnClickListener(btnOnClickListener);
		ckbStreet_view.setOnClickListener(btnOnClickListener);
		ckbDisclose.setOnClickListener(btnOnClickListener);
		ckbPark.setOnClickListener(btnOnClickListener);
		ckbInduce.setOnClickListener(btnOnClickListener);
		ckTraffic.setOnClickListener(btnOnClickListener);
		ibStreetView.setOnClickListener(btnOnClickListener);
		ibLocate.setOnClickListener(btnOnClickListener);
		ibRefresh.setOnClickListener(btnOnClickListener);
		rlBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DialogHelper.closeProgressDialog();
				// Closes any progress dialog, then finishes 300 ms later through the handler.
				handler.postDelayed(new Runnable() {
					public void run() {
						finish();
					}
				}, 300);
			}
		});
	}

	
	
	
	private void startActivitresult(Class<?> cls ,int requestCode){
		Intent intent = new Intent(context, cls);
		startActivityForResult(intent,requestCode);
	}
	
	
	
	// -------------------------------------------------------------------
	// ------------Handler---------------
	// -------------------------------------------------------------------
	private ArrayAdapter<PoiSearch> searchAdapter;

	/**
	 * Main-thread dispatcher for every message code; work posted from other threads must come
	 * through here to touch views.
	 */
	private final Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// Centres on the fix if there is one, starts reverse geocoding (its argument is not
			// read), then reloads the default parking layer, which clears other overlays.
			if(msg.what == LOCATION){
				animateToHere();
				locationAddress lAddress = new locationAddress();    
				lAddress.execute("a");
				getNearPark();
				mapView.invalidate();
			} else if (msg.what == SHOW_TRAFFIC) {
				} else if (msg.what == CLOSE_PROGRESSDIALOG) {
					DialogHelper.closeProgressDialog();
				} else if (msg.what == SETZOOM) {
					mMapController.setZoom(13);
					mapView.invalidate();
				} else if (msg.what == HIDE_POPSTATIONVIEW) {
				} else if (msg.what == TIMER_CANCEL) {
					timer1.cancel();
				} else if (msg.what == INIT_MAP) {
					// initmap must run before initDevice because both controllers are constructed
					// with mapView.
					initmap();
					initDevice();
				}else if(msg.what==HINT_MESSAGE){
					// Storing false means later ShowImage calls read false and schedule nothing,
					// so the timer fires at most once until the preference is reset.
					SharedTools.setValue("main_show_image", false);
				}else if(msg.what==SHOW_IMAGE){
					ShowImage();
				}else if(msg.what == GET_CURRENT_PARK){
					getCurrentParkData();
				}


		}
	};

	/**
	 * Registered in initDevice and unregistered in onDestroy.
	 */
	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if(action.equals("com.tz.zijia")){
		}
		}
	};
	/**
	 * 地图参数改变监听器
	 */
	public int lastMapLevel = -1;

	/**
	 * Records the latest zoom level in lastMapLevel on every map parameter change.
	 */
	MapView.OnMapParamChangeListener onMapParamChangeListener = new MapView.OnMapParamChangeListener() {

		@Override
		public void onMapParamChange(MapView MapView, int iLevel) {
			if (lastMapLevel != iLevel && which != 10 ) {

			}
			lastMapLevel = iLevel;
		}

	};  
	private View mapTapView ;
	
	private GeoPoint myLocationPoint ; 
	/**
	 * Holds the search history: clicked results are saved here and getHistory reads them back.
	 */
	private final BaseDbManager dbManager = new BaseDbManager();
	
	
	
	/**
	 * Any exception from setup is only logged, so the activity stays open with whatever views were
	 * bound.
	 */
	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		try {
			setContentView(R.layout.activity_park_car);
			showdialog();
			init();
			showInputbar();
		} catch (Exception e) {
			LogUtil.i("ParkCarActivity---OnCreate---"+e.getLocalizedMessage());
		}
	}
	
	@Override
	protected void onDestroy() {
		unregisterReceiver(mBroadcastReceiver);
		super.onDestroy();
	}
	
	private void setMapLevel(int mapLevel) {
		mMapController.setZoom(mapLevel);
		mapView.invalidate();
	}

	public void registerBoradcastReceiver(){
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction("com.tz.zijia");
		//注册广播        
		registerReceiver(mBroadcastReceiver, myIntentFilter);
	}
	
	
	
	/**
	 * Converts the button's screen position into map-relative pixels and then into a GeoPoint. For
	 * example, a button at (300, 500) on a map whose top-left is at (0, 120) gives pixel (300,
	 * 380).
	 */
	private void streetViewOnclick(){
		
		int[] location = new int[2];
		ibStreetView.getLocationOnScreen(location);
		int[] mapLocation = new int[2];
		mapView.getLocationOnScreen(mapLocation);
		int x = location[0] - mapLocation[0];
		int y = location[1] - mapLocation[1];
		GeoPoint geoPoint = mapView.getProjection().fromPixels(x,y);
		startStreetView(geoPoint.getLatitudeE6(),geoPoint.getLongitudeE6());
	}
	
	
	
	/**
	 * Does nothing until a fix exists; otherwise it centres, animates, and records the fix as
	 * myLocationPoint.
	 */
	public void animateToHere() {
		 GeoPoint geoPoint2 = GlobalData.locationGeoPoint ;
		if(geoPoint2!= null ){
			mMapController.setCenter(geoPoint2);
			if(mMapController!=null){
				mMapController.animateTo(geoPoint2);
			}
			myLocationPoint = GlobalData.locationGeoPoint;
		}
	}

	/**
	 * A null argument keeps the previous mGeoPoint. Setting mbflowsmap makes the first-fix
	 * callback follow the location too.
	 */
	public void baiduanimateToHere(GeoPoint geoPoint) {
		if (geoPoint != null) {
			mGeoPoint = geoPoint;
		}
		mapView.mbflowsmap =true;
		mMapController.animateTo(mGeoPoint);
		mapView.invalidate();
	}



	/**
	 * Always hides the input bar; the long-press marker and nearView are removed only if a marker
	 * was placed.
	 */
	public void clearLongPressOverlay() {
		inputBar.hide();
		if (streetOverlayold != null) {
			streetOverlayold.clearOverlay();
			mMapOverlays.remove(streetOverlayold);
			nearView.hide();
			mapView.invalidate();
		}
	}
	@Override
	protected void onPause() {
		// The map is hidden while paused and made visible again in onResume.
		if(mapView!=null)  mapView.setVisibility(View.GONE);
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if(mapView!=null){
			mapView.setVisibility(View.VISIBLE);
			((App) getApplication()).mapView=mapView;
			if(onceLocate < 1){
				// Stops at the first iteration that sees a fix and starts one thread that waits
				// 500 ms before posting LOCATION; without a fix nothing is posted.
				for (int i = 0; i < 3; i++) {
					if(GlobalData.locationGeoPoint!=null){
						new Thread(new Runnable() {
							public void run() {
								try {
									Thread.sleep(500);
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
								handler.sendMessage(Message.obtain(handler, LOCATION));
								onceLocate++;
							}
						}).start();
						break;
					}
				}
			}
		}
		if(mapView!=null) mapView.onResume();
 	}

	// -------------------------------------------------------------------
	// ----------------清除地图上所有的Overlay----------------------
	private void clearOverlay(){
		// Does nothing on an empty list. Otherwise it wipes all overlays, then adds a new
		// long-press overlay and the location overlay back, so those two outlive every wipe.
		if(mMapOverlays!=null&&mMapOverlays.size()>0){
			selfImageController.hidediscloseView();
			mMapOverlays.clear();
			if(nearView!=null){
				nearView.hide();
			}
			setLongpress();
			mMapOverlays.add(mLocationOverlay);
			mapView.invalidate();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Switches on the result code first: RESULT_OK with request 1 hands the media data to
		// selfImageController, while result code 2 reads "index" whatever the request code.
		switch (resultCode) {
		case RESULT_OK:
			switch (requestCode) {
			case 1:
				selfImageController.setMediaData(data);
				break;
			default:
				break;
			}
			break;
		case 2:
			clearOverlay();
			Bundle bundle =  data.getExtras();
			int i = bundle.getInt("index");
			SelfNearByController.index(i);
			SelfDriveActivity.isNear=false; 
			break;
		default:
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
 
	/**
	 * Removes one itemized overlay, clearing its items first.
	 */
	private void clearOverlay(MyItemizedOverlay itemizedOverlay){
		itemizedOverlay.clearOverlay();
		mMapOverlays.remove(itemizedOverlay);
		mapView.invalidate();
	}

	/**
	 * Reverse-geocodes the current fix, or mGeoPoint if there is none, converting E6 integers to
	 * degrees, e.g. 39904200 becomes 39.9042. If either coordinate is 0 it returns null, and
	 * GlobalData.locationAddr keeps its old value.
	 */
	private class locationAddress	extends AsyncTask<String, android.R.integer, String>{
		@Override
		protected String doInBackground(String... params) {
			float latitude = 0;
			float longitude = 0 ;
			if(GlobalData.locationGeoPoint != null ){
				latitude =  GlobalData.locationGeoPoint.getLatitudeE6() / 1E6F;
				longitude = GlobalData.locationGeoPoint.getLongitudeE6() / 1E6F;
			}else if (mGeoPoint!= null ){
				latitude =  mGeoPoint.getLatitudeE6() / 1E6F;
				longitude = mGeoPoint.getLongitudeE6() / 1E6F;
			}
			if (latitude == 0 || longitude == 0){
				return null;
			}else {
				return  LocationHelper.getFromLocation(latitude, longitude, 0, context);
			}
		}

		@Override
		protected void onPostExecute(String addr) {
			if (addr != null){
				GlobalData.locationAddr = addr ;
			}
		}
	}

	/**
	 * Written by the popup methods and read by GetLocationAddr on its background thread.
	 */
	public  static GeoPoint streetPoint;
	private MyItemizedOverlay streetOverlayold;
	int iLatitu ,iLongti ;
	public static Boolean isNear = false;//是否附近查询

	/**
	 * lat and log are used as pixel x and y for fromPixels. The new marker is added before the old
	 * one is removed, so streetOverlayold always tracks the single current marker. A fresh
	 * NearView is created on each call.
	 */
	public void showPopupWindow(int lat, int log){
		streetPoint = mapView.getProjection().fromPixels(lat,log) ;
		OverlayItem streetoverlayItem = new OverlayItem(streetPoint, "streetview", "streetview2");
		MyItemizedOverlay streetOverlaynew = new MyItemizedOverlay(MyItemizedOverlay.boundCenterBottom(getResources().getDrawable(R.drawable.street_view_click)),this);
		streetOverlaynew.addOverlay(streetoverlayItem);
		mMapOverlays.add(streetOverlaynew);  
		if(streetOverlayold!=null){
			clearOverlay(streetOverlayold); 
		}
		streetOverlayold = streetOverlaynew;
		mapView.invalidate();

		new GetLocationAddr().execute();
		nearView = new NearView(context, null,flDiscloseBar);
		nearView.show();
	}
	
	/**
	 * Same marker handling as showPopupWindow, but it uses a given GeoPoint and animates the map
	 * to it.
	 */
	public void showPopupWindowOnNav(GeoPoint geoPoint, String name){
		streetPoint = geoPoint ;
		mMapController.animateTo(geoPoint);
		OverlayItem streetoverlayItem = new OverlayItem(streetPoint, "streetview", "streetview2");
		MyItemizedOverlay streetOverlaynew = new MyItemizedOverlay(MyItemizedOverlay.boundCenterBottom(getResources().getDrawable(R.drawable.street_view_click)),this);
		streetOverlaynew.addOverlay(streetoverlayItem);
		mMapOverlays.add(streetOverlaynew);  
		if(streetOverlayold!=null){
			clearOverlay(streetOverlayold); 
		}
		streetOverlayold = streetOverlaynew;
		mapView.invalidate();

		new GetLocationAddr().execute();
		nearView = new NearView(context, null,flDiscloseBar);
		nearView.show();
	}
	
	
	public void startStreetView(int iLatitu ,int iLongti){
		StreetViewHelper.show(this,iLongti/1000000.0, iLatitu/1000000.0) ;
	}
	
	/**
	 * Reverse-geocodes streetPoint. A null address becomes empty and every "null" substring is
	 * removed, e.g. "null Main St" becomes " Main St". NavName is cleared after use so a later
	 * long press shows no stale name.
	 */
	class GetLocationAddr extends AsyncTask<String ,String,String>{
		@Override
		protected String doInBackground(String... params) {
			return LocationHelper.getFromLocation(streetPoint.getLatitudeE6() / 1E6, streetPoint.getLongitudeE6()/ 1E6, 5, context);
		}
		@Override
		protected void onPostExecute(String addr) {
			if (addr == null){
				addr = "";
			}
			if(addr.contains("null")){
				addr = addr.replaceAll("null", "");
			}
			nearView.setAddr(NavName, addr);
			NavName = null;
		}

	}
	
	/**
	 * Each call appends a new LongClickOverlay, and clearOverlay calls this after every wipe.
	 */
	private void setLongpress() {
		ov = new LongClickOverlay(this);
		mapView.getOverlays().add(ov);
		mapView.invalidate();
	}

	/**
	 * Typing runs a search through SearWatchListener, focusing the field shows stored history, and
	 * the voice button opens voiceDialog and hides the bar.
	 */
	public void showInputbar() {
		flInputBar = (FrameLayout) findViewById(R.id.flInputBar);
		inputBar = new NewInputBar(context, null, flInputBar);
		inputBar.edtSetHint("去哪里");
		inputBar.setInputWatcher(new SearWatchListener())
				.setSearchResultItemClickListener(
						new SearchResultItemClick())
				.setSearchResultAdapter(searchAdapter);
		inputBar.show();
		flInputBar.findViewById(R.id.btnVoiceSearch).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						voiceDialog.show();
						inputBar.hide();
					}
				});
		flInputBar.findViewById(R.id.edtInput).setOnFocusChangeListener(
				new View.OnFocusChangeListener() {
					@Override
					public void onFocusChange(final View v, boolean hasFocus) {
						if (hasFocus) {
							inputBar.showResult();
							getHistory();
						}
					}
				});

	}
	/**
	 * Empty text is ignored. The query goes into searchsString, which getStationTask reads in
	 * place of its parameters.
	 */
	private void search(CharSequence s) {
		if (!TextUtils.isEmpty(s)) {
			searchsString=s.toString();
			getStationTask st = new getStationTask();
			st.execute(searchsString);
		}
	}
	
	class SearWatchListener extends InputWatcher {

		@Override
		public void afterTextChanged(Editable s) {
			inputBar.show();
			status = 1;
			search(s);
		}
	}
	/**
	 * Replaces the adapter contents; callers must also set searchs to the same list so click
	 * positions match.
	 */
	protected void refreshList(List<PoiSearch> list) {

		searchAdapter.clear();
		searchAdapter.addAll(list);
	}
	private class SearchResultItemClick implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
			// position indexes both searchAdapter and searchs, so both must hold the same list in
			// the same order. refreshList, getHistory and getStationTask fill them together.
			// The "not found" placeholder row has no coordinates.
			if (searchs.get(position).getLat() == null) {
				return;
			}
			PoiSearch record = searchAdapter.getItem(position);
			LogUtil.i("点击了一条输入记录--"+record.toString());
			dbManager.addNaviSearchItem(record);
			String endlat =searchs.get(position).getLat();
			String endlon =searchs.get(position).getLon();
			inputBar.getEditText().setText(searchAdapter.getItem(position).getName());
			inputBar.hide();
			NavName = searchs.get(position).getName();
			// The lat/lon strings are parsed and scaled to E6, e.g. "31.2304" gives 31230400.
			// Double.parseDouble throws on text that is not a number.
			getNearParkDataByGeoPoint(new GeoPoint((int) (Double.parseDouble(endlat) * 1e6), (int) (Double.parseDouble(endlon) * 1e6)));
		}

	}
	/**
	 * Used by the voice result list. Instead of panning the map it opens NavigatieActivity with
	 * the destination name and end coordinates.
	 */
	private class SearchResultItemClick1 implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
			if (searchs.get(position).getLat() == null) {
				return;
			}
			PoiSearch record = searchAdapter.getItem(position);
			dbManager.addNaviSearchItem(record);
			Intent intent = new Intent(context, NavigatieActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("destination", searchs.get(position).getName());
			String endlat =searchs.get(position).getLat();
			String endlon =searchs.get(position).getLon();
			bundle.putString("endlat", endlat);
			bundle.putString("endlon", endlon);
			bundle.putBoolean("isSearch", true);
			intent.putExtras(bundle);
			startActivity(intent);
		}

	}
	/**
	 * Shows a progress dialog, queries SearchQuery off the main thread, and parses the reply. A
	 * null result produces a toast; otherwise the "data" array replaces searchs and the adapter.
	 */
	private class getStationTask extends AsyncTask<String, Integer, JSONObject> {
		
		@Override
		protected void onPostExecute(JSONObject result) {
			DialogHelper.closeProgressDialog();
			if (result == null) {
				DialogHelper.showTost(ParkCarActivity.context, "查询没有结果");
			} else {
				// Each "data" entry becomes a PoiSearch with addr, lat, lon and name. A
				// JSONException partway through leaves searchs partly filled and the adapter
				// unchanged.
				if (JsonUtil.GetJsonStatu(result)) {
					try {
						JSONArray data = result.getJSONArray("data");
						searchs = new ArrayList<PoiSearch>();
						for (int i = 0; i < data.length(); i++) {
							JSONObject c = data.getJSONObject(i);
							PoiSearch r = new PoiSearch();
							r.setAddr(JsonUtil.GetString(c, "addr"));
							r.setLat(JsonUtil.GetString(c, "lat"));
							r.setLon(JsonUtil.GetString(c, "lon"));
							r.setName(JsonUtil.GetString(c, "name"));
							searchs.add(r);
						}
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
					// The placeholder "not found" row is added only for a spoken search (status 0).
					if(status==0){//没有查询到的情况下
						searchs = new ArrayList<PoiSearch>();
						if(searchs.size() == 0) {
							PoiSearch busSearchRecord = new PoiSearch();
							busSearchRecord.setName("对不起!未找到相应的数据");
							searchs.add(busSearchRecord);
						} 
						searchAdapter.clear();
						searchAdapter.addAll(searchs);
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
		protected JSONObject doInBackground(String... params) {
			TrafficImageWS trafficImageWS=new TrafficImageWS();
			String json=trafficImageWS.SearchQuery(searchsString);
			JSONObject result=null;
			try {
				// A parse failure leaves result null, which onPostExecute reports with the "no
				// result" toast.
				result=new JSONObject(json);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return result;
		}
	}

	/**
	 * Replaces searchs with the stored history so list positions index the same items as the
	 * adapter.
	 */
	private void getHistory() {
		searchs = dbManager.getNaviSearchItems();
		if (searchAdapter != null) {
			searchAdapter.clear();
			searchAdapter.addAll(searchs);
		}
	}
	
	
	/**
	 * Only non-empty words start a search, with status 0. The result panel is shown either way,
	 * with the words in quotes.
	 */
	private class VoiceRecognize implements OnVoiceRecognizeListener {
		@Override
		public void onSucceed(String words) {
			if (!TextUtils.isEmpty(words)) {
				status = 0;
				search(words);
			}
			llVoiceRecognizeResult.setVisibility(View.VISIBLE);
			tvVoiceRecognizeResult.setText(String.format("\"%s\"", words));
		}
	}
	 /**
	  * Lets other code request a parking reload, which then runs on the main thread.
	  */
	 public void sendMessage(){
		 handler.sendMessage(Message.obtain(handler, GET_CURRENT_PARK));
	 }
	 /**
	  * Loads street parking and getBaiShi results around the map centre, or around the default
	  * point when there is no centre.
	  */
	 private void getCurrentParkData(){
		 GeoPoint mcGeoPoint = mapView.getMapCenter() ;
	     if(mcGeoPoint != null ){
	     	SelfNearByController.streetParking(mcGeoPoint.getLatitudeE6(), mcGeoPoint.getLongitudeE6());
			SelfNearByController.getBaiShi(mcGeoPoint);
	     }else {
	    	 mcGeoPoint =  defaultPoint;
	    	 SelfNearByController.streetParking(mcGeoPoint.getLatitudeE6(), mcGeoPoint.getLongitudeE6());
	    	 SelfNearByController.getBaiShi(mcGeoPoint);					
	     }
	 }
	 
	 /**
	  * Pans to the chosen point and loads the same two parking queries around it.
	  */
	 private void getNearParkDataByGeoPoint(GeoPoint geoPoint){
		mapView.getController().animateTo(geoPoint);
		SelfNearByController.streetParking(geoPoint.getLatitudeE6(), geoPoint.getLongitudeE6());
		SelfNearByController.getBaiShi(geoPoint);
	 }
	 
	 
	 /**
	  * Static flag set by the park and image toggles, clearCKB and getNearPark.
	  */
	 public static Boolean isNearbyPark=true;
	 /**
	  * Restores the default layer: checks ckbPark, wipes overlays, and loads layer index 0, as
	  * checking ckbPark by hand does.
	  */
	 public void getNearPark() {
		 isNearbyPark = true;
		 ckbPark.setChecked(true);
		 clearOverlay();
		 SelfNearByController.index(0);
	 }

	/**
	 * Unchecks all four layer boxes and sets isNearbyPark to true, then re-checks key; null leaves
	 * every box unchecked.
	 */
	private void clearCKB(CheckBox key) {
		ckbImage.setChecked(false);
		ckbInduce.setChecked(false);
		ckbPark.setChecked(false);
		isNearbyPark =true;
		ckbDisclose.setChecked(false);
		if (key != null) {
			key.setChecked(true);
		}
	}
	
	/**
	 * Uses a daemon Timer that fires once after 10 ms and posts HINT_MESSAGE, so the preference is
	 * written on the main thread.
	 */
	private void ShowImage(){
		boolean isShow=SharedTools.getValue("main_show_image", true);
		if(isShow){
			TimerTask task = new TimerTask() {
				public void run(){
					handler.sendMessage(Message.obtain(handler, HINT_MESSAGE));
				}
			};
			Timer timer = new Timer(true);
			timer.schedule(task, 10);
		}
	}
	/**
	 * Fallback point used by the click listener and locationAddress; set by baiduanimateToHere and
	 * the first-fix callback.
	 */
	public static  GeoPoint mGeoPoint ; 
	/**
	 * Set from a clicked search result and consumed and cleared by GetLocationAddr.
	 */
	String NavName;
}
