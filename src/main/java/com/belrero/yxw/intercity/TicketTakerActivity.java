/*
 * Collects the ticket collector's ID number, name, ID type and phone number, prefilling them from
 * the default SharedPreferences. It returns them to the caller with result code 1 once a phone
 * verification code has matched. btnGetVer starts verifyTask, which fetches a code for the phone
 * number off the main thread and stores it in vericodeString. btnComfirn calls backTo, which
 * compares the typed code with that stored code and then checks the fields. After isVerify becomes
 * true it stays true for the life of the activity.
 */
package com.belrero.yxw.intercity;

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

import com.belrero.yxw.R;
import com.belrero.yxw.util.JsonUtil;
import com.belrero.yxw.webservice.TicketWS;
import com.belrero.yxw.widget.BaseTitleActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class TicketTakerActivity extends BaseTitleActivity {

	EditText etNum, spName, etPhoneNum, etVC;
	Spinner spType;
	Button btnComfirn, btnGetVer;
	ArrayAdapter<String> adapterspinner;
	ArrayAdapter<String> adapterspinner1;
	private SharedPreferences sp;
	/**
	 * A latch: once set in backTo it is never cleared.
	 */
	boolean isVerify = false;
	/**
	 * Empty until verifyTask stores a code, and backTo skips the comparison while it is empty.
	 */
	String vericodeString = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();
	}

	void init() {
		setContentView(R.layout.tickettaker);
		setTitle("取票人");
		etNum = (EditText) findViewById(R.id.etNum);
		spName = (EditText) findViewById(R.id.spName);
		etPhoneNum = (EditText) findViewById(R.id.etPhoneNum);
		etVC = (EditText) findViewById(R.id.etVC);

		btnComfirn = (Button) findViewById(R.id.btnComfirn);
		btnComfirn.setOnClickListener(clickListener);
		btnGetVer = (Button) findViewById(R.id.btnGetVer);
		btnGetVer.setOnClickListener(clickListener);
		spType = (Spinner) findViewById(R.id.spType);
		// The options come from R.array.credentype, and a position plus one is the stored ID-type
		// code.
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
		String custtel = sp.getString("custtel", "");// 电话号码
		String custname = sp.getString("custname", "");// 用户姓名
		String custcertype = sp.getString("custcertype", "");// 证件类型：
		String custcerno = sp.getString("custcerno", "");// 证件号码

		// Prefills only when a saved ID type exists. For example, a saved "2" selects spinner
		// position 1. If the type is empty, none of the fields are filled.
		if (!custcertype.equals("")) {
			int index = Integer.parseInt(custcertype) - 1;

			etNum.setText(custcerno);
			etPhoneNum.setText(custtel);
			spName.setText(custname);
			spType.setSelection(index);
		}
	}

	void verify() {
		// Only checks that the phone number is not empty before asking for a code.
		if (etPhoneNum.getText().toString().equals("")) {
			showToast("请输入手机号码");
		} else {
			verifyTask task = new verifyTask();
			task.execute("");
		}
	}

	void backTo() {
		// Once isVerify is true, the typed code is not compared again.
		if (!isVerify) {
			if (!vericodeString.equals("")) {
				if (etVC.getText().toString().equals(vericodeString)) {
					isVerify = true;
				}
			}

		}
		// The checks run in order: ID number, name, phone, then verification. Only the first one
		// that fails shows a toast.
		if (etNum.getText().toString().equals("")) {
			showToast("请填写证件号码");
		} else if (spName.getText().toString().equals("")) {
			showToast("请填写取票人");
		} else if (etPhoneNum.getText().toString().equals("")) {
			showToast("请填写电话号码");
		} else if (!isVerify) {
			showToast("尚未通过验证码验证");

		} else {
			Intent i = new Intent(TicketTakerActivity.this,
					TicketInfoActivity.class);
			i.putExtra("custtel", etPhoneNum.getText().toString());// 电话号码
			i.putExtra("custname", spName.getText().toString());// 用户姓名
			// Spinner position 0 becomes "1", which matches the minus one applied in loadData.
			i.putExtra("custcertype", (spType.getSelectedItemPosition() + 1)
					+ "");// 证件类型：
			i.putExtra("custcerno", etNum.getText().toString());// 证件号码
			// The intent serves only as result data for the caller, and the component it names is
			// not started.
			setResult(1, i);

			finish();
		}
	}

	class verifyTask extends AsyncTask<String, Integer, JSONObject> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected void onPostExecute(JSONObject result) {
			// The data field is kept as the expected code only when JsonUtil.GetJsonStatu accepts
			// the response.
			if (JsonUtil.GetJsonStatu(result)) {
				try {
					vericodeString = result.get("data").toString();
					showToast("获取验证码成功，请输入验证码点击确定");
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
			super.onPostExecute(result);

		}

		@Override
		protected JSONObject doInBackground(String... params) {
			TicketWS webservice = new TicketWS();
			String strResult = webservice.getVerifyCode(etPhoneNum.getText()
					.toString());// 获取验证码
			JSONObject result = null;
			try {
				result = new JSONObject(strResult);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return result;
		}

	}

	/**
	 * Both buttons share this listener, which dispatches on the clicked view's id.
	 */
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
}
