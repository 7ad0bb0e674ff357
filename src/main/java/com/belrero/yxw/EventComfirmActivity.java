/*
 * Shows an event report held in GlobalData.handoverMap so the user can confirm it, then uploads it
 * with the user's name and phone number. init binds the views and opens the preferences store,
 * then calls initData. initData fills the labels, restores the saved name and phone, and loads up
 * to three images, appending each image's Base64 text to imagebase64data. On submit both fields
 * are checked and saved, and the form values, current position and MAC address go to
 * uploadUserReportTask. That task sends them with imagebase64data on a worker thread and reports
 * the reply in a toast.
 */
package com.belrero.yxw;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.belrero.yxw.common.BaseActivity;
import com.belrero.yxw.common.GlobalData;
import com.belrero.yxw.util.DialogHelper;
import com.belrero.yxw.util.FileHelper;
import com.belrero.yxw.util.JsonUtil;
import com.belrero.yxw.util.PhotoUtil;
import com.belrero.yxw.util.SystemUtil;
import com.belrero.yxw.webservice.UserReportWS;

import org.json.JSONObject;

public class EventComfirmActivity extends BaseActivity {
	private TextView tvEventType, tvAddr, tvDes;
	private ImageView img1, img2, img3;
	private Button btnSubmit;
	/**
	 * Reused for each of the three loads in initData, so afterwards it refers only to the result
	 * of the img3 load, which is null if that image did not decode; onDestroy recycles just this
	 * one.
	 */
	private Bitmap bitmap;
	private EditText etCall, etPhone;
	private SharedPreferences sp;
	/**
	 * Built once in initData and read later by doInBackground on the worker thread; images are
	 * joined by ';', so two images give "A;B", and if img1 is missing but img2 loads the text
	 * starts with ';'.
	 */
	private String imagebase64data = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.init();
	}

	private void init() {
		this.setTitle("信息确认");
		this.setBaseContentView(R.layout.eventcomfirm);
		this.setLeftBtnBg(R.drawable.ic_exit);
		tvEventType = (TextView) findViewById(R.id.tvEventType);
		tvAddr = (TextView) findViewById(R.id.tvAddr);
		tvDes = (TextView) findViewById(R.id.tvDes);
		img1 = (ImageView) findViewById(R.id.img1);
		img2 = (ImageView) findViewById(R.id.img2);
		img3 = (ImageView) findViewById(R.id.img3);
		etCall = (EditText) findViewById(R.id.etCall);
		etPhone = (EditText) findViewById(R.id.etPhone);
		btnSubmit = (Button) findViewById(R.id.btnSubmit);
		btnSubmit.setOnClickListener(clickListener);
		// The preferences keep the name and phone between visits: submit writes them and initData
		// reads them, so sp must be assigned before initData runs.
		sp = getSharedPreferences("e511", MODE_PRIVATE);
		this.initData();
	}

	View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			submit();
		}
	};

	private void submit() {
		String name = etCall.getText().toString();
		String phone = etPhone.getText().toString();
		// Only an exactly empty string is rejected, so a name of spaces passes; the name is
		// checked first, so at most one toast shows per tap.
		if (name.equals("")) {
			DialogHelper.showTost(EventComfirmActivity.this, "请填写您的称呼");
		} else if (phone.equals("")) {
			DialogHelper.showTost(EventComfirmActivity.this, "请填写您的手机号码");
		} else {
			String lon, lat;
			// The GeoPoint holds microdegrees, so dividing by 1E6 gives decimal degrees as text,
			// e.g. 30123456 becomes "30.123456".
			lon = GlobalData.NowGeoPoint.getLongitudeE6() / 1E6 + "";
			lat = GlobalData.NowGeoPoint.getLatitudeE6() / 1E6 + "";
			String eventtype = GlobalData.handoverMap.get("eventtype");
			String mac = SystemUtil.getMacAddress(this);
			String des = JsonUtil.GetString(GlobalData.handoverMap, "des");
			String addr = JsonUtil.GetString(GlobalData.handoverMap, "addr");
			SharedPreferences.Editor edit = sp.edit();
			edit.putString("name", name);
			edit.putString("phone", phone);
			// commit writes synchronously before the upload starts, so the name and phone are kept
			// even if the upload later fails.
			edit.commit();
			uploadUserReportTask task = new uploadUserReportTask();
			// doInBackground reads params by position, so this order (name, phone, lon, lat,
			// eventtype, mac, des, addr) must match the indexes used there.
			task.execute(name, phone, lon, lat, eventtype, mac, des, addr);
		}
	}

	private void initData() {
		tvEventType.setText(GlobalData.handoverMap.get("eventtype"));
		tvDes.setText(GlobalData.handoverMap.get("des"));
		tvAddr.setText(JsonUtil.GetString(GlobalData.handoverMap, "addr"));
		if (!sp.getString("name", "").equals("")) {
			etCall.setText(sp.getString("name", ""));
		}
		if (!sp.getString("phone", "").equals("")) {
			etPhone.setText(sp.getString("phone", ""));
		}

		// If decoding or encoding an image runs out of memory, the remaining images are skipped
		// and whatever was already appended to imagebase64data is still uploaded.
		try {
			String imgurl = JsonUtil.GetString(GlobalData.handoverMap, "img1");
			bitmap = FileHelper.getBitmapByFileName(imgurl);
			if (bitmap != null) {
				img1.setImageBitmap(bitmap);
				// The first image has no leading separator; later images are prefixed with ';'.
				imagebase64data += PhotoUtil.getBase64OfImage(bitmap);
			}
			imgurl = JsonUtil.GetString(GlobalData.handoverMap, "img2");
			bitmap = FileHelper.getBitmapByFileName(imgurl);
			if (bitmap != null) {
				img2.setImageBitmap(bitmap);
				imagebase64data += ";" + PhotoUtil.getBase64OfImage(bitmap);
			}
			imgurl = JsonUtil.GetString(GlobalData.handoverMap, "img3");
			bitmap = FileHelper.getBitmapByFileName(imgurl);
			if (bitmap != null) {
				img3.setImageBitmap(bitmap);
				imagebase64data += ";" + PhotoUtil.getBase64OfImage(bitmap);
			}
		} catch (OutOfMemoryError ex) {
			Log.e("随手拍", ex.getMessage());
		}

	}

	@Override
	protected void onDestroy() {
		// The isRecycled check avoids recycling the same bitmap twice.
		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
		}
		super.onDestroy();
	}

	private class uploadUserReportTask extends AsyncTask<String, Integer, String> {

		@Override
		protected void onPostExecute(String result) {
			// A null or malformed response, or a missing data object, ends here with a failure
			// message; a success with an empty eventid shows nothing.
			try {
				JSONObject jsonResponse = new JSONObject(result);
				if (JsonUtil.GetJsonStatu(jsonResponse)) {
					JSONObject data = jsonResponse.getJSONObject("data");
					String eventid = JsonUtil.GetString(data, "eventid");
					if (!eventid.equals("")) {
						DialogHelper.showTost(EventComfirmActivity.this, "提交成功");
					}
				} else {
					DialogHelper.showTost(EventComfirmActivity.this, JsonUtil.GetString(jsonResponse, "msg"));
				}
			} catch (Exception e) {
				Log.e("随手拍", "uploadUserReport", e);
				DialogHelper.showTost(EventComfirmActivity.this, "提交失败");
			}
		}

		@Override
		protected String doInBackground(String... params) {
			UserReportWS ws = new UserReportWS();
			// The image data is not passed through params; it is read from the activity field and
			// goes in as the third argument, between phone and longitude.
			String result = ws.uploadUserReport(params[0], params[1], imagebase64data, params[2], params[3],
					params[4], params[5], params[6], params[7]);
			return result;
		}

	}

	@Override
	public void onLeftBtnClick() {
		onBackPressed();
	}
}
