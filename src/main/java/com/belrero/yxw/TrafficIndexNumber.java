/*
 * Shows traffic index rows fetched from a web service. onCreate builds the adapter over one list
 * of maps, then starts the TrafficIndex task. Its background step fetches and parses the JSON, and
 * its UI-thread step converts the result to model objects and passes them to setAdapterData, which
 * refills that same list in place. The adapter reads this list for its row count and row shading.
 */
package com.belrero.yxw;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SimpleAdapter;

import com.google.gson.reflect.TypeToken;
import com.belrero.util.JsonUtil;
import com.belrero.yxw.adapter.TrafficIndexWS;
import com.belrero.yxw.bean.TrafficIndexMDL;
import com.belrero.yxw.util.ActivityUtil;
import com.belrero.yxw.widget.CListView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TrafficIndexNumber extends Activity{
	
	private CListView lvTraffic;
	private TrafficIndexAdapter adapter;
	private ArrayList<HashMap<String, String>> mylist;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.trafficindexnumber);
		init();
		executeData();
	}
	
	private void init(){
		mylist = new ArrayList<HashMap<String, String>>();
		lvTraffic = (CListView) findViewById(R.id.lvtrafficindex);
		// The keys and view ids pair up by position, so "name" fills tvName and "avgspeed" fills
		// tvAvgspeed.
		adapter = new TrafficIndexAdapter(this, mylist,
				R.layout.trafficindex_listitem, new String[] { "name",
						"trafficindex", "constatus", "avgspeed" }, new int[] {
						R.id.tvName, R.id.tvTrafficindex,
						R.id.tvConstatus, R.id.tvAvgspeed });
		lvTraffic.setAdapter(adapter);
		
		ImageView iv_tin_home = (ImageView) findViewById(R.id.iv_tin_home);
		iv_tin_home.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ActivityUtil.startActivityHome(TrafficIndexNumber.this);
				
			}
		});
	}
	
	public void ibBack(View v){
		finish();
	}
	
	private void executeData() {
		TrafficIndex tpi = new TrafficIndex();
		tpi.execute("");
	}

	private void setAdapterData(List<TrafficIndexMDL> data) {
		// Refills in place so the adapter's reference stays valid; null data leaves the list
		// empty.
		mylist.clear();
		if(data != null){
			for (TrafficIndexMDL indexMDL : data) {
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("name", indexMDL.getNAME());
				map.put("trafficindex", indexMDL.getCONINDEX());
				map.put("constatus", indexMDL.getCONSTATUS());
				map.put("avgspeed", indexMDL.getAVGSPEED());
				mylist.add(map);
			}
		}
		lvTraffic.notifyDataSetChanged();
		
	}
	
	/**
	 * 路况信息数据
	 */
	class TrafficIndex extends AsyncTask<String, Integer, JSONObject> {

		@Override
		protected JSONObject doInBackground(String... arg0) {
			TrafficIndexWS ws = new TrafficIndexWS();
			String jsonString = ws.fetchTrafficIndex();
			JSONObject executeObject = null;
			try {
				// Invalid JSON is printed, and null goes on to onPostExecute.
				executeObject = new JSONObject(jsonString);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return executeObject;
		}

		@Override
		protected void onPostExecute(JSONObject result) {
			List<TrafficIndexMDL> trafficIndexMDL = null;
			// The anonymous TypeToken subclass keeps the generic element type, which a plain class
			// literal would lose.
			Type type = new TypeToken<List<TrafficIndexMDL>>() {
			}.getType();
			trafficIndexMDL = (List<TrafficIndexMDL>) JsonUtil.fromJson(result, type);
			setAdapterData(trafficIndexMDL);
			
		}
	}
	
	
	class TrafficIndexAdapter extends SimpleAdapter{
		
		private ArrayList<HashMap<String, String>> mylist;
		
		public TrafficIndexAdapter(Context context,
				List<? extends Map<String, ?>> data, int resource,
				String[] from, int[] to) {
			super(context, data, resource, from, to);
			// Holds the very list passed in, so rows added by setAdapterData appear here without a
			// new adapter.
			mylist = (ArrayList<HashMap<String, String>>) data;
		}
		
		public int getCount() {
			return mylist.size();
		}
		
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = super.getView(position, convertView, parent);
			double index = Double.parseDouble(mylist.get(position).get("trafficindex"));
			// The cast drops the fraction before multiplying: 0.8 gives 0*100-100 = -100 and is
			// shaded, while 1.5 gives 1*100-100 = 0 and is cleared, so only values below 1.0 get
			// the drawable.
			int result = (int)index*100-100;
			if(result<0){
				view.setBackgroundResource(R.drawable.test);
			} else {
				// Recycled row views could otherwise keep another row's background.
				view.setBackgroundResource(0);
			}
			return view;
		}
		
	}

}
