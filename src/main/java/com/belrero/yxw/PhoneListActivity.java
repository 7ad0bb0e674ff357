/*
 * Shows the phone numbers of one category as a name/number list. init reads the category code and
 * title from the launching intent, binds the adapter and calls getdata, which asks PhoneWS to
 * fetch by code through the handler field. The handler shows a progress dialog while the request
 * runs. On success it checks the reply's status and converts it to CommonPhone objects, and
 * setData rebuilds the list.
 */
package com.belrero.yxw;

import android.os.Bundle;
import android.util.Log;
import android.widget.ListView;

import com.belrero.http.JsonHttpResponseHandler;
import com.belrero.yxw.common.BaseActivity;
import com.belrero.yxw.common.adapter.CommonPhoneSimpleAdapter;
import com.belrero.yxw.model.CommonPhone;
import com.belrero.yxw.util.DialogHelper;
import com.belrero.yxw.util.Json2EntitiesUtil;
import com.belrero.yxw.util.JsonUtil;
import com.belrero.yxw.webservice.PhoneWS;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class PhoneListActivity extends BaseActivity{
	private String code = "";
	private String name = "";
	private CommonPhoneSimpleAdapter adapter;
	private ListView listView;
	private List<CommonPhone> phoneList;
	private List<Map<String, String>> dataList = new ArrayList<Map<String, String>>();
	/**
	 * groupList is handed to the adapter but never filled in this class.
	 */
	private List<Map<String, String>> groupList = new ArrayList<Map<String, String>>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();
	}

	private void init(){
		setBaseContentView(R.layout.commonphonenum_list);
		setLeftBtnBg(R.drawable.ic_exit);
		// getExtras() is null when the starting intent has no extras, so the launcher must supply
		// both code and name.
		code = getIntent().getExtras().getString("code");
		name = getIntent().getExtras().getString("name");
		setTitle(name);
		
		listView = (ListView)findViewById(R.id.commonphonelistview);
		adapter = new CommonPhoneSimpleAdapter(this, dataList, groupList);
		listView.setAdapter(adapter);

		getdata();
	}
	
	private void setData(){
		// The adapter holds dataList itself, so the list is cleared and refilled in place rather
		// than replaced.
		dataList.clear();
		for(CommonPhone p: phoneList ){
			Map<String, String> map = new HashMap<String, String>();
			map.put("phonename", p.getPhonename() );
			map.put("phonenum", p.getPhonenum());
			dataList.add(map);
		}
		adapter.notifyDataSetChanged();
	}
	
	public void getdata(){
		try {
			PhoneWS ws = new PhoneWS();
			// The request is asynchronous, and its results arrive through
			// asyncHttpResponseHandler, a field initialiser that already exists when init runs.
			ws.fetchPhoneListByCataCode(code, asyncHttpResponseHandler);
		} catch (Exception e) {
			Log.e("常用电话", "获取常用电话失败"+e.getMessage());
		}
	}
	
	JsonHttpResponseHandler asyncHttpResponseHandler = new JsonHttpResponseHandler() {

        @Override
        public void onFinish() {
            DialogHelper.closeProgressDialog();
        }
        @Override
        public void onStart() {
        	DialogHelper.showProgressDialog(PhoneListActivity.this, "正在获取常用电话...");
        }

        @Override
        public void onFailure(Throwable e, JSONObject errorResponse) {
        	DialogHelper.showTost(getApplicationContext(), "获取数据失败，请检查网络连接！");
            super.onFailure(e, errorResponse);
        }
        
        // 成功时的回调对象
        @Override
        public void onSuccess(String content) {
            try {
                JSONObject jsonStr = new JSONObject(content);
                // If the status check fails, the list is left unchanged and the user sees nothing;
                // parse errors are only printed.
                if(JsonUtil.GetNewJsonStatu(jsonStr)){  
                	phoneList =  Json2EntitiesUtil.getCommonPhoneList(jsonStr);
                	setData();
              }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    };
	
}
