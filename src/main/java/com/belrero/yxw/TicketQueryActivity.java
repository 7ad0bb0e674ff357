/*
 * Collects a long-distance bus ticket search and passes it to TicketQueryResultActivity. init
 * fills in defaults: today's date and the days on either side of it, all start stations, and all
 * time slots. The click listener sends each field to a picker. The station fields open
 * AutoCompleteActivity for a result, the date field opens dialog 0, and the time field opens a
 * list dialog. Each picker writes its answer into the shared fields startstationcode, dststation,
 * dT and the two neighbour dates, and the query button copies these into intent extras.
 */
package com.belrero.yxw;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import com.belrero.yxw.common.BaseActivity;

import java.util.Calendar;

public class TicketQueryActivity extends BaseActivity {
	Button btnQuery;

	EditText etStart;
	TextView etstartstation;
	TextView etendstation;
	EditText etToStation;
	EditText etendcity;
	TextView etstartdate;
	TextView etstarttime;
	/**
	 * A null value means no start station is chosen. init sets it to "" so that the default "all
	 * stations" choice passes VerifyError.
	 */
	String startstationcode = null;
	/**
	 * Holds the destination station id returned from AutoCompleteActivity under request 16. While
	 * it is "", VerifyError blocks the query.
	 */
	String dststation = "";
	/**
	 * Sent as schtime. "00:00" matches the default whole-day label set in init and the first entry
	 * of setDt.
	 */
	String dT = "00:00";
	/**
	 * These two fields hold the day before and the day after the chosen date as yyyy-MM-dd. They
	 * are refreshed in init and whenever the date picker sets a date.
	 */
	String schdate_less = "";
	String schdate_add = "";

	View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent intent;

			switch (v.getId()) {
			case R.id.etToCity:
				goToActivity();
				break;
			case R.id.btnQuery:
				// The result screen opens only when both stations pass VerifyError.
				if (VerifyError()) {
					intent = new Intent(TicketQueryActivity.this,
							TicketQueryResultActivity.class);
					intent.putExtra("startstationcode", startstationcode);
					intent.putExtra("tocity", etendcity.getText().toString());
					intent.putExtra("schdate", etstartdate.getText().toString());
					intent.putExtra("schdate_less", schdate_less);
					intent.putExtra("schdate_add", schdate_add);
					// The station id is preferred. The visible label text is sent only when no id
					// has come back.
					if (dststation != null && !dststation.equals(""))
						intent.putExtra("dststation", dststation);
					else
						intent.putExtra("dststation", etendstation.getText()
								.toString());
					intent.putExtra("schtime", dT);

					startActivity(intent);
				}
				break;
			case R.id.etstartstation:
				intent = new Intent(TicketQueryActivity.this,
						AutoCompleteActivity.class);
				// The same number is used as the type extra and as the request code, so
				// onActivityResult can tell which field the answer belongs to.
				intent.putExtra("AUtOCOMPLETE_TYLENAME", 15);
				startActivityForResult(intent, 15);
				break;
			case R.id.etendstation:
				// The destination station list is filtered by city, so a city must be typed first.
				// Otherwise the tap only shows a toast.
				if (etendcity.getText().toString().equals("")) {
					showToast("请先输入目的城市");
				} else {
					intent = new Intent(TicketQueryActivity.this,
							AutoCompleteActivity.class);
					intent.putExtra("AUtOCOMPLETE_TYLENAME", 16);
					intent.putExtra("city", etendcity.getText().toString());
					startActivityForResult(intent, 16);
				}
				break;
			case R.id.etstartdate:
				// Id 0 is the only case onCreateDialog handles.
				showDialog(0);
				break;
			case R.id.etstarttime:
				showSelectTime();
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();
	}

