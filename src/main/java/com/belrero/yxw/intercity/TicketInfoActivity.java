/*
 * Shows the order form for the schedule held in GlobalData.ticketDetail, where the user picks a
 * ticket count and a ticket taker and submits the order. loadData copies the schedule fields and
 * any saved taker into the shared GlobalData.getTicketMap. loadDataTask then fetches the ordering
 * limits in the background, which sets limited, enables or disables the commit button and stores
 * the payment timeout under "limited". Commit reads the map entries in a fixed order as the
 * arguments for tkOrder. On success the order result goes into GlobalData and the user is sent to
 * TicketComfirnActivity.
 */
package com.belrero.yxw.intercity;

import android.content.Context;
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
import com.belrero.yxw.R;
import com.belrero.yxw.bean.TicketLimited;
import com.belrero.yxw.bean.TicketOrderResult;
import com.belrero.yxw.common.GlobalData;
import com.belrero.yxw.util.DialogHelper;
import com.belrero.yxw.util.JsonUtil;
import com.belrero.yxw.util.SystemUtil;
import com.belrero.yxw.webservice.TicketWS;
import com.belrero.yxw.widget.BaseTitleActivity;

import java.util.Date;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TicketInfoActivity extends BaseTitleActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();
	}

	/**
	 * tvNum holds the current ticket count as text, and add, decrease and onRightBtnClick all
	 * parse or compare that text rather than a separate counter.
	 */
	TextView tvTotalPrice,tvPrice;
	Button btnDecrease, btnAdd,btnCommit;
	TextView tvNum, tvFormTo, tvbanhao, tvStartTime, tvticketCount, ticketer;
	/**
	 * Unit price parsed in loadData from the schedule price; each change of count shows price *
	 * count as the total.
	 */
	float price = 0;
	private SharedPreferences sp;
	/**
	 * Refers to the map object held by GlobalData, so entries written here (schedule codes, taker,
	 * "limited", "ticketcount") are shared state, not a private copy.
	 */
	Map<String, String> map = GlobalData.getTicketMap;
	/**
	 * Stays null until loadDataTask returns a non-null response; until then add() returns without
	 * changing the count.
	 */
	TicketLimited limited;

	@SuppressWarnings("deprecation")
	void init() {
		setContentView(R.layout.ticketinfo);
		setTitle("我的订单");
		btnDecrease = (Button) findViewById(R.id.btnDecrease);
		btnDecrease.setOnClickListener(clickListener);
		btnAdd = (Button) findViewById(R.id.btnAdd);
		btnAdd.setOnClickListener(clickListener);
		btnCommit = (Button) findViewById(R.id.btnCommit);
		btnCommit.setOnClickListener(clickListener);
		sp = PreferenceManager.getDefaultSharedPreferences(this);
		((ImageView) findViewById(R.id.imgTo)).setOnClickListener(clickListener);
		tvTotalPrice = (TextView) findViewById(R.id.tvTotalPrice);
		tvPrice = (TextView) findViewById(R.id.tvPrice);
		tvNum = (TextView) findViewById(R.id.tvNum);
		tvFormTo = (TextView) findViewById(R.id.tvFormTo);
		tvbanhao = (TextView) findViewById(R.id.tvbanhao);
		tvStartTime = (TextView) findViewById(R.id.tvStartTime);
		tvticketCount = (TextView) findViewById(R.id.tvticketCount);
		ticketer = (TextView) findViewById(R.id.ticketer);
		ticketer.setOnClickListener(clickListener);
		// loadData fills the map synchronously before the limits request starts, so the schedule
		// fields are present whatever the task returns.
		loadData();
		loadDataTask task=new loadDataTask();
		task.execute("");
	}

	void loadData() {
		if (GlobalData.ticketDetail != null) {
			try {
				tvFormTo.setText(GlobalData.ticketDetail.getSchStationName()
						+ "-" + GlobalData.ticketDetail.getSchDstNodeName());
				map.put("startstation",
						GlobalData.ticketDetail.getStartStationCode());

				map.put("waitstationcode",
						GlobalData.ticketDetail.getSchWaitStCode());

				map.put("schdate", GlobalData.ticketDetail.getSchDate());
				map.put("schcode", GlobalData.ticketDetail.getSchLocalCode());
				map.put("dstnode", GlobalData.ticketDetail.getNodeCode());
				map.put("schprice", GlobalData.ticketDetail.getSchPrice());
				TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
				// The device id and MAC address travel with the order as params[11] and params[12]
				// of tkOrder.
				map.put("deviceid", tm.getDeviceId());
				map.put("macaddress", SystemUtil.getMacAddress(this));
				tvbanhao.setText(GlobalData.ticketDetail.getSchLocalCode());
				tvStartTime.setText(GlobalData.ticketDetail.getSchDate()
						+ "　" + GlobalData.ticketDetail.getSchTime());
				tvticketCount.setText(GlobalData.ticketDetail
						.getSchTicketCount() + "张");
				price = Float
						.parseFloat(GlobalData.ticketDetail.getSchPrice());
				tvPrice.setText(GlobalData.ticketDetail.getSchPrice() + "元");

				// The total starts at one ticket's price, which assumes the tvNum layout text
				// starts at one.
				tvTotalPrice.setText(GlobalData.ticketDetail.getSchPrice() + "元");
				String custtel, custname, custcertype, custcerno;
				custtel = sp.getString("custtel", "");
				custname = sp.getString("custname", "");
				custcertype = sp.getString("custcertype", "");
				custcerno = sp.getString("custcerno", "");
				// A saved taker is applied only when its certificate type is non-empty; otherwise
				// ticketer stays blank and commit asks the user to fill it in.
				if (!custcertype.equals("")) {
					map.put("custtel", custtel);
					map.put("custname", custname);
					map.put("custcertype", custcertype);
					map.put("custcerno", custcerno);
					ticketer.setText(custname + "," + custcerno);
				}
			} catch (NullPointerException e) {
			}
		}
	}

	public void onRightBtnClick() {
			// Two checks run before submitting: the count must not be "0" and a taker must be
			// shown; either failure only shows a toast.
			if(tvNum.getText().equals("0")){
				this.showToast("购票数不能为0");
				
			}
			else{
				if(ticketer.getText().equals("")){
					this.showToast("请填写购票人");
				}else{
				map.put("ticketcount", tvNum.getText().toString());
				submitTask task=new submitTask();
				// The order of these values must match tkOrder's parameters, since doInBackground
				// passes params[0] to params[13] positionally; the last one is the trimmed
				// "from-to" label shown on screen.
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

	View.OnClickListener clickListener = new View.OnClickListener() {

		public void onClick(View view) {
			switch (view.getId()) {
			case R.id.btnAdd:
				add();
				break;
			case R.id.btnCommit:
				onRightBtnClick();
				break;
			case R.id.ticketer:
				toTaker();
				break;
			case R.id.btnDecrease:
				decrease();
				break;

			default:
				break;
			}
		}
	};

	void toTaker() {
		DialogHelper.showComfrimDialog(this, "温馨提示",
				"购票成功后，需要取票人凭有效证件前往乘车站换取纸质车票，请您认真填写并核对取票人身份信息，以免换票失败，耽误您的旅程!",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Request code 1 is what onActivityResult checks to read the chosen taker.
						Intent intent = new Intent(TicketInfoActivity.this,
								TicketTakerActivity.class);
						startActivityForResult(intent, 1);

					}
				}, null);
	}

	void add() {
		if (limited == null) {
			return;
		}
		int num = Integer.parseInt(tvNum.getText().toString());
		// The upper bound comes from the server limits. For example, with countPerOrder "5" and
		// price 12.5, a count of 3 becomes 4 with total 50.0元, while a count of 5 only shows the
		// limit toast.
		int realNum=Integer.parseInt(limited.getCountPerOrder());
		if (num <realNum) {
			num++;
			tvNum.setText(num + "");
			tvTotalPrice.setText((price * num) + "元");
		}
		else{
			showToast("每个订单票数不能超过"+realNum+"张");
		}
	}

	void decrease() {
		int num = Integer.parseInt(tvNum.getText().toString());
		// The count never drops below 1 through this button; at 1 a click does nothing.
		if (num > 1) {
			num--;
			tvNum.setText(num + "");
			tvTotalPrice.setText((price * num) + "元");
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// If the taker screen returns without an Intent, the first getStringExtra throws and the
		// catch leaves the map, the label and the preferences unchanged.
		if (requestCode == 1) {
			try {
				map.put("custtel", data.getStringExtra("custtel"));
				map.put("custname", data.getStringExtra("custname"));
				map.put("custcertype", data.getStringExtra("custcertype"));
				map.put("custcerno", data.getStringExtra("custcerno"));
				ticketer.setText(data.getStringExtra("custname") + ","
						+ data.getStringExtra("custcerno"));
				// Persisting the taker lets loadData prefill the same person the next time this
				// screen opens.
				SharedPreferences.Editor editor = sp.edit();
				editor.putString("custtel", data.getStringExtra("custtel"));
				editor.putString("custname", data.getStringExtra("custname"));
				editor.putString("custcertype",
						data.getStringExtra("custcertype"));
				editor.putString("custcerno", data.getStringExtra("custcerno"));
				editor.commit();
			} catch (NullPointerException e) {

			}
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	DialogInterface.OnClickListener okClickListener = new DialogInterface.OnClickListener() {

		@Override
		public void onClick(DialogInterface dialog, int which) {
			TicketInfoActivity.this.finish();
		}
	};

	@Override
	public void onBackPressed() {
		// Back does not close the screen directly; okClickListener finishes it only after the user
		// confirms.
		DialogHelper.showComfrimDialog(TicketInfoActivity.this, "", "确认退出购票？",
				"确认", "取消", okClickListener, null);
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
			// Success needs a parsed response and a positive status from JsonUtil.GetJsonStatu;
			// anything else, including a response that is not JSON, falls to the failure toast.
			if (result != null && JsonUtil.GetJsonStatu(result)) {
				GlobalData.result = (TicketOrderResult) com.belrero.util.JsonUtil.fromJson(result,
						new TypeToken<TicketOrderResult>() {}.getType());			
				// The submit time is recorded in GlobalData, where other screens can read it.
				GlobalData.getTicketTime = new Date().getTime();
				// A priceDiff of "1" marks a fare changed by the server, and the user is told to
				// check it before paying.
				if(GlobalData.result.getPriceDiff().equals("1")){
					showToast("此订单票价有调整,请您确认后再支付。");
				}
				// GlobalData.isSubmit is set only on a successful order.
				GlobalData.isSubmit=true;
				// The timeout stored by loadDataTask is shown in the message; if it is missing,
				// empty or the text "null", 45 minutes is shown instead.
				String lim=map.get("limited");
				if(lim==null||"".equals(lim)||"null".equals(lim)){
					lim="45";
				}
				DialogHelper.showComfrimDialog(TicketInfoActivity.this, "温馨提示", "提交成功，请在接下来的"+lim+"分钟内支付。", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent intent=new Intent(TicketInfoActivity.this,TicketComfirnActivity.class);
						startActivity(intent);
					}
				}, null);			
			}
			else {
				try {
					if(result!=null){
						result.getString("msg");
					}
					
					showToast("提交失败！");
			
		
				} catch (Exception e) {
				}
				
			}
			super.onPostExecute(result);
		}
		@Override
		protected JSONObject doInBackground(String... params) {
			TicketWS ws = new TicketWS();
			String retString=ws.tkOrder( params[0],
					params[1],
					params[2],
					params[3],
					params[4],
					params[5],
					params[6],
					params[7],
					params[8],
					params[9],
					params[10],
					params[11],
					params[12],
					params[13]);
			JSONObject object;
			try {
				// A body that is not valid JSON yields null, which onPostExecute treats as a
				// failed submission.
				object = new JSONObject(retString);
			} catch (JSONException e) {
				object = null;
				e.printStackTrace();
			}					
				return object;
		}	
	}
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
				limited=(TicketLimited) com.belrero.util.JsonUtil.fromJson(result,
						new TypeToken<TicketLimited>() {}.getType());
				// An enable value of "0" means the daily purchase count is used up, so commit is
				// disabled; any other value re-enables it.
				if(limited.getEnable().equals("0")){
					//已超当日购票次数
					DialogHelper.showTost(TicketInfoActivity.this, "抱歉，超过当日购票限额，无法继续购买！");
					btnCommit.setEnabled(false);
					
				}else{
					btnCommit.setEnabled(true);
				}
				// Saved in the shared map so that submitTask can quote this timeout in its success
				// dialog.
				map.put("limited", limited.getOrderTimeout());
				TextView tip1=(TextView) findViewById(R.id.tvtip1);
				// The tip texts are rebuilt from the same server limits that add() enforces.
				String strtip1="3、单笔订单最多可同时购买"+limited.getCountPerOrder()+"张";
				tip1.setText(strtip1);
				
				TextView tip2=(TextView) findViewById(R.id.tvtip2);
				String strtip2="4、每个证件一天只能购买 "+limited.getCountPerDay()+"张票";
				tip2.setText(strtip2);
			}
			super.onPostExecute(result);
		}
		@Override
		protected JSONObject doInBackground(String... params) {
			TicketWS ws = new TicketWS();
			String retString=ws.getLimited();
			JSONObject object;
			try {
				object = new JSONObject(retString);
			} catch (JSONException e) {
				object = null;
				e.printStackTrace();
			}					
				return object;
		}	
	}
}
