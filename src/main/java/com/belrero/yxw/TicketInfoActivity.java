/*
 * Shows one schedule's ticket details from GlobalData.ticketDetail, lets the user pick a ticket
 * count and a ticket taker, and places the order through TicketWS. init wires the views. loadData
 * then fills the labels and the shared order map. Next, loadDataTask fetches the order limits,
 * which decide whether the commit button is enabled and cap the add button. onActivityResult
 * writes the taker fields into the map. onRightBtnClick reads all fields back in a fixed order as
 * the positional arguments that submitTask passes to tkOrder. On success the parsed order goes
 * into GlobalData and the user can move on to the confirm screen.
 */
package com.belrero.yxw;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.belrero.yxw.common.BaseActivity;
import com.belrero.yxw.common.GlobalData;
import com.belrero.yxw.model.TicketLimited;
import com.belrero.yxw.model.TicketOrderResult;
import com.belrero.yxw.util.DialogHelper;
import com.belrero.yxw.util.JsonUtil;
import com.belrero.yxw.util.SystemUtil;
import com.belrero.yxw.webservice.TicketWS;

import java.util.Date;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TicketInfoActivity extends BaseActivity {
	TextView tvFormTo,tvbanhao,ticketer,tvStartTime,tvticketCount,tvPrice,tvNum,tvTotalPrice;
	Button btnDecrease,btnAdd,btnCommit;
	/**
	 * Unit price parsed from the schedule; the total shown is price times count, e.g. 12.5 with 3
	 * tickets shows "37.5元".
	 */
	float price=0;
	/**
	 * Holds the same object as GlobalData.getTicketMap, so every put here lands in that shared map
	 * and outlives this activity.
	 */
	Map<String, String> map=GlobalData.getTicketMap;
	private SharedPreferences sp;
	/**
	 * Stays null until loadDataTask gets a non-null reply; add() does nothing while it is null.
	 */
	TicketLimited limited;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();
	}
	
	void init(){
		this.setTitle("我的订单");
		btnLeft.setVisibility(View.GONE);
		btnRight.setVisibility(View.GONE);
		// The content view must be set before the findViewById calls below, or they find nothing.
		setBaseContentView(R.layout.ticketinfo);
		btnDecrease=(Button) findViewById(R.id.btnDecrease);
		btnDecrease.setOnClickListener(clickListener);
		btnAdd=(Button) findViewById(R.id.btnAdd);
		btnAdd.setOnClickListener(clickListener);
		btnCommit=(Button) findViewById(R.id.btnCommit);
		btnCommit.setOnClickListener(clickListener);
		sp=PreferenceManager.getDefaultSharedPreferences(this);
		ImageView imgTo=(ImageView) findViewById(R.id.imgTo);
		imgTo.setOnClickListener(clickListener);
		tvTotalPrice=(TextView) findViewById(R.id.tvTotalPrice);
		tvPrice=(TextView) findViewById(R.id.tvPrice);
		tvNum=(TextView) findViewById(R.id.tvNum);
		tvFormTo=(TextView) findViewById(R.id.tvFormTo);
		tvbanhao=(TextView) findViewById(R.id.tvbanhao);
		tvStartTime=(TextView) findViewById(R.id.tvStartTime);
		tvticketCount=(TextView) findViewById(R.id.tvticketCount);
		ticketer=(TextView) findViewById(R.id.ticketer);
		ticketer.setOnClickListener(clickListener);
		// loadData runs synchronously, so labels and map entries are filled before the limit
		// request starts; until it returns, the commit button keeps its layout state.
		loadData();
		loadDataTask loadDatatask=new loadDataTask();
		loadDatatask.execute("");
	}
	
	void loadData(){
		if(GlobalData.ticketDetail!=null){
			// Everything below sits in one NullPointerException handler, so a null at any step
			// stops the filling there and leaves later labels and map keys unset.
			try {
				tvFormTo.setText(GlobalData.ticketDetail.getSchStationName()+"-"+GlobalData.ticketDetail.getSchDstNodeName());
				map.put("startstation", GlobalData.ticketDetail.getStartStationCode());
				map.put("waitstationcode", GlobalData.ticketDetail.getSchWaitStCode());
				map.put("schdate", GlobalData.ticketDetail.getSchDate());
				map.put("schcode", GlobalData.ticketDetail.getSchLocalCode());
				map.put("dstnode", GlobalData.ticketDetail.getNodeCode());
				map.put("schprice", GlobalData.ticketDetail.getSchPrice());
				TelephonyManager tm = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
				map.put("deviceid", tm.getDeviceId());
				map.put("macaddress",SystemUtil.getMacAddress(this));
				tvbanhao.setText(GlobalData.ticketDetail.getSchLocalCode());
				tvStartTime.setText(GlobalData.ticketDetail.getSchDate()+"　"+GlobalData.ticketDetail.getSchTime());
				tvticketCount.setText(GlobalData.ticketDetail.getSchTicketCount()+"张");
				price=Float.parseFloat(GlobalData.ticketDetail.getSchPrice());
				tvPrice.setText(GlobalData.ticketDetail.getSchPrice()+"元");
				tvTotalPrice.setText(GlobalData.ticketDetail.getSchPrice()+"元");
				String custtel=sp.getString("custtel", "");
				String custname=sp.getString("custname", "");
				String custcertype=sp.getString("custcertype", "");
				String custcerno=sp.getString("custcerno", "");
				// The saved taker is reused only when a certificate type was stored; otherwise the
				// taker label stays empty and onRightBtnClick asks for one.
				if(!custcertype.equals("")){
				map.put("custtel", custtel);
				map.put("custname", custname);
				map.put("custcertype", custcertype);
				map.put("custcerno", custcerno);
				ticketer.setText(custname+","+custcerno);
				}
			} catch (java.lang.NullPointerException e) {
			}
		}
	}
	@Override
	public void onRightBtnClick(){
		// Submission needs a nonzero count and a filled taker label.
		if(tvNum.getText().equals("0")){
			showToast("购票数不能为0");
		}else{
			if(ticketer.getText().equals("")){
			showToast("请填写购票人");
			}else{
			// The count is stored first so it can be read back as the tenth argument.
			map.put("ticketcount", tvNum.getText().toString());
			submitTask task=new submitTask();
			// The argument order must match tkOrder's parameters, since doInBackground passes
			// params[0] to params[13] positionally; the last argument is the route label text.
			task.execute(JsonUtil.GetString(map, "startstation"),
					JsonUtil.GetString(map, "waitstationcode"),
					JsonUtil.GetString(map, "schdate"),
					JsonUtil.GetString(map, "schcode"),
					JsonUtil.GetString(map, "custtel"),
					JsonUtil.GetString(map, "custname"),
					JsonUtil.GetString(map, "custcertype"),
					JsonUtil.GetString(map, "custcerno"),
					JsonUtil.GetString(map, "dstnode"),
					JsonUtil.GetString(map, "ticketcount"),
					JsonUtil.GetString(map, "schprice"),
					JsonUtil.GetString(map, "deviceid"),
					JsonUtil.GetString(map, "macaddress"),
					tvFormTo.getText().toString().trim());
			}
		}
	}
	
	/**
	 * Fetches the ticket limits off the main thread; the result is null when the reply is not
	 * valid JSON, and then onPostExecute changes nothing.
	 */
	class loadDataTask extends AsyncTask<String, Integer, JSONObject>{
		@Override
		protected void onPreExecute() {
			DialogHelper.showProgressDialog(TicketInfoActivity.this, "加载中...");
			super.onPreExecute();
		}
		@Override
		protected void onPostExecute(JSONObject result) {
			DialogHelper.closeProgressDialog();
			if (result != null) {
				limited=(TicketLimited) com.belrero.util.JsonUtil.fromJson(result,new TypeToken<TicketLimited>() {}.getType());
				// An enable value of "0" blocks ordering; any other value re-enables commit.
				if(limited.getEnable().equals("0")){
					DialogHelper.showTost(TicketInfoActivity.this, "抱歉，超过当日购票限额，无法继续购买！");
					btnCommit.setEnabled(false);
				}else{
					btnCommit.setEnabled(true);
				}
				// The order timeout is kept under "limited" so submitTask can show the payment
				// window in minutes.
				map.put("limited", limited.getOrderTimeout());
				TextView tip1=(TextView) findViewById(R.id.tvtip1);
				String strtip1="3、单笔订单最多可同时购买"+limited.getCountPerOrder()+"张";
				tip1.setText(strtip1);
				TextView tip2 = (TextView) findViewById(R.id.tvtip2);
				String strtip2 = "4、每个证件一天只能购买 "+limited.getCountPerDay()+"张票";
				tip2.setText(strtip2);
			}
			super.onPostExecute(result);
		}

		@Override
		protected JSONObject doInBackground(String... params) {
			TicketWS ws = new TicketWS();
			String retString = ws.getLimited();
			JSONObject object = null;
			try {
				object = new JSONObject(retString);
			} catch (JSONException e) {

				e.printStackTrace();
			}

			return object;
		}
	}
	
	class submitTask extends AsyncTask<String, Integer, JSONObject>{
		@Override
		protected void onPreExecute() {
			DialogHelper.showProgressDialog(TicketInfoActivity.this, "正在提交...");
			super.onPreExecute();
		}
		@Override
		protected void onPostExecute(JSONObject result) {
			DialogHelper.closeProgressDialog();
			// Success requires a parsed reply whose status passes JsonUtil.GetJsonStatu.
			if (result != null && JsonUtil.GetJsonStatu(result)) {
				GlobalData.result=(TicketOrderResult) com.belrero.util.JsonUtil.fromJson(result,new TypeToken<TicketOrderResult>() {}.getType());
				// Records when the order was placed, in milliseconds since the epoch.
				GlobalData.getTicketTime=new Date().getTime();
				// A priceDiff of "1" means the server changed the fare, so the user is warned
				// before paying.
				if (GlobalData.result.getPriceDiff().equals("1")) {
					showToast("此订单票价有调整,请您确认后再支付。");
				}
				GlobalData.isSubmit = true;
				String lim=map.get("limited");
				// fall back to a 45 minute payment window when the server gave none
				if(lim==null||"".equals(lim)||"null".equals(lim)){
					lim="45";
				}
			// Confirming opens TicketComfirnActivity while this activity stays on the stack.
			DialogHelper.showComfrimDialog(TicketInfoActivity.this, "温馨提示", "提交成功，请在接下来的"+lim+"分钟内支付。",new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					Intent intent=new Intent(TicketInfoActivity.this,TicketComfirnActivity.class);
					startActivity(intent);
				}
			},null);
			}else{
				try {
					// With a null reply only the base text is shown; if the reply lacks "msg",
					// getString throws and no toast appears.
					showToast("提交失败！"+(result != null ? result.getString("msg") : ""));
				} catch (JSONException e) {
				}
			}
			super.onPostExecute(result);
		}

		@Override
		protected JSONObject doInBackground(String... params) {
			TicketWS ws = new TicketWS();
			String retString = ws.tkOrder(params[0],params[1],params[2],params[3],params[4],params[5],params[6],params[7],params[8],params[9],params[10],params[11],params[12],params[13]);
			JSONObject object = null;
			try {
				object = new JSONObject(retString);
			} catch (JSONException e) {

				e.printStackTrace();
			}

			return object;
		}
	}
	
	View.OnClickListener clickListener=new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Clicks on imgTo reach the default branch and do nothing.
			switch (v.getId()) {
			case R.id.btnCommit:
				onRightBtnClick();
				break;
			case R.id.ticketer:
				toTaker();
				break;
			case R.id.btnDecrease:
				decrease();
				break;
			case R.id.btnAdd:
				add();
				break;
			default:
				break;
			}
			
			
		}
	};
	void toTaker(){
		DialogHelper.showComfrimDialog(this, "温馨提示", "购票成功后，需要取票人凭有效证件前往乘车站换取纸质车票，请您认真填写并核对取票人身份信息，以免换票失败，耽误您的旅程!", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Intent intent=new Intent(TicketInfoActivity.this,TicketTakerActivity.class);
				// Request code 1 is the one onActivityResult checks for the taker's data.
				startActivityForResult(intent, 1);
			}
		},null);
	}
	
	/**
	 * Raises the count by one up to countPerOrder; e.g. with a limit of "5", a count of 2 becomes
	 * 3 and the total price*3, while a count of 5 only shows the limit toast.
	 */
	void add(){
		int num = Integer.parseInt(tvNum.getText().toString());
		if (limited == null) {
			return;
		}
		int realNum = Integer.parseInt(limited.getCountPerOrder());
			if (num < realNum) {
			num += 1;
			tvNum.setText(num + "");
			tvTotalPrice.setText(price * num + "元");
			} else {
			
				showToast("每个订单票数不能超过"+realNum+"张");
			}
	}
	
	void decrease(){
		int num=Integer.parseInt(tvNum.getText().toString());
		// The count never goes below 1 through this button; at 1 the click is ignored.
		if(num>1){
			num-=1;
			tvNum.setText(num+"");
			tvTotalPrice.setText(price*num+"元");
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// resultCode is not checked; if data is null, the first getStringExtra throws, the handler
		// swallows it and nothing is stored.
		if(requestCode==1){
			try {
				map.put("custtel", data.getStringExtra("custtel"));
				map.put("custname", data.getStringExtra("custname"));
				map.put("custcertype", data.getStringExtra("custcertype"));
				map.put("custcerno", data.getStringExtra("custcerno"));
				ticketer.setText(data.getStringExtra("custname")+","+data.getStringExtra("custcerno"));
				SharedPreferences.Editor editor=sp.edit();
				editor.putString("custtel", data.getStringExtra("custtel"));
				editor.putString("custname", data.getStringExtra("custname"));
				editor.putString("custcertype", data.getStringExtra("custcertype"));
				editor.putString("custcerno", data.getStringExtra("custcerno"));
				// commit writes the taker synchronously; these are the values loadData reads the
				// next time this screen opens.
				editor.commit();
			} catch (java.lang.NullPointerException e) {
			}
		}
		
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onBackPressed() {
		// Back opens a confirm dialog instead of closing at once.
		DialogHelper.showComfrimDialog(this, "", "确认退出购票？", "确认","取消", okClickListener, null);
	}

	DialogInterface.OnClickListener okClickListener=new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			// Leaving goes to TicketQueryResultActivity and finishes this screen, so back from
			// there does not return here.
			Intent goSetActivityIntent = new Intent(TicketInfoActivity.this, TicketQueryResultActivity.class);
			startActivity(goSetActivityIntent);
			finish();
		}
	};
}
