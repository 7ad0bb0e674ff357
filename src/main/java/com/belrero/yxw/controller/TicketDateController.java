/*
 * Builds "yyyy-MM-dd" strings for a chosen day and for the days before and after it. The
 * constructor stores year, zero-based month and day and marks a date as selected; otherwise the
 * getters use the current date. The neighbour dates go through formatDate, which lets Calendar
 * roll day overflow into the next or previous month and year. Each getter also caches its result
 * in a field.
 */
package com.belrero.yxw.controller;

import android.content.Context;

import java.util.Calendar;

public class TicketDateController extends BaseController{
	private int year,month,day;
	private boolean blnIsSelect = false;
	private String date = "";
	private String dateless = "";
	private String dateadd="";
	
	public TicketDateController(Context content, Object... objs) {
		super(content, objs);
		// objs must hold Integers for year, zero-based month and day in that order; fewer values
		// throw ArrayIndexOutOfBoundsException, and other types throw ClassCastException.
		year = (Integer) objs[0];
		month= (Integer) objs[1];
		day= (Integer) objs[2];
		blnIsSelect = true;
		
	}

	@Override
	public void init() {
		

	}
	
	public String getToday(){
		if(!blnIsSelect){//如果是当天的
			date = Calendar.getInstance().get(Calendar.YEAR)+"-"+pad(Calendar.getInstance().get(Calendar.MONTH)+1)+"-"+pad(Calendar.getInstance().get(Calendar.DATE));
		}else{//如果是选择之间的日期
			// This path does no rollover; month 0, day 5 simply prints "-01-05".
			date = year+"-"+pad(month+1)+"-"+pad(day);
		}
		return date;
	}
	
	
	public String getDateLess(){
		if(!blnIsSelect){//如果是当天的
			// The previous day can reach 0, which formatDate rolls back to the last day of the
			// prior month.
			dateless = formatDate(Calendar.getInstance().get(Calendar.YEAR), Calendar.getInstance().get(Calendar.MONTH), Calendar.getInstance().get(Calendar.DATE)-1);
		}else{//如果是选择之间的日期
			dateless = formatDate(year, month, day-1);
		}
		return dateless;
	}
	
	public String getDateadd(){
		if(!blnIsSelect){//如果是当天的
			dateadd= formatDate(Calendar.getInstance().get(Calendar.YEAR), Calendar.getInstance().get(Calendar.MONTH), Calendar.getInstance().get(Calendar.DATE)+1);
		}else{//如果是选择之间的日期
			// For month 11, day 31, day+1 = 32 rolls into month 0 of the next year, printed as
			// "-01-01".
			dateadd = formatDate(year, month, day+1);
		}
		return dateadd;
	}
	
	/**
	 * 格式化日期，日期越界时自动换月换年
	 */
	private static String formatDate(int year, int month, int day) {
		Calendar calendar = Calendar.getInstance();
		// clear() drops the current time fields, and the lenient default lets out-of-range days
		// roll over.
		calendar.clear();
		calendar.set(year, month, day);
		return calendar.get(Calendar.YEAR)+"-"+pad(calendar.get(Calendar.MONTH)+1)+"-"+pad(calendar.get(Calendar.DATE));
	}
	
	/**
	 * 格式化数字，前面补零
	 */
	private static String pad(int c) {
		// Only single digits get a leading zero: 5 becomes "05", while 12 stays "12".
		if (c >= 10)
			return String.valueOf(c);
		else
			return "0" + String.valueOf(c);
	}

}
