/*
 * Shows a map of airport terminal buildings and lets the user pick one as the destination for a
 * driving, bus or taxi trip. init binds the views and sends message 15 to handlermap, which later
 * runs initMap. initMap builds the map, the location overlay and the terminal overlay, then
 * requests terminal data over HTTP; the reply reaches loadStations on the UI thread. Tapping a
 * marker shows a popup that hides itself after HIDE_DELAY. Tapping that popup stores the
 * destination in air_endpotint, endLatitude and endLongitude and shows the hangkong panel, whose
 * buttons read those fields. Taxi calls are throttled by a submit time kept in shared preferences.
 */
package com.belrero.yxw;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.telvalix.lxy.util.LogUtil;

import com.e511map.android.maps.GeoPoint;
import com.e511map.android.maps.ItemizedOverlay;
import com.e511map.android.maps.MapController;
import com.e511map.android.maps.MapView;
import com.e511map.android.maps.MyLocationOverlay;
import com.e511map.android.maps.Overlay;
import com.e511map.android.maps.OverlayItem;
import com.belrero.image.AsyncTask;
import com.belrero.yxw.bean.BaseItemizedOverlay;
import com.belrero.yxw.common.GlobalData;
import com.belrero.yxw.intercity.AviationActivity_;
import com.belrero.yxw.listener.DataListener;
import com.belrero.yxw.manager.DatabaseManager;
import com.belrero.yxw.manager.HttpManager;
import com.belrero.yxw.manager.LocationManager;
import com.belrero.yxw.map.E511Map;
import com.belrero.yxw.map.MyItemizedOverlay;
import com.belrero.yxw.util.DialogHelper;
import com.belrero.yxw.util.JsonUtil;
import com.belrero.yxw.util.SystemUtil;
import com.belrero.yxw.util.UIHelper;
import com.belrero.yxw.webservice.TaxiOnlineWS;
import com.belrero.yxw.widget.App;
import com.belrero.yxw.widget.BaseMapActivity;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("ShowToast")
public class AviationMapActivity extends BaseMapActivity implements View.OnClickListener
{
	/**
	 * Bound to the main looper in init; runs the delayed hide tasks for the popup and the hangkong
	 * panel.
	 */
	private Handler handler;

	private E511Map mapView;
	private RelativeLayout rlmapView;
	private List<Overlay> overlays;

	private MyLocationOverlay myLocationOverlay;
	private MapController mapController;
	private final GeoPoint defaultPoint = GlobalData.defaultGeoPoint;
	private GeoPoint myLocationPoint;

	private ImageButton ibFlightSchedule, ibFlightInformation;
	private ImageButton ibAirportStrategy, ibLocate;
	private LinearLayout hangkong;
	private TextView tvTop;
	private Button toSelfDrive;
	private Button toBus;
	private Button toTaxi, btnAdd, btnCut;

	private Drawable terminalBuildingMarker;
	private BaseItemizedOverlay terminalBuildingOverlay;

	ScaleAnimation animation;
	private View popView;
	private TextView tvPopName, tvPopInfo;

	private final HidePopViewTask hidePopViewTask = new HidePopViewTask();
	
	private final HidehangkongTask hidehangkongTask = new HidehangkongTask();
	
	private TextView tvTip;
	/**
	 * Delay in milliseconds before a shown popup hides itself.
	 */
	private final int HIDE_DELAY = 3000;
	private final DatabaseManager dbManager = new DatabaseManager();
	private ImageButton ibRefresh;
	/**
	 * Current zoom level, kept within 1..9 by setLevel and reapplied by the refresh button.
	 */
	private int mapLevel = 7;// 设置地图每次打开的默认地图级别;
	/**
	 * Destination longitude in microdegrees (degrees times 1e6), set when the popup is tapped; it
	 * stays 0 until then.
	 */
	int endLongitude;
	int endLatitude;
	GeoPoint geoPoint;
	/**
	 * Destination name shown in the panel and passed to the driving and bus screens; null until a
	 * popup has been tapped.
	 */
	String air_endpotint;
	String number;
	/**
	 * Preferences file "e511"; it stores "submitTime", which isTimeLimit reads, and
	 * "callbackphone".
	 */
	SharedPreferences sp;
	public static final String LATITUDE = "latitude";
	public static final String LONGITUDE = "longitude";

