/*
 * Lets the user pick a start and an end city from a city grid dialog, swap the two, and search for
 * road sections between them. A search runs in getRoadTask: the background step asks the web
 * service for road ids matching the two cities, then keeps only the roads in the shared
 * DataCache.ROADLIST whose id is among them, and the UI step binds that list to the list view.
 * Tapping a row puts its road in the shared DataCache.currentRoadSec and then opens
 * SimpleRoadSiteActivity.
 */
package com.belrero.yxw;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.belrero.util.JsonUtil;
import com.belrero.yxw.adapter.RoadListAdapter;
import com.belrero.yxw.common.DataCache;
import com.belrero.yxw.dialog.CityGridViewDialog;
import com.belrero.yxw.entity.CompositeSpeedRoadSec;
import com.belrero.yxw.webservice.HighwayWebService;
import com.belrero.yxw.widget.CListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class SearchRoadAcitivity extends HighwayInfoBaseActivity
{
	private Button spinner_1;
	private Button spinner_2;
	private TextView tvRe;
	private HighwayWebService ws;//web请求类
	private ProgressDialog progressDialog;
	private ArrayAdapter<String> adapterspinner;
	private CListView lvRoadList;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setBaseContentView(R.layout.steamship1);
		init();
	}
	
	public void init(){
		setTitle("城际路况");
		spinner_1=(Button) findViewById(R.id.spinner1);
		spinner_2=(Button) findViewById(R.id.spinner2);
		tvRe=(TextView) findViewById(R.id.button1);
		tvRe.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				reverse();
			}
		});
		// Must exist before any search, because doInBackground calls ws on a background thread.
		this.ws=new HighwayWebService();
		spinner_1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The start button is handed to the dialog, and query() later reads that button's
				// text as the start city.
				CityGridViewDialog dialog=new CityGridViewDialog(SearchRoadAcitivity.this,R.style.common_dialog, getResources().getStringArray(R.array.citylist), "请选择起点", spinner_1);    
			    dialog.show();
			}
		});
		spinner_2.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				CityGridViewDialog dialog=new CityGridViewDialog(SearchRoadAcitivity.this,R.style.common_dialog, getResources().getStringArray(R.array.citylist), "请选择终点", spinner_2);    
			    dialog.show();
			}
		});
		lvRoadList = (CListView) findViewById(R.id.lvRoadList);
		lvRoadList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The road comes from the row view's tag, not from position, so this works only if
				// the adapter tags each row with its road.
				CompositeSpeedRoadSec road=(CompositeSpeedRoadSec) view.getTag();
				DataCache.currentRoadSec=road;
				Intent intent=new Intent(SearchRoadAcitivity.this,SimpleRoadSiteActivity.class);
				startActivity(intent);
			}
		});
		((Button)findViewById(R.id.btnSearch2)).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				query();
			}
		});
		// Before any search has run, the list is put into its failure state.
		lvRoadList.setFailure();
		lvRoadList.setFailure();
	}
	
	//反转起点和终点
	private void reverse(){
		// The start text is saved first because the setText call below overwrites it before it is
		// written into the end button.
		String tempString=spinner_1.getText().toString();
		String[]cityArr=getResources().getStringArray(R.array.citylist);
		int i=0;
		for(;i<cityArr.length;i++)
		{
			if(spinner_2.getText().toString().equals(cityArr[i]))
			{
				break;
			}
		}
		spinner_1.setText(spinner_2.getText().toString());
		for(i=0;i<cityArr.length;i++)
		{
			if(tempString.equals(cityArr[i]))
			{
				break;
			}
		}
		spinner_2.setText(tempString);
	}
	
	//查询
	private void query(){
		// A new task is built for every search because an AsyncTask instance can be executed only
		// once; start and end reach doInBackground as params[0] and params[1].
		getRoadTask task=new getRoadTask();
		task.execute(spinner_1.getText().toString(),spinner_2.getText().toString());
	}
	
	/**
	 * Turns a start/end city pair into the list of cached road sections whose ids the server
	 * returned.
	 */
	class getRoadTask extends AsyncTask<String, Integer, List<CompositeSpeedRoadSec>>
	{
		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			// The dialog is kept in a field so onPostExecute can dismiss it when the task
			// finishes.
			progressDialog = new ProgressDialog(SearchRoadAcitivity.this);
			progressDialog.setMessage("查询中...");
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.show();
			((Button)findViewById(R.id.btnSearch)).setEnabled(false);
		}

		@Override
		protected void onPostExecute(List<CompositeSpeedRoadSec> roads)
		{
			progressDialog.dismiss();
			if (roads != null)
			{
				
					// The adapter takes the road list directly; the from/to mapping arrays are
					// empty.
					RoadListAdapter adapter = new RoadListAdapter(SearchRoadAcitivity.this, null,
							R.layout.item_highway_speedroad, new String[] {}, new int[] {}, roads);
					lvRoadList.setAdapter(adapter);
					adapter.notifyDataSetChanged();
					((Button)findViewById(R.id.btnSearch)).setEnabled(true);
					// An empty result puts the list into its failure state; otherwise it shows the
					// load-ending state.
					if (roads.size() == 0)
					{
						lvRoadList.setFailure();
						lvRoadList.setFailure();
					} else
					{
						lvRoadList.setLoadEnding();
					}
				
			}
		}

		@Override
		protected List<CompositeSpeedRoadSec> doInBackground(String... params)
		{
			// params[0] is the start city and params[1] the end city, in the order query() passes
			// them.
			JSONObject jobj = ws.findSpeedRoadListByCity(params[0], params[1]);
			List<CompositeSpeedRoadSec> retList = new ArrayList<CompositeSpeedRoadSec>();
			try
			{
				@SuppressWarnings("unchecked")
				List<SearchRoadMDL> searchRoadMDLs = (List<SearchRoadMDL>) JsonUtil.fromJson(jobj,new TypeToken<List<SearchRoadMDL>>() {}.getType());
				List<String> roadId = new ArrayList<String>();
				// 获取roadId放入list
				for (SearchRoadMDL itemMdl : searchRoadMDLs)
				{
					roadId.add(itemMdl.getRoadId());
				}

				List<CompositeSpeedRoadSec> list = DataCache.ROADLIST;
				if (list != null)
				{
					for (CompositeSpeedRoadSec compositeSpeedRoadSec : list)
					{
						// Ids are compared as strings: a road whose get_idField() is 12 becomes
						// "12" and matches a server roadId of "12".
						if (roadId.contains(compositeSpeedRoadSec.get_idField() + ""))
						{
							retList.add(compositeSpeedRoadSec);
						}
					}
					// If the cache is null, nothing is added and the empty retList is returned.
					return retList;
				}
				return retList;
				
			} catch (Exception e){}
			return retList;
		}
	}
}
