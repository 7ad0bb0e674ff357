/*
 * Shows one bus line's detail (title, first and last stop, service hours, cost and distance, stop
 * list) and builds a share text and map data from it. The detail lives in the static
 * GlobalData.lineDetail. If that field is already set when the screen opens, setData renders it at
 * once. Otherwise an AsyncTask fetches it through BusWS by the "id" extra, parses it into
 * LineDetailMDL, stores it there and then calls setData. gotoMap flattens the route shape into
 * GlobalData.Points before starting the map screen, and onDestroy clears the shared detail.
 */
package com.belrero.yxw;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.belrero.util.JsonUtil;
import com.belrero.yxw.adapter.LineDetailAdapter;
import com.belrero.yxw.common.BaseActivity;
import com.belrero.yxw.common.GlobalData;
import com.belrero.yxw.dialog.ShareDialog2;
import com.belrero.yxw.model.BusLinePoint;
import com.belrero.yxw.model.BusStationPoints;
import com.belrero.yxw.model.LineDetailMDL;
import com.belrero.yxw.model.StationMDL;
import com.belrero.yxw.util.DialogHelper;
import com.belrero.yxw.webservice.BusWS;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BusRouteActivity extends BaseActivity {

	private TextView tvRoute,tvOverview,tvPrice,tvinterval;
	private Button btnback,btnMap;
	private ListView lvData;
	private String lineName;
	private String sharemsg="";
	/**
	 * The button with id btnback opens the share dialog with sharemsg; btnMap hands the route to
	 * the map screen.
	 */
	View.OnClickListener clickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btnback:
				share();
				break;
			case R.id.btnMap:
				gotoMap();
				break;

			default:
				break;
			}
		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();
	}
	@Override
	public void onLeftBtnClick() {
		onBackPressed();
		System.gc();
		super.onLeftBtnClick();
	}
	private void init(){
		setBaseContentView(R.layout.busroute2);
		tvRoute = (TextView) findViewById(R.id.tvRoute);
		tvOverview = (TextView) findViewById(R.id.tvOverview);
		tvPrice = (TextView) findViewById(R.id.tvPrice);
		tvinterval = (TextView) findViewById(R.id.tvinterval);
		btnback = (Button)findViewById(R.id.btnback);
		btnMap = (Button)findViewById(R.id.btnMap);
		lvData = (ListView) findViewById(R.id.lvData);
	
		btnback.setOnClickListener(clickListener);
		btnMap.setOnClickListener(clickListener);
		
		setRightBtnBg(R.drawable.home);
		// The starting intent must carry extras with "lineName"; getExtras() returns null when
		// there are none, and this line would then throw.
		lineName =  getIntent().getExtras().getString("lineName");
		this.setTitle(lineName);
		// A detail left in GlobalData is reused without a network call; otherwise rendering waits
		// for onPostExecute of the fetch started below.
		if(GlobalData.lineDetail==null){
			String id = getIntent().getExtras().getString("id");
			fetchLinesThroughStationByID task = new fetchLinesThroughStationByID();
			task.execute(new String[]{id});
		}
		else{
			setData();
		}
		System.gc();
	}
	@Override
	public void onRightBtnClick() {
		Intent intent = new Intent();
		intent.setClass(this, NewMainActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		// 如果任务栈中存在该Activity实例，则把它之上的Activity都结束掉，
		// 并把该Activity实例推到栈顶且调用它的onNewIntent方法
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}
	private void share(){
		// sharemsg is filled only by setData, so sharing before the fetch completes sends an empty
		// message.
		ShareDialog2 dialog = new ShareDialog2(this);
		dialog.setShareMsg(sharemsg);
		dialog.show();
	}
	/**
	 * Reverses the stop list and the shape segments in place on the shared detail, so every later
	 * reader of GlobalData.lineDetail sees both in the opposite direction.
	 */
	private void reverse(){
		LineDetailMDL detail = GlobalData.lineDetail;
		
		Collections.reverse(detail.getBusstoplist());
		Collections.reverse(detail.getShapelinks());
		
	}
	private void gotoMap(){
		transferData();
		Intent intent = new Intent(this,ShowRouteMapActivity.class);
    	intent.putExtra("mode", "busLine");
    	intent.putExtra("title", lineName);
    	startActivity(intent);
	}
	/**
	 * 传递线路点数据
	 */
	private void transferData(){
		LineDetailMDL detail = GlobalData.lineDetail;
		List<BusStationPoints> points = detail.getShapelinks();
	
		// Each segment becomes a map with "seq", "count" and "points", and each point a map with
		// "seq", "x", "y" and "stopname". For example, segments of 3 and 2 points give two outer
		// maps whose point lists hold 3 and 2 maps.
		List<Map<String,Object>> shapelinksdatas = new ArrayList<Map<String,Object>>();
		for(int w=0;w<points.size();w++){
			Map<String,Object> shapelinksmap = new HashMap<String,Object>();
			shapelinksmap.put("seq",points.get(w).getSeq());
			shapelinksmap.put("count",points.get(w).getCount());
			
			List<Map<String,Object>> pointsdatas = new ArrayList<Map<String,Object>>();
			List<BusLinePoint> linePoints = points.get(w).getPoints();
			for(int y=0;y<linePoints.size();y++){
				Map<String,Object> pointsmap = new HashMap<String,Object>();
				pointsmap.put("seq",linePoints.get(y).getSeq());
				pointsmap.put("x",linePoints.get(y).getX());
				pointsmap.put("y",linePoints.get(y).getY());
				pointsmap.put("stopname",linePoints.get(y).getStopname());
			
				pointsdatas.add(pointsmap);
			}
			shapelinksmap.put("points", pointsdatas);
			shapelinksdatas.add(shapelinksmap);
		}
		 // The result is handed over only through this static field, so it has to be assigned
		 // before startActivity in gotoMap.
		 GlobalData.Points = shapelinksdatas;
	}
	private void setData(){
		LineDetailMDL detail = GlobalData.lineDetail;
		
		tvRoute.setText(lineName);
		// Missing fields become "" so that the concatenations below print blanks instead of
		// "null".
		if(detail.getLinecost()==null){
			detail.setLinecost("");
		}
		if(detail.getLinedis()==null){
			detail.setLinedis("");
		}
		if(detail.getStartime()==null){
			detail.setStartime("");
		}
		if(detail.getEndtime()==null){
			detail.setEndtime("");
		}
		// Uses the first and last stops, so stops A, B, C give "A-->C"; an empty stop list throws
		// IndexOutOfBoundsException here.
		tvOverview.setText(detail.getBusstoplist().get(0).getStopName()+"-->"+detail.getBusstoplist().get(detail.getBusstoplist().size()-1).getStopName());
		// Appends to sharemsg, which starts empty, so each call to setData adds another copy of
		// the text.
		sharemsg += "公交路线："+lineName+";起始站： "+detail.getBusstoplist().get(0).getStopName()+"终点站： "
				+detail.getBusstoplist().get(detail.getBusstoplist().size()-1).getStopName();
		sharemsg += "；最早班车："+detail.getStartime()+"末班车："+detail.getEndtime();
		tvPrice.setText(detail.getStartime()+"--"+detail.getEndtime());
		
		tvinterval.setText(detail.getLinecost()+";"+detail.getLinedis()+"公里");
		sharemsg += "；费用："+detail.getLinecost()+";里程："+detail.getLinedis()+"公里；";
		sharemsg += "经过站点：";
		// Every stop name is followed by a comma, including the last: A, B, C give "A,B,C,".
		for (StationMDL s : detail.getBusstoplist()) {
			sharemsg += s.getStopName()+",";
		}
		
	
		LineDetailAdapter adapter = new LineDetailAdapter(this, null,
				R.layout.busroute_row2, new String[] { "" }, new int[] {},
				detail.getBusstoplist());
		lvData.setAdapter(adapter);
	}
	private class fetchLinesThroughStationByID extends
	AsyncTask<String, Integer, JSONObject> {

@Override
protected void onPostExecute(JSONObject result) {

	// A screen already left keeps GlobalData.lineDetail cleared, so the next opening fetches its own line.
	if (isFinishing()) {
		return;
	}
	// Converts the whole JSON object into LineDetailMDL through Gson's TypeToken; a null return
	// takes the "no data" branch below.
	GlobalData.lineDetail = (LineDetailMDL) JsonUtil
			.fromJson(
					result,
					new TypeToken<LineDetailMDL>() {
					}
							.getType());
	// The progress dialog is closed on both branches, so it never stays open after a completed
	// fetch.
	if (GlobalData.lineDetail == null) {
		DialogHelper.closeProgressDialog();
		showToast("查询不到数据！");
		return;
	}
	setData();
	DialogHelper.closeProgressDialog();
}

@Override
protected void onPreExecute() {
	DialogHelper.showProgressDialog(BusRouteActivity.this, "正在查询...");
	super.onPreExecute();
}

@Override
protected JSONObject doInBackground(String... arg0) {
	// result stays null when the response is not valid JSON; only JSONException is caught, and
	// anything else thrown propagates.
	JSONObject result = null;
	try {
		BusWS busWS = new BusWS();
		// arg0[0] is the "id" extra passed to execute() in init.
		String str = busWS.fetchLineDetailByLineID(arg0[0]);

		result = new JSONObject(str);
	} catch (JSONException e) {
		e.printStackTrace();
	}
	return result;
}

}

	@Override
	protected void onDestroy() {
		// Clearing the shared detail makes the next opening of this screen fetch its own line
		// instead of showing this one.
		GlobalData.lineDetail = null;
		super.onDestroy();
	}

}
