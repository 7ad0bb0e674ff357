/*
 * Lists bus stations whose names loosely match a search term. init reads the "stationname" extra,
 * starts searstationAsyncTask and shows a progress dialog. The task calls BusWS off the main
 * thread and parses the reply as JSON; onPostExecute turns it into a StationMDL list, binds it
 * through StationResultAdapter and closes the dialog. A tap stores the chosen station in
 * GlobalData.stationMDL and opens StationDetailActivity.
 */
package com.belrero.yxw;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.reflect.TypeToken;
import com.belrero.util.JsonUtil;
import com.belrero.yxw.adapter.StationResultAdapter;
import com.belrero.yxw.common.BaseActivity;
import com.belrero.yxw.common.GlobalData;
import com.belrero.yxw.model.StationMDL;
import com.belrero.yxw.util.DialogHelper;
import com.belrero.yxw.webservice.BusWS;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class StationActivity extends BaseActivity{
	
	private ListView lvListView;
	private List<StationMDL> dataList;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();
	}
	/**
	 * 初始化
	 */
	private void init()
	{
		setTitle("选择公交站点");
		setBaseContentView(R.layout.transferplan);
		lvListView=(ListView) findViewById(R.id.lvPlan);
		lvListView.setOnItemClickListener(itemClickListener);
		// getExtras() needs the starting intent to carry an extras bundle holding "stationname";
		// the value is passed straight to the search.
		String nameString=getIntent().getExtras().getString("stationname");
		searstationAsyncTask task=new searstationAsyncTask();
		task.execute(nameString);
		// The dialog is shown after execute, but onPostExecute runs later on the main thread, so
		// the close always comes after the show.
		DialogHelper.showProgressDialog(this, "正在查询数据...");
		
	}
	/**
	 * 回退
	 */
	@Override
	public void onLeftBtnClick() {
		// onBackPressed runs before the base handler.
		System.gc();
		onBackPressed();
		super.onLeftBtnClick();
	}
	/**
	 * 异步查询站点
	 */
	class searstationAsyncTask extends AsyncTask<String, Integer, JSONObject> {
		@SuppressWarnings("unchecked")
		@Override
		protected void onPostExecute(JSONObject result) 
		{
			Type type = new TypeToken<List<StationMDL>>(){}.getType();  
			dataList=(List<StationMDL>) JsonUtil.fromJson(result, type);
			// A null list, such as from a reply that could not be parsed, gets no toast; only an
			// empty list gets the "no data" toast.
			if(dataList!=null&&dataList.size()==0)
			{
				showToast("查找不到数据！");
			}
			StationResultAdapter adapter=new StationResultAdapter(StationActivity.this, null, R.layout.template_textandjiantou, new String[]{"stopname"}, new int[]{R.id.tvStationName}, dataList);
			lvListView.setAdapter(adapter);
			adapter.notifyDataSetChanged();
			DialogHelper.closeProgressDialog();
			System.gc();
		}
		@Override
		protected JSONObject doInBackground(String... values) {
			
			BusWS ws = new BusWS();
			String jsonString = ws.findStationByVagueName(values[0]);
			JSONObject result;
			try {
				// If the reply string is not valid JSON, the result is null and that null is
				// passed on to onPostExecute.
				result = new JSONObject(jsonString);
			}
			catch (JSONException e) {
				result = null;
				e.printStackTrace();
			}
			return result;
		}
	}
	/**
	 * 列表点击事件
	 */
	AdapterView.OnItemClickListener itemClickListener=new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// The position is used directly as an index into dataList, so the adapter rows must
			// keep the same order as dataList.
			GlobalData.stationMDL=dataList.get(position);
			Intent intent=new Intent(StationActivity.this,StationDetailActivity.class);
			startActivity(intent);
		}
		
	};
}
