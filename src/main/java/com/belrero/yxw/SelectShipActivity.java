/*
 * Lists ferry lines between two docks and lets the user flip the direction with the right button.
 * init takes start and end from the intent extras; when there are no extras it falls back to a
 * fixed city pair with mode 0. Each findcityTask run picks a web call from mode and diret, then
 * onPostExecute parses the reply into detailList and rebinds the list. A tapped item is handed to
 * SteamshipDetailActivity through its static steamshipDetailMDL field before that screen starts.
 */
package com.belrero.yxw;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.umeng.analytics.MobclickAgent;
import com.belrero.yxw.adapter.SelectShipAdapter;
import com.belrero.yxw.common.BaseActivity;
import com.belrero.yxw.model.SteamshipDetailMDL;
import com.belrero.yxw.util.DensityHelper;
import com.belrero.yxw.util.Json2EntitiesUtil;
import com.belrero.yxw.util.JsonUtil;
import com.belrero.yxw.webservice.SteamShipWS;
import com.belrero.yxw.widget.CListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SelectShipActivity extends BaseActivity {
	private CListView listview;
	private SelectShipAdapter adapter;
	String startDock;
	String endDock;
	/**
	 * 0 searches by city name with startDock/endDock; 1 fetches all dock lines for the current
	 * direction.
	 */
	private int mode = 0;
	/**
	 * Direction flag, 0 or 1, toggled by the right button; in mode 0 a value of 1 swaps start and
	 * end.
	 */
	private int diret=0;
	/**
	 * Replaced on each successful load; the click handler indexes it by row position.
	 */
	List<SteamshipDetailMDL> detailList;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		init();
		MobclickAgent.onEvent(this, "dock");
	}

	private void init()
	{
		setBaseContentView(R.layout.my_taxi);
		setTitle("轮船出行");
		btnRight.setText("返    程");
		// Sizes are given in dp and converted to pixels, e.g. 80dp at a density of 2 becomes
		// 160px.
		RelativeLayout.LayoutParams lParams = (RelativeLayout.LayoutParams) btnRight.getLayoutParams();
		lParams.width = DensityHelper.dip2px(this, 80);
		lParams.height = DensityHelper.dip2px(this, 40);
		btnRight.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.btn_base_selector));
		listview = (CListView) findViewById(R.id.lvNumbers);
		
		// getExtras() returns null when the intent has no extras, and the resulting
		// NullPointerException selects the fallback branch; a bundle that lacks the keys leaves
		// startDock and endDock null but still sets mode 1.
		try
		{
			// 获取码头,如果有则为精确查找
			startDock = getIntent().getExtras().getString("start");
			endDock = getIntent().getExtras().getString("end");
			mode = 1;
			diret = 0;
		} 
		catch (NullPointerException e)
		{
			// 模糊查找
			startDock = "深圳";
			endDock = "香港";
			mode = 0;
			diret = 0;
			setTitle("深港轮船");
			Log.e("mode", "modeA");
		}
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The position matches detailList because the adapter is built from that same
				// list.
				SteamshipDetailMDL shiDetailMDL = detailList.get(position);
				Intent intent = new Intent(SelectShipActivity.this,SteamshipDetailActivity.class);
				// The static field is set before startActivity so the detail screen has its item
				// when it starts.
				SteamshipDetailActivity.steamshipDetailMDL = shiDetailMDL;
				startActivity(intent);
			}
		});
		findcityTask task = new findcityTask();
		task.execute();
	}
	
	@Override
	public void onRightBtnClick(){
		if(diret==0){
			diret=1;
		}else{
			diret=0;
		}
		// A fresh task is needed because an AsyncTask instance runs only once.
		findcityTask task = new findcityTask();
		task.execute();
	}

	private class findcityTask extends AsyncTask<String, Integer, JSONObject>
	{

		@Override
		protected void onPreExecute()
		{
			listview.setLoading();
			super.onPreExecute();
		}

		@Override
		protected void onPostExecute(JSONObject result)
		{
			try
			{
				// If the status check fails, the previous adapter and detailList are left
				// unchanged.
				if (JsonUtil.GetJsonStatu(result))
				{
					// mode is passed on so the parser can handle the two reply shapes.
					detailList = Json2EntitiesUtil.getSteamshipDetails(result,mode);
					// A null list is treated as an empty one, so it shows the failure state below.
					if(detailList == null)
						detailList = new ArrayList<SteamshipDetailMDL>();
					if (detailList.size() == 0)
					{
						listview.setFailure();
					}
					
					adapter = new SelectShipAdapter(SelectShipActivity.this, null,
							R.layout.template_selectship, new String[] {}, new int[] {}, detailList);
					listview.setAdapter(adapter);
					adapter.notifyDataSetChanged();
				}
			} catch (Exception e)
			{
				e.printStackTrace();
			}
			// Reached on every path, including after a caught exception.
			listview.setLoadEnding();
		}

		@Override
		protected JSONObject doInBackground(String... params)
		{
			String result = "";
			SteamShipWS ws = new SteamShipWS();
			
			if (mode == 0)
			{
				if(diret==0){
					result = ws.searchDockLinesByCityName(startDock, endDock);
				}else{
					result = ws.searchDockLinesByCityName(endDock, startDock);
				}
			} else
			{
				// The direction goes to the server as the string "0" or "1".
				result = ws.fetchAllDockLines(diret+"");
			}
			JSONObject jsonArray = null;
			try
			{
				// If parsing fails, null is returned, and any exception this causes in
				// onPostExecute is caught there.
				jsonArray = new JSONObject(result);
			} catch (JSONException e)
			{
				e.printStackTrace();
			}
			return jsonArray;
		}

	}
	/**
	 * The analytics agent is told about pause and resume in step with the activity lifecycle.
	 */
	@Override
	protected void onPause(){
		   super.onPause();
		   MobclickAgent.onPause(this);
	}
	
	@Override
	protected void onResume(){
		   super.onResume();
		   MobclickAgent.onResume(this);    
	}
}
