/*
 * Lets the user order a taxi from a map screen with a pickup field, a destination field and a
 * callback phone field, and shows nearby taxis as map markers. When the location overlay gets its
 * first fix, or the location button is pressed, the handler centres the map on the fix or on a
 * default point. It then starts a taxi search and fills the pickup field from the point's address.
 * Submitting sends the form, the device MAC address and mGeoPoint's coordinates to the order
 * service. On success it saves the destination, phone and time to the "e511" preferences and opens
 * the request list. mGeoPoint is shared by all three background tasks, so the handler must set it
 * before they run.
 */
package com.belrero.yxw;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.e511map.android.maps.GeoPoint;
import com.e511map.android.maps.ItemizedOverlay;
import com.e511map.android.maps.MapController;
import com.e511map.android.maps.MapView;
import com.e511map.android.maps.OverlayItem;
import com.bribevel.yxw.map.Helper;
import com.belrero.yxw.common.BaseMapActivity;
import com.belrero.yxw.common.GlobalData;
import com.belrero.yxw.map.MyItemizedOverlay;
import com.belrero.yxw.map.MyLocationOverlayProxy;
import com.belrero.yxw.util.DialogHelper;
import com.belrero.yxw.util.JsonUtil;
import com.belrero.yxw.util.LocationHelper;
import com.belrero.yxw.util.SystemUtil;
import com.belrero.yxw.webservice.PoiWS;
import com.belrero.yxw.webservice.TaxiOnlineWS;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TaxiCallOnlineActivity extends BaseMapActivity {
	private Button btnSubmit,btnLocation;
	private ImageView imgToMap_start,img_ToMap_end;
	private EditText etStart,etEnd,etPhone;
	private MapView mMapView;
	private MapController mMapController;
	private SharedPreferences sp;
	private MyLocationOverlayProxy mLocationOverlay;
	/**
	 * Selects the active field: 0 for pickup, 1 for destination. It is sent as "mode" to the
	 * picker activities and read again in onActivityResult to choose which field gets the result.
	 */
	private int whichEt=0;
	private PoiWS ws;
	private GeoPoint mGeoPoint;
	/**
	 * These keep the values that were actually submitted, so the order task's onPostExecute can
	 * save exactly what was sent.
	 */
	private String gotoaddress="",callbackphone="",pickupaddress="";
	private MyItemizedOverlay overlays;
	private View mapTapView;
	/**
	 * An AsyncTask can execute only once, so the handler creates a new instance for each search.
	 */
	findtaxiTask task;
	/**
	 * Default point in degrees. initMap scales it to microdegrees for the first mGeoPoint, for
	 * example 22.404001581427305 * 1E6 truncates to 22404001.
	 */
	double latitude = 22.404001581427305;
	double longitude = 114.03286809064635;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// init sets the content view, so it must run before initMap looks up the map view.
		init();
		initMap();
	}
	private void init(){
		this.setBaseContentView(R.layout.taxionlinelayout);
		this.setTitle(this.getResources().getString(R.string.calltaxionline));
		btnSubmit=(Button)findViewById(R.id.button1);
		btnLocation=(Button)findViewById(R.id.btnLocation);
		img_ToMap_end=(ImageView)findViewById(R.id.img_ToMap_end);
		imgToMap_start=(ImageView)findViewById(R.id.imgToMap_start);
		btnSubmit.setOnClickListener(clickListener);
		btnLocation.setOnClickListener(clickListener);
		imgToMap_start.setOnClickListener(clickListener);
		img_ToMap_end.setOnClickListener(clickListener);
		etStart=(EditText)findViewById(R.id.etStart);
		etEnd=(EditText)findViewById(R.id.etEnd);
		etStart.setOnClickListener(clickListener);
		etEnd.setOnClickListener(clickListener);
		etPhone=(EditText)findViewById(R.id.etPhone);
		// The same file holds the last destination, phone and submit time that are written after a
		// successful order.
		sp=this.getSharedPreferences("e511", Context.MODE_PRIVATE);
		TelephonyManager phoneMgr=(TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE); 
		// Prefills the SIM's line number. loadAddress later replaces it with a saved phone, if
		// there is one.
		etPhone.setText(phoneMgr.getLine1Number());
		// Created here so the handler's status check has a task to test on the first fix.
		task=new findtaxiTask();
	}
	void initMap(){
		mMapView = (MapView) this.findViewById(R.id.mapView);
		mMapController = mMapView.getController();
		mMapView.setBuiltInZoomControls(true);
		mMapController.setZoom(7); 
		this.initBaseMapView(this, mMapView, true);
		mLocationOverlay=this.getLocationOverlayProxy();
		// the first fix below centres the map and fills the start
		mLocationOverlay.enableMyLocation();
		ws=new PoiWS();
		mGeoPoint = new GeoPoint((int) (latitude * 1E6),  
                (int) (longitude * 1E6)); 
		LocationHelper.isProviderEnable(this);
		// The first-fix callback only posts message 1, so the map and widget updates run in the
		// handler.
		mLocationOverlay.runOnFirstFix(new Runnable() {
			public void run() {
			handler.sendMessage(Message.obtain(handler, 1));
			}
		});
		// Taxi markers, anchored at the bottom centre of the drawable. Focusing a marker shows the
		// distance popup through focusChangeListener.
		overlays=new MyItemizedOverlay(MyItemizedOverlay.boundCenterBottom(getResources().getDrawable(R.drawable.ic_dt_dsz)),this);
		overlays.setOnFocusChangeListener(focusChangeListener);
		overlays.clearOverlay();
		// One popup view is reused for every focused marker. showPopView moves it to that marker's
		// point.
		mapTapView = View.inflate(this, R.layout.template_taxitapview, null);
		// alignment 81: bottom, horizontally centred
		mMapView.addView(mapTapView, new MapView.LayoutParams(
				MapView.LayoutParams.WRAP_CONTENT,
				MapView.LayoutParams.WRAP_CONTENT, null,
				81));
        
	}
	private final Handler handler = new Handler() {  
	    @Override  
	    public void handleMessage(Message msg) { 
	        // Message 1 comes both from the first fix and from the location button.
	        if(msg.what==1){
	        	 mGeoPoint = mLocationOverlay.getMyLocation(); 
	             if(mGeoPoint!=null){
	             	if (mMapController != null)
	             		mMapController.animateTo(mGeoPoint);
	             	GlobalData.nowLocationPoint = mGeoPoint;
	             	Helper.AdjustLocationPoint();
	             	mMapView.invalidate();
	             }
	             else
	             {
	             	// With no fix, the default point is used, so the taxi search below still has a
	             	// point to query.
	             	mGeoPoint=GlobalData.defaultGeoPoint;
	             	if (mMapController != null)
	             		mMapController.animateTo(mGeoPoint);
	             }
	            if (mMapController != null) {  
	               mMapController.setCenter(mGeoPoint); 
	            }
	            // Skips a new search while one is running. A pending or finished task is replaced
	            // and started.
	            if(task.getStatus()!=AsyncTask.Status.RUNNING){
	    	    	task = new findtaxiTask();
	    			task.execute();
	    	    }
	            // loadAddress looks up an address only when a real fix has been stored in
	            // GlobalData.nowLocationPoint.
	            loadAddress();
	        }
	    }  
	};  
	ItemizedOverlay.OnFocusChangeListener focusChangeListener = new ItemizedOverlay.OnFocusChangeListener() {

		public void onFocusChanged(ItemizedOverlay<?> overlay,
				OverlayItem item) {
			// A null item means focus was cleared, so the popup is hidden.
			if (item != null)
				showPopView(item);
			else
				clearPopView();

		}
		
	};
	private void clearPopView() {

		if (mapTapView != null)
			mapTapView.setVisibility(View.GONE);
	}
	public void showPopView(OverlayItem item) {
		if (item == null || mapTapView == null)
			return;
		
		mMapView.setOnClickListener(null);

		MapView.LayoutParams geoLP = (MapView.LayoutParams) mapTapView
				.getLayoutParams();

		// The layout params' point ties the popup to the marker's map position, and
		// updateViewLayout below applies it.
		geoLP.point = item.getPoint();

		TextView desc = (TextView) mapTapView.findViewById(R.id.tvBusRoute);
		// The snippet is the "dis" value from the taxi search response, shown inside the distance
		// label.
		desc.setText("距离" + item.getSnippet() + "米");
		mMapView.updateViewLayout(mapTapView, geoLP);

		mapTapView.setVisibility(View.VISIBLE);
	}
	OnClickListener clickListener=new OnClickListener() {
		public void onClick(View v) {
			// Tapping a text field opens the POI picker for that field. The map icons only record
			// which field is active.
			switch(v.getId()){
				case R.id.etStart:
					whichEt=0;
					showPopuWindow();
					break;
				case R.id.imgToMap_start:
					whichEt=0;
					break;
				case R.id.etEnd:
					whichEt=1;
					showPopuWindow();
					break;
				case R.id.img_ToMap_end:
					whichEt=1;
					break;
				case R.id.button1:
					submit();
					break;
				case R.id.btnLocation:
					handler.sendMessage(Message.obtain(handler, 1));
					break;
			}
		}
	};
	/**
	 * Request code 2 sends the picked POI back through onActivityResult.
	 */
	private void showPopuWindow(){
		Intent intent=new Intent(this,SelectPOIActivity.class);
		intent.putExtra("mode", whichEt);
		startActivityForResult(intent,2);
	}
	/**
	 * Only the phone is required, so an empty pickup or destination is still sent. The button
	 * stays disabled until the order task's onPostExecute enables it again, which blocks repeat
	 * submits.
	 */
	private void submit(){
		gotoaddress=etEnd.getText().toString();
		callbackphone=etPhone.getText().toString();
		if(callbackphone.equals("")){
			DialogHelper.showTost(this, "请输入手机号码");
			return;
		}else{
			pickupaddress=etStart.getText().toString();
			btnSubmit.setEnabled(false);
			String macaddress= SystemUtil.getMacAddress(this);
			addNewOrderTask task=new addNewOrderTask();
			task.execute(gotoaddress,callbackphone,pickupaddress,macaddress);
		}
	}
	/**
	 * Request code 1: the result carries start and end coordinates as integer extras that
	 * onActivityResult divides by 1e6.
	 */
	private void gotoMap(){
		Intent intent=new Intent(this,SelectPositionActivity.class);
		intent.putExtra("mode", whichEt);
		startActivityForResult(intent,1);
	}
	/**
	 * Returns false when no submit time is saved (the default is 0). Otherwise it divides the
	 * elapsed milliseconds by 1000, multiplies by 60 and compares with 20. For example, 1 second
	 * elapsed gives 60, which returns true.
	 */
	boolean isTimeLimit(){
		boolean result=false;
		long lastsubmit=sp.getLong("submitTime", 0);
		if(lastsubmit!=0){
			if((System.currentTimeMillis()-lastsubmit)/1000 * 60 >20){
				result=true;
			}else{
				result=false;
			}
		}
		return result;
	}
	private void loadAddress(){
		if(GlobalData.nowLocationPoint!=null){
			fetchReserveLocationAddressTask task=new fetchReserveLocationAddressTask();
			// Sends decimal degree strings, latitude first, for example 22404001 becomes
			// "22.404001".
			task.execute(new String[]{(mGeoPoint.getLatitudeE6()/1e6)+"",(mGeoPoint.getLongitudeE6()/1e6)+""});
		}
		// Values saved after the last successful order fill the fields. An empty string means
		// nothing was saved.
		if(!sp.getString("gotoaddress", "").equals("")){
			etEnd.setText(sp.getString("gotoaddress", ""));
		}
		if(!sp.getString("callbackphone", "").equals("")){
			etPhone.setText(sp.getString("callbackphone", ""));
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(requestCode==1){
			// Extras that are missing or zero become 1 before the division by 1e6.
			int statx=1,starty=1,endx=1,endy=1;
			if(data.getIntExtra("startx", 0)!=0 )
				statx=data.getIntExtra("startx", 0);
			if(data.getIntExtra("starty", 0)!=0 )
				starty=data.getIntExtra("starty", 0);
			if(data.getIntExtra("endx", 0)!=0 )
				endx=data.getIntExtra("endx", 0);
			if(data.getIntExtra("endy", 0)!=0 )
				endy=data.getIntExtra("endy", 0);
			String addr="";
			addr=LocationHelper.getFromLocation(statx/1e6, starty/1e6, 3, this);
			// An empty address leaves the field unchanged.
			if(!addr.equals(""))
				etStart.setText(addr);
			addr=LocationHelper.getFromLocation(endx/1e6, endy/1e6, 3, this);
			if(!addr.equals(""))
				etEnd.setText(addr);
		}else if(requestCode==2){
			// A null result leaves both fields unchanged.
			if(data==null){return;}
			if(!data.getStringExtra("poi").equals("")){
				// whichEt still holds the field that was chosen before the picker opened.
				if(whichEt==0)
					etStart.setText(data.getStringExtra("poi"));
				else
					etEnd.setText(data.getStringExtra("poi"));
			}
			
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	/**
	 * Params must be in this order: destination, phone, pickup address, MAC address. The
	 * coordinates sent are mGeoPoint's (the located point after a fix), as longitude then
	 * latitude. Only JSONException is caught; it returns null, which shows the network error.
	 */
	private class addNewOrderTask extends AsyncTask<String, Integer, JSONObject>{
		protected JSONObject doInBackground(String... params) {
			JSONObject data=null;
			try {
				// Writes the shared GlobalData.NowGeoPoint before the call, using the default
				// point when mGeoPoint has not been set.
				GlobalData.NowGeoPoint=mGeoPoint;
				if(GlobalData.NowGeoPoint==null)
					GlobalData.NowGeoPoint=GlobalData.defaultGeoPoint;
				
				TaxiOnlineWS ws=new TaxiOnlineWS();
				String result=ws.addNewOrder(params[0], params[1], params[2], params[3], 
						(GlobalData.NowGeoPoint.getLongitudeE6()/1e6)+"", (GlobalData.NowGeoPoint.getLatitudeE6()/1e6)+"");
				data = new JSONObject(result);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return data;
		}
		protected void onPostExecute(JSONObject data) {
			if(data!=null){
				try {
					// The data object is read only when GetJsonStatu reports success.
					if(JsonUtil.GetJsonStatu(data)){
						JSONObject orderinfo=data.getJSONObject("data");
						if(orderinfo!=null){
							Editor edit=sp.edit();
							edit.putString("gotoaddress", gotoaddress);
							edit.putString("callbackphone", callbackphone);
							// submitTime is the value that isTimeLimit reads.
							edit.putLong("submitTime", System.currentTimeMillis());
							edit.commit();
							Intent intent=new Intent(TaxiCallOnlineActivity.this,MyTaxiRequestActivity.class);
							TaxiCallOnlineActivity.this.startActivity(intent);
						}
					}else{
						// When the status check fails, the server's "msg" text is shown.
						DialogHelper.showTost(TaxiCallOnlineActivity.this, data.getString("msg"));
					}
				} catch (Exception e) {
					
				}
			}else{
				DialogHelper.showTost(TaxiCallOnlineActivity.this, "网络连接失败。");
			}
			// Runs in every outcome, including the exceptions caught above, so the button is
			// always enabled again.
			btnSubmit.setEnabled(true);
		}
		
	}
	/**
	 * Looks up the pickup address for a latitude and longitude. On success it writes the
	 * "format_info" text, a failure status writes a fixed label, and a null response shows a
	 * network error toast.
	 */
	private class fetchReserveLocationAddressTask extends AsyncTask<String, Integer, JSONObject>{
		@Override protected JSONObject doInBackground(String... params) {
			JSONObject data=null;
			try {
				PoiWS ws=new PoiWS();
				String result=ws.fetchReserveLocationAddress(params[0], params[1]);
				data = new JSONObject(result);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return data;
		}
		@Override protected void onPostExecute(JSONObject data) {
			if(data!=null){
				try {
					if(JsonUtil.GetJsonStatu(data)){
						JSONObject address=data.getJSONObject("data");
						String addresstext=JsonUtil.GetString(address, "format_info");
						etStart.setText(addresstext);
					}else{
						etStart.setText("我的位置");
					}
				} catch (Exception e) {
					
				}
			}else{
				DialogHelper.showTost(TaxiCallOnlineActivity.this, "网络连接失败。");
			}
		}
		
	}//end task
	/**
	 * Looks up taxis around mGeoPoint and redraws them as markers.
	 */
	private class findtaxiTask extends AsyncTask<String, Integer, String> {

		@Override
		protected void onPostExecute(String result) {
			try {
				if(result!=null){
					JSONObject json = new JSONObject(result);
					if(JsonUtil.GetJsonStatu(json)){
						JSONArray cameras = json.getJSONArray("data");
						// Clears the old markers so that each search replaces them rather than
						// adding to them.
						overlays.clearOverlay();
						for(int i=0;i<cameras.length();i++){
							// Parses "lat" and "lon" into microdegrees, for example "22.5" becomes
							// 22500000. AdjustGPS takes longitude first, and its results are read
							// from resultx and resulty.
							int readLatE6= (int)(Double.parseDouble(JsonUtil.GetString(cameras.getJSONObject(i), "lat")) * 1000000);
							int readLonE6= (int)(Double.parseDouble(JsonUtil.GetString(cameras.getJSONObject(i), "lon")) * 1000000);
							Helper helper = new Helper();
							helper.AdjustGPS(readLonE6, readLatE6);
							readLonE6 = helper.resultx;
							readLatE6 = helper.resulty;
							GeoPoint mGeoPoint = new GeoPoint(readLatE6, readLonE6);
							OverlayItem item = new OverlayItem(mGeoPoint, "", JsonUtil.GetString(cameras.getJSONObject(i), "dis"));
							overlays.addOverlay(item);
						}
						// An empty array shows a toast instead of markers.
						if (cameras.length()==0)
						{
							showToast("附近没有空出租车.");
						}
						// The same overlay object is added to the map once, on the first search.
						if (mMapView.getOverlays() != null) {
							if (!mMapView.getOverlays().contains(overlays))
								mMapView.getOverlays().add(overlays);
							mMapView.invalidate();
						}
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
		
		@Override
		protected String doInBackground(String... params) {
			// If the call throws, the task returns "". onPostExecute then fails to parse it,
			// catches the JSONException, and the screen stays unchanged.
			String strResult="";
			try{
				// Sends integer microdegree strings, latitude first, with GlobalData.poiSearchDis
				// as the search distance. The address lookup instead sends decimal degrees.
				strResult=ws.fetchNearByAvailableTaxi(mGeoPoint.getLatitudeE6()+"", mGeoPoint.getLongitudeE6()+"",GlobalData.poiSearchDis);
			}catch(Exception e){
				e.printStackTrace();
			}
			return strResult;
		}
		
	}
}
