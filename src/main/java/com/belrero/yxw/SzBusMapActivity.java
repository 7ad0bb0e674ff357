/*
 * Shows a map for finding bus and metro stops near the user. On the first location fix, the
 * handler centres the map and starts a background search around that point. The results become
 * markers whose titles hold each stop's raw JSON. Tapping a marker opens a menu that either passes
 * the stop to the parent tab activity as a trip start or end, or stores it in GlobalData and opens
 * the detail screen. mGeoPoint is the shared search centre: the handler writes it and the
 * background task reads it.
 */
package com.belrero.yxw;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.e511map.android.maps.GeoPoint;
import com.e511map.android.maps.ItemizedOverlay;
import com.e511map.android.maps.MapController;
import com.e511map.android.maps.MapView;
import com.e511map.android.maps.Overlay;
import com.e511map.android.maps.OverlayItem;
import com.google.gson.reflect.TypeToken;
import com.belrero.yxw.common.BaseMapActivity;
import com.belrero.yxw.common.GlobalData;
import com.belrero.yxw.map.MyItemizedOverlay;
import com.belrero.yxw.map.MyLocationOverlayProxy;
import com.belrero.yxw.bean.BusMDL;
import com.belrero.yxw.model.StationMDL;
import com.belrero.yxw.util.JsonUtil;
import com.belrero.yxw.util.LocationHelper;
import com.belrero.yxw.webservice.BusWS;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SzBusMapActivity extends BaseMapActivity implements View.OnClickListener{
    Button btnLocation;
    Button btnSearch;
    EditText etKey;
    MapView mMapView;
    private View mapTapView;//地图泡泡
    MapController mapController;
    MyLocationOverlayProxy myLocationOverlay;
    int FIRST_LOCATION = 1;
private View popPoi;
private List<Overlay> mOverlays;
private MyItemizedOverlay overlays;
/**
 * SELECT_STATION_CODE has the same value as FIRST_LOCATION, so handleMessage treats both messages
 * the same way.
 */
final int SELECT_STATION_CODE = 1;
/**
 * Holds the search centre. It starts at the fixed initial centre and is replaced in handleMessage
 * before each search.
 */
private GeoPoint mGeoPoint;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	try{
        super.onCreate(savedInstanceState);
        setBaseContentView(R.layout.bus_surround_map);
        setTitle("站点查询");
        // init must run first, because iniAmap uses mMapView and popPoi, which init looks up and
        // inflates.
        init();
        iniAmap();
    	}catch(Exception ex){};
    }
    private void init(){
    	btnRight.setVisibility(View.INVISIBLE);
        mMapView = (MapView) findViewById(R.id.amap);
        btnSearch = (Button)findViewById(R.id.btnSearch);
        etKey = (EditText)findViewById(R.id.etKey);
    	btnSearch.setOnClickListener(this);
        btnLocation = (Button)findViewById(R.id.btnLocation);
        btnLocation.setOnClickListener(this);
        btnRight.setOnClickListener(this);
        popPoi = View.inflate(this,R.layout.common_pop_map,null);
    }
    
    private void iniAmap() {
        mMapView.setBuiltInZoomControls(true);
        mapController = mMapView.getController();
        LocationHelper.isProviderEnable(this);
	    // Coordinates are microdegrees (E6), which is what GeoPoint expects. This sets only the
	    // starting view, used until the first fix.
	    mGeoPoint=new GeoPoint(22616670,114066670);
		mapController.setCenter(mGeoPoint);
		mapController.setZoom(7);
        myLocationOverlay=new MyLocationOverlayProxy(this,mMapView);
        // 81 = bottom | center horizontal
        mMapView.addView(popPoi, new MapView.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, null,
				81));
        mOverlays = mMapView.getOverlays();
        mOverlays.add(myLocationOverlay);
        // The runnable posts to handler rather than touching the map itself, so the recentring and
        // loadData run on the thread that created handler.
        myLocationOverlay.runOnFirstFix(new Runnable() {
			public void run() {
				handler.sendMessage(Message.obtain(handler,FIRST_LOCATION));
			}
		});
        // Markers anchor at the bottom centre of the bus icon; setOverlays may give each item its
        // own marker.
        overlays = new MyItemizedOverlay(MyItemizedOverlay.boundCenterBottom(getResources().getDrawable(
        		R.drawable.ic_map_bus)), this);
        overlays.setOnFocusChangeListener(focusChangeListener);
        overlays.clearOverlay();
        // The bubble is added with a null point; showPopView sets the tapped item's point before
        // showing it.
        mapTapView = View.inflate(this, R.layout.template_maptapview, null);
        mMapView.addView(mapTapView, new MapView.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, null,
				81));
    }
    /**
     * The dialog title and the start and end choices read poiname from the item title, which
     * setOverlays fills with the stop's raw JSON.
     */
    private void showAlertDialog(final OverlayItem item){
    	String titleString = item.getTitle();
    	JSONObject json = null;
		try {
			json = new JSONObject(titleString);
		} catch (JSONException e) {
			e.printStackTrace();
		}
    AlertDialog.Builder dialog = new AlertDialog.Builder(SzBusMapActivity.this);
    dialog.setTitle(JsonUtil.GetString(json, "poiname"));
    // -1 means no item is preselected. The index in which maps to 0 for start, 1 for end and 2 for
    // details.
    dialog.setSingleChoiceItems(new String[]{"设为起点","设为终点","站点详情"}, -1, new DialogInterface.OnClickListener() {
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		String titleString = item.getTitle();
    	JSONObject json = null;
		try {
			json = new JSONObject(titleString);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if(which == 2){
			gotoDetail(item);
		}else if(which==0){
			// Mode "0" marks the start and "1" marks the end; lat and lon go as E6 ints. The cast
			// requires this activity to run inside SZBusTabAcivity.
			Bundle params = new Bundle();
			params.putString("mode", "0");
			params.putInt("lat", item.getPoint().getLatitudeE6());
			params.putInt("lon", item.getPoint().getLongitudeE6());
			params.putString("StopName", JsonUtil.GetString(json, "poiname"));
			((SZBusTabAcivity)getParent()).setIndex(params);
		}else if(which == 1){
			Bundle params = new Bundle();
			params.putString("mode", "1");
			params.putInt("lat", item.getPoint().getLatitudeE6());
			params.putInt("lon", item.getPoint().getLongitudeE6());
			params.putString("StopName", JsonUtil.GetString(json, "poiname"));
			((SZBusTabAcivity)getParent()).setIndex(params);
		}
		dialog.dismiss();
	}
    }).setNegativeButton("取消",null).show();
    }
    
    /**
     * Copies the id and E6 coordinates into a StationMDL kept in the static GlobalData.stationMDL.
     * The intent itself carries no extras.
     */
    private void gotoDetail(OverlayItem item){
    	if(item == null || mapTapView==null) return;
    	String jsonString = item.getTitle();
    	JSONObject json = null;
    	try {
			json = new JSONObject(jsonString);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
    	StationMDL model = new StationMDL();
    	int latt = item.getPoint().getLatitudeE6();
    	int lonn = item.getPoint().getLongitudeE6();
    	model.setId(JsonUtil.GetString(json, "id"));
		// X holds longitude and Y holds latitude, each as an E6 integer in string form, for
		// example "114066670".
		model.setX(lonn+"");
		model.setY(latt+"");
		model.setStopName(JsonUtil.GetString(json, "poiname"));
    	GlobalData.stationMDL = model;
		Intent intent=new Intent(this,StationDetailActivity.class);
		startActivity(intent);
    }
    /**
     * Expects the title as 7 leading characters, then the stop name, then text from "(" onward.
     * Expects the snippet as id)lon)lat)rest. Each of the three ")" must be present, otherwise
     * indexOf returns -1 and substring throws.
     */
    public void showPopView(OverlayItem item) {
    	if(item == null || mapTapView==null) return;
		mMapView.setOnClickListener(null);
		MapView.LayoutParams geoLP = (MapView.LayoutParams) mapTapView.getLayoutParams();
		geoLP.point = item.getPoint();
		
		TextView title = (TextView) mapTapView.findViewById(R.id.tvStation);
		TextView canvas = (TextView) mapTapView.findViewById(R.id.tvBusRoute);
		TextView desc = (TextView) mapTapView.findViewById(R.id.tvTip);
		String titleString = item.getTitle();
		titleString.substring(0,7);
		String descString = item.getSnippet();
		// For example, the snippet "12)114.05)22.54)Route 5" gives id "12", lon "114.05" and lat
		// "22.54", and leaves "Route 5" for tvBusRoute.
		final String id = descString.substring(0,descString.indexOf(")"));
		descString = descString.substring(descString.indexOf(")")+1);
		final String lon = descString.substring(0,descString.indexOf(")"));
		descString = descString.substring(descString.indexOf(")")+1);
		final String lat = descString.substring(0,descString.indexOf(")"));
		descString = descString.substring(descString.indexOf(")")+1);
		final String stopNameString = titleString.substring(7, titleString.indexOf("("));
		title.setText(stopNameString);
		desc.setText(titleString.substring(titleString.indexOf("(")));
		canvas.setText(descString);

		mMapView.updateViewLayout(mapTapView, geoLP);
		mapTapView.setVisibility(View.VISIBLE);
		mapTapView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				StationMDL model = new StationMDL();
		    	// Here the snippet values are decimal degrees scaled to E6, so "22.54" becomes
		    	// 22540000.
		    	int latt = (int) (Double.parseDouble(lat)*1e6);
		    	int lonn = (int) (Double.parseDouble(lon)*1e6);
		    	model.setId(id);
				model.setX(lonn+"");
				model.setY(latt+"");
				model.setStopName(stopNameString);
		    	GlobalData.stationMDL = model;
				Intent intent=new Intent(SzBusMapActivity.this,StationDetailActivity.class);
				startActivity(intent);
			}
		});
    }
    @Override
    public void onClick(View v) {
    	switch(v.getId()){
		case R.id.btnSearch:{
       			// The search text is sent as it is, even when empty, under the "stationname"
       			// extra.
       			String key= etKey.getText().toString();
       			Intent intent=new Intent(this,StationActivity.class);
       			intent.putExtra("stationname", key);
       			startActivity(intent);
       			break;
		}
		case R.id.btnLocation:
			// This re-centres the map on the current fix, or the default point, and reloads nearby
			// stops.
			handler.sendMessage(Message.obtain(handler,SELECT_STATION_CODE));
			break;
		case R.id.btnBaseHome:{
			Intent intent = new Intent(this,BusRouteMapActivity.class);
			startActivity(intent);
			break;
		}
		case R.id.btnMyLocation:
			// getMyLocation can return null before any fix, so the map only moves when a point
			// exists.
			GeoPoint point = myLocationOverlay.getMyLocation();
			if(point!=null){
				mapController.animateTo(point);
			}
			break;
    	}
    }
	ItemizedOverlay.OnFocusChangeListener focusChangeListener = new ItemizedOverlay.OnFocusChangeListener() {

		@Override
		public void onFocusChanged(ItemizedOverlay<?> overlay,
				OverlayItem item) {
			// A null item means focus was cleared, so the bubble is hidden.
			if (item != null) {
				showAlertDialog(item);
			} else {
				clearPopView();
			}
		}

	};
	
	private void clearPopView() {
		if (mapTapView != null) {
			mapTapView.setVisibility(View.GONE);
		}
	}
	/**
	 * 加载数据
	 */
	private void loadData(){
		// doInBackground ignores this argument; the search centre comes from mGeoPoint.
		searchNearAsyncTask task = new searchNearAsyncTask();
		task.execute(new String[]{""});
	}
	private class searchNearAsyncTask extends AsyncTask<String, Integer, JSONObject> {

		@Override
		protected JSONObject doInBackground(String... arg0) {
			BusWS ws=new BusWS();
			// Runs off the main thread and sends the centre as E6 strings plus the search distance
			// from GlobalData. A reply that can't be parsed leaves jo null, and onPostExecute then
			// skips it.
			String json = ws.searchNearByBusStation(mGeoPoint.getLatitudeE6()+"",
					mGeoPoint.getLongitudeE6()+"",
					GlobalData.poiSearchDis);
			JSONObject jo=null;
			try {
				jo=new JSONObject(json);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return jo;
		}
		
		@Override
	        protected void onPostExecute(JSONObject jo) {
			if (jo != null) {
				// The list and the "data" array are matched by index, so each BusMDL keeps its own
				// raw JSON for later use as a marker title.
				List<BusMDL> list = (List<BusMDL>) com.belrero.util.JsonUtil.fromJson(jo,
						new TypeToken<List<BusMDL>>(){}.getType());
				try{
					JSONArray jsonArray = jo.getJSONArray("data");
				for(int i=0;i<list.size();i++){
					String json = jsonArray.getString(i);
					list.get(i).setJsonsString(json);
				}
				setOverlays(list);
				if(overlays != null && mOverlays != null){
					mOverlays.add(overlays);
					mMapView.invalidate();
				}
				}catch(JSONException ex){ex.printStackTrace();}
			}
		}
	}
	/**
	 * 设置标注点
	 * 
	 * @param lstPoi
	 *            加载站点数据至面板
	 */
	private void setOverlays(List<BusMDL> lstPoi) {
		// Rebuilds all markers on each load. Entries with a zero lat, a zero lon or no name are
		// skipped. Degrees scale to E6, so 22.5 becomes 22500000.
		if(overlays!=null){
			overlays.clearOverlay();
			if(lstPoi != null) {
				for (BusMDL poiMDL : lstPoi) {
					if (poiMDL.getLat() != 0 && poiMDL.getLon() != 0
							&& poiMDL.getPoiName() != null) {
						GeoPoint point = new GeoPoint((int) (poiMDL.getLat() * 1E6),
								(int) (poiMDL.getLon() * 1E6)); // 纬度,经度
						String title = poiMDL.getJsonsString();
						String content = "";
						OverlayItem item = new OverlayItem(point, title, content);
						// Type "1" gets the bus icon; every other type gets the metro icon.
						if(poiMDL.getType().equals("1")){
							item.setMarker(this.getResources().getDrawable(R.drawable.ic_map_bus));
						}else{
							item.setMarker(this.getResources().getDrawable(R.drawable.ic_map_metro));
						}
						overlays.addOverlay(item);
						}
					}
				try{
				 if (mOverlays!= null) {
				 // The contains check stops this method from adding the overlay to the map's list
				 // a second time.
				 if(!mOverlays.contains(overlays)){
					 mOverlays.add(overlays);
				      mMapView.invalidate();
				 	 }
				 }}catch(NullPointerException ex){
					 Log.e("空引用", "地图隐藏后不能操作overlays");
				 }
				
			}
		}
	}
	@Override
	protected void onPause() {
		// Location updates stop here and restart in onResume; the compass is not turned back on
		// there.
		myLocationOverlay.disableCompass();
		myLocationOverlay.disableMyLocation();
		super.onPause();
	}

	@Override
	protected void onResume() {
		myLocationOverlay.enableMyLocation();
		super.onResume();
	}
    private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if(msg.what==FIRST_LOCATION){
				// When there is no fix, temp falls back to GlobalData.defaultGeoPoint, and
				// mGeoPoint is then overwritten with it.
				GeoPoint temp = mGeoPoint = myLocationOverlay.getMyLocation();
				if(temp==null){
					temp=GlobalData.defaultGeoPoint;
				}
				mGeoPoint=temp;
				mapController.animateTo(mGeoPoint);
				mMapView.invalidate();
				// loadData runs after the centre is set, because the task reads mGeoPoint.
				loadData();
			}
		}
	};
}
