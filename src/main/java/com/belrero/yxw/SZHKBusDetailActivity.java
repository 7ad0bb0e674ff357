/*
 * Shows the details of the route picked in SZHKBusActivity and lets the user share a short
 * summary. init takes the route from GlobalData.selectSZHKBus and closes the screen if it is
 * absent. It then requests the route's details by route id and fills the place and price from the
 * intent extra and the route. SzhkbusDetailHandler passes the parsed detail to setLoaded, which
 * fills the remaining fields. retString, built in init, is the message both share buttons send,
 * and onDestroy clears the global selection.
 */
package com.belrero.yxw;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belrero.http.AsyncHttpResponseHandler;
import com.belrero.yxw.common.BaseActivity;
import com.belrero.yxw.common.GlobalData;
import com.belrero.yxw.dialog.ShareDialog2;
import com.belrero.yxw.model.SZHKBusMDL;
import com.belrero.yxw.util.DialogHelper;
import com.belrero.yxw.util.Json2EntitiesUtil;
import com.belrero.yxw.util.JsonUtil;
import com.belrero.yxw.webservice.SzhkBusDetailWS;

import org.json.JSONObject;

/**
 * 查看巴士路线详情
 */



public class SZHKBusDetailActivity extends BaseActivity {
	SZHKBusMDL mSzhkBusMDL;
	/**
	 * Prefix of the share message; init appends place and ticket, so place "A-B" and ticket "100"
	 * give 港深直通巴士：起终点：A-B全程票价：100.
	 */
	String retString = "港深直通巴士：";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBaseContentView(R.layout.szhkbusdetail);
		setTitle("巴士详情");
		init();
	}

	private void init() {
		btnRight.setText(" 分享  ");
		btnRight.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.btn_base_selector));
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) btnRight.getLayoutParams();
		params.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
	
		mSzhkBusMDL = GlobalData.selectSZHKBus;
		if (mSzhkBusMDL == null) {
			showTost("查询路线出错");
			finish();
			return;
		}
		// The request starts before the extras are read, so it still runs if the catch below is
		// taken.
		try {
		SzhkBusDetailWS ws = new SzhkBusDetailWS();
		ws.getSzhkBusDetailData(mSzhkBusMDL.getRoute_id(), SzhkbusDetailHandler);
		
			// With no extras b is null, and the NullPointerException path shows the start and end
			// sites joined by "->" instead; retString then keeps only its prefix, and tvPrice
			// waits for setLoaded.
			Bundle b = this.getIntent().getExtras();
			String place = b.getString("tvPlace");
			((TextView) findViewById(R.id.tvPlace)).setText(place);
			retString = retString + "起终点：" + place;
			retString = retString + "全程票价：" + mSzhkBusMDL.getTicket();
			((TextView) findViewById(R.id.tvPrice)).setText(mSzhkBusMDL.getTicket());
		} catch (NullPointerException e) {
			((TextView) findViewById(R.id.tvPlace)).setText(mSzhkBusMDL.getStart_site() + "->"	+ mSzhkBusMDL.getEnd_site());
		}
		// Despite its id, this button opens the same share dialog as the right title button.
		Button btnback=(Button)findViewById(R.id.btnback);
		btnback.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				 ShareDialog2 mShareDialog3 = new ShareDialog2(SZHKBusDetailActivity.this);
				 mShareDialog3.setShareMsg(retString);
				 mShareDialog3.show();
				
			}
		});

	}

	@Override
	public void onRightBtnClick() {
		 ShareDialog2 mShareDialog2 = new ShareDialog2(SZHKBusDetailActivity.this);
		 mShareDialog2.setShareMsg(retString);
		 mShareDialog2.show();
	}

	public AsyncHttpResponseHandler SzhkbusDetailHandler = new AsyncHttpResponseHandler() {

		@Override
		public void onSuccess(String response) {

			String aaString = response;
			try {
				JSONObject rJsonArray = new JSONObject(aaString);
				if (JsonUtil.GetJsonStatu(rJsonArray)) {
					SZHKBusMDL szhkMDL = Json2EntitiesUtil
							.getSzhkbusDetailData(rJsonArray);
					// setLoaded overwrites tvPrice, which init set to the ticket, with the
					// detail's cost.
					setLoaded(szhkMDL);
				} else {
					showTost("加载失败");
				}
			} catch (Exception e) {
				showTost("加载失败");
			}
		}

		@Override
		public void onStart() {
			DialogHelper.showProgressDialog(SZHKBusDetailActivity.this,
					"正在加载路线信息");
		}

		@Override
		public void onFinish() {
			DialogHelper.closeProgressDialog();
		}

		@Override
		public void onFailure(Throwable error, String content) {
			showTost("加载失败");
		}
	};

	@Override
	protected void onDestroy() {
		// Cleared so that a later detail screen opened without a fresh selection finishes instead
		// of showing this route.
		GlobalData.selectSZHKBus = null;
		super.onDestroy();
	}
	/**
	 * Any exception, such as one from a null detail, is swallowed and leaves the failing field and
	 * every later one unchanged.
	 */
	protected void setLoaded(SZHKBusMDL szhkMDL){
		try {
		((TextView) findViewById(R.id.tvGoTime)).setText(szhkMDL.getOper_time());
		((TextView) findViewById(R.id.tvPrice)).setText(szhkMDL.getCost());
		((TextView) findViewById(R.id.tvRich)).setText(szhkMDL.getMileage());
		((TextView) findViewById(R.id.tvruntime)).setText(szhkMDL.getRuntime());
		
		((TextView) findViewById(R.id.tvGoed)).setText(szhkMDL.getCrosssite());
		((TextView) findViewById(R.id.tvRemark)).setText(szhkMDL.getRemark());
		((TextView) findViewById(R.id.tvNearBus)).setText(szhkMDL.getSitebus());
		((TextView) findViewById(R.id.tvNearBuilding)).setText(szhkMDL.getSite_buildings());
		} catch (Exception e) {
		}
	}

}