	private void init() {
		setTitle("长途票务");
		setBaseContentView(R.layout.ticketquery);
		setRightButtonText("我的订单");
		btnRight.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
		btnRight.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.btn_base_selector));

		btnQuery = (Button) findViewById(R.id.btnQuery);
		btnQuery.setOnClickListener(clickListener);

		etstartstation = (TextView) findViewById(R.id.etstartstation);
		etstartstation.setOnClickListener(clickListener);

		etendstation = (TextView) findViewById(R.id.etendstation);
		etendstation.setOnClickListener(clickListener);

		etstartdate = (TextView) findViewById(R.id.etstartdate);
		etstartdate.setOnClickListener(clickListener);

		// %1$tF formats as yyyy-MM-dd. The calendar then moves back one day for schdate_less and
		// forward two from there for schdate_add, so the two fields hold yesterday and tomorrow.
		// Calendar carries month and year ends over correctly.
		etstartdate.setText(String.format("%1$tF", Calendar.getInstance()));
		Calendar schdate = Calendar.getInstance();
		schdate.add(Calendar.DAY_OF_MONTH, -1);
		schdate_less = String.format("%1$tF", schdate);
		schdate.add(Calendar.DAY_OF_MONTH, 2);
		schdate_add = String.format("%1$tF", schdate);

		etstarttime = (TextView) findViewById(R.id.etstarttime);
		etstarttime.setOnClickListener(clickListener);
		etstarttime.setText("全部时段");

		etendcity = (EditText) findViewById(R.id.etendcity);

		// Using "" rather than null stands for all start stations and satisfies the null check in
		// VerifyError.
		startstationcode = "";
		etstartstation.setText("全部");

	}

	@Override
	public void onRightBtnClick() {
		Intent intent = new Intent(this, MyTicketOrderActivity.class);
		startActivity(intent);
	}

	/**
	 * Checks both selections and shows a toast for each one that is missing. Returns true only
	 * when neither check failed.
	 */
	private boolean VerifyError() {
		boolean verify = true;
		if (startstationcode == null) {
			verify = false;
			showToast("请选择出发车站");
		}

		if (dststation.equals("")) {
			verify = false;
			showToast("请选择目的车站");
		}
		return verify;
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		Calendar c = null;
		switch (id) {
		case 0:
			// The picker opens on the date four hours ahead. For example, at 21:30 it starts on
			// tomorrow.
			c = Calendar.getInstance();
			// 将时间 往后加4个小时
			c.add(Calendar.HOUR_OF_DAY, 4);
			dialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
				@Override
				public void onDateSet(DatePicker dp, int year, int month,
						int dayOfMonth) {
					// DatePicker months are zero-based, and the string is built by hand with zero
					// padding. For example, month index 2 and day 7 give "-03-07", with "-08" for
					// schdate_add and "-06" for schdate_less.
					String schdate = year + "-";
					if (month + 1 < 10) {
						schdate += "0" + (month + 1);
					} else {
						schdate += (month + 1);
					}

					// Both neighbour strings copy the year-month prefix before their own day
					// numbers are appended.
					schdate_add = schdate_less = schdate;

					if (dayOfMonth < 10) {
						schdate += "-0" + dayOfMonth;
					} else {
						schdate += "-" + dayOfMonth;
					}

					if (dayOfMonth + 1 < 10) {
						schdate_add += "-0" + (dayOfMonth + 1);
					} else {
						schdate_add += "-" + (dayOfMonth + 1);
					}

					if (dayOfMonth - 1 < 10) {
						schdate_less += "-0" + (dayOfMonth - 1);
					} else {
						schdate_less += "-" + (dayOfMonth - 1);
					}

					etstartdate.setText(schdate);

				}
			}, c.get(Calendar.YEAR), // 传入年份
					c.get(Calendar.MONTH), // 传入月份
					c.get(Calendar.DAY_OF_MONTH) // 传入天数
					);
			break;
		}
		return dialog;
	}

	void goToActivity(){
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The request codes match the 15 and 16 used when starting AutoCompleteActivity. Missing
		// data throws inside the try, which logs it and leaves the fields unchanged.
		switch (requestCode) {
		case 15:
			try {
				String etSelectStartStation = data.getExtras().getString(
						"AUtOCOMPLETE_REBACK_NAME");
				String etSelectStartStationId = data.getExtras().getString(
						"AUtOCOMPLETE_REBACK_ID");
				// The label is shown to the user, while the id is kept for the query.
				startstationcode = etSelectStartStationId;
				etstartstation.setText(etSelectStartStation);
			} catch (Exception e) {
				Log.e("ticket!", "back from autocomplete START_ST_NAME error!");
			}
			break;
		case 16:
			try {
				String etSelectAreaCode = data.getExtras().getString(
						"AUtOCOMPLETE_REBACK_NAME");
				String etSelectId = data.getExtras().getString(
						"AUtOCOMPLETE_REBACK_ID");
				dststation = etSelectId;
				etendstation.setText(etSelectAreaCode);
			} catch (Exception e) {
				Log.e("ticket!", "back from autocomplete START_ST_NAME error!");
			}
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	private void showSelectTime() {

		// Wraps the activity in a light theme so the dialog and its list items use that style.
		Context mContext = new ContextThemeWrapper(TicketQueryActivity.this,
				android.R.style.Theme_Light);
		String cancel = "取消";

		final String[] choices = getResources().getStringArray(
				R.array.stationtimelist);

		ArrayAdapter<String> adapter1 = new ArrayAdapter<String>(mContext,
				android.R.layout.simple_list_item_1, choices);

		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle("请选择时间");

		// -1 means no item is preselected. Picking an item closes the dialog and stores both the
		// label and its start time.
		builder.setSingleChoiceItems(adapter1, -1,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						etstarttime.setText(choices[which]);
						dT = setDt(which);
					}
				});

		builder.setNegativeButton(cancel,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});

		builder.create().show();
	}

	/**
	 * Maps a position in the time list to the start time of that slot. For example, 3 gives
	 * "10:00". Any position outside 0 to 9 falls back to "00:00".
	 */
	String setDt(int which) {
		String time = "00:00";
		switch (which) {
		case 0:
			time = "00:00";
			break;
		case 1:
			time = "06:00";
			break;
		case 2:
			time = "08:00";
			break;
		case 3:
			time = "10:00";
			break;
		case 4:
			time = "12:00";
			break;
		case 5:
			time = "14:00";
			break;
		case 6:
			time = "16:00";
			break;
		case 7:
			time = "18:00";
			break;
		case 8:
			time = "20:00";
			break;
		case 9:
			time = "22:00";
			break;
		}
		return time;
	}
}
