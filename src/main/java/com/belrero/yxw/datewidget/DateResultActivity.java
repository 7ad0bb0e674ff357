package com.belrero.yxw.datewidget;

import android.content.Intent;
import android.os.Bundle;
import android.widget.DatePicker;

import java.util.Calendar;

import com.belrero.yxw.R;
import com.belrero.yxw.widget.BaseTitleActivity;

/**
 * The departure date picker of the coach and ferry searches: the picked day goes out as
 * yyyy-MM-dd in the "com.bribevel.streamshipdate" broadcast (extra "date"), then the screen closes.
 */
public class DateResultActivity extends BaseTitleActivity {
	public static final String ACTION = "com.bribevel.streamshipdate";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_date_result);
		setTitle("选择日期");
		Calendar today = Calendar.getInstance();
		DatePicker picker = (DatePicker) findViewById(R.id.calendar);
		picker.init(today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH), new DatePicker.OnDateChangedListener() {
			@Override
			public void onDateChanged(DatePicker view, int year, int month, int dayOfMonth) {
				Intent intent = new Intent(ACTION);
				intent.setPackage(getPackageName());
				intent.putExtra("date", String.format("%d-%02d-%02d", year, month + 1, dayOfMonth));
				sendBroadcast(intent);
				finish();
			}
		});
	}
}
