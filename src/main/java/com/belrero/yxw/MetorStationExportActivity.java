/*
 * Shows the text details of one station exit. It reads the station id, exit code and station name
 * from the intent extras and requests that exit's info from MetorWS. It then fills the exit and
 * bus remarks from the first entry of the response's data array. The title starts as the station
 * name and is extended with the exit code once the response succeeds.
 */
package com.belrero.yxw;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.belrero.http.AsyncHttpResponseHandler;
import com.belrero.yxw.common.BaseActivity;
import com.belrero.yxw.util.DialogHelper;
import com.belrero.yxw.util.JsonUtil;
import com.belrero.yxw.util.YxwJsonUtil;
import com.belrero.yxw.webservice.MetorWS;

import org.json.JSONArray;
import org.json.JSONObject;

public class MetorStationExportActivity extends BaseActivity {
	
	private String stationid = "";
	private String exist = "";
	private String stationnameString = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBaseContentView(R.layout.metorstationexportdetail);
		
		// getExtras() must be non-null, so this screen expects to be started with the extras that
		// MetorDetailActivity.onItemClick puts in.
		stationid = getIntent().getExtras().getString("stationid");
		exist = getIntent().getExtras().getString("exit");
		stationnameString = getIntent().getExtras().getString("stationname");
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

	private void init() {
		// This is the interim title shown while the request is in flight.
		setTitle(stationnameString);
		MetorWS metorWS = new MetorWS();
		metorWS.fetchExitInfoByExitCode(stationid, exist, metorldetailAsyncHttpResponseHandler);
	}
	
	private AsyncHttpResponseHandler metorldetailAsyncHttpResponseHandler=new AsyncHttpResponseHandler() {
		@Override
		public void onStart() {
			DialogHelper.showProgressDialog(MetorStationExportActivity.this,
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
						// If the status check fails, both remark views stay blank and no message
						// is shown.
						if(YxwJsonUtil.GetJsonStatu(json)){
							JSONArray data = json.getJSONArray("data");
							// Only the first element is read. An empty array throws, the exception
							// is swallowed, and the views stay unchanged.
							String exitinfo = JsonUtil.GetString(data.getJSONObject(0), "exitinfo");
							((TextView) findViewById(R.id.tvRemark)).setText(exitinfo);
							String businfo = JsonUtil.GetString(data.getJSONObject(0), "businfo");
							((TextView) findViewById(R.id.tvBusRemark)).setText(businfo);
							
							// For example, station "S" with exit "A" gives the title "SA出口".
							setTitle(stationnameString + exist + "出口");
				}
				} catch (Exception e) {
					
				}
			}

			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				// The failure toast is shown in addition to the base handler's own failure
				// handling.
				DialogHelper.showTost(MetorStationExportActivity.this, "地铁出口加载失败，请检查网络");
			}
		};
}
