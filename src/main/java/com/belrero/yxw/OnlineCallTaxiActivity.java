/*
 * Shows a map of nearby free taxis and lets the user place a taxi call or pick a destination by
 * voice. onCreate binds the controls in init, then posts a message so that initmap builds the map
 * on the main thread. initmap posts MSG_ANIMATE, which centres on the user's position and starts
 * findtaxiTask to draw the taxi markers; long presses and the refresh and locate buttons also
 * start new lookups. A call needs a bound phone number and passes a 20-minute gate: isTimeLimit
 * reads a time that addNewOrderTask stores in shared preferences. Voice results go through
 * getStationTask into a list, and the chosen item opens CallTaxiTypeActivity.
 */
package com.belrero.yxw;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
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
import com.belrero.image.AsyncTask;
import com.belrero.yxw.adapter.PoiQueryAdapter;
import com.belrero.yxw.bean.BaseItemizedOverlay;
import com.belrero.yxw.bean.PoiSearch;
import com.belrero.yxw.bean.TrafficImage;
import com.belrero.yxw.common.BaseMapActivity;
import com.belrero.yxw.common.GlobalData;
import com.belrero.yxw.fragment.LogUtils;
import com.belrero.yxw.listener.OnVoiceRecognizeListener;
import com.belrero.yxw.manager.DatabaseManager;
import com.belrero.yxw.map.E511Map;
import com.belrero.yxw.map.MyItemizedOverlay;
import com.belrero.yxw.map.MyLocationOverlayProxy;
import com.belrero.yxw.util.DialogHelper;
import com.belrero.yxw.util.E511MapUtil;
import com.belrero.yxw.util.JsonUtil;
import com.belrero.yxw.util.LongClickOverlay;
import com.belrero.yxw.util.SystemUtil;
import com.belrero.yxw.util.UIHelper;
import com.belrero.yxw.webservice.PoiWS;
import com.belrero.yxw.webservice.TaxiOnlineWS;
import com.belrero.yxw.webservice.TrafficImageWS;
import com.belrero.yxw.webservice.WebServiceBase;
import com.belrero.yxw.widget.App;
import com.belrero.yxw.widget.VoiceDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OnlineCallTaxiActivity extends BaseMapActivity {

	/**
	 * Preferences file "e511". It holds "submitTime", which isTimeLimit reads and which is written
	 * together with "callbackphone" after a successful order.
	 */
	SharedPreferences sp;

	String number;// 绑定的电话号码
	String macaddress;// 本机MAC地址
	/**
	 * Backing list for the result list. resultItemonclick reads it by row position, so it must
	 * hold the same items as searchAdapter, in the same order.
	 */
	List<PoiSearch> searchs;// 语音列表
	/**
	 * Supplies the bound phone number in callCar. A null number sends the user to the binding
	 * screen instead of placing an order.
	 */
	private final DatabaseManager dbmManager = new DatabaseManager();
	AlertDialog.Builder builder;
	AlertDialog.Builder builder2;// 确认召车对话框
	
	private LongClickOverlay ov;
	/**
	 * Map point under the latest long press, converted from screen pixels in longPressed.
	 */
	private GeoPoint longPressPoint;

	/**
	 * Holds the taxi markers. findtaxiTask clears and refills it on each result, and it is created
	 * in initmap, so results can be drawn only after the map exists.
	 */
	private MyItemizedOverlay taxiItemizedOverlay;
	private BaseItemizedOverlay nearbyOverlay;
	/**
	 * The long-press marker overlay now on the map, kept so the next long press or
	 * clearLongPressOverlay can remove it.
	 */
	private MyItemizedOverlay streetOverlayold;

	
	private MapController mMapController;
	/**
	 * Each lookup gets a fresh instance because an AsyncTask instance can run only once. The
	 * handler checks its status so it does not start a second lookup while one is running.
	 */
	private findtaxiTask task;
	/**
	 * Initial zoom level, applied in initmap.
	 */
	private int mapLevel = 15;


	private List<Overlay> mMapOverlays;

	/**
	 * Current centre, used for taxi lookups and as a fallback pickup point. It is set by the
	 * locate paths and by the first-fix callback.
	 */
	private GeoPoint mGeoPoint;
	private E511Map mapView;
	private MyLocationOverlayProxy mLocationOverlay;
	private View mapTapView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_online_call_taxi);
		// init must run first because it creates task, which the MSG_ANIMATE handling triggered
		// from initmap reads.
		init();
		runMap();
	}

	/**
	 * Posts MSG_INITMAPVIEW from a worker thread. The handler then runs initmap on the main
	 * thread, which is still busy in onCreate, so the map is built after onCreate returns.
	 */
	private void runMap() {
		new Thread(new Runnable() {
			public void run() {
				try {
					handler.sendMessage(Message.obtain(handler,
							MSG_INITMAPVIEW));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	RelativeLayout llContent;
	LinearLayout llmapView;

	/**
	 * Builds the map view inside flmapView and wires its overlays and controller, then centres on
	 * the default point and queues a first recentre. Each call removes every child of flmapView
	 * and creates a new map view.
	 */
	private void initmap() {

		llContent = (RelativeLayout) findViewById(R.id.flmapView);
		llContent.removeAllViews();
		mapView = new E511Map(context, null);
		mapView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT));
		llmapView = new LinearLayout(context);
		llmapView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT));
		llmapView.addView(mapView);
		llContent.addView(llmapView);
		E511Map.SetMapMiniScale(9);
		mapView.SetMapServerUrl(WebServiceBase.SelfDrive.MAP_SERVER_URL);
		mMapOverlays = mapView.getOverlays();
		mMapController = mapView.getController();
		initBaseMapView(this, mapView, true);
		mLocationOverlay = getLocationOverlayProxy();
		mLocationOverlay.enableMyLocation();
		if (mLocationOverlay != null) {
			mMapOverlays.add(mLocationOverlay);
		}

		mMapController.setZoom(mapLevel);

		taxiItemizedOverlay = new MyItemizedOverlay(getResources().getDrawable(
				R.drawable.calltaxi_));

		// Starts at the default point so the map has a centre before any location fix arrives.
		mGeoPoint = GlobalData.defaultGeoPoint;
		mMapController.setCenter(mGeoPoint);

		// The message is queued, so animateToHere runs after initmap finishes and mLocationOverlay
		// has been assigned.
		handler.sendMessage(Message.obtain(handler, MSG_ANIMATE));
		// Runs when the location overlay gets its first fix. It posts MSG_ANIMATE again and
		// recentres directly only when follow mode mbflowsmap is on. GlobalData.locationGeoPoint
		// wins over the overlay's own fix when both exist, and a latitude of zero or below falls
		// back to the default point.
		mLocationOverlay.runOnFirstFix(new Runnable() {
			public void run() {
				handler.sendMessage(Message.obtain(handler, MSG_ANIMATE));
				if (mapView.mbflowsmap == true) {
					GeoPoint mGpsGeoPoint = mLocationOverlay.getMyLocation();
					if (mGpsGeoPoint != null)
						mGeoPoint = mGpsGeoPoint;
					if(GlobalData.locationGeoPoint != null)
						mGeoPoint = GlobalData.locationGeoPoint;
					if (mGeoPoint.getLatitudeE6() <= 0)
						mGeoPoint = GlobalData.defaultGeoPoint;
					mMapController.animateTo(mGeoPoint);
					mapView.invalidate();
				}

			}
		});
		mapView.SetShowTraffic(false);

		// Bottom panel inflated from template_cctv_dialog and pinned to the map.
		mapTapView = View.inflate(this,
				R.layout.template_cctv_dialog, null);
		// 81 = 底部居中
		mapView.addView(mapTapView,
				new MapView.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT, null,
						81));
		mapView.setBuiltInZoomControls(false);
				
		// nearbyOverlay starts empty. longPressed removes and clears it before placing a new
		// marker.
		Drawable nearbyMarker = UIHelper.changeDrawable(R.drawable.street_view_click);
		nearbyOverlay = new BaseItemizedOverlay(nearbyMarker);
		
		setLongpress();

		
	}

	private Button btnAdd;
	private Button btnCut;
	private ImageButton ibLocate, ibRefresh;

	/**
	 * Binds the buttons and the voice-result panel and creates the web-service helpers. It must
	 * run before initmap because the handler and the task callbacks use task, ws and
	 * searchAdapter.
	 */
	private void init() {
		
		btnAdd = (Button) findViewById(R.id.btnAdd);
		btnCut = (Button) findViewById(R.id.btnCut);
		// Makes the zoom button backgrounds partly transparent, at alpha 180 out of 255.
		btnAdd.getBackground().setAlpha(180);
		btnCut.getBackground().setAlpha(180);
		ibLocate = (ImageButton) findViewById(R.id.ibLocate);
		ibRefresh = (ImageButton) findViewById(R.id.ibRefresh);
		
		rlibPhone_Call_taxi = (RelativeLayout) findViewById(R.id.rlibPhone_Call_taxi);
		rlibPhone_Call_taxi.setOnClickListener(onClickListener);


		// Built with the parent activity as its context. Recognised text arrives in
		// OnVoiceRecognizeListen.
		voiceDialog = new VoiceDialog(getParent());
		voiceDialog.setOnVoiceRecognizeListener(new OnVoiceRecognizeListen());
		voiceDialog.enableNLU(false);

		btnAdd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				E511MapUtil.setLevel(mapView, 1, btnCut, btnAdd);
			}
		});

		btnCut.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				E511MapUtil.setLevel(mapView, 0, btnCut, btnAdd);
			}
		});

		ibLocate.setOnClickListener(onClickListener);
		ibRefresh.setOnClickListener(onClickListener);
		if (trafficImages == null)
			trafficImageWS = new TrafficImageWS();
		
		task = new findtaxiTask();
		// findtaxiTask uses this PoiWS, while getStationTask creates its own local TrafficImageWS.
		ws = new PoiWS();
		lvVoiceRecognizeResult = (ListView) this
				.findViewById(R.id.lvVoiceRecognizeResult);
		llVoiceRecognizeResult = (LinearLayout) this
				.findViewById(R.id.llVoiceRecognizeResult);
		tvVoiceRecognizeResult = (TextView) this
				.findViewById(R.id.tvVoiceRecognizeResult);
		rlVoiceRecognizeResult = (RelativeLayout) this
				.findViewById(R.id.rlVoiceRecognizeResult);
		btnSpeakAgain = (Button) this.findViewById(R.id.btnSpeakAgain);
		btnSpeakAgain.setOnClickListener(onClickListener);
		btnCancel = (Button) this.findViewById(R.id.btnCancel);
		btnCancel.setOnClickListener(onClickListener);
		searchAdapter = new PoiQueryAdapter(context, -1);
		lvVoiceRecognizeResult.setAdapter(searchAdapter);
		lvVoiceRecognizeResult.setOnItemClickListener(resultItemonclick);

		tvVoiceRecognizeResult.setText("请选择精确目的地");
		sp = getSharedPreferences("e511", 0);
	}

	/**
	 * Adds a LongClickOverlay bound to this activity to the map. longPressed takes screen pixel
	 * positions and converts them through the map projection.
	 */
	private void setLongpress() {
		ov = new LongClickOverlay(this);

		mapView.getOverlays().add(ov);

		mapView.invalidate();
	}

	/**
	 * Places a marker at the pressed pixel position and looks up taxis around it. The new marker
	 * overlay is added before the previous one is cleared and removed, and streetOverlayold then
	 * points at the new one, so two presses leave only the second marker.
	 */
	public void longPressed(int x, int y) {
		if(nearbyOverlay!=null&&mMapOverlays!=null){
			mMapOverlays.remove(nearbyOverlay);
			nearbyOverlay.clear();
		}
			
		longPressPoint = mapView.getProjection().fromPixels(x, y);
		OverlayItem streetoverlayItem = new OverlayItem(longPressPoint,
				"streetview", "streetview2");
		MyItemizedOverlay streetOverlaynew = new MyItemizedOverlay(
				MyItemizedOverlay.boundCenterBottom(getResources().getDrawable(
						R.drawable.street_view_click)), OnlineCallTaxiActivity.this);
		streetOverlaynew.addOverlay(streetoverlayItem);
		mMapOverlays.add(streetOverlaynew);
		if (streetOverlayold != null) {
			streetOverlayold.clearOverlay();
			mMapOverlays.remove(streetOverlayold);
			mapView.invalidate();
		}
		streetOverlayold = streetOverlaynew;
		// Starts a fresh findtaxiTask for the converted point only when the conversion returned a
		// point.
		if (longPressPoint != null) {
			task = new findtaxiTask();
			task.execute(longPressPoint);
		}
	}

	/**
	 * Removes the current long-press marker. streetOverlayold keeps its reference, so a later call
	 * acts on the same, already cleared overlay.
	 */
	public void clearLongPressOverlay() {
		if (streetOverlayold != null) {
			streetOverlayold.clearOverlay();
			mMapOverlays.remove(streetOverlayold);
			mapView.invalidate();
		}
	}

	// 定位到我现在的位置
	private void animateToHere() {
		// Position priority is GlobalData.locationGeoPoint, then the overlay's fix, then the
		// default point. A zero latitude or longitude also falls back to the default; for example,
		// a point (0, 121470000) is replaced.
		GeoPoint sGeoPoint = null;
		sGeoPoint = mLocationOverlay.getMyLocation();
		if (GlobalData.locationGeoPoint != null)
			mGeoPoint = GlobalData.locationGeoPoint;
		else if (sGeoPoint != null)
			mGeoPoint = sGeoPoint;
		else
			mGeoPoint = GlobalData.defaultGeoPoint;
		if (mGeoPoint.getLatitudeE6() == 0 || mGeoPoint.getLongitudeE6() == 0)
			mGeoPoint = GlobalData.defaultGeoPoint;
		// Turns follow mode on. The first-fix callback checks this flag before recentring.
		mapView.mbflowsmap = true;
		mMapController.animateTo(mGeoPoint);
	}

	@Override
	protected void onPause() {
		// llContent is set only in initmap, so this check skips hiding before the map exists.
		if (llContent != null) {
			mapView.setVisibility(View.GONE);
		}
		super.onPause();
	}

	@Override
	protected void onResume() {
		if (llContent != null) {
			mapView.setVisibility(View.VISIBLE);
		}
		((App) getApplication()).mapView = mapView;
		super.onResume();
		if (mapView != null)
			mapView.onResume();
	}

	/**
	 * Builds the confirmation dialog once and reuses it. Its OK handler reads number and
	 * macaddress at click time, so the values refreshed on each callCar are the ones sent. Without
	 * a bound number it opens NumberBoundActivity_ with extra id 1 instead.
	 */
	public void callCar(){
		macaddress = SystemUtil.getMacAddress(context );
		number = dbmManager.selectBoundNumber();
		if (number != null)//判断当前帐号是否已经绑定了电话号码
		{
			if (builder2 == null) {
				builder2 = new AlertDialog.Builder(getParent());
				builder2.setNegativeButton("取消",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
							}
						});
				builder2.setMessage("您确定要立即召车?");
				builder2.setPositiveButton("确认",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// Sends the order only when more than 20 whole minutes have passed
								// since the last successful one. The pickup address falls back to
								// "" when no address is known.
								if (isTimeLimit()) {
									String pickupAddr = GlobalData.locationAddr;
									if (pickupAddr == null) {
										pickupAddr = "";
									}
									
									addNewOrderTask aTask = new addNewOrderTask();
									aTask.execute("", number, pickupAddr,
											macaddress);
								} else {
									DialogHelper
											.showTost(
													context,
													"您已经成功召车一次,请在20分钟后再试");
								}

							}
						});
			}
			builder2.show();
		} else {//引导去绑定号码
			Intent intent = new Intent(context, NumberBoundActivity_.class);
			intent.putExtra("id", 1);
			startActivity(intent);
		}
	}
	
	/**
	 * Returns true when ordering is allowed. Elapsed time is cut to whole minutes: 25 minutes
	 * after submitTime gives 1500 s, then 25, then true, while 20 min 59 s gives 20 and false.
	 * With no stored time the default 0 makes the gap huge, so a first order passes.
	 */
	private boolean isTimeLimit() {
		long lastsubmit = sp.getLong("submitTime", 0);
		boolean result = false;
		long difference = (System.currentTimeMillis() - lastsubmit) / 1000;
		long minute = difference / 60;
		if (minute > 20) {
			result = true;
		}
		return result;
	}
	private VoiceDialog voiceDialog;
	private PoiWS ws;
	protected RelativeLayout rlVoiceRecognizeResult;
	protected TextView tvVoiceRecognizeResult;
	private LinearLayout llVoiceRecognizeResult;
	private Button btnSpeakAgain;
	private Button btnCancel;
	private ListView lvVoiceRecognizeResult;
	private ArrayAdapter<PoiSearch> searchAdapter;
	private RelativeLayout rlibPhone_Call_taxi;
	
	private final static int MSG_ANIMATE = 1;// 定位
	private final static int MSG_WEATHER = 2;// 显示路况并关闭进度框
	private final static int MSG_DISMISS_NOT_INTERNET_TIP = 3;// 关闭进度框
	private final static int MSG_INITMAP = 4;// 移动到当前位置
	private final static int MSG_INITMAPVIEW = 10;// 初始化地图
	private final static int MSG_ENABLEDMAP = 11;// 显示地图
	@SuppressLint("HandlerLeak")
	private final Handler handler = new Handler() {
		@SuppressLint("NewApi")
		@Override
		public void handleMessage(Message msg) {
			// Recentres, then starts a taxi lookup at mGeoPoint unless the current task is
			// RUNNING. A pending or finished task is replaced by a new one.
			if (msg.what == MSG_ANIMATE) {
				animateToHere();
				if (task.getStatus() != AsyncTask.Status.RUNNING
						&& mapView != null) {
					task = new findtaxiTask();
					task.execute(mGeoPoint);
				}
				mapView.invalidate();
			} else if (msg.what == MSG_WEATHER) {
				mapView.SetShowTraffic(true);
				DialogHelper.closeProgressDialog();
			} else if (msg.what == MSG_DISMISS_NOT_INTERNET_TIP) {
				DialogHelper.closeProgressDialog();
			} else if (msg.what == MSG_INITMAP) {
				// Same fallback as the first-fix callback: a latitude of zero or below uses the
				// default point.
				if(GlobalData.locationGeoPoint != null)
					mGeoPoint = GlobalData.locationGeoPoint;
				if (mGeoPoint.getLatitudeE6() <= 0) {
					mGeoPoint = GlobalData.defaultGeoPoint;
				}
				mMapController.animateTo(mGeoPoint);
				mapView.invalidate();
				
			} else if (msg.what == MSG_INITMAPVIEW) {
				initmap();
			} else if (msg.what == MSG_ENABLEDMAP) {
				mapView.setVisibility(View.VISIBLE);
			}
		}
	};

	
	/**
	 * Replaces the adapter contents. Callers keep searchs equal to the list passed here so row
	 * positions match.
	 */
	protected void refreshList(List<PoiSearch> busSearchRecords) {
		searchAdapter.clear();
		searchAdapter.addAll( busSearchRecords);
	}
	private final View.OnClickListener onClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(final View v) {
			switch (v.getId()) {
			// Rebuilds the overlay list from scratch, keeping only the location and long-press
			// overlays; the taxi overlay returns when findtaxiTask adds it again. MSG_WEATHER is
			// queued, so it is handled after this click finishes.
			case R.id.ibRefresh:
				mapView.SetShowTraffic(false);
				handler.sendMessage(Message.obtain(handler, MSG_WEATHER));
				// 去掉那些所有overlay
				mMapOverlays.clear();
				mMapOverlays.add(mLocationOverlay);
				mMapOverlays.add(ov);
				// 重新增加新的信息
				DialogHelper.showProgressDialog(context, getResources()
						.getString(R.string.loading_hard));

				if (mapView != null) {
					task = new findtaxiTask();
					task.execute(mGeoPoint);
				}

				break;
			case R.id.ibLocate:
				handler.sendMessage(Message.obtain(handler, MSG_ANIMATE));
				break;
			case R.id.rlibPhone_Call_taxi:
				callCar();
				break;
			case R.id.btnCancel:
				setVisiable(View.GONE);
				break;
			// Hides the result panel and reopens the voice dialog for another try.
			case R.id.btnSpeakAgain:
				setVisiable(View.GONE);
				voiceDialog.show();
				break;
			default:
				break;
			}
		}

		private void setVisiable(int visibility) {
			llVoiceRecognizeResult.setVisibility(visibility);
		}

		private void startThisActivity(Class<?> classz) {
			Intent intent = new Intent(OnlineCallTaxiActivity.this, classz);
			startActivity(intent);
		}
	};
	private TrafficImageWS trafficImageWS;
	private List<TrafficImage> trafficImages;
	private static final String NO_RESULT_NAME = "对不起!未找到相应的数据";
	/**
	 * Opens CallTaxiTypeActivity with the chosen name as "destination". The placeholder row named
	 * NO_RESULT_NAME does nothing when clicked.
	 */
	private AdapterView.OnItemClickListener resultItemonclick = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> adapterView, View view,
				int position, long id) {
			
			String destination = searchs.get(position).getName();
			if (NO_RESULT_NAME.equals(destination)) {
				return;
			}
			Intent intent = new Intent(context,CallTaxiTypeActivity.class);
			intent.putExtra("destination", destination);
			llVoiceRecognizeResult.setVisibility(View.GONE);
		    startActivity(intent);
		}

	};

	/**
	 * Receives recognised speech. It clears old rows, queries destinations only for non-empty
	 * text, and shows the panel with the text in quotes, so 机场 appears as "机场". Empty text still
	 * shows the panel, just without a query.
	 */
	class OnVoiceRecognizeListen implements OnVoiceRecognizeListener {
		@Override
		public void onSucceed(String result) {
			searchAdapter.clear();
			if (!TextUtils.isEmpty(result)) {
				getStationTask getStationTask = new getStationTask();
				getStationTask.execute(result);
			}
			llVoiceRecognizeResult.setVisibility(View.VISIBLE);
			tvVoiceRecognizeResult.setText(String.format("\"%s\"", result));
		}
	}

	/** 按语音识别结果查询目的地 */
	private class getStationTask extends AsyncTask<String, Integer, JSONObject> {
		/**
		 * Runs the search off the main thread. A reply that is not valid JSON yields null, which
		 * onPostExecute reports as no result.
		 */
		@Override
		protected JSONObject doInBackground(String... params) {
			TrafficImageWS ws = new TrafficImageWS();
			String result = ws.SearchQuery(params[0]);
			JSONObject jsonObject = null;
			try {
				jsonObject = new JSONObject(result);
			} catch (JSONException e) {
				e.printStackTrace();
			}

			return jsonObject;
		}

		@Override
		protected void onPostExecute(JSONObject json) {
			// When the status flag is true, each "data" entry becomes a PoiSearch with addr, lat,
			// lon and name, and the entries fill both searchs and the list. Otherwise the list
			// gets a single placeholder row named NO_RESULT_NAME. The progress dialog from
			// onPreExecute is closed first in every case.
			DialogHelper.closeProgressDialog();
			if (json == null) {
				DialogHelper.showTost(
						context,
						"查询没有结果");
			} else {
				if (JsonUtil.GetJsonStatu(json)) {
					try {
						JSONArray array = json.getJSONArray("data");
						searchs = new ArrayList<PoiSearch>();
						for (int i = 0; i < array.length(); i++) {
							JSONObject object = array.getJSONObject(i);
							PoiSearch sDriveSearch = new PoiSearch();
							sDriveSearch.setAddr(JsonUtil.GetString(object,
									"addr"));
							sDriveSearch
									.setLat(JsonUtil.GetString(object, "lat"));
							sDriveSearch
									.setLon(JsonUtil.GetString(object, "lon"));
							sDriveSearch.setName(JsonUtil.GetString(object,
									"name"));
							searchs.add(sDriveSearch);
						}
						llVoiceRecognizeResult.setVisibility(View.VISIBLE);
						refreshList(searchs);

					} catch (JSONException e) {
						e.printStackTrace();
					}

				} else {
					searchAdapter.clear();
					searchs = new ArrayList<PoiSearch>();
					if (searchs.size() == 0) {
						PoiSearch poiSearch = new PoiSearch();
						poiSearch.setName(NO_RESULT_NAME);
						searchs.add(poiSearch);
					}
					searchAdapter.addAll(searchs);
				}
			}
		}

		@Override
		protected void onPreExecute() {
			DialogHelper.showProgressDialog(context, "查询数据，请稍后...");
			super.onPreExecute();
		}
	}
	
	/** 召车任务 */
	private class addNewOrderTask extends
			AsyncTask<String, Integer, JSONObject> {
		/**
		 * Picks the pickup point by priority: GlobalData.locationGeoPoint, then mGeoPoint, then
		 * the default point. The four string arguments are passed in order, followed by longitude
		 * and latitude in degrees, so 121470000 in E6 becomes "121.47".
		 */
		@Override
		protected JSONObject doInBackground(String... params) {
			JSONObject result = null;
			try {
				GeoPoint onlinegGeoPoint = GlobalData.defaultGeoPoint;
				if (GlobalData.locationGeoPoint != null)
					onlinegGeoPoint = GlobalData.locationGeoPoint;
				else if (mGeoPoint != null)
					onlinegGeoPoint = mGeoPoint;
				TaxiOnlineWS ws = new TaxiOnlineWS();
				String resultStr = ws.addNewOrder(
						params[0],
						params[1],
						params[2],
						params[3],
						(onlinegGeoPoint.getLongitudeE6() / 1E6) + "",
						(onlinegGeoPoint.getLatitudeE6() / 1E6) + "");
				result = new JSONObject(resultStr);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return result;

		}

		/**
		 * A true status with a "data" object stores the callback number and submitTime, which
		 * starts the 20-minute wait that isTimeLimit checks. A false status shows the server's
		 * "msg" text, and a null result means the request or the parse failed.
		 */
		@Override
		protected void onPostExecute(JSONObject json) {
			if (json != null) {
				try {
					if (JsonUtil.GetJsonStatu(json)) {
						JSONObject objData = json.getJSONObject("data");
						if (objData != null) {
							DialogHelper.showTost(getParent(), "召车提交成功");
							SharedPreferences.Editor editor = sp.edit();
							if (number != null)
								editor.putString("callbackphone",
										number);

							editor.putLong("submitTime",
									System.currentTimeMillis());
							editor.commit();
						}
					} else {

						DialogHelper.showTost(context,
								json.getString("msg"));
					}

				} catch (Exception e) {
					e.printStackTrace();
					LogUtil.e(e.toString());
				}

			} else {
				DialogHelper.showTost(context, "网络连接失败。");
			}
		}
	}

	
	/**
	 * Looks up free taxis around a point and draws them. Coordinates reach
	 * fetchNearByAvailableTaxi as E6 integers written as strings, latitude first, for example
	 * "31230000" rather than degrees.
	 */
	private class findtaxiTask extends
			AsyncTask<GeoPoint, Integer, String> {
		@Override
		protected String doInBackground(GeoPoint... params) {
			String result = "";
			try {
				result = ws.fetchNearByAvailableTaxi(params[0].getLatitudeE6()
						+ "", params[0].getLongitudeE6() + "", "500");
			} catch (Exception e) {
				e.printStackTrace();
			}

			return result;
		}

		@Override
		protected void onPostExecute(String datastr) {
			
			if (datastr != null) {
				try {
					JSONObject obj = new JSONObject(datastr);
					if (JsonUtil.GetJsonStatu(obj)) {
						JSONArray dataArray = obj.getJSONArray("data");
						taxiItemizedOverlay.clearOverlay();
						for (int i = 0; i < dataArray.length(); i++) {
							// Converts degree strings to E6 integers, so "31.23" becomes 31230000.
							// GeoPoint takes latitude first, so y is passed before x, and each
							// marker keeps the "dis" field as its snippet.
							int y = (int) (Double.parseDouble(JsonUtil.GetString(
									dataArray.getJSONObject(i), "lat")) * 1E6);
							int x = (int) (Double.parseDouble(JsonUtil.GetString(
									dataArray.getJSONObject(i), "lon")) * 1E6);
							GeoPoint point = new GeoPoint(y, x);
							OverlayItem item = new OverlayItem(point, "",
									JsonUtil.GetString(dataArray.getJSONObject(i), "dis"));
							item.setMarker(UIHelper.changeDrawable(R.drawable.calltaxi_));
							taxiItemizedOverlay.addOverlay(item);
						}
						// The progress dialog is closed here only for an empty list or a parse
						// error.
						if (dataArray.length() == 0) {
							showToast("附近没有空出租车.");
							DialogHelper.closeProgressDialog();
						}
						try {
							if (mapView != null
									&& mapView.getOverlays() != null) {
								mapView.getOverlays().add(taxiItemizedOverlay);
								mapView.invalidate();
							}
						} catch (Exception e) {
							LogUtils.i("出异常了"
									+ e.getMessage());
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
					DialogHelper.closeProgressDialog();
				}

			}
		}
	}
}
