/*
 * Collects a departure station, destination, date and departure time slot for a long-distance
 * coach search, then opens the result screen with them. Start and destination are chosen in
 * AutoCompleteActivity under request codes 5 and 6. They come back through onActivityResult, which
 * fills the station code fields, and the destination can be picked only after a start exists. The
 * date comes from a managed DatePickerDialog and the time from a list dialog of two-hour slots
 * that shares its indexes with setDt. The search button checks the destination, then
 * gotoLongDisResule builds the date strings and starts TicketQueryResultActivity; loadDataTask is
 * a background fetch that opens a line list from JSON.
 */
package com.belrero.yxw;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;
import android.widget.TimePicker;

import com.umeng.analytics.MobclickAgent;
import com.belrero.yxw.common.BaseActivity;
import com.belrero.yxw.util.DialogHelper;
import com.belrero.yxw.webservice.IntercityTravelWS;
import com.belrero.yxw.webservice.TicketWS;

import java.util.Calendar;

public class TicketActivity extends BaseActivity 
{
	/**
	 * Dialog id for the date picker, passed to showDialog and matched in onCreateDialog.
	 */
	private static final int DATE_DIALOG = 0;
	private static final int TIME_DIALOG = 1;
	private int year;
	private int month;
	private int day;

	/**
	 * Becomes true once the user sets a date. Until then gotoLongDisResule uses today's date and
	 * ignores year, month and day.
	 */
	private boolean blnIsSelect = false;
	
	Button btnSearch;
	// 存储用户所选中的出发车站编码
	private String startStationCode = "";
	// 判断用户选那个时间
	private String dT = "00:00";

	TextView tvHint;
	TextView tvDate;
	TextView tvTime;
	TextView tvStart;
	TextView tvEnd;
	
	IntercityTravelWS intercityTravelWS;
	
	DatePicker dpDate;
	TimePicker tpPeriod;
	private Calendar c = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		super.onCreate(savedInstanceState);
		setBaseContentView(R.layout.ticket);
		setTitle("长途客运");
		init();
		
