/*
 * Builds a flight search form: departure and arrival cities and an airline are picked in
 * AutoCompleteActivity, a date in a DatePickerDialog, a departure hour in a list dialog, and trip
 * type and direct-only in two radio groups. Each picker writes both the visible SpinnerView text
 * and a field holding the value to send. The search button checks that the four required views are
 * filled, then copies the fields into an Intent for AirportInfoActivity. The form opens with
 * today's date, the next listed hour slot and a default origin city with its matching code.
 */
package com.belrero.yxw;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ListAdapter;
import android.widget.RadioGroup;

import com.belrero.yxw.common.BaseActivity;
import com.belrero.yxw.common.BaseOnClickEvent;
import com.belrero.yxw.util.DialogHelper;
import com.belrero.yxw.util.UIHelper;
import com.belrero.yxw.widget.SpinnerView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class CivilAviationActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Reassigned each time the date dialog is built; only its year, month and day are used, to
	 * seed the picker.
	 */
	private Calendar calendar = null;
	/**
	 * Ids passed to showDialog and switched on in onCreateDialog.
	 */
	private static final int DATE_DIALOG = 0;
	private static final int TIME_DIALOG = 1;

	String journeyType = "1";// 运输类型 1:单程,2:往返
	String directOnly = "false";// 是否直达 true:只显示直达 false:所有航班
	String originCode = "SZX";// 出发机场三字码
	/**
	 * Stays null until an arrival city comes back from the picker; search requires the end-city
	 * view to be filled first.
	 */
	String destinationCode;// 到达机场三字码
	String departureDate;// 出发日期
	String departureTime;// 出发时间
	String beginDate; // 搜索机票起始日期
	String queryType; // 搜索标准
	String airlineCode; // 航空公司（all:全部航空公司）
	RadioGroup rbgFlightType, rbgFlighttimeType;
	Button btnSearch;
	SpinnerView etStartCity, etEndCity, etLeaveDate, etLeaveTime, etAirLine;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBaseContentView(R.layout.civilaviation);
		inite();
	}

	/**
	 * Must run after setBaseContentView, since every findViewById here reads that layout. The
	 * start text "深圳" pairs with the default originCode, so a search works without opening the
	 * city picker.
	 */
	private void inite() {
		setTitle("航班查询");
		rbgFlightType = (RadioGroup) findViewById(R.id.rbgFlightType);
		rbgFlighttimeType = (RadioGroup) findViewById(R.id.rbgFlighttimeType);
		etStartCity = (SpinnerView) findViewById(R.id.svStartCity);
		etEndCity = (SpinnerView) findViewById(R.id.svEndCity);
		etLeaveDate = (SpinnerView) findViewById(R.id.svLeaveDate);
		etLeaveTime = (SpinnerView) findViewById(R.id.svLeaveTime);
		etAirLine = (SpinnerView) findViewById(R.id.svAirLine);
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		etLeaveDate.setText(df.format(new Date()));
		// Example: at hour 10, setDtime gives 11, so the view shows "11:00以后" and departureTime
		// becomes "11"; any hour from 0 to 7 gives 7.
		etLeaveTime.setText(setDtime(new Date().getHours()) + ":00以后");
		departureTime = String.valueOf(setDtime(new Date().getHours()));
		btnSearch = (Button) findViewById(R.id.btnSearch);
		btnSearch.setOnClickListener(this);
		etStartCity.setSpinnerViewOnClickListener(baseOnClickEvent);
		etEndCity.setSpinnerViewOnClickListener(baseOnClickEvent);
		etLeaveDate.setSpinnerViewOnClickListener(baseOnClickEvent);
		etLeaveTime.setSpinnerViewOnClickListener(baseOnClickEvent);
		etAirLine.setSpinnerViewOnClickListener(baseOnClickEvent);
		rbgFlightType.setOnCheckedChangeListener(listener1);
		rbgFlighttimeType.setOnCheckedChangeListener(listener2);
		etStartCity.setText("深圳");
	}

	/**
	 * City and airline taps open AutoCompleteActivity with the same number as both extra and
	 * request code, so onActivityResult can tell which field an answer belongs to.
	 */
	private BaseOnClickEvent baseOnClickEvent = new BaseOnClickEvent() {

		@Override
		public void onclick(View v) {
			Intent intent = null;
			switch (v.getId()) {
			case R.id.svStartCity:
				intent = new Intent(CivilAviationActivity.this,
						AutoCompleteActivity.class);
				intent.putExtra("AUtOCOMPLETE_TYLENAME", 13);
				startActivityForResult(intent, 13);
				break;
			case R.id.svEndCity:
				intent = new Intent(CivilAviationActivity.this,
						AutoCompleteActivity.class);
				intent.putExtra("AUtOCOMPLETE_TYLENAME", 14);
				startActivityForResult(intent, 14);
				break;
			case R.id.svLeaveDate:
				showDialog(DATE_DIALOG);
				break;
			case R.id.svLeaveTime:
				showDialog(TIME_DIALOG);
				break;
			case R.id.svAirLine:
				intent = new Intent(CivilAviationActivity.this,
						AutoCompleteActivity.class);
				intent.putExtra("AUtOCOMPLETE_TYLENAME", 10);
				startActivityForResult(intent, 10);
				break;
			}
		}
	};

	/**
	 * Maps the trip-type radio to journeyType; ids not listed leave it unchanged.
	 */
	RadioGroup.OnCheckedChangeListener listener1 = new RadioGroup.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			switch (checkedId) {
			case R.id.rbSingle:
				journeyType = "1";
				break;
			case R.id.rbDouble:
				journeyType = "2";
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Maps the flight filter radio to directOnly as the strings "true" or "false".
	 */
	RadioGroup.OnCheckedChangeListener listener2 = new RadioGroup.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			switch (checkedId) {
			case R.id.rbDirect:
				directOnly = "true";
				break;
			case R.id.rbAll:
				directOnly = "false";
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnSearch:
			if (UIHelper.VerificationEditNull(etStartCity)) {
				DialogHelper.showDialog(this, "请选择出发城市");
				break;
			}
			if (UIHelper.VerificationEditNull(etEndCity)) {
				DialogHelper.showDialog(this, "请选择到达城市");
				break;
			}
			if (UIHelper.VerificationEditNull(etLeaveDate)) {
				DialogHelper.showDialog(this, "请选择出发日期");
				break;
			}
			if (UIHelper.VerificationEditNull(etLeaveTime)) {
				DialogHelper.showDialog(this, "请选择出发时间");
				break;
			}

			// Both dates come from the same view text, so departureDate and beginDate are always
			// equal here.
			departureDate = etLeaveDate.getText().toString().trim();
			beginDate = etLeaveDate.getText().toString().trim();
			// queryType is fixed on every search; airlineCode falls back to all airlines.
			queryType = "7";
			// Once set, airlineCode keeps its value, so later searches send the last picked
			// airline or "all".
			if (airlineCode == null) {
				airlineCode = "all";
			}

			// The receiving activity has to read these same two-letter extra keys.
			Intent intent = new Intent(CivilAviationActivity.this,
					AirportInfoActivity.class);
			intent.putExtra("JT", journeyType);
			intent.putExtra("DR", directOnly);
			intent.putExtra("OC", originCode);
			intent.putExtra("DC", destinationCode);
			intent.putExtra("DD", departureDate);
			intent.putExtra("DT", departureTime);
			intent.putExtra("BD", beginDate);
			intent.putExtra("BT", queryType);
			intent.putExtra("AL", airlineCode);
			startActivity(intent);
			break;
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		case DATE_DIALOG:
			calendar = Calendar.getInstance();
			dialog = new DatePickerDialog(CivilAviationActivity.this,
					new DatePickerDialog.OnDateSetListener() {

						@Override
						public void onDateSet(DatePicker dp, int year,
								int month, int dayOfMonth) {
							// DatePicker months start at 0, hence month + 1; parts are not
							// zero-padded, so this text can differ in form from the yyyy-MM-dd
							// start value.
							etLeaveDate.setText(new StringBuilder()
									.append(year).append("-").append(month + 1)
									.append("-").append(dayOfMonth).toString());
						}
					}, calendar.get(Calendar.YEAR),
					calendar.get(Calendar.MONTH),
					calendar.get(Calendar.DAY_OF_MONTH));
			break;
		case TIME_DIALOG:
			showSelectTime();
			break;
		}
		return dialog;
	}

	/**
	 * Shows a single-choice list of nine two-hour slots; a pick dismisses the dialog, shows the
	 * slot text and stores its hour through setDt, whose case order must stay in step with
	 * choices.
	 */
	private void showSelectTime() {

		Context dialogContext = new ContextThemeWrapper(CivilAviationActivity.this,
				android.R.style.Theme_Light);
		String cancel = "取消";
		final String[] choices = new String[] {"7:00以后", "9:00以后", "11:00以后","13:00以后", "15:00以后", "17:00以后","19:00以后", "21:00以后", "23:00以后" };
		ListAdapter adapter = new ArrayAdapter<String>(dialogContext,android.R.layout.simple_list_item_1, choices);

		final AlertDialog.Builder builder = new AlertDialog.Builder(dialogContext);
		builder.setTitle("请选择时间");
		// -1 means no item is checked when the list opens.
		builder.setSingleChoiceItems(adapter, -1,new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				etLeaveTime.setText(choices[which]);
				departureTime = String.valueOf(setDt(which));
			}
		});
		builder.setNegativeButton(cancel,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});

		AlertDialog dialog = builder.create();
		dialog.show();
	}

	/**
	 * Turns a list index into the slot hour: index n gives 7 + 2n, so 0 gives 7, 4 gives 15 and 8
	 * gives 23; any other index gives 0.
	 */
	private int setDt(int hourOfDay) {
		int i = 0;
		switch (hourOfDay) {
		case 0:
			i = 7;
			break;
		case 1:
			i = 9;
			break;
		case 2:
			i = 11;
			break;
		case 3:
			i = 13;
			break;
		case 4:
			i = 15;
			break;
		case 5:
			i = 17;
			break;
		case 6:
			i = 19;
			break;
		case 7:
			i = 21;
			break;
		case 8:
			i = 23;
			break;
		default:
			break;
		}
		return i;
	}

	/**
	 * Rounds an hour up to the next listed slot: up to 7 gives 7, 8 or 9 gives 9, 10 or 11 gives
	 * 11, and so on up to 23; the final else returns 0 only for hours above 23.
	 */
	private int setDtime(int hourOfDay) {
		if (hourOfDay > 7) {
			if (hourOfDay <= 9) {
				hourOfDay = 9;
			} else if (hourOfDay <= 11) {
				hourOfDay = 11;
			} else if (hourOfDay <= 13) {
				hourOfDay = 13;
			} else if (hourOfDay <= 15) {
				hourOfDay = 15;
			} else if (hourOfDay <= 17) {
				hourOfDay = 17;
			} else if (hourOfDay <= 19) {
				hourOfDay = 19;
			} else if (hourOfDay <= 21) {
				hourOfDay = 21;
			} else if (hourOfDay <= 23) {
				hourOfDay = 23;
			} else {
				hourOfDay = 0;
			}
		} else {
			hourOfDay = 7;
		}
		return hourOfDay;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request codes match those set in baseOnClickEvent. resultCode is not checked; if the
		// picker returns without data, getStringExtra on null throws and the empty catch keeps the
		// previous name and code.
		switch (requestCode) {
		case 13:
			try {
				etStartCity.setText(data
						.getStringExtra("AUtOCOMPLETE_REBACK_NAME"));
				originCode = data.getStringExtra("AUtOCOMPLETE_REBACK_ID");
			} catch (Exception ex) {

			}
			break;
		case 14:
			try {
				etEndCity.setText(data
						.getStringExtra("AUtOCOMPLETE_REBACK_NAME"));
				destinationCode = data.getStringExtra("AUtOCOMPLETE_REBACK_ID");
			} catch (Exception ex) {

			}
			break;
		// The displayed airline name and its code are both stored.
		case 10:
			try {
				etAirLine.setText(data
						.getStringExtra("AUtOCOMPLETE_REBACK_NAME"));
				airlineCode = data.getStringExtra("AUtOCOMPLETE_REBACK_ID");
			} catch (Exception ex) {

			}
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
