/*
 * Lets the user pick a travel date: tapping the date row opens a date picker preset to four hours
 * from now, and the chosen date is shown in tvDate as year-month-day.
 */
package com.belrero.yxw.intercity;

import android.app.DatePickerDialog;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.telvalix.lxy.app.BaseActivity;

import com.belrero.yxw.R;

import java.util.Calendar;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_intercity_sh_bus)
public class SHBusActivity extends BaseActivity {

	@ViewById
	protected LinearLayout llDate;
	@ViewById
	protected TextView tvDate;

	private Calendar c = null;

	@Click(R.id.llStart)
	protected void startClick() {
	}

	@Click(R.id.llEnd)
	protected void llEndClick() {
	}

	@Click(R.id.llDate)
	protected void llDateClick() {
		c = Calendar.getInstance();
		// Adding four hours before reading the date moves the default to the next day late in the
		// evening; for example, 21:30 becomes 01:30 tomorrow.
		c.add(Calendar.HOUR_OF_DAY, 4);
		// 显示界面
		DatePickerDialog dialog = new DatePickerDialog(getParent(), onDateSetListener, c.get(Calendar.YEAR),
				c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
		dialog.show();
	}

	/**
	 * 日期控件的事件
	 */
	DatePickerDialog.OnDateSetListener onDateSetListener = new DatePickerDialog.OnDateSetListener() {

		// DatePicker months are zero-based, so month + 1 is shown. Fields are not zero-padded, so
		// month index 2 and day 5 print as 3 and 5.
		public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
			tvDate.setText(new StringBuilder().append(year).append("-").append((month + 1)).append("-")
					.append(dayOfMonth));
		}
	};

	@Background
	protected void init() {
	}

}
