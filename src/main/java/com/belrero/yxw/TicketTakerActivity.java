/*
 * Collects a ticket taker's certificate type and number, name and phone, checks a verification
 * code, and returns these values to the activity that started it. init wires the views and the
 * certificate spinner, then loadData prefills them from the default shared preferences. The
 * get-code button runs verifyTask, which fetches a code from TicketWS off the UI thread and stores
 * it in vericodeString. The confirm button's backTo compares the typed code with that stored
 * value, checks the required fields, and finishes with result code 1. A code must therefore be
 * fetched before confirming can succeed.
 */
package com.belrero.yxw;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import com.belrero.yxw.common.BaseActivity;
import com.belrero.yxw.util.JsonUtil;
import com.belrero.yxw.webservice.TicketWS;

import org.json.JSONException;
import org.json.JSONObject;

public class TicketTakerActivity extends BaseActivity {
	
	EditText etNum, spName, etPhoneNum, etVC;
	Button btnComfirn, btnGetVer;
	ArrayAdapter<String> adapterspinner, adapterspinner1;
	Spinner spType;// 证件类型
	private SharedPreferences sp;
	/**
	 * Once set to true it is never reset, so later edits to the code field or a newly fetched code
	 * do not undo a successful match.
	 */
	boolean isVerify = false;
	/**
	 * Stays empty until verifyTask succeeds; backTo treats empty as no code issued, so an empty
	 * typed code never counts as a match.
	 */
	String vericodeString = "";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();
	}

	void init() {
		setTitle("取票人");
		setBaseContentView(R.layout.tickettaker);
		this.etNum = (EditText) findViewById(R.id.etNum);
		this.spName = (EditText) findViewById(R.id.spName);
		this.etPhoneNum = (EditText) findViewById(R.id.etPhoneNum);
		this.etVC = (EditText) findViewById(R.id.etVC);
		this.btnComfirn = (Button) findViewById(R.id.btnComfirn);
		this.btnComfirn.setOnClickListener(this.clickListener);
		this.btnGetVer = (Button) findViewById(R.id.btnGetVer);
		this.btnGetVer.setOnClickListener(this.clickListener);
		spType = (Spinner) findViewById(R.id.spType);

		adapterspinner = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, getResources()
						.getStringArray(R.array.credentype));
		adapterspinner
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spType.setAdapter(adapterspinner);

		sp = PreferenceManager.getDefaultSharedPreferences(this);

		loadData();
	}
	
	void loadData() {
		String custtel = sp.getString("custtel", "");
		String custname = sp.getString("custname", "");
		String custcertype = sp.getString("custcertype", "");
		String custcerno = sp.getString("custcerno", "");
		// Prefill is skipped entirely when no certificate type was saved, even if a phone, name or
		// number was saved.
		if (custcertype.equals("")) {
			return;
		}
		// The stored type is 1-based and spinner positions are 0-based, so a saved "2" selects
		// position 1; the stored value must be a numeric string.
		int certIndex = Integer.parseInt(custcertype) - 1;

		this.etNum.setText(custcerno);
		this.etPhoneNum.setText(custtel);
		this.spName.setText(custname);
		spType.setSelection(certIndex);

	}
	
	void verify(){
		if(etPhoneNum.getText().toString().equals("")){
			showToast("请输入手机号码");
			return;
		}
		verifyTask task = new verifyTask();
		// The argument is ignored; doInBackground reads the phone field itself.
		task.execute("");
	}
	
	View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btnComfirn:
				backTo();
				break;
			case R.id.btnGetVer:
				verify();
				break;
			}
		}
	};

	void backTo() {
		if(!isVerify){
			// The typed code is compared only when a code has been received.
			if(!vericodeString.equals("")){
				if(etVC.getText().toString().equals(vericodeString)){
					isVerify = true;
				}
			}
		}
		if (etNum.getText().toString().equals("")) {
			showToast("请填写证件号码");
			return;
		}
		if (spName.getText().toString().equals("")) {
			showToast("请填写取票人");
			return;
		}
		if (etPhoneNum.getText().toString().equals("")) {
			showToast("请填写电话号码");
			return;
		}
		if (!isVerify) {
			showToast("尚未通过验证码验证");
			return;
		}

		Intent it = new Intent(this, TicketInfoActivity.class);
		it.putExtra("custtel", this.etPhoneNum.getText().toString());
		it.putExtra("custname",spName.getText().toString());
		// Converts the 0-based spinner position back to the 1-based type that loadData expects, so
		// position 0 is sent as "1".
		it.putExtra("custcertype",(spType.getSelectedItemPosition() + 1) + "");
		it.putExtra("custcerno", etNum.getText().toString());
		// Only this path returns data to the caller; every earlier return leaves the screen open
		// with a toast.
		setResult(1, it);
		finish();
	}
	
	class verifyTask extends AsyncTask<String, Integer, JSONObject> {

		@Override
		protected void onPreExecute() {
			// pb1 and btnRight come from BaseActivity and show progress while the request runs;
			// onPostExecute restores them.
			pb1.setVisibility(View.VISIBLE);
			btnRight.setVisibility(View.GONE);
			super.onPreExecute();
		}

		@Override
		protected JSONObject doInBackground(String... params) {
			JSONObject info = null;
			TicketWS ticketWS = new TicketWS();
			// The network call runs on the worker thread and reads the phone field directly from
			// there.
			String retString = ticketWS.getVerifyCode(etPhoneNum.getText().toString());
			try {
				info = new JSONObject(retString);
			} catch (JSONException e) {
				e.printStackTrace();
				info = null;
			}
			
			return info;
		}

		@Override
		protected void onPostExecute(JSONObject result) {
			pb1.setVisibility(View.GONE);
			btnRight.setVisibility(View.VISIBLE);
			if (JsonUtil.GetJsonStatu(result)) {
				try {
					// The "data" field becomes the expected code. When the status check fails,
					// nothing is stored and no message is shown, so any previously fetched code
					// stays in effect.
					vericodeString = result.get("data").toString();
					showToast("获取验证码成功，请输入验证码点击确定");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			super.onPostExecute(result);
		}
	}
}