		MobclickAgent.onEvent(this, "longroute");
	}

	private void init() 
	{
		// year starts at -1 as a not-yet-chosen value; blnIsSelect, not this value, decides
		// whether it is read.
		year = -1;
		tvHint = (TextView)findViewById(R.id.tvHint);
		tvStart = (TextView)findViewById(R.id.tvStart);
		tvEnd = (TextView)findViewById(R.id.tvEnd);

		tvDate = (TextView) findViewById(R.id.tvDate);
		tvTime = (TextView) findViewById(R.id.tvTime);
		btnSearch = (Button) findViewById(R.id.btnSearch);

		tvEnd.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				// An empty start code means no departure station has been chosen yet, so opening
				// the destination search is refused.
				if (startStationCode.equals("")) 
				{
					showToast("请先选择出发地");
				} 
				else 
				{
					Intent inActiComplete = new Intent(TicketActivity.this,AutoCompleteActivity.class);
					// 进去Autoco查询Activity
					inActiComplete.putExtra("AUtOCOMPLETE_TYLENAME", 6);
					// Passes the isticket flag returned with the start station, together with an
					// empty city, to the destination lookup.
					inActiComplete.putExtra("isticket", isticket);
					inActiComplete.putExtra("city", "");
					startActivityForResult(inActiComplete, 6);
				}
			}
		});
		tvStart.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
					Intent inActiComplete = new Intent(TicketActivity.this,AutoCompleteActivity.class);
					inActiComplete.putExtra("AUtOCOMPLETE_TYLENAME", 5);
					startActivityForResult(inActiComplete, 5);
			}
		});
		ImageView imggander = (ImageView)findViewById(R.id.imggander);
		imggander.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showDialog(TicketActivity.DATE_DIALOG);
			}
		});
		tvDate.setOnClickListener(new View.OnClickListener()
		{			
			@Override
			public void onClick(View arg0) 
			{
				showDialog(TicketActivity.DATE_DIALOG);
			}
		});
		tvTime.setOnClickListener(new View.OnClickListener()
		{			
			@Override
			public void onClick(View arg0) 
			{
				showSelectTime();
			}
		});
		
		// 默认时间为当前时间
		tvDate.setText(String.format("%1$tF", Calendar.getInstance()));
		
		// 默认时间
		int s = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
		// The current hour is mapped to a slot, e.g. hour 15 gives slot 4 and the label "14:00以后".
		// dT holds the same slot without the suffix for the query.
		tvTime.setText(this.setDt(getWhich(s))+"以后");
		dT = this.setDt(getWhich(s));
		btnSearch.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v) 
			{
				// Checks the visible destination text first, then the code that came back with it.
				// Both must be non-empty before the query starts.
				if(tvEnd.getText().toString().trim().equals(""))
				{
					DialogHelper.showTost(TicketActivity.this, "请选择目的地");
				}
				else
				{
					if(dstCityCode.equals(""))
					{
						DialogHelper.showTost(TicketActivity.this,"无法查询到该站班次信息");
					}
					else
					{
						gotoLongDisResule();
					}
					
				}

			}
		});
		intercityTravelWS = new IntercityTravelWS();		
	}

	/**
	 * Maps an hour of day to a slot index in two-hour steps from 6, with each later threshold
	 * overwriting the earlier one. So 9 gives 1, 22 and 23 give 8, and every hour before 8,
	 * including 0 to 5, gives 0.
	 */
	private int getWhich(int a) 
	{
		int retchar = 0;
		retchar = (a >= 6 ? 0 : retchar);
		retchar = (a >= 8 ? 1 : retchar);
		retchar = (a >= 10 ? 2 : retchar);
		retchar = (a >= 12 ? 3 : retchar);
		retchar = (a >= 14 ? 4 : retchar);
		retchar = (a >= 16 ? 5 : retchar);
		retchar = (a >= 18 ? 6 : retchar);
		retchar = (a >= 20 ? 7 : retchar);
		retchar = (a >= 22 ? 8 : retchar);
		return retchar;
	}

	@Override
	public void onRightBtnClick()
	{

	}

	private static final String TAG = "TicketActivity";
	/**
	 * Shows the stationtimelist entries as a single-choice list and passes the chosen position
	 * straight to setDt. The array order must therefore match setDt's slots, and a position beyond
	 * 8 yields "00:00".
	 */
	private void showSelectTime() {
		final Context dialogContext = new ContextThemeWrapper(this,android.R.style.Theme_Light);
		String cancel = "取消";
		
		final String[] choices =this.getResources().getStringArray(R.array.stationtimelist);// 动态数组生成数据源
		ListAdapter adapter = new ArrayAdapter<String>(dialogContext,android.R.layout.simple_list_item_1, choices);// 配置适配器

		AlertDialog.Builder builder = new AlertDialog.Builder(dialogContext);
		builder.setTitle("请选择时间");
		builder.setSingleChoiceItems(adapter, -1,new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				tvTime.setText(choices[which]);
				dT = setDt(which);
			}
		});
		builder.setNegativeButton(cancel, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.create().show();
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		case TicketActivity.DATE_DIALOG:
			///用以显示拾取日期的对话框  
			c = Calendar.getInstance();
			// Adding four hours moves the default date to the next day late in the evening, e.g.
			// at 21:30 the picker opens on the following day.
			c.add(Calendar.HOUR_OF_DAY, 4);
			//用当前日期初始化DatePickerDialog  
			dialog = new DatePickerDialog(this, 
				   new DatePickerDialog.OnDateSetListener() {
				   //回调函数，表示日期被设置好
				   public void onDateSet(DatePicker dp, int y, int m, int d) {
					   //完成选择后显示用户 
					   //所选的日期   
					   year = y;
					   month = m;
					   day = d;		
					   blnIsSelect = true;
					   // DatePicker months are 0-based, so month 0 is shown as 1. The stored month
					   // keeps the 0-based value, and gotoLongDisResule adds 1 again.
					   tvDate.setText(y + "-" + (m+1) + "-" + d);
				   }
				}, 
				   c.get(Calendar.YEAR),
				   c.get(Calendar.MONTH),
				   c.get(Calendar.DAY_OF_MONTH));				 			 
			break;
		}
		return dialog;
	}

	/**
	 * Turns a slot index from getWhich or the time list into its "HH:00" start time; indexes
	 * outside 0 to 8 fall back to "00:00".
	 */
	String setDt(int whichone) {
		String returnstring = "00:00";
		switch (whichone) {
		case 0:
			returnstring = "06:00";
			break;
		case 1:
			returnstring = "08:00";
			break;
		case 2:
			returnstring = "10:00";
			break;
		case 3:
			returnstring = "12:00";
			break;
		case 4:
			returnstring = "14:00";
			break;
		case 5:
			returnstring = "16:00";
			break;
		case 6:
			returnstring = "18:00";
			break;
		case 7:
			returnstring = "20:00";
			break;
		case 8:
			returnstring = "22:00";
			break;
		}
		return returnstring;
	}
	/**
	 * Flag returned with the start station; "1" makes the query send the destination name instead
	 * of dstCityCode.
	 */
	private String isticket="";
	/**
	 * Destination code returned under request 6; while it is empty, the search is blocked.
	 */
	private String dstCityCode = "";
	// 处理其他activity传递过来的数据
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request codes 5 and 6 match the ones used when opening AutoCompleteActivity for the
		// start and the destination.
		switch (requestCode) {
		case 5:
			// If data is null, the call throws and the catch only logs it, so the previous start
			// values stay in place.
			try {
				String returnStrName = data.getExtras().getString("AUtOCOMPLETE_REBACK_NAME");
				String returnStrID = data.getExtras().getString("AUtOCOMPLETE_REBACK_ID");
				isticket=data.getExtras().getString("isticket");
				startStationCode = returnStrID;
				tvStart.setText(returnStrName);
			} catch (Exception e) {
				Log.e(TAG, "back from autocomplete START_ST_NAME error!");
			}
			break;
		case 6:
			try {
				String returnStrName = data.getExtras().getString("AUtOCOMPLETE_REBACK_NAME");
				String returnStrID = data.getExtras().getString("AUtOCOMPLETE_REBACK_ID");
				dstCityCode = returnStrID;
				tvEnd.setText(returnStrName);
			} catch (Exception e) {
				Log.e(TAG, "back from autocomplete DST_CITY error!");
			}
			break;
		}
	}

	/**
	 * Zero-pads to two digits for the date strings, e.g. 5 becomes "05" and 12 stays "12".
	 */
	private static String pad(int c) {
		if (c >= 10)
			return String.valueOf(c);
		else
			return "0" + String.valueOf(c);
	}

	private void gotoLongDisResule() 
	{
		String schdate="";
		String schdate_less="";
		String schdateadd="";
		// Builds the date plus the day before and the day after as year-MM-dd strings by changing
		// only the day number. For example, month index 2 and day 5 give "-03-05", "-03-04" and
		// "-03-06".
		if(!blnIsSelect)
		{
			// Each part calls Calendar.getInstance() separately, so the fields come from the
			// current date at the moment of the search.
			schdate= Calendar.getInstance().get(Calendar.YEAR)+ "-"+pad((Calendar.getInstance().get(Calendar.MONTH)+1))+ "-"+pad((Calendar.getInstance().get(Calendar.DATE)));
			schdate_less = Calendar.getInstance().get(Calendar.YEAR)+ "-"+pad((Calendar.getInstance().get(Calendar.MONTH)+1))+ "-"+pad((Calendar.getInstance().get(Calendar.DATE)-1));
			schdateadd = Calendar.getInstance().get(Calendar.YEAR)+ "-"+pad((Calendar.getInstance().get(Calendar.MONTH)+1))+ "-"+pad((Calendar.getInstance().get(Calendar.DATE)+1));
		}
		else
		{
			schdate= year+ "-"+pad((month+1))+ "-"+pad(day);
			schdate_less = year+ "-"+pad((month+1))+ "-"+pad(day-1);
			schdateadd = year+ "-"+pad((month+1))+ "-"+pad(day+1);
		}
		String dstStation = dstCityCode;
		if(isticket.equals("1"))
		{
			// For ticket stations the destination name is sent in place of the stored code.
			dstStation = tvEnd.getText().toString();		
		}
		Intent intent = new Intent(this,TicketQueryResultActivity.class);
		intent.putExtra("startstationcode", startStationCode);
		intent.putExtra("isticket", isticket);
		intent.putExtra("dststation", dstStation);
		intent.putExtra("schtime", dT);
		intent.putExtra("schdate", schdate);
		// tocity carries the displayed destination name whatever the value of isticket.
		intent.putExtra("tocity",tvEnd.getText().toString() );
		intent.putExtra("schdate_less", schdate_less);
		intent.putExtra("schdate_add", schdateadd);
		startActivity(intent);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Pause and resume are reported to the analytics agent in pairs so it can track this
		// screen's sessions.
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
	
	/**
	 * Runs a schedule fetch off the main thread, with a progress dialog shown before it and closed
	 * after it. It expects five string parameters, passed in order to fetchSchedule with an empty
	 * sixth argument.
	 */
	private class loadDataTask extends AsyncTask<String, Integer, String>
	{
		@Override
		protected void onPostExecute(String result)
		{
			DialogHelper.closeProgressDialog();
			// A null result opens nothing. Otherwise the JSON goes to the line list, and a start
			// label of "不限" appears in the title as "深圳".
			if(result != null)
			{
				Intent intent = new Intent(TicketActivity.this,LongDistanceLineActivity.class);
				intent.putExtra("LONGDISTANCELINE_JSON", result);
				String start = tvStart.getText().toString().equals("不限")?"深圳":tvStart.getText().toString();
				intent.putExtra("TITLE", start+" - "+tvEnd.getText());
				startActivity(intent);
			}
		}

		@Override
		protected void onPreExecute() 
		{
			DialogHelper.showProgressDialog(TicketActivity.this,"查询中...");
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... params) 
		{
			TicketWS ws = new TicketWS();
			return ws.fetchSchedule(params[0], params[1], params[2],params[3],params[4], "");
		}
	}
}
