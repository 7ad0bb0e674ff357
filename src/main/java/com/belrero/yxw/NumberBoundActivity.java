/*
 * Binds a phone number by SMS code. On start the stored bound number, if any, is shown in a locked
 * field. Modify unlocks the field. Get code checks the number, requests a code and starts a
 * 60-second countdown. Commit sends the number and the code. Both requests report back through
 * xUtils callbacks that read a JSON "status", and only the value "OK" counts as success. A
 * successful commit saves the number to the database and locks the field again.
 */
package com.belrero.yxw;

import android.content.Context;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.belrero.yxw.bean.NumberBound;
import com.belrero.yxw.fragment.LogUtils;
import com.belrero.yxw.manager.DatabaseManager;
import com.belrero.yxw.util.DialogHelper;
import com.belrero.yxw.util.T;
import com.belrero.yxw.webservice.TicketWS;
import com.belrero.yxw.widget.BaseTitleActivity;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.json.JSONException;
import org.json.JSONObject;

@EActivity(R.layout.activity_number_bound)
public class NumberBoundActivity extends BaseTitleActivity {

	@ViewById protected EditText etPhoneNumber;
	@ViewById protected EditText etCode;
	@ViewById protected TextView btnGetCode;
	@ViewById protected TextView btnModify;
	Button btnCommit;

	private Context context;
	private int id;
	
	
	private final DatabaseManager dbManager = new DatabaseManager();

	
	/**
	 * The number saved comes from the field at the time the response arrives, not from the time of
	 * the request.
	 */
	RequestCallBack<String> VerifyCode =new RequestCallBack<String>() {

		@Override
		public void onSuccess(ResponseInfo<String> responseInfo) {
			try {
				String result = responseInfo.result;
				JSONObject object = new JSONObject(result);
				String status = object.getString("status");
				LogUtils.i(result);
				if (("OK").equals(status)) {
					NumberBound number = new NumberBound();
					number.setNumber(etPhoneNumber.getText().toString());
					dbManager.addBoundNumber(number);
					etCode.setText("");
					DialogHelper.showTost(context, "绑定成功");
					etPhoneNumber.setEnabled(false);
				}else{
					DialogHelper.showTost(context, "验证码错误");
				}
			} catch (JSONException e) {
				DialogHelper.showTost(context, "未知错误");
			}
		}

		@Override
		public void onFailure(HttpException error, String msg) {
			// A network failure shows the same message as a wrong code.
			DialogHelper.showTost(context, "验证码错误");
		}
		
	};
	RequestCallBack<String> getCode =new RequestCallBack<String>() {

		@Override
		public void onSuccess(ResponseInfo<String> responseInfo) {
			try {
				String result = responseInfo.result;
				JSONObject object = new JSONObject(result);
				String status = object.getString("status");
				LogUtils.i(result);
				// A successful send shows nothing; only a non-OK status or a network failure is
				// reported, and malformed JSON is only logged.
				if(!("OK").equals(status)){
					T.show(NumberBoundActivity.this, "获取验证码失败", 1);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onFailure(HttpException error, String msg) {
			T.show(NumberBoundActivity.this, "获取验证码失败", 1);
		}
		
	};

	@AfterViews
	protected void init(){
		context = this;

		// The field starts disabled, and getNumber enables it only when no number is stored.
		etPhoneNumber.setEnabled(false);
		
		setTitle("号码绑定");
		
		setTitleVisibility(View.GONE);
		
		
		id = getIntent().getIntExtra("id", 0);

		// When the extra is missing, id defaults to 0 and the title bar stays hidden.
		if (id == 1) setTitleVisibility(View.VISIBLE);

		getNumber();

	}

	private void getNumber(){
		// A null result means no number has been bound yet, so the user can type one.
		String number = dbManager.selectBoundNumber();
		if (number != null) 
			etPhoneNumber.setText(number);
		else etPhoneNumber.setEnabled(true);
	}

	// 获取验证码
	@UiThread
	protected void verify() {
		if (etPhoneNumber.getText().toString().equals("")) {
			DialogHelper.showTost(NumberBoundActivity.this, "请输入手机号码");
		} else {
			// Only the length is checked: the number must be exactly 11 characters.
			if(etPhoneNumber.getText().toString().length()==11){
				TicketWS ws = new TicketWS();
				ws.getCode(etPhoneNumber.getText().toString(),getCode);
				// The countdown starts as soon as the request is sent, whatever its outcome.
				timer();
			}else{
				DialogHelper.showTost(context, "请输入正确的手机号码");
			}

		}
	}

	@Click(R.id.btnModify) 
	protected void btnModifyClick(){
		etPhoneNumber.setEnabled(true);
	}

	@Click(R.id.btnGetCode)
	protected void btnGetCodeClick() {
		verify();
	}

	@Click(R.id.btnCommit)
	protected void btnCommitClick() {
		TicketWS ws = new TicketWS();
		// No local checks are made here, so the server's reply alone decides whether the code is
		// accepted.
		ws.getVerifyCode(etPhoneNumber.getText().toString(),etCode.getText().toString(), VerifyCode);

	}

	private void timer() {
		if (etPhoneNumber.getText().toString().equals("")) {
			DialogHelper.showTost(NumberBoundActivity.this, "请输入手机号码");
		} else {

			// Runs 60000 ms in 1000 ms ticks. The label counts down from about 60 seconds using
			// integer division, and the button is enabled again in onFinish.
			CountDownTimer timer = new CountDownTimer(60000, 1000) {

				@Override
				public void onTick(long millisUntilFinished) {
					btnGetCode.setEnabled(false);
					btnGetCode.setText(millisUntilFinished / 1000 + "s后重新获取");
				}

				@Override
				public void onFinish() {
					btnGetCode.setText("重新获取");
					btnGetCode.setEnabled(true);
				}
			};
			timer.start();
		}
	}
}
