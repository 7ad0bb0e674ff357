/*
 * Shows taxi phone numbers loaded from a web service. onCreate sets up the list and starts the
 * request. The response handler marks the list as loading, parses the JSON into a list of maps,
 * and either binds it through PhoneAdapter or shows a toast and the failure state.
 */
package com.belrero.yxw;

import android.os.Bundle;

import com.belrero.http.JsonHttpResponseHandler;
import com.belrero.yxw.common.BaseActivity;
import com.belrero.yxw.common.adapter.PhoneAdapter;
import com.belrero.yxw.util.DialogHelper;
import com.belrero.yxw.util.Json2EntitiesUtil;
import com.belrero.yxw.util.JsonUtil;
import com.belrero.yxw.webservice.TaxiPhoneWS;
import com.belrero.yxw.widget.CListView;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TaxiPhoneActivity extends BaseActivity {
	CListView lvPhone;
	List<Map<String,String>> phoneList;
	PhoneAdapter adapter;
	      @Override
	    protected void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        setBaseContentView(R.layout.taxiactivity);
	        setTitle("召车电话");
	        lvPhone=(CListView)findViewById(R.id.lvNumbers);
	        // Starts empty and non-null, so if the status check fails, addData still binds this
	        // empty list instead of taking the failure path.
	        phoneList=new LinkedList<Map<String,String>>();
	        getData();
	    
	    }
	public void getData(){
		TaxiPhoneWS ws=new TaxiPhoneWS();
		ws.getTaxiPhone(httphandler);
	}
	JsonHttpResponseHandler httphandler=new JsonHttpResponseHandler(){
		@Override
		public void onStart() {
			lvPhone.setLoading();
		}
		@Override
		public void onSuccess(String content) {
			JSONObject jsonArray;
			try {
				jsonArray = new JSONObject(content);
				if(JsonUtil.GetJsonStatu(jsonArray)){
					phoneList=Json2EntitiesUtil.getMorePhone(jsonArray);
				}
				// The list is null only if getMorePhone returned null.
				if(phoneList!=null){
					addData();
				}else{
					DialogHelper.showTost(TaxiPhoneActivity.this,"没有获取到电话信息");
					lvPhone.setFailure();
				}
			} catch (JSONException e1) {
				e1.printStackTrace();
				DialogHelper.showTost(TaxiPhoneActivity.this,"没有获取到电话信息");
				lvPhone.setFailure();
			}
		}
		@Override
		public void onFailure(Throwable error) {
			// A transport failure shows only the list's failure state, with no toast.
			lvPhone.setFailure();
		}
	};
	public void addData(){
		  // Each map's "phonenumber" and "remark" values fill tvPhoneNumber and tvRemark in the
		  // row template.
		  adapter=new PhoneAdapter(this,phoneList,R.layout.morephone_template,new String[]{"phonenumber","remark"},new int[]{R.id.tvPhoneNumber,R.id.tvRemark});
		  lvPhone.setAdapter(adapter);
		  lvPhone.notifyDataSetChanged();
		  lvPhone.setLoadEnding();
	  }
	
}
