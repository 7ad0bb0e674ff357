/*
 * Lists common phone entries fetched over HTTP: getdata starts a PhoneWS request whose handler
 * shows a progress dialog, parses the JSON reply into phoneList when its status check passes, and
 * rebuilds dataList through setData. The adapter is built over dataList, and setData notifies it
 * after refilling; a row tap opens PhoneListActivity with that entry's number and name.
 */
package com.belrero.yxw;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.belrero.http.JsonHttpResponseHandler;
import com.belrero.yxw.common.BaseActivity;
import com.belrero.yxw.common.adapter.CommonPhoneAdapter;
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

public class CommonPhoneNum extends BaseActivity {

	private Context mContext;
	private ListView listView;
	CommonPhoneAdapter adapter;
	private CommonPhoneAdapter listAdapter;
	/**
	 * Rows are rebuilt into this same list by setData before the adapter is notified.
	 */
	private List<Map<String, String>> dataList = new ArrayList<Map<String, String>>();
	private List<Map<String, String>> groupList = new ArrayList<Map<String, String>>();

	/**
	 * Null until a successful reply is parsed; row positions index into it.
	 */
	List<CommonPhone> phoneList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBaseContentView(R.layout.commonphonenum_list);
		setLeftBtnBg(R.drawable.ic_exit);
		setTitle(getResources().getString(R.string.commonphone));

		listView = (ListView) findViewById(R.id.commonphonelistview);
		
		getdata();

		adapter = new CommonPhoneAdapter(this, dataList,groupList);
		listView.setAdapter(adapter);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Position n matches phoneList entry n because setData adds one row per phone in
				// phoneList order.
				CommonPhone phone=phoneList.get(position);
				Intent intent=new Intent(CommonPhoneNum.this,PhoneListActivity.class);
				intent.putExtra("code", phone.getPhonenum());
				intent.putExtra("name", phone.getPhonename());
				startActivity(intent);
			}
		});

	}

	/**
	 * Exceptions thrown while starting the request are only logged; failures after that go to the
	 * handler's onFailure.
	 */
	public void getdata() {
		try {
			PhoneWS phone=new PhoneWS();
			phone.getAllPhone(asyncHttpResponseHandler);
		} catch (Exception e) {
			Log.e("常用电话", "获取常用电话失败" + e.getMessage());
		}
	}

	JsonHttpResponseHandler asyncHttpResponseHandler=new JsonHttpResponseHandler() {
		@Override
		public void onFinish() {
			DialogHelper.closeProgressDialog();
		}

		@Override
		public void onStart() {
			DialogHelper.showProgressDialog(CommonPhoneNum.this,"正在获取常用电话...");
		}

		@Override
		public void onFailure(Throwable e, JSONObject errorResponse) {
			DialogHelper.showTost(getApplicationContext(), "获取数据失败，请检查网络连接！");
			super.onFailure(e, errorResponse);
		}

		@Override
		public void onSuccess(String content) {
			try {
				JSONObject jsonStr = new JSONObject(content);
				// Only a reply whose status check passes replaces phoneList; otherwise the list
				// keeps its old rows. Parse errors are printed and otherwise ignored.
				boolean msg = JsonUtil.GetNewJsonStatu(jsonStr);
				if (msg) {
					phoneList=Json2EntitiesUtil.getCommonPhone(jsonStr);
					setData();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
	
	/**
	 * Builds one map per phone keyed "phonename" and "phonenum"; with a null phoneList the list
	 * ends up empty.
	 */
	public void setData() {
		dataList.clear();
		if (phoneList != null) {
			for (CommonPhone p : phoneList) {
				Map<String, String> map = new HashMap<String, String>();
				map.put("phonename", p.getPhonename());
				map.put("phonenum", p.getPhonenum());	
				dataList.add(map);
			}
		}
		adapter.notifyDataSetChanged();
	}
	
	@Override
	public void onLeftBtnClick() {
		super.onLeftBtnClick();
		goBack();
	}
}
