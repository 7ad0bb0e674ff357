/*
 * Shows the bus lines that pass the station held in GlobalData.stationMDL. onCreate builds the
 * views, then starts a background task that fetches the lines through that station and makes one
 * more request per line for its details. Each line becomes a row map holding its name, its first
 * and last stop, and a timetable and distance tip. onPostExecute binds the rows to the list and
 * shows the line count, and it closes the progress dialog whether or not data arrived. A tapped
 * row depends on busLines and listlineDetailMDLs having the same order as the rows; the chosen
 * detail goes into GlobalData.lineDetail before BusRouteActivity opens.
 */
package com.belrero.yxw;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.belrero.util.JsonUtil;
import com.belrero.yxw.adapter.StationDetailAdapter;
import com.belrero.yxw.common.BaseActivity;
import com.belrero.yxw.common.GlobalData;
import com.belrero.yxw.model.BusLineMDLNew;
import com.belrero.yxw.model.LineDetailMDL;
import com.belrero.yxw.model.StationMDL;
import com.belrero.yxw.util.DialogHelper;
import com.belrero.yxw.webservice.BusWS;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 途经该站的路线列表
 */
public class StationDetailActivity extends BaseActivity {
	private ListView lvLines;
	private TextView tvBustip;
	private BusWS ws;
	/**
	 * Parsed line list, in the same order as the list rows; the item click listener reads the line
	 * name from it by position.
	 */
	private List<BusLineMDLNew> busLines;
	/**
	 * Set to busLines.size() only after every row has been built, so a failed load leaves it
	 * unchanged.
	 */
	private int num;
	/**
	 * One detail per line, added in step with data, so the same index refers to the same line in
	 * both lists.
	 */
	private List<LineDetailMDL> listlineDetailMDLs;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();
		loadData();
	}

	private void loadData() {
		fetchLinesThroughStationByID lineThroughStationAsyncTask = new fetchLinesThroughStationByID();
		// The "" argument is ignored; doInBackground takes the station id from
		// GlobalData.stationMDL.
		lineThroughStationAsyncTask.execute("");
		// The dialog is closed in onPostExecute on both success and failure.
		DialogHelper.showProgressDialog(this, "正在查询数据...");
	}

	private void init() {
		// GlobalData.stationMDL must be set before this screen starts; the title and the later
		// request both read it.
		String title = GlobalData.stationMDL.getStopName();
		setTitle(title);
		setBaseContentView(R.layout.stationdetail);
		setRightBtnBg(R.drawable.img_toditu);
		lvLines = (ListView) findViewById(R.id.lvPlan);
		tvBustip = (TextView) findViewById(R.id.tvBusTip);
		ws = new BusWS();
	}

	@Override
	public void onRightBtnClick() {
		
		Intent intent = new Intent(this, StationPositionActivity.class);
		startActivity(intent);
		super.onRightBtnClick();
	}


	@Override
	public void onLeftBtnClick() {
		this.onBackPressed();
		System.gc();
		super.onLeftBtnClick();
	}

	private class fetchLinesThroughStationByID extends
			AsyncTask<String, Integer, List<Map<String, String>>> {

		@Override
		protected List<Map<String, String>> doInBackground(String... params) {
			// Runs off the UI thread. One request fetches the lines, then the loop sends one
			// sequential request per line, so load time grows with the number of lines.
			String result = ws
					.fetchLinesThroughStationByID(GlobalData.stationMDL
							.getId());

			List<Map<String, String>> data = new ArrayList<Map<String, String>>();
			try {
					busLines = (List< BusLineMDLNew>) JsonUtil
							.fromJson(
									new JSONObject(result),
									new TypeToken<List<BusLineMDLNew>>() {
									}.getType());
					// A null parse result returns null, so onPostExecute skips the list and only
					// closes the dialog.
					if (busLines == null) {
						return null;
					}
					listlineDetailMDLs=new ArrayList<LineDetailMDL>();
					for ( BusLineMDLNew area : busLines) {
						Map<String, String> map = new HashMap<String, String>();
						map.put("name", area.getLinename());
						
						String detail = ws.fetchLineDetailByLineID(area.getLineid());
						LineDetailMDL lineDetailMDL=(LineDetailMDL)JsonUtil.fromJson(new JSONObject(detail), new TypeToken<LineDetailMDL>(){}.getType());
						List<StationMDL> listsStationMDLs=lineDetailMDL.getBusstoplist();
						// Uses the first and last stop in the list: stops A, B, C give "A-->C".
						// The list needs at least one stop, and with exactly one stop both ends
						// are that stop.
						String linedata=listsStationMDLs.get(0).getStopName()+"-->"+listsStationMDLs.get(listsStationMDLs.size()-1).getStopName();
						map.put("content", linedata);
						// Null fields become "" so the tip never prints "null"; with start and end
						// times set and a distance of 15, the tip reads "时刻表：start-end，里程：15公里".
						// Linecost is normalized too, although the tip does not use it.
						if(lineDetailMDL.getStartime()==null){lineDetailMDL.setStartime("");};
						if(lineDetailMDL.getEndtime()==null){lineDetailMDL.setEndtime("");};
						if(lineDetailMDL.getLinecost()==null){lineDetailMDL.setLinecost("");}
						if(lineDetailMDL.getLinedis()==null){lineDetailMDL.setLinedis("");};
						String timetip = "时刻表："+lineDetailMDL.getStartime()+"-"+lineDetailMDL.getEndtime()+"，里程："+lineDetailMDL.getLinedis()+"公里";
						map.put("tip", timetip);
						listlineDetailMDLs.add(lineDetailMDL);
						data.add(map);
					}
					num = busLines.size();
					return data;

			} catch (JSONException e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(List<Map<String, String>> result) {
			if (result != null) {
				// The keys map in order to the view ids: name to tvSeq, content to tvRoutes, tip
				// to tvPlanInfo.
				StationDetailAdapter sadapter = new StationDetailAdapter(
						StationDetailActivity.this, result,
						R.layout.template_station, new String[] { "name",
								"content", "tip" }, new int[] { R.id.tvSeq,
								R.id.tvRoutes, R.id.tvPlanInfo });
				lvLines.setAdapter(sadapter);
				lvLines.setOnItemClickListener(itemClickListener);
				tvBustip.setText(num+"条路线经过该站");
			}
			DialogHelper.closeProgressDialog();
		}
	}

	OnItemClickListener itemClickListener = new OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int position,
				long arg3) {
			// The position indexes both lists directly, which works because rows, details and
			// busLines were all built in the same order.
			GlobalData.lineDetail=listlineDetailMDLs.get(position);
			Intent intent=new Intent(StationDetailActivity.this,BusRouteActivity.class);
			intent.putExtra("lineName", busLines.get(position).getLinename());
			startActivity(intent);
		}

	};
}
