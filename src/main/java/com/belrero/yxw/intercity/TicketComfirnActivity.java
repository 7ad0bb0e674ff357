/*
 * Shows a pending or stored bus ticket order for confirmation and hands payment to the UnionPay
 * plugin. All order data comes from static fields on GlobalData (ticketDetail, result,
 * getTicketMap, getTicketTime, ticketOrder, isSubmit), which earlier screens must fill before this
 * activity starts. The pay button asks for confirmation and checks the time limit. It then runs
 * loadDataTask, which submits the order through TicketWS and starts UnionPay with the returned
 * "data". onActivityResult routes on the plugin's pay_result, and a failure, a cancel or a back
 * press with isSubmit set runs cancelOrderTask to unlock the order.
 */
package com.belrero.yxw.intercity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.unionpay.UPPayAssistEx;
import com.belrero.yxw.R;
import com.belrero.yxw.common.GlobalData;
import com.belrero.yxw.common.StringUtils;
import com.belrero.yxw.util.DialogHelper;
import com.belrero.yxw.util.JsonUtil;
import com.belrero.yxw.webservice.TicketWS;
import com.belrero.yxw.widget.BaseTitleActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class TicketComfirnActivity extends BaseTitleActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();
	}

	/**
	 * View references filled by init; they must be assigned before loadData writes into them.
	 */
	TextView tvFormTo, tvSqe, tvnum, tvtype, tvstarttime, tvmoney,
			tvgivemoneytime, tvticker, tvdtype, tvdNum, tvPhoneNum, tvTSqe,
			tvTCW, tvCJSJ, tvHCS, tvJPK;
	Button btnPay;
	TextView tvtip;
	/**
	 * Passed unchanged as the last argument to both UPPayAssistEx.startPay calls.
	 */
	String serverMode = "00";

	/**
	 * Order matters: setContentView must run before findViewById, and loadData runs last because
	 * it fills the views found here.
	 */
	void init() {
		this.setContentView(R.layout.ticketcomfirn);
		this.setTitle("确认支付");
		tvFormTo = (TextView) findViewById(R.id.tvFormTo);
		tvSqe = (TextView) findViewById(R.id.tvSqe);
		tvnum = (TextView) findViewById(R.id.tvnum);
		tvtype = (TextView) findViewById(R.id.tvtype);
		tvstarttime = (TextView) findViewById(R.id.tvstarttime);
		tvmoney = (TextView) findViewById(R.id.tvmoney);
		tvgivemoneytime = (TextView) findViewById(R.id.tvgivemoneytime);
		tvticker = (TextView) findViewById(R.id.tvticker);
		tvdtype = (TextView) findViewById(R.id.tvdtype);
		tvdNum = (TextView) findViewById(R.id.tvdNum);
		tvPhoneNum = (TextView) findViewById(R.id.tvPhoneNum);
		tvTSqe = (TextView) findViewById(R.id.tvTSqe);
		tvTCW = (TextView) findViewById(R.id.tvTCW);
		tvCJSJ = (TextView) findViewById(R.id.tvCJSJ);
		tvHCS = (TextView) findViewById(R.id.tvHCS);
		tvJPK = (TextView) findViewById(R.id.tvJPK);
		tvtip = (TextView) findViewById(R.id.tvtip);
		btnPay = (Button) findViewById(R.id.btnPay);
		btnPay.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onRightBtnClick();
			}
		});
		loadData();
	}

	public void onRightBtnClick() {

		DialogHelper.showComfrimDialog(this, "温馨提示", "确认信息无误，并提交支付？", "确定",
				"取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Whole minutes since getTicketTime; the integer division truncates, so
						// 125000 ms gives 2.
						long lenTime = (new Date().getTime() - GlobalData.getTicketTime) / 60000;
						long time = Long.parseLong(JsonUtil.GetString(
								GlobalData.getTicketMap, "limited"));
						// The check is strict, so with limited "15", 15 minutes 59 seconds gives
						// lenTime 15 and payment still proceeds.
						if (lenTime > time) {
							DialogHelper.showDialog(TicketComfirnActivity.this,
									"已超过支付限制时间，无法支付!");
						} else {
							int count = Integer.parseInt(JsonUtil.GetString(
									GlobalData.getTicketMap, "ticketcount"));
							float f = Float.parseFloat(JsonUtil.GetString(
									GlobalData.getTicketMap, "schprice"));
							// The price is truncated before multiplying: schprice "35.5" with
							// ticketcount "2" gives price 35 and amount "70", not 71.
							int price = (int) f;
							// Builds an order description like "A-B 2张票" from the station names
							// and the ticket count.
							String name = GlobalData.ticketDetail
									.getSchStationName()
									+ "-"
									+ GlobalData.ticketDetail.getSchDstNodeName()
									+ " "
									+ GlobalData.getTicketMap.get("ticketcount")
											.toString() + "张票";
							// Array order must match TicketWS.SubmitOrder's parameters:
							// description, order number, amount.
							loadDataTask task = new loadDataTask();
							task.execute(new String[] {
									name,
									GlobalData.result.getTKOrderNo(),
									"" + (count * price) });
						}

					}
				}, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});

	}

	/**
	 * Copies the bundled plugin APK from assets to GlobalData.FilePath and opens the system
	 * installer. It returns true once the installer intent is started, not once the install
	 * finishes. Any IOException shows a toast and returns false.
	 */
	public boolean installUPPayPlugin(Context context) {
		boolean bRet = false;
		String APK_FILE_NAME = GlobalData.FilePath + "UPPayPluginEx.apk";
		try {
			String strRes = "UPPayPluginEx.apk";
			InputStream is = null;
			OutputStream fosto = null;
			is = context.getAssets().open(strRes);
			File pathFile = new File(GlobalData.FilePath);
			File file = new File(APK_FILE_NAME);
			if (!pathFile.exists()) {
				pathFile.mkdirs();
			}
			if (!file.exists())
				file.createNewFile();
			// FileOutputStream truncates an existing file, so an older copy is overwritten rather
			// than appended to.
			fosto = new FileOutputStream(APK_FILE_NAME);
			byte[] bt = new byte[1024];
			int c;
			// read returns -1 at end of stream, so the loop copies 1024-byte chunks until the
			// asset is used up.
			while ((c = is.read(bt)) > 0) {
				fosto.write(bt, 0, c); // 将内容写到新文件当中
			}
			is.close();
			fosto.close();
			// 安装

			Intent intent = new Intent(Intent.ACTION_VIEW);
			// A file: URI with the APK MIME type makes ACTION_VIEW resolve to the package
			// installer.
			intent.setDataAndType(Uri.parse("file:" + APK_FILE_NAME),
					"application/vnd.android.package-archive");
			context.startActivity(intent);

			bRet = true;
		} catch (IOException e) {
			DialogHelper.showTost(this, "请检查SDCARD是否可用!");
			e.printStackTrace();
		}
		return bRet;
	}

	/**
	 * A "mode" extra of "1" shows a stored order from GlobalData.ticketOrder. Any other value, or
	 * none, shows the pending order from ticketDetail, result and getTicketMap.
	 */
	void loadData() {
		Intent data = getIntent();
		String mode = "";
		if (data != null) {
			mode = getIntent().getStringExtra("mode");
		}
		// getStringExtra returns null when the extra is absent, so null is treated like a non-"1"
		// mode.
		if (mode != null && mode.equals("1")) {
			this.setTitle("订单信息");
			// A stored order has no pay deadline, so the tip and the remaining-time row are
			// hidden.
			tvtip.setVisibility(View.GONE);
			((LinearLayout) findViewById(R.id.llLeftTime))
					.setVisibility(View.GONE);
			tvTSqe.setText(GlobalData.ticketOrder.getOrderno());
			tvFormTo.setText(GlobalData.ticketOrder.getLinename());
			tvSqe.setText(GlobalData.ticketOrder.getSchcode());
			tvnum.setText(GlobalData.ticketOrder.getSeats());
			tvtype.setText(GlobalData.ticketOrder.getBuslevel());
			tvstarttime.setText(StringUtils.toLongDate(GlobalData.ticketOrder
					.getStartdate()));
			tvmoney.setText(GlobalData.ticketOrder.getPrice() + "元X"
					+ GlobalData.ticketOrder.getCount());
			tvTCW.setText(GlobalData.ticketOrder.getBerth());
			tvHCS.setText(GlobalData.ticketOrder.getWaitingroom());
			tvJPK.setText(GlobalData.ticketOrder.getCheckgate());
			tvCJSJ.setText(GlobalData.ticketOrder.getStartdate());
			tvticker.setText(GlobalData.ticketOrder.getCustname());
			// Certificate codes "1", "2" and "3" map to their own labels; any other code falls
			// through to the last label.
			if (GlobalData.ticketOrder.getCertype().equals("1")) {
				tvdtype.setText("身份证");
			} else if (GlobalData.ticketOrder.getCertype().equals("2")) {
				tvdtype.setText("学生证");
			} else if (GlobalData.ticketOrder.getCertype().equals("3")) {
				tvdtype.setText("军官证");
			} else {
				tvdtype.setText("残疾人证");
			}
			tvdNum.setText(GlobalData.ticketOrder.getCerno());
			tvPhoneNum.setText(GlobalData.ticketOrder.getCustphone());
		} else {
			((LinearLayout) findViewById(R.id.llTCW)).setVisibility(View.GONE);
			((LinearLayout) findViewById(R.id.llHCS)).setVisibility(View.GONE);
			((LinearLayout) findViewById(R.id.llJPK)).setVisibility(View.GONE);
			((LinearLayout) findViewById(R.id.llCJSJ)).setVisibility(View.GONE);
			// For a pending order, the berth, waiting-room, check-gate and CJSJ rows are hidden
			// because only ticketOrder supplies them.
			tvFormTo.setText(GlobalData.ticketDetail.getSchStationName() + "-"
					+ GlobalData.ticketDetail.getSchDstNodeName());
			tvSqe.setText(GlobalData.ticketDetail.getSchLocalCode());
			tvnum.setText(GlobalData.result.getSeat());
			tvtype.setText(GlobalData.ticketDetail.getSchBusType());
			tvstarttime.setText(GlobalData.ticketDetail.getSchDate()
					+ GlobalData.ticketDetail.getSchTime());
			tvmoney.setText(JsonUtil.GetString(GlobalData.getTicketMap,
					"schprice")
					+ "元  X "
					+ JsonUtil.GetString(GlobalData.getTicketMap, "ticketcount"));
			tvgivemoneytime.setText(JsonUtil.GetString(
					GlobalData.getTicketMap, "limited"));
			tvticker.setText(JsonUtil.GetString(GlobalData.getTicketMap,
					"custname"));
			String ztype = JsonUtil.GetString(GlobalData.getTicketMap,
					"custcertype");
			if (ztype.equals("1")) {
				tvdtype.setText("身份证");
			} else if (ztype.equals("2")) {
				tvdtype.setText("学生证");
			} else if (ztype.equals("3")) {
				tvdtype.setText("军官证");
			} else {
				tvdtype.setText("残疾人证");
			}
			tvdNum.setText(JsonUtil.GetString(GlobalData.getTicketMap,
					"custcerno"));
			tvPhoneNum.setText(JsonUtil.GetString(GlobalData.getTicketMap,
					"custtel"));
			tvTSqe.setText(GlobalData.result.getTKOrderNo());
		}

	}

	@Override
	public void onBackPressed() {
		// Only a submitted order holds a lock, so only then is it unlocked and the shared order
		// state reset.
		if (GlobalData.isSubmit) {
			// unlock the order before the cached order data is cleared
			try {
				// The argument array is built here, before the clearing below, so nulling result
				// and ticketDetail afterwards doesn't affect the task. If either is already null,
				// the NullPointerException skips the unlock but the clearing still runs.
				cancelOrderTask task = new cancelOrderTask();
				task.execute(new String[] {
						GlobalData.ticketDetail.getStartStationCode(),
						GlobalData.result.getTKTransID() });
			} catch (NullPointerException ex) {

			}
			GlobalData.result = null;
			GlobalData.ticketDetail = null;
			// The map is cleared rather than nulled, so later screens that read getTicketMap still
			// get an empty map.
			GlobalData.getTicketMap.clear();
			GlobalData.getTicketTime = 0;
			GlobalData.ticketOrder = null;
			GlobalData.isSubmit = false;
		}

		super.onBackPressed();
	}

	/**
	 * Submits the order in the background and, on a successful status, launches UnionPay with the
	 * server's "data" string.
	 */
	class loadDataTask extends AsyncTask<String, Integer, JSONObject> {
		@Override
		protected void onPreExecute() {

			super.onPreExecute();
		}

		@Override
		protected void onPostExecute(JSONObject result) {
			try {
				if (JsonUtil.GetJsonStatu(result)) {
					try {
						DialogHelper.showComfrimDialog(TicketComfirnActivity.this.context, "1", "返回的数据" + result,
								null, new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										dialog.dismiss();
									}
								});
						// start the UnionPay plugin; install it from assets if missing and retry
						if (UPPayAssistEx.startPay(TicketComfirnActivity.this,
								null, null, result.getString("data"),
								serverMode) == -1
								&& installUPPayPlugin(TicketComfirnActivity.this)) {
							// Reached only when the first startPay returned -1 and
							// installUPPayPlugin started the installer; the && keeps the install
							// from being attempted otherwise.
							UPPayAssistEx.startPay(TicketComfirnActivity.this,
									null, null, result.getString("data"),
									serverMode);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				// The outer catch swallows any exception from the dialog or the plugin calls, so
				// the activity stays open.
				super.onPostExecute(result);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		protected JSONObject doInBackground(String... params) {
			JSONObject o = null;
			TicketWS ws = new TicketWS();
			// Parameters arrive in the order set by onRightBtnClick: description, order number,
			// amount.
			String ret = ws.SubmitOrder(params[0], params[1], params[2]);
			Log.e("submit", "确认支付提交的参数:...." + "orderDescription:" + params[0]
					+ "....orderNumber:" + params[1] + "....orderAmount:"
					+ params[2] + "...返回的数据" + ret);
			try {
				// Returns null when the response isn't valid JSON.
				o = new JSONObject(ret);
			} catch (JSONException e) {

				e.printStackTrace();
			}
			return o;
		}

	}

	/**
	 * 解锁订单
	 */
	class cancelOrderTask extends AsyncTask<String, Integer, JSONObject> {
		@Override
		protected void onPreExecute() {

			// Disables the pay button so no new payment starts while the unlock request runs;
			// onPostExecute re-enables it.
			btnPay.setEnabled(false);
			super.onPreExecute();
		}

		@Override
		protected void onPostExecute(JSONObject result) {
			btnPay.setEnabled(true);
			// The return value is discarded, and the button was already re-enabled whatever the
			// outcome.
			JsonUtil.GetJsonStatu(result);
			super.onPostExecute(result);
		}

		@Override
		protected JSONObject doInBackground(String... params) {
			JSONObject o = null;
			TicketWS ws = new TicketWS();
			// Unlocks using the start station code and the transaction id, in that order.
			String ret = ws.unLock(params[0], params[1]);
			try {
				// Returns null when the unlock response isn't valid JSON.
				o = new JSONObject(ret);
			} catch (JSONException e) {

				e.printStackTrace();
			}
			return o;
		}

	}

	/**
	 * 返回支付结果
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// pay_result from the plugin picks the branch: "success" opens TicketSucessActivity, and
		// "fail" or "cancel" shows a message and unlocks the order. Any other value only reaches
		// super. requestCode isn't checked.
		String str = data.getExtras().getString("pay_result");
		if (str.equalsIgnoreCase("success")) {
			// The success branch runs no unlock, so the order stays locked for the paid ticket.
			Intent intent = new Intent(this, TicketSucessActivity.class);
			startActivity(intent);

		} else if (str.equalsIgnoreCase("fail")) {
			DialogHelper.showDialog(TicketComfirnActivity.this, "支付失败");
			// Unlocks with the same GlobalData values as onBackPressed, so both must still be set
			// when the plugin returns.
			cancelOrderTask task = new cancelOrderTask();
			task.execute(new String[] {
					GlobalData.ticketDetail.getStartStationCode(),
					GlobalData.result.getTKTransID() });
		} else if (str.equalsIgnoreCase("cancel")) {
			DialogHelper.showDialog(TicketComfirnActivity.this, "支付被取消");
			cancelOrderTask task = new cancelOrderTask();
			task.execute(new String[] {
					GlobalData.ticketDetail.getStartStationCode(),
					GlobalData.result.getTKTransID() });
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
