/*
 * Static helpers for the bus screens: a label with a greyed name, text stacked vertically, the
 * stop distance between two stations of a line, a test of the current clock against a line's daily
 * service window, and car ids joined into one string. They keep no state, and the widget classes
 * call getDifference and isOnService to choose labels and icons.
 */
package com.quavivio.app.bus.util;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;

import com.quavivio.app.bus.bean.BusLine;
import com.quavivio.app.bus.bean.BusStation;
import com.quavivio.app.bus.bean.Car;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class CommonUtil {

	/**
	 * The grey span starts at friendRemark.length() and runs userName.length() + 2 characters, so
	 * it covers both parentheses: "Ann" and "bo" give "Ann(bo)" with "(bo)" grey.
	 */
	public static SpannableString getHtmlText(String friendRemark, String userName) {
		SpannableString spanText = new SpannableString(friendRemark + "(" + userName + ")");
		spanText.setSpan(new ForegroundColorSpan(Color.GRAY), friendRemark.length(), friendRemark.length() + userName.length() + 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		return spanText;
	}

	public static String getVerticalText(String text) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < text.length(); i++) {
			sb.append(text.charAt(i)).append("\n");
		}
		return sb.toString();
	}

	/**
	 * Returns the index of staId2 minus the index of staId1, using the first match of each. With
	 * stations A, B, C, D, ids B and D give 3 - 1 = 2, and D and B give -2. Equal ids give 0, and
	 * a null list gives -1.
	 */
	public static int getDifference(String staId1, String staId2, ArrayList<BusStation> stations) {
		int d = -1;
		if (stations != null) {
			if (staId1.equals(staId2)) {
				return 0;
			} else {
				int idx1 = 0, idx2 = 0;
				boolean found1 = false, found2 = false;
				int size = stations.size();
				for (int i = 0; i < size; i++) {
					if (!found1 && stations.get(i).id.equals(staId1)) {
						idx1 = i;
						found1 = true;
					}
					if (!found2 && stations.get(i).id.equals(staId2)) {
						idx2 = i;
						found2 = true;
					}
				}
				return idx2 - idx1;
			}
		}
		return d;
	}
	
	/**
	 * Compares times of day in seconds since midnight. An end before the start means the window
	 * crosses midnight, so a day is added to the end. For 22:00 to 02:00 that gives 79200 to
	 * 93600, and a clock of 01:00 (3600) is lifted to 90000, which counts as on service. A parse
	 * failure leaves the result true.
	 */
	public static boolean isOnService(BusLine busline) {
		boolean on = true;
		try {
			SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
			Date start = sdf.parse(busline.begin_time);
			Date end = sdf.parse(busline.end_time);

			Calendar cal_time_start = Calendar.getInstance();
			Calendar cal_time_end = Calendar.getInstance();
			Calendar sysclock = Calendar.getInstance();

			cal_time_start.setTime(start);
			cal_time_end.setTime(end);

			int std = cal_time_start.get(Calendar.HOUR_OF_DAY);
			int stm = cal_time_start.get(Calendar.MINUTE);
			long st = std * 3600 + stm * 60;

			int etd = cal_time_end.get(Calendar.HOUR_OF_DAY);
			int etm = cal_time_end.get(Calendar.MINUTE);
			long et = etd * 3600 + etm * 60;

			if (et < st) {
				et = et + 24 * 3600;
			}

			int hour = sysclock.get(Calendar.HOUR_OF_DAY);
			int minute = sysclock.get(Calendar.MINUTE);
			long millisecond = hour * 3600 + minute * 60;
			// For a window running past midnight, a time before the start belongs to the next day.
			if (et >= 24 * 3600 && millisecond < st) {
				millisecond = millisecond + 24 * 3600;
			}

			if (millisecond < st || millisecond > et) {
				on = false;
			} else {
				on = true;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return on;
	}
	
	/**
	 * Null or empty input gives "". Otherwise ids 3 and 7 give "3,7" once the trailing comma is
	 * cut.
	 */
	public static String getBusCarIds(ArrayList<Car> busCarList){
		String carIds = "";
		if (busCarList != null && busCarList.size() > 0) {
			for (Car busCar : busCarList) {
				carIds += busCar.carid + ",";
			}
			carIds = carIds.substring(0, carIds.length() - 1);
		}
		return carIds;
	}

}