	public static final String TOAIRPORTACTIVITY_ENDPOINT = "ToAirPortActivity_End";
	private HttpManager http;

	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_aviation_activity_new);
		init();
	}

	protected void init()
	{

		// Views and listeners are bound here, but map setup waits for handlermap's message so that
		// it runs after init returns.
		sp = getSharedPreferences("e511", Context.MODE_PRIVATE);
		http = new HttpManager(context);
		handler = new Handler(getMainLooper());
		btnAdd = (Button) findViewById(R.id.btnAdd);
		btnCut = (Button) findViewById(R.id.btnCut);
		btnAdd.getBackground().setAlpha(180);
		btnCut.getBackground().setAlpha(180);
		ibFlightSchedule = (ImageButton) findViewById(R.id.ibFlightSchedule);
		ibFlightInformation = (ImageButton) findViewById(R.id.ibFlightInformation);
		ibAirportStrategy = (ImageButton) findViewById(R.id.ibAirportStrategy);
		ibLocate = (ImageButton) findViewById(R.id.ibLocate);
		hangkong = (LinearLayout) findViewById(R.id.hankong);
		ibRefresh = (ImageButton) findViewById(R.id.ibRefresh);
		tvTop = (TextView) hangkong.findViewById(R.id.tvTop);
		toSelfDrive = (Button)findViewById(R.id.toSelfDrive);
		toBus = (Button)findViewById(R.id.toBus);
		toTaxi = (Button)findViewById(R.id.toTaxi);
		ibFlightSchedule.setOnClickListener(this);
		ibFlightInformation.setOnClickListener(this);
		ibAirportStrategy.setOnClickListener(this);
		ibLocate.setOnClickListener(this);
		ibRefresh.setOnClickListener(this);
		toSelfDrive.setOnClickListener(this);
		toBus.setOnClickListener(this);
		toTaxi.setOnClickListener(this);
		// The message is sent through handlermap, so handlermap's handleMessage receives what 15
		// and calls initMap.
		handlermap.sendMessage(Message.obtain(handler, 15));
	}

	private void initMap()
	{
		rlmapView = (RelativeLayout) findViewById(R.id.rlmapView);
		// The map view is created in code and replaces anything already inside rlmapView.
		mapView = new E511Map(context, null);
		rlmapView.removeAllViews();
		rlmapView.addView(mapView);
		terminalBuildingMarker = UIHelper
				.changeDrawable(R.drawable.planeoverlay);// 获取航空班次图标

		/* 航空班次详情设置 */
		MapView.LayoutParams popParams = new MapView.LayoutParams(MapView.LayoutParams.WRAP_CONTENT,
				MapView.LayoutParams.WRAP_CONTENT, null,
				81);
		// Moves the popup's y offset 25 units up from its anchor, so it sits above the marker
		// instead of over it.
		popParams.y -= 25;
		popView = layoutInflater.inflate(R.layout.view_pop_station, null);
		tvPopName = (TextView) popView.findViewById(R.id.tvPopName);
		tvPopInfo = (TextView) popView.findViewById(R.id.tvPopInfo);
		popView.setVisibility(View.GONE);
		hangkong.setVisibility(View.GONE);
		// The popup is a child of the map, so its layout params' point field decides where it
		// appears; OverlayFocusChange sets that point on each tap.
		mapView.addView(popView, popParams);
		// 初始化定位位置为默认位置
		myLocationPoint = defaultPoint;
		mapController = mapView.getController();
		mapController.setZoom(mapLevel);
		mapController.setCenter(myLocationPoint);
		mapView.setBuiltInZoomControls(false);
		overlays = mapView.getOverlays();
		myLocationOverlay = new MyLocationOverlay(this, mapView);// 初始化定位图标
		myLocationOverlay.disableCompass();
		myLocationOverlay.enableMyLocation();
		// Shares this overlay with the LocationManager singleton.
		LocationManager.getInstance().setMyLocationOverlay(myLocationOverlay);
		overlays.add(myLocationOverlay);
		animateToMyLocation();
		terminalBuildingOverlay = new BaseItemizedOverlay(
				MyItemizedOverlay.boundCenterBottom(terminalBuildingMarker));// 载入航空班次图标
		terminalBuildingOverlay
				.SetOnTapClickListener(new OverlayFocusChange());
		// The request is asynchronous; markers appear only when
		// SearchNearbyTerminalBuilding.onSuccess calls loadStations.
		requestNearbyTerminalBuilding();

		btnAdd.setOnClickListener(new View.OnClickListener()
		{

			public void onClick(View v)
			{
				Boolean isZoom = setLevel(1);// 放大传1
				btnAdd.setEnabled(isZoom);
			}
		});

		btnCut.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				Boolean isZoom = setLevel(0);// 缩小传0
				btnCut.setEnabled(isZoom);
			}
		});

	}

	/**
	 * isCig 1 zooms in and anything else zooms out. mapLevel is clamped to 1..9 and starts at 7,
	 * the zoom the map opens at, so each press moves one level from the zoom shown. It always
	 * returns true, so the end limits are enforced through setClickable, not setEnabled.
	 */
	private Boolean setLevel(int isCig)
	{
		mapView.getZoomLevel();
		if(isCig==1){
			btnCut.setClickable(true);
			mapLevel++;
			// Example: at level 8 a press gives 9, shows the toast and stops btnAdd taking clicks
			// until btnCut is pressed.
			if(mapLevel>=9){
				mapLevel=9;
			}
			if(mapLevel==9){
				DialogHelper.showTost(context, "当前地图级别已是最大");
				btnAdd.setClickable(false);
			}
			mapController.setZoom(mapLevel);
			mapView.invalidate();
			
		}else{
			btnAdd.setClickable(true);
			mapLevel--;
			if(mapLevel<=1){
				mapLevel=1;
			}
			if(mapLevel==1){
				DialogHelper.showTost(context, "当前地图级别已是最小");
				btnCut.setClickable(false);
			}
			mapController.setZoom(mapLevel);
			mapView.invalidate();
		}
		return true;
	}

	@Override
	protected void onResume()
	{
		hidehangkong();
		((App) getApplication()).mapView = mapView;
		// myLocationOverlay stays null until initMap has run from the queued message, so it is
		// checked before use.
		if (myLocationOverlay != null)
		{
			myLocationOverlay.enableMyLocation();
		}
		super.onResume();
	}

	@Override
	protected void onPause()
	{
		// Stops location updates while the screen is hidden; onResume turns them back on.
		if (myLocationOverlay != null)
		{
			myLocationOverlay.disableMyLocation();
		}
		super.onPause();
	}

	private void hidePopView()
	{
		if (popView.getVisibility() == View.VISIBLE)
		{
			// Shrinks the popup toward its bottom center: the pivot is at half its width and its
			// full height.
			ScaleAnimation animation = new ScaleAnimation(1, 0, 1, 0, Animation.RELATIVE_TO_SELF, .5f, Animation.RELATIVE_TO_SELF, 1f);
			animation.setDuration(getResources().getInteger(android.R.integer.config_shortAnimTime));
			animation.setInterpolator(new DecelerateInterpolator());
			popView.setAnimation(animation);
			popView.setVisibility(View.GONE);
		}
	}

	private void showPopView()
	{
		popView.setVisibility(View.VISIBLE);
		// The timer restarts on every show, so the popup hides HIDE_DELAY ms after the last tap.
		hidePopViewWithDelay();
	}

	private void showhangkong()
	{
		hangkong.setVisibility(View.VISIBLE);
	}

	private void hidehangkong()
	{
		if (hangkong.getVisibility() == View.VISIBLE)
		{
			ScaleAnimation animation = new ScaleAnimation(1, 0, 1, 0,
					Animation.RELATIVE_TO_SELF, .5f,
					Animation.RELATIVE_TO_SELF, 1f);
			animation.setDuration(getResources().getInteger(
					android.R.integer.config_shortAnimTime));
			animation.setInterpolator(new DecelerateInterpolator());
			hangkong.setAnimation(animation);
			hangkong.setVisibility(View.GONE);
		}
	}

	private void hidehangkongWithDelay()
	{
		handler.removeCallbacks(hidehangkongTask);
		handler.postDelayed(hidehangkongTask, HIDE_DELAY);
	}

	private void hidePopViewWithDelay()
	{
		handler.removeCallbacks(hidePopViewTask);
		handler.postDelayed(hidePopViewTask, HIDE_DELAY);
	}

	private class HidePopViewTask implements Runnable
	{

		public void run()
		{
			hidePopView();
		}

	}

	private class HidehangkongTask implements Runnable
	{
		public void run()
		{
			hidehangkong();
		}
	}

	private class OverlayFocusChange implements ItemizedOverlay.OnTapClickListener
	{
		public void OnTapClick(ItemizedOverlay<?> itemizedOverlay,
				OverlayItem overlayItem)
		{
			// A null item means the tap missed every marker; the panel is hidden, but the popup
			// stays until its own timer hides it.
			if (overlayItem == null)
			{
				hidehangkong();
				
			} else
			{
				GeoPoint geoPoint = overlayItem.getPoint();
				MapView.LayoutParams popLayoutParams = (MapView.LayoutParams) popView
						.getLayoutParams();
				// Anchors the popup at the tapped marker's geo position.
				popLayoutParams.point = geoPoint;
				String name = overlayItem.getTitle();
				tvPopName.setText(name);
				tvTop.setText(name);
				popView.setTag(overlayItem);
				/* 添加名称详情到View */
				
				showPopView();
				int airlatitude = geoPoint.getLatitudeE6();
				int airlongitude = geoPoint.getLongitudeE6();
				// A new listener is set on each tap, so clicking the popup always uses the most
				// recently tapped terminal.
				popView.setOnClickListener(new PopViewClick(name, airlatitude, airlongitude));
			}
		}
	}

	private class PopViewClick implements View.OnClickListener {

		private String name;
		private int latitude;
		private int longitude;
		public PopViewClick(String name, int latitude, int longitude) {
			this.name = name;
			this.latitude = latitude;
			this.longitude = longitude;
		}
		/**
		 * Copies this terminal into the activity fields read by the toSelfDrive and toBus cases of
		 * onClick.
		 */
		public void onClick(View v) {
			tvTop.setText(name);
			air_endpotint = name;
			endLongitude = longitude;
			endLatitude = latitude;
			showhangkong();
		}
		
	}

	private class SearchNearbyTerminalBuilding implements
			DataListener<List<Map<String, String>>>
	{

		public void onSuccess(final List<Map<String, String>> list)
		{
			// Overlay changes are posted to the UI thread because the reply may arrive on another
			// thread.
			runOnUiThread(new Runnable()
			{
				public void run()
				{
					loadStations(list);
				}
			});
		}

		public void onFailure(Throwable error, int errorNo, String errorMsg)
		{
			// Error -1 shows a network message and 5 shows no-result; any other code shows
			// nothing.
			if (errorNo == -1)
			{
				Toast.makeText(context, R.string.your_network_error,
						Toast.LENGTH_LONG).show();
			} else if (errorNo == 5)
			{
				Toast.makeText(context, R.string.no_search_result,
						Toast.LENGTH_LONG).show();
			}
		}

	}

	public void requestNearbyTerminalBuilding()
	{
		http.searchNearbyTerminalBuilding(new SearchNearbyTerminalBuilding());
	}

	protected void loadStations(List<Map<String, String>> list)
	{
		// The old overlay is removed and emptied first, so each reply replaces the markers. An
		// empty list leaves the overlay off the map.
		overlays.remove(terminalBuildingOverlay);
		terminalBuildingOverlay.clear();
		for (Map<String, String> map : list)
		{
			String name = map.get("poiname");
			String x = map.get("lon");
			String y = map.get("lat");
			// Converts degrees to microdegrees with truncation, for example "116.397128" to
			// 116397128. A missing or non-numeric "lon" or "lat" makes parseDouble throw.
			int lon = (int) (Double.parseDouble(x) * 1e6);//航空班次经纬度设置
			int lat = (int) (Double.parseDouble(y) * 1e6);
			GeoPoint point = new GeoPoint(lat, lon);
			String descrip = map.get("descri");
			OverlayItem overlayItem = new OverlayItem(point, name, descrip);
			overlayItem.setMarker(UIHelper.changeDrawable(R.drawable.planeoverlay));//航空班次图标设置
			terminalBuildingOverlay.addItem(overlayItem);
			overlays.add(terminalBuildingOverlay);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		boolean b = false;
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			// Back is passed to App.exit and then consumed by returning true, so the superclass
			// never gets it.
			App.exit(keyCode, event);
			hidehangkong();
			b = true;

		} else
		{
			b = super.onKeyDown(keyCode, event);
		}
		return b;
	}

	@SuppressLint("Override")
	private Drawable getDrawable_2(int drawableId)
	{
		Drawable drawable = getResources().getDrawable(drawableId);
		drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
				drawable.getIntrinsicHeight());
		return drawable;
	}

	private void animateToMyLocation()
	{
		// Keeps the overlay's fix in geoPoint, which may be null if no fix has arrived yet.
		geoPoint = myLocationOverlay.getMyLocation();
		// Order of preference: the global location, then the overlay's fix, then the default
		// point. Every branch animates the map.
		if (GlobalData.locationGeoPoint != null)
		{
			myLocationPoint = GlobalData.locationGeoPoint;
		} else if (geoPoint != null)
		{
			myLocationPoint = geoPoint;
		} else
		{
			myLocationPoint = defaultPoint;
			mapController.animateTo(myLocationPoint);
			return;
		}
		mapController.animateTo(myLocationPoint);
	}

	private void animateTo(GeoPoint geoPoint)
	{
		if (geoPoint != null)
		{
			mapController.animateTo(geoPoint);
		}
	}

	@Override
	protected void onDestroy()
	{
		hidehangkong();
		super.onDestroy();
	}

	@Override
	public void onNewIntent(Intent intent)
	{
		super.onNewIntent(intent);
	}

	public void onClick(View v)
	{
		Intent intent;
		switch (v.getId())
		{
			case R.id.ibFlightSchedule:// 航班时刻表
				// The three info buttons open the same screen; they differ only in the "type"
				// extra (1, 2 or 3) and the "url" query id.
				intent = new Intent(this, AviationActivity_.class);
				intent.putExtra("type", 1);
				intent.putExtra("url", "http://portal.example//more/航空出行/Default.aspx?id=1");
				startActivity(intent);
				break;
			case R.id.ibFlightInformation: // 航班信息
				intent = new Intent(this, AviationActivity_.class);
				intent.putExtra("type", 2);
				intent.putExtra("url", "http://portal.example//more/航空出行/Default.aspx?id=2");
				startActivity(intent);
				break;
			case R.id.ibAirportStrategy:  // 机场攻略
				intent = new Intent(this, AviationActivity_.class);
				intent.putExtra("type", 3);
				intent.putExtra("url", "http://portal.example//more/航空出行/Default.aspx?id=3");
				startActivity(intent);
				break;
			case R.id.ibRefresh:   // 刷新图层
				// Sets the zoom back to mapLevel and rebuilds the overlay list with exactly the location
				// and terminal overlays; mapLevel is left unchanged.
				mapController.setZoom(mapLevel);
				overlays.clear();
				overlays.add(myLocationOverlay);
				overlays.add(terminalBuildingOverlay);
				mapView.refresh();			
				break;
			case R.id.ibLocate:   //个人图标定位的点击事件
				// Re-centers on the best known position, as described in animateToMyLocation.
				animateToMyLocation();
				break;
			case R.id.toSelfDrive:   // 驾车
				hidehangkong();
				// Converts microdegrees back to degree strings, for example 116397128 gives
				// "116.397128". With no popup tapped yet this sends "0.0" and a null destination.
				String endLon = String.valueOf(endLongitude/1e6); // 终点的经度
				String endLat = String.valueOf(endLatitude/1e6);  // 终点的维度
				Intent mIntent = new Intent(context, NavigatieActivity.class);
				mIntent.putExtra("destination", air_endpotint);
				mIntent.putExtra("endlat", endLat);
				mIntent.putExtra("endlon", endLon);
				mIntent.putExtra("isSearch", true);
				startActivity(mIntent);
				break;
			case R.id.toBus:    //  公交交通
				hidehangkong();
				Intent busIntent = new Intent(); // 点击跳转到公交出行界面按钮
				busIntent.putExtra(TOAIRPORTACTIVITY_ENDPOINT, air_endpotint);
				// Unlike the driving case, the bus screen gets the raw microdegree integers.
				busIntent.putExtra("endLongitude", endLongitude);
				busIntent.putExtra("endLatitude", endLatitude);
				busIntent.setClass(AviationMapActivity.this,
						TransferActivity_.class);
				busIntent.putExtra("isOpenSearch", true);
				startActivity(busIntent);
				break;
			case R.id.toTaxi:  // 出租车预约
				hidehangkong();
				// A taxi can be ordered only once a phone number has been bound.
				number = dbManager.selectBoundNumber();
				if (number != null)
				{
					// isTimeLimit is true once more than 20 whole minutes have passed since the
					// last successful submit, or when nothing has been saved.
					if (isTimeLimit())
					{
						// The address falls back to an empty string when no location address is
						// known.
						String addr ="";
						if(GlobalData.locationAddr!=null){
							addr = GlobalData.locationAddr;
						}					
						addNewOrderTask aTask = new addNewOrderTask();
						String macaddress = SystemUtil.getMacAddress(context);
						// The parameters are, in order: an empty first value, the bound number,
						// the address and the device MAC address; doInBackground forwards them to
						// addNewOrder in that order.
						aTask.execute("", number, addr, macaddress);									
					} else
					{
						DialogHelper.showTost(context, "您已经成功召车一次," + "请在" + 20 + "分钟后再试");		
				    }
				}else {
					// The dialog uses the parent activity as its context.
					AlertDialog.Builder builder = new AlertDialog.Builder(getParent());
					builder.setMessage("请绑定您的手机号，以便召车?");
					builder.setPositiveButton("确认",
							new DialogInterface.OnClickListener()
							{
								public void onClick(DialogInterface arg0, int arg1)
								{
									Intent intent = new Intent();
									intent.setClass(AviationMapActivity.this,
											NumberBoundActivity_.class);
									// Opens the number-binding screen with id 1.
									intent.putExtra("id", 1);
									startActivity(intent);
									}
							});
					builder.setNegativeButton("取消",
							new DialogInterface.OnClickListener()
							{
								public void onClick(DialogInterface arg0, int arg1)
								{	
								}
							});
					builder.show();
				}
				break;
		}
	}

	private class addNewOrderTask extends AsyncTask<String, Integer, JSONObject>
	{
		/**
		 * The pickup point starts at the default location; doInBackground replaces it with a
		 * better position when one is known.
		 */
		GeoPoint callgeoGeoPoint = GlobalData.defaultGeoPoint;
		@Override
		protected void onPostExecute(JSONObject postResult)
		{
			if (postResult != null)
			{
				try
				{
					// Only a successful status carrying a "data" object counts as a submitted
					// call; any other status shows the server's "msg". Exceptions are logged and
					// nothing is shown.
					if (JsonUtil.GetJsonStatu(postResult))
					{

						JSONObject json = postResult.getJSONObject("data");	
						if (json != null)
						{
							 DialogHelper.showTost(getParent(), "召车提交成功");
							 SharedPreferences.Editor editor = sp.edit();
							 if (number != null)
							 {
								editor.putString("callbackphone", number);
							 }
							 // Saving the time starts the 20-minute throttle checked by
							 // isTimeLimit.
							 editor.putLong("submitTime", System.currentTimeMillis());
							 editor.commit();
							 LogUtil.i("success");
						}
					} else
					{
						DialogHelper.showTost(context, postResult.getString("msg"));
					}
				} catch (Exception e)
				{
					e.printStackTrace();
					LogUtil.e(e.toString());
				}
			}
		}
		

		@Override
		protected JSONObject doInBackground(String... params)
		{
			TaxiOnlineWS taxiWS = null;
			String str = "";
			try
			{
				// Same precedence as animateToMyLocation: the global location first, then the last
				// point the map centered on.
				if(GlobalData.locationGeoPoint!=null){
					callgeoGeoPoint=GlobalData.locationGeoPoint;
				}else if (myLocationPoint != null) {
					callgeoGeoPoint = myLocationPoint; 
				}
				taxiWS = new TaxiOnlineWS();
				// Coordinates go to the web service in degrees as strings, longitude before
				// latitude.
				str = taxiWS.addNewOrder(params[0], params[1], params[2], 
						params[3],callgeoGeoPoint.getLongitudeE6()/1e6+"", callgeoGeoPoint.getLatitudeE6()/1e6+"");
				return new JSONObject(str);
			} catch (JSONException e)
			{
				e.printStackTrace();
			}
			return null;
		}

	}
	
	private boolean isTimeLimit()
	{
		long submitTime = sp.getLong("submitTime", 0);
		long currentTime = System.currentTimeMillis();
		// Elapsed whole minutes, rounded down by integer division. Example: 20 min 59 s gives 20,
		// so the result is false; 21 min gives true. With no saved time the default of 0 yields a
		// very large value, so the result is true.
		long time = (currentTime - submitTime) / 1000 / 60;
		if (time > 20)
			return true;
		else
			return false;

	}
	
	/**
	 * Created without a looper, so it uses the looper of the thread that builds the activity. Only
	 * what 15 does anything: it runs initMap; any other message is ignored.
	 */
	private Handler handlermap = new Handler()
	{  
        public void handleMessage(Message msg) {   
            switch (msg.what) {   
                    case 15:   
                    	initMap();  
                    break;   
                default:  
                    break;   
                }   
            }   
        };   
}
