/*
 * Loads intercity bus stops grouped by city from a JSON service and lets the user pick one,
 * handing the choice back to the calling screen. init reads the intent extras, shows a progress
 * dialog and starts the Volley request. The response callback builds the expandable adapter and
 * stores the city list in datasList. The child-click listener needs both, because it searches
 * datasList for the tapped stop name and returns that stop's address, id and city as the result
 * before finishing.
 */
package com.belrero.yxw.intercity;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.ExpandableListView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.belrero.yxw.R;
import com.belrero.yxw.adapter.SHCityStopExpandableAdapter;
import com.belrero.yxw.bean.SHBusStation;
import com.belrero.yxw.util.DialogHelper;
import com.belrero.yxw.webservice.WebServiceBase;
import com.belrero.yxw.widget.BaseTitleActivity;

import java.lang.reflect.Type;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.json.JSONObject;

@EActivity(R.layout.activity_shbus_search)
public class SHBusSearchActivity extends BaseTitleActivity{
	@ViewById
	protected ExpandableListView lvSHBusCityStop;
	
	/**
	 * 城际公交数据集合
	 */
	SHBusStation shBusStation=new SHBusStation();
	/**
	 * 城际公交数据集合
	 */
	List<SHBusStation.CityBean> datasList;
	
	
	/**
	 * Created only in the success callback; the click listener reads the tapped stop name from it.
	 */
	SHCityStopExpandableAdapter stopExpandableAdapter;
	
	/**
	 * JSON数据地址
	 */
	String JSONDataUrl;
	
	/**
	 * 站点地址
	 */
	String addrString;
	
	/**
	 * 站点ID
	 */
	String idString;
	
	/*
	 * 页面标题
	 */
	private String title;
	
	/*
	 * 站点所属城市
	 */
	private String type;
	
	@AfterViews
	protected void init() {
		// 获取传入参数
		title = getIntent().getStringExtra("type");
		// The extras are crossed: "type" holds the screen title, and "status" holds the city that
		// picks the request URL.
		type=getIntent().getStringExtra("status");
		if (title != null) {
			setTitle(title);
		} else {
			setTitle("站点");
		}
		// The callback closes this dialog, either on error or once a body parses into a non-null
		// station object.
		DialogHelper.showProgressDialog(this, "正在查询数据");
		getJSONByVolley();
		
		lvSHBusCityStop.setOnChildClickListener(onChildClickListener);
	}	
		
	/**
	 * Volley方式获取JSON
	 */
	private void getJSONByVolley(){
		RequestQueue requestQueue = Volley.newRequestQueue(this);
		// With a city, the URL template is formatted with it; without one, a fixed second URL is
		// used.
		if(type!=null){//站点切换地址
			JSONDataUrl=String.format(WebServiceBase.DIRECTBUS_GETCITYSTOP,type);
		}else{		
		JSONDataUrl=WebServiceBase.DIRECTBUS_GETCITYSTOP2;
		}
		JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, 
				JSONDataUrl, (JSONObject) null,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject jsonObject) {
						System.out.println("response="+jsonObject);
						Log.i("volleyJson", "response="+jsonObject);
						if (jsonObject!=null) {
					        // This local Type hides the type field inside the callback; the field
					        // still holds the city name.
					        Type type=new TypeToken<SHBusStation>(){}.getType();
					        SHBusStation cityStop=new  Gson().fromJson(jsonObject.toString(), type);
					        if (cityStop!=null) {
					        	  stopExpandableAdapter=new SHCityStopExpandableAdapter(context, cityStop);
					        	  lvSHBusCityStop.setAdapter(stopExpandableAdapter);
								  DialogHelper.closeProgressDialog();
							}
					        datasList=cityStop.getData();
					        }								
						   }
			    }, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError volleyError) {
						  System.out.println("sorry,Error");
						  DialogHelper.closeProgressDialog();
					}
				});
		// The request runs asynchronously on a queue created for this call, so init returns before
		// any data arrives.
		requestQueue.add(jsonObjectRequest);
	}

	/**
	 * List列表子项监听事件
	 */
	private ExpandableListView.OnChildClickListener onChildClickListener=new ExpandableListView.OnChildClickListener() {
		
		@Override
		public boolean onChildClick(ExpandableListView parent, View v,
				int groupPosition, int childPosition, long id) {
			Intent intent =new Intent();
			// The child text is a stop name, and every stop of every city is compared with it by
			// equals.
			String station = (String) stopExpandableAdapter.getChild(groupPosition, childPosition);
			if(datasList.size()>0){
				for(int i=0;i<datasList.size();i++){//查询出城市列表	
					List<SHBusStation.cityStop> cityStList=datasList.get(i).getCityStop();//获取站点列表
						if(cityStList!=null){
						for (int j = 0; j < cityStList.size(); j++) {
						
							if (cityStList.get(j).getStopName().equals(station)) {
								addrString=cityStList.get(j).getStopAddress();
								idString=cityStList.get(j).getStopId();
								// The loop does not stop at a match, so if several cities list the
								// same stop name the last one wins; with no match, type keeps the
								// city passed in through "status".
								type=datasList.get(i).getCityName();
							}
						}
					}
			    }	
			}
			
			if(addrString!=null){
				//地址
			   intent.putExtra("addr", addrString);
			}
			if(idString!=null){
				//站点ID
			   intent.putExtra("idString", idString);
			}
			if (type!=null) {//站点所属城市
			   intent.putExtra("status", type);
			}
			
			intent.putExtra("station", station);
			// Result code 8 marks a departure stop when the title is "出发站", and 9 is used for any
			// other title; with no title no result is set, yet the screen still finishes.
			if(title!=null){
			 if(title.equals("出发站")){
				 setResult(8, intent);//打上标记  
			 }else {
				 setResult(9, intent);//打上标记   
			 }
			}
			finish();
			// Returning false tells the list the click was not consumed, even though finish has
			// already been requested.
			return false;
		}
	};	
}
