/*
 * Shows the detail page for one metro station, identified by the "id" extra. Two web requests run
 * in parallel. One fills the map image, the title and the exit list, and the other fills the
 * timetable list. The exit rows live in metorStationExportLists, which is the list the exit
 * adapter is built on. Tapping an exit opens MetorStationExportActivity with that exit's code, the
 * station id and the station name. The name is only set once the detail response succeeds, so a
 * tap before then passes an empty name.
 */
package com.belrero.yxw;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.belrero.http.AsyncHttpResponseHandler;
import com.belrero.image.VCImageView;
import com.belrero.yxw.adapter.MetorStationAdapter;
import com.belrero.yxw.adapter.MetorStationSchedule;
import com.belrero.yxw.common.BaseActivity;
import com.belrero.yxw.model.MetorStationExportMDL;
import com.belrero.yxw.util.DialogHelper;
import com.belrero.yxw.util.Json2EntitiesUtil;
import com.belrero.yxw.util.JsonUtil;
import com.belrero.yxw.util.YxwJsonUtil;
import com.belrero.yxw.webservice.MetorWS;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class MetorDetailActivity extends BaseActivity implements AdapterView.OnItemClickListener{
	ListView lvMetorTime;
	ListView lvMetorStation;
	List<MetorStationExportMDL>	metorStationExportMDLs;
	
	VCImageView cimgDetail;
	
	ArrayList<HashMap<String, String>> metorTimeLists;
	/**
	 * The exit adapter is built on this list object, so it is always cleared and refilled in place
	 * and then followed by notifyDataSetChanged, never reassigned.
	 */
	ArrayList<HashMap<String, String>> metorStationExportLists;
	
	MetorStationAdapter metorStationAdapter;
	
	/**
	 * Stays empty until the detail response arrives; it is reused both for the title and for the
	 * extra sent on an exit tap.
	 */
	private String stationId="";
	private String stationName="";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBaseContentView(R.layout.metordetail);
		setTitle("地铁站详情");
		
		// getStringExtra returns null when the extra is absent, and that value is passed unchanged
		// to both requests below.
		stationId = getIntent().getStringExtra("id");
		
		init();
		setRightBtnBg(R.drawable.home);
	}
	
	@Override
	public void onRightBtnClick() {
		Intent i = new Intent();
		i.setClass(this, NewMainActivity.class);
		i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(i);
	}
	
	private void init(){
		lvMetorTime = (ListView) findViewById(R.id.lvMetorTime);
		lvMetorStation = (ListView) findViewById(R.id.lvMetorStation);
		cimgDetail = (VCImageView) findViewById(R.id.cimgDetail);
		metorTimeLists =new ArrayList<HashMap<String, String>>();
		metorStationExportLists = new ArrayList<HashMap<String,String>>();
		metorStationAdapter = new MetorStationAdapter(this, metorStationExportLists, R.layout.metorstation_template, null, null);
		lvMetorStation.setAdapter(metorStationAdapter);
		lvMetorStation.setOnItemClickListener(this);

		MetorWS metorWS = new MetorWS();
		// Both requests start back to back and may finish in either order; each handler updates
		// only its own views, so the order does not matter.
		metorWS.GetMetorDetail(stationId, metorldetailAsyncHttpResponseHandler);
		metorWS.getSchedule(stationId, asyncHttpResponseHandler);
	}
	
	private AsyncHttpResponseHandler asyncHttpResponseHandler=new AsyncHttpResponseHandler() {
		@Override
		public void onStart() {
			DialogHelper.showProgressDialog(MetorDetailActivity.this,
					"正在加载");
			super.onStart();
		}
		
		@Override
		public void onFinish() {
			DialogHelper.closeProgressDialog();
			super.onFinish();
		}
		
			@Override
			public void onSuccess(String content) {
				// Any parse failure is swallowed, so malformed JSON or a failed status check
				// leaves the timetable empty with no message.
				try {
					JSONObject json = new JSONObject(content);
						if(YxwJsonUtil.GetJsonStatu(json)){
						List<Map<String, String>> scheduleList = Json2EntitiesUtil.getMetorStationSchedule(json);
						// The key array maps by position onto the view ids: "direction" goes to
						// tvdirection, "first_emit" to tvfirst_emit, and so on, so both arrays
						// must keep the same order and length.
						MetorStationSchedule metorStationSchedule = new MetorStationSchedule(MetorDetailActivity.this,
								scheduleList, R.layout.schedule_row, new String[]{"direction",
							"first_emit","last_emit","line_name","peak_interval","general_interval"},
							new int[]{R.id.tvdirection,R.id.tvfirst_emit,R.id.tvlast_emit,
							R.id.tvline_name,R.id.tvpeak_interval,R.id.tvgeneral_interval});
						// A new adapter is built for each successful response instead of refilling
						// an existing list.
						lvMetorTime.setAdapter(metorStationSchedule);
						metorStationSchedule.notifyDataSetChanged();
				}
				} catch (Exception e) {
					
				}
			}

			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				DialogHelper.showTost(MetorDetailActivity.this, "运营时刻表加载失败，请检查网络");
			}
		};
		
	private AsyncHttpResponseHandler metorldetailAsyncHttpResponseHandler=new AsyncHttpResponseHandler() {
		@Override
		public void onStart() {
			DialogHelper.showProgressDialog(MetorDetailActivity.this,
					"正在加载");
			super.onStart();
		}
		
		@Override
		public void onFinish() {
			DialogHelper.closeProgressDialog();
			super.onFinish();
		}
		
			@Override
			public void onSuccess(String content) {
				
				try {
					JSONObject json = new JSONObject(content);
						// Only a response that passes the status check reaches the views;
						// otherwise the title stays at the default set in onCreate.
						if(YxwJsonUtil.GetJsonStatu(json)){
						JSONObject data = json.getJSONObject("data");
						cimgDetail.setImageUrl(JsonUtil.GetString(data, "mapimageurl"));
						// Stored before the exit list is built, so any exit tap after this point
						// carries the real station name.
						stationName = JsonUtil.GetString(data, "metrostationname");
						setTitle(stationName);
						JSONArray exitlist = data.getJSONArray("exitlist");
						// A missing "exitlist" throws before this call, leaving the image and
						// title set but no exit rows.
						setStationExportAdapter(exitlist);
				}
				} catch (Exception e) {
					
				}
			}

			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				DialogHelper.showTost(MetorDetailActivity.this, "地铁出口加载失败，请检查网络");
			}
		};
	/**
	 * 出口列表
	 * @param jsonArray
	 */
	private void setStationExportAdapter(JSONArray jsonArray){
		// Clearing first means each call replaces the rows rather than appending to earlier ones.
		metorStationExportLists.clear();
		// A single try wraps the whole loop, so an element that fails stops the loop, but the
		// earlier rows are kept. For example, with 4 exits where the third is not an object, 2
		// rows are shown. The notify below still runs.
		try {
			for(int i=0;i<jsonArray.length();i++){
				HashMap<String, String> metorStationExportMap = new HashMap<String, String>();
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				// The response's exitcode is stored under "name", and the same key is read back in
				// onItemClick.
				metorStationExportMap.put("name", JsonUtil.GetString(jsonObject, "exitcode"));
				metorStationExportMap.put("AutoHandElevator", JsonUtil.GetString(jsonObject, "handelevatorinfo"));
				metorStationExportMap.put("HelpElevator", JsonUtil.GetString(jsonObject, "disableelevatorinfo"));
				metorStationExportMap.put("DirectElevator", JsonUtil.GetString(jsonObject, "directelevatorinfo"));
				metorStationExportLists.add(metorStationExportMap);
			}
		} catch (Exception e) {
			
		}
		metorStationAdapter.notifyDataSetChanged();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		try {
			// The position indexes metorStationExportLists directly, because the adapter's rows
			// are this list in the same order.
			Map<String, String> stationExport = this.metorStationExportLists.get(position);
			Intent intent = new Intent(MetorDetailActivity.this, MetorStationExportActivity.class);
			// The keys "exit", "stationid" and "stationname" must match the ones
			// MetorStationExportActivity reads.
			intent.putExtra("exit", JsonUtil.GetString(stationExport, "name"));
			intent.putExtra("stationid", stationId);
			intent.putExtra("stationname", stationName);
			startActivity(intent);
		} catch (Exception e) {
		}
		
	}
}
