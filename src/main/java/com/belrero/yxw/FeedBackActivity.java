/*
 * Feedback screen that lists earlier feedback for this device in a pull-to-refresh list and lets
 * the user send new feedback with an optional contact. onCreate reads the device id and the
 * current location, wires the length-limited input and starts loadDataTask. The submit button
 * calls goHome, which runs SubmintTask. Both tasks call UserWS off the main thread and update the
 * UI in onPostExecute. Input length is measured by calculateLength, which mTextWatcher uses to
 * trim the text and setLeftCount uses to show the remaining allowance.
 */
package com.belrero.yxw;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.e511map.android.maps.GeoPoint;
import com.google.gson.Gson;
import com.belrero.pulltorefresh.PullToRefreshBase;
import com.belrero.pulltorefresh.PullToRefreshListView;
import com.belrero.yxw.adapter.FeedBackAdapter;
import com.belrero.yxw.bean.FeedBacks;
import com.belrero.yxw.bean.UserWS;
import com.belrero.yxw.common.CommonClass;
import com.belrero.yxw.common.GlobalData;
import com.belrero.yxw.util.DialogHelper;
import com.belrero.yxw.widget.BaseTitleActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedBackActivity extends BaseTitleActivity {

	/**
	 * Limit in calculateLength units: 50 allows up to 100 ASCII characters, or 50 characters of
	 * other kinds.
	 */
	int MAX_COUNT = 50;
	EditText etAdvice;
	EditText etPhone;
	TextView mTextView;
	ImageButton ibBack;
	String deviceId;

	String lon;
	String lat;

	GeoPoint myLocation;
	UserWS ws = new UserWS();

	List<FeedBacks.FeedBack> dataList = new ArrayList<FeedBacks.FeedBack>();
	FeedBackAdapter adapter;
	private PullToRefreshListView commonphonelistview;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feed_back);

		setTitle("意见反馈");

		commonphonelistview = (PullToRefreshListView) findViewById(R.id.commonphonelistview);

		TelephonyManager TelephonyMgr = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
		deviceId = TelephonyMgr.getDeviceId();

		myLocation = GlobalData.locationGeoPoint;
		if (myLocation != null) {
			// Coordinates are sent as raw E6 integers, e.g. 31230000 rather than 31.23; with no
			// fix both are empty strings.
			lat = String.valueOf(myLocation.getLatitudeE6());
			lon = String.valueOf(myLocation.getLongitudeE6());
		} else {
			lat = "";
			lon = "";
		}

		etAdvice = (EditText) findViewById(R.id.et_feedback);
		etPhone = (EditText) findViewById(R.id.etPhone);
		mTextView = (TextView) findViewById(R.id.tvSuggestNum);
		etAdvice.addTextChangedListener(mTextWatcher);
		etAdvice.setSelection(etAdvice.length());
		etAdvice.clearFocus();

		Button submit = (Button) findViewById(R.id.btnSubmit);
		submit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				goHome();
			}

		});

		loadDataTask task = new loadDataTask();
		task.execute(deviceId);

	}

	public void goHome() {

		String content = etAdvice.getText().toString();
		String contact = etPhone.getText().toString();
		CommonClass.closeSoftKeyboard(this, etAdvice);

		// Only the advice text is required; an empty contact is still sent.
		if (content == null || content.length() == 0) {
			Toast.makeText(getApplicationContext(), "请输入您的反馈意见！",
					Toast.LENGTH_SHORT).show();
		} else {
			SubmintTask st = new SubmintTask();
			// The order content, contact, deviceId, lon, lat must match the parameter order of
			// ws.feedback.
			st.execute(content, contact, deviceId, lon, lat);
		}
	}

	public class SubmintTask extends AsyncTask<String, Integer, String> {

		@Override
		protected String doInBackground(String... params) {
			return ws.feedback(params[0], params[1], params[2], params[3],
					params[4]);
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);

			DialogHelper.closeProgressDialog();

			try {
				// Any response containing OK counts as success. A null result throws into the
				// catch after the progress dialog has already been closed.
				if (result.contains("OK")) {
					DialogHelper.showTost(FeedBackActivity.this, "提交成功");
					finish();
				} else {
					DialogHelper.showTost(FeedBackActivity.this, "提交失败");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			DialogHelper
					.showProgressDialog(FeedBackActivity.this, "正在提交...");
		}

	}

	/**
	 * Attached only after the first successful load; pulling down resets to page 0 and reloads,
	 * while pulling up does nothing.
	 */
	private PullToRefreshBase.OnRefreshListener2<ListView> refreshListener = new PullToRefreshBase.OnRefreshListener2<ListView>() {

		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			commonphonelistview.setPageIndex(0);
			loadDataTask task = new loadDataTask();
			task.execute(deviceId);
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView,
				int pageIndex) {

		}
	};

	private class loadDataTask extends AsyncTask<String, Integer, JSONObject> {

		@Override
		protected void onPreExecute() {
			commonphonelistview.setRefreshing();
			super.onPreExecute();
		}

		@SuppressLint("ShowToast")
		@SuppressWarnings("static-access")
		@Override
		protected void onPostExecute(JSONObject result) {
			try {
				commonphonelistview.onRefreshComplete();

				Gson gson = new Gson();
				// A null result from doInBackground throws here and lands in the catch, leaving
				// the list unchanged; onRefreshComplete has already stopped the spinner.
				final FeedBacks feedBacks = gson.fromJson(result.toString(),
						FeedBacks.class);
				if ("OK".equals(feedBacks.getStatus())) {
					// Each successful load builds a new adapter over the returned list instead of
					// updating the old one.
					dataList = feedBacks.getData();
					adapter = new FeedBackAdapter(dataList,
							FeedBackActivity.this);

					commonphonelistview.setAdapter(adapter);
					commonphonelistview
							.setOnItemClickListener(new AdapterView.OnItemClickListener() {
								@Override
								public void onItemClick(
										AdapterView<?> parent, View view,
										int position, long id) {

								}
							});

					commonphonelistview
							.setOnRefreshListener(refreshListener);

					commonphonelistview.setPageIndex(0);

				} else {
					Toast toast = Toast.makeText(FeedBackActivity.this,
							"暂时没有查询到数据", Toast.LENGTH_LONG);
					toast.show();
				}

				adapter.notifyDataSetChanged();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		protected JSONObject doInBackground(String... arg0) {
			// Returns null when the response is not valid JSON; onPostExecute deals with that
			// through its catch.
			String str = ws.fetchAllFeedBack(arg0[0]);
			JSONObject jsonObject = null;
			try {
				jsonObject = new JSONObject(str);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return jsonObject;
		}

	}

	private TextWatcher mTextWatcher = new TextWatcher() {
		private int editStart;
		private int editEnd;

		@SuppressLint("ShowToast")
		public void afterTextChanged(Editable s) {
			editStart = etAdvice.getSelectionStart();
			editEnd = etAdvice.getSelectionEnd();

			// The watcher detaches before editing s so its own deletions do not re-enter
			// afterTextChanged, and reattaches after restoring the cursor.
			etAdvice.removeTextChangedListener(mTextWatcher);

			// Deletes the char before the cursor, one at a time, until the text fits, then shows
			// one toast if anything was removed.
			boolean trimmed = false;
			while (calculateLength(s.toString()) > MAX_COUNT) {
				// Deleting from editStart-1 to editEnd removes the character before a collapsed
				// cursor. For example, typing one more non-ASCII character after 50 of them gives
				// 51, and one deletion brings it back to 50.
				s.delete(editStart - 1, editEnd);
				editStart--;
				editEnd--;
				trimmed = true;
			}
			if (trimmed) {
				Toast.makeText(FeedBackActivity.this, "您的输入字数已超过最大限值",
						Toast.LENGTH_LONG).show();
			}

			etAdvice.setSelection(editStart);
			etAdvice.addTextChangedListener(mTextWatcher);

			setLeftCount();
		}

		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}
	};

	/**
	 * Characters 1 to 126 count one half, all others count one, and the sum is rounded. For
	 * example, "ab中" gives 0.5+0.5+1=2, and "abc" gives 1.5, which rounds to 2.
	 */
	private long calculateLength(CharSequence c) {
		double len = 0;
		for (int i = 0; i < c.length(); i++) {
			int tmp = (int) c.charAt(i);
			if (tmp > 0 && tmp < 127) {
				len += 0.5;
			} else {
				len++;
			}
		}
		return Math.round(len);
	}

	private void setLeftCount() {
		// Shows the remaining allowance; e.g. 10 ASCII letters count 5, leaving 45.
		mTextView.setText("剩余字数:" + String.valueOf((MAX_COUNT - getInputCount())));
	}

	private long getInputCount() {
		return calculateLength(etAdvice.getText().toString());
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

}
