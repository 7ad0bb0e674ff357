/*
 * Searches intercity trips in two modes held in status: long-distance coach (TICKET) and
 * cross-border bus (SH_BUS). In coach mode the user first picks a destination in an InputBar.
 * Saved history and a background station query fill its suggestions, and the pick then fetches
 * matching start stations into a choice dialog. Display names live in the text of tvStart and
 * tvEnd, and station codes live in their tags. In bus mode both ends come back from a search
 * screen through onActivityResult. A date broadcast or a picker dialog sets year, month, day and
 * blnIsSelect, and the search packs the stations, time and a day-before/day-after range into
 * extras for a result screen.
 */
package com.belrero.yxw.intercity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.zenrivia.framework.utils.ToastUtil;
import com.belrero.yxw.R;
import com.belrero.yxw.adapter.BusAutoCompleteAdapter;
import com.belrero.yxw.adapter.TicketStartAdapter;
import com.belrero.yxw.bean.LongDisDstCityMDL;
import com.belrero.yxw.bean.TicketEndBean;
import com.belrero.yxw.datewidget.DateResultActivity;
import com.belrero.yxw.fragment.LogUtils;
import com.belrero.yxw.listener.InputWatcher;
import com.belrero.yxw.manager.AjaxCallBackFinal;
import com.belrero.yxw.manager.FinalHttpManager;
import com.belrero.yxw.manager.InterCityDBManager;
import com.belrero.yxw.util.DialogHelper;
import com.belrero.yxw.util.JsonUtil;
import com.belrero.yxw.util.StaticticsUtil;
import com.belrero.yxw.webservice.IntercityTravelWS;
import com.belrero.yxw.webservice.TicketWS;
import com.belrero.yxw.webservice.WebServiceBase;
import com.belrero.yxw.widget.BaseTitleActivity;
import com.belrero.yxw.widget.InputBar;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint({"NewApi","ResourceAsColor"})
public class TicketActivity extends BaseTitleActivity {
	// Value of status for coach mode and its starting value.
	public static final String TICKET = "ticket";
	public static final String SH_BUS = "SH_bus";
	// Mode switch read by every click branch; the radio listener sets it to TICKET or SH_BUS.
	private String status = TICKET;
	// Stays false until a date is picked; while false, the date helpers use today instead of year,
	// month and day.
	private boolean blnIsSelect = false;
	private static final int DATE_DIALOG = 0;
	private static final int TIME_DIALOG = 1;
	private Button btn_ticket_Search;
	private RadioGroup rg_ticket;
	private RadioButton rb_changke, rb_bashi;
	private float density;
	Button btnTicket, btnSHBus;
	Button btnSearch;
	private String startStationCode = "";
	private String startAddr;
	private String endAddr;
	private String startId;
	private String endId;
	// Departure time sent as schtime in HH:mm; init and the time dialog set it.
	private String dT = "00:00";
	private int day;
	private int month;
	private int year;
	private Calendar c = null;
	private Context context;

	View ivSelectedBar;
	TextView tvStart, tvEnd, tvHint,tvDate, tvTime;
	TimePicker tpPeriod;
	DatePicker dpDate;
	RelativeLayout llStart, llEnd, llDate, llTime, rlStart;
	private RelativeLayout rlStationStreetView;

	List<Map<String, String>> dataList;
	BusAutoCompleteAdapter adapter;
	InputBar inputBar;
	FrameLayout flinputBar;
	
	private TicketStartAdapter ticketStartAdapter1;
	private List<LongDisDstCityMDL> longDisDstCityList;
	// Start-station flag returned with request 5 and passed to the station query and the result
	// screen; when it is "1", gotoLongDisResule sends the destination name as dststation.
	private String isticket="";
	// Starts as "1" so the search guard passes before any pick; request 6 and the isticket rule in
	// gotoLongDisResule are what replace it.
	private String dstCityCode="1";
	// Query text handed from search() to getStationTask, which reads it on its worker thread.
	private String city = "";
	private InterCityDBManager interCityDBManager = new InterCityDBManager();
	private static final String TAG = "TicketActivity";
	IntercityTravelWS intercityTravelWS;
	String date="";
	String dateless="";
	String dateadd="";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_intercity_ticket_yl);
		init();
		setTitle("长途客运");
		setHideImgHome();
		registerBoradcastReceiver();
	}
	
	private void init() {
		context = this;
		dataList = new ArrayList<Map<String, String>>();
		// -1 marks no picked date, but blnIsSelect, not year, decides which date is used.
		year=-1;
		tvHint = (TextView) findViewById(R.id.tvHint);
		tvStart = (TextView) findViewById(R.id.tvStart);
		tvEnd = (TextView) findViewById(R.id.tvEnd);
		tvStart.setSelected(true);
		tvEnd.setSelected(true);
		tvDate = (TextView) findViewById(R.id.tvDate);
		tvTime = (TextView) findViewById(R.id.tvTime);
		btn_ticket_Search = (Button) findViewById(R.id.btn_ticket_Search);
		llStart = (RelativeLayout) findViewById(R.id.llStart);
		llEnd = (RelativeLayout) findViewById(R.id.llEnd);
		rlStart = (RelativeLayout) findViewById(R.id.rlStart);
		llDate = (RelativeLayout) findViewById(R.id.llDate);
		llTime = (RelativeLayout) findViewById(R.id.llTime);
		ivSelectedBar=findViewById(R.id.ivSelectedBar);
		llStart.setOnClickListener(onClickListener);
		llEnd.setOnClickListener(onClickListener);
		llDate.setOnClickListener(onClickListener);
		llTime.setOnClickListener(onClickListener);
		
		rg_ticket = (RadioGroup) findViewById(R.id.rg_ticket);
		rb_changke = (RadioButton) findViewById(R.id.rb_ticket_changke);
		rb_bashi = (RadioButton) findViewById(R.id.rb_ticket_bashi);
		density = getResources().getDisplayMetrics().density;
		Drawable shouyeDrawable =getDrawable_2(R.drawable.state_szhk_bus);
		Drawable nearDrawable = getDrawable_2(R.drawable.state_changtubashi);
		rb_changke.setCompoundDrawables(null, shouyeDrawable, null, null);
		rb_bashi.setCompoundDrawables(null, nearDrawable, null, null);
		rg_ticket.setOnCheckedChangeListener(new MyOnChangeListener());
		btn_ticket_Search.setOnClickListener(onClickListener);
		rlStationStreetView = (RelativeLayout) findViewById(R.id.rlStationStreetView);
		rlStationStreetView.setOnClickListener(onClickListener);
		flinputBar = (FrameLayout) findViewById(R.id.flInputBar);
		adapter = new BusAutoCompleteAdapter(this, dataList, R.layout.simple_textview, new String[] { "name" }, new int[] { R.id.text1 });
		// %1$tF prints yyyy-MM-dd, so the label starts as today's zero-padded date.
		tvDate.setText(String.format("%1$tF", Calendar.getInstance()));
		SimpleDateFormat data=new SimpleDateFormat("HH");
		// Four hours ahead of now: at 14:30 the label reads 18点以后.
		long time=System.currentTimeMillis()+4*60*60*1000;
		tvTime.setText(data.format(new Date(time))+"点以后");
		// Sends the hour shown on the label as schtime.
		dT = data.format(new Date(time)) + ":00";
		intercityTravelWS=new IntercityTravelWS();
	}
	
	
	@SuppressLint("Override") 
	private Drawable getDrawable_2(int resId){
		Drawable drawable=getResources().getDrawable(resId);
		// setCompoundDrawables draws with the drawable's own bounds, so they are set here to 32x28
		// dp, e.g. 64x56 px at density 2.
		drawable.setBounds(0, 0,(int) (32 * density),(int) (28 * density));
		return drawable;
	}
	
	View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.llStart:
				// Coach start stations are looked up per destination, so a destination must be
				// chosen first.
				if (status.equals(TICKET)) {
					if(tvEnd.getText().toString().trim().equals("请选择")){
						DialogHelper.showTost(TicketActivity.this, "请选择目的地");
					}else{
						Intent intent = new Intent(TicketActivity.this, TicketStartActivity.class);
						// Refreshes the date, dateless and dateadd fields before leaving.
						getDate();
						intent.putExtra("date", tvDate.getText().toString());
						intent.putExtra("end", tvEnd.getText().toString().trim());
						// The destination code that SearchResultItemClick stored as tvEnd's tag.
						intent.putExtra("code", (String)tvEnd.getTag());
						// The pick comes back in onActivityResult case 5.
						startActivityForResult(intent, 5);
					}
				} else {
					Intent intent = new Intent(TicketActivity.this, SHBusSearchActivity_.class);
					intent.putExtra("type", "出发地");
					// The chosen start comes back in onActivityResult case 8.
					startActivityForResult(intent, 8);
				}
				break;
			case R.id.llEnd:
				if (status.equals(TICKET)) {
					// A new destination voids the chosen start, so both its name and its code tag
					// are cleared.
					tvStart.setText("请选择");
					tvStart.setTag(null);
					// The InputBar is built once and reused; later opens only show it.
					if (inputBar == null) {
						inputBar = new InputBar(context, null, flinputBar);
						inputBar.setInputWatcher(new SearchTextWatcher()).setSearchResultItemClickListener(new SearchResultItemClick()).setSearchResultAdapter(adapter);
					}
					inputBar.show();
					// Fills the suggestions with saved destinations before anything is typed.
					getEndHistory();
				} else {
					Intent intent = new Intent(TicketActivity.this, SHBusSearchActivity_.class);
					intent.putExtra("type", "目的地");
					startActivityForResult(intent, 9);
				}
				break;
			case R.id.llDate:
				Intent intent=new Intent(TicketActivity.this, DateResultActivity.class);
				startActivity(intent);
				break;
			case R.id.llTime:
				showSelectTime();
				break;
			case R.id.rlStationStreetView:
				// 跳出带路景的当前站点
				Intent nextIntent = new Intent(context, StreetViewWebActivity.class);
				nextIntent.putExtra("url", "http://streetview.example/app/#v_streetview");
				startActivity(nextIntent);
				break;

			case R.id.btn_ticket_Search:
				if (status.equals(TICKET)) {
					if(tvEnd.getText().toString().trim().equals("请选择")||TextUtils.isEmpty(tvEnd.getText().toString())){
						DialogHelper.showTost(TicketActivity.this, "请选择目的地");
					}else{
						// dstCityCode is "1" by default, so this stops a search only after a
						// result has set it to an empty string.
						if(dstCityCode.equals("")){
							DialogHelper.showTost(TicketActivity.this, "无法查询到该站班次信息");
						}else{
							gotoLongDisResule();
						}
					}
				} else {
					if (tvEnd.getText().toString().equals("请选择")) {
						DialogHelper.showTost(context, "请选择目的地");
					} else if (tvStart.getText().toString().equals(tvEnd.getText().toString())) {
						DialogHelper.showTost(context, "请重新选择目的地");
					} else {
						intent = new Intent(context, SHBusDetailActivity_.class);
						String date = null;
						// Whichever branch runs, the date extra ends up as tvDate's text, because
						// the built string is never null.
						if (blnIsSelect == false) {
							date = new StringBuilder().append(Calendar.getInstance().get(Calendar.YEAR)).append("-").append(pad(Calendar.getInstance().get(Calendar.MONDAY) + 1)).append("-")
									.append(pad(Calendar.getInstance().get(Calendar.DAY_OF_MONTH))).toString();
						} else {
							date = new StringBuilder().append(year).append("-").append(pad(month + 1)).append("-").append(pad(day)).toString();
						}
						if (date != null) {
							date = tvDate.getText().toString();
							intent.putExtra("date", date);
						}
						intent.putExtra("startName", tvStart.getText().toString());
						intent.putExtra("endName", tvEnd.getText().toString());
						intent.putExtra("startAddr", startAddr);
						intent.putExtra("endAddr", endAddr);
						intent.putExtra("startId", startId);
						intent.putExtra("endId", endId);
						startActivity(intent);
						// Logs the trip as start|end|mode label under INTER_CITY_OD.
						String data =tvStart.getText().toString()+"|"+tvEnd.getText().toString()+"|粤港巴士";
						StaticticsUtil.DataGathering(context, data, "INTER_CITY_OD");
					}
				}
				break;
			case R.id.rb_ticket_changke:
				bus();
				break;
			case R.id.rb_ticket_bashi:
				ticket();
				break;
			}
		}

		// Replaces the suggestions with saved destinations from the local database, with tid as id
		// and name as name. A null result leaves the list as it was.
		private void getEndHistory() {
			List<TicketEndBean> lBeans = interCityDBManager.getTicketEndBeans();
			if (lBeans != null) {
				dataList.clear();
				for (int i = 0; i < lBeans.size(); i++) {
					TicketEndBean ticketEndBean = lBeans.get(i);
					Map<String, String> map = new HashMap<String, String>();
					map.put("id", ticketEndBean.getTid());
					map.put("name", ticketEndBean.getName());
					dataList.add(map);
				}
				if (adapter != null)
					adapter.notifyDataSetChanged();
			}
		}
	};

	DatePickerDialog.OnDateSetListener onDateSetListener = new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker datePicker, int y, int m, int d) {
			year = y;
			month = m;
			day = d;
			blnIsSelect = true;
			tvDate.setText(new StringBuilder().append(y).append("-").append(m + 1).append("-").append(d).toString());
		}
	};

	// Maps a list position to a departure time in two-hour steps: 0 gives "06:00" and 8 gives
	// "22:00". Any other value falls through to "00:00".
	String setDt(int which) {
		String retString = "00:00";
		switch (which) {
		case 0:
			retString = "06:00";
			break;
		case 1:
			retString = "08:00";
			break;
		case 2:
			retString = "10:00";
			break;
		case 3:
			retString = "12:00";
			break;
		case 4:
			retString = "14:00";
			break;
		case 5:
			retString = "16:00";
			break;
		case 6:
			retString = "18:00";
			break;
		case 7:
			retString = "20:00";
			break;
		case 8:
			retString = "22:00";
			break;
		}
		return retString;
	}

	private void showSelectTime()
	{
		// Wraps the activity in a light theme so the list dialog uses that look.
		Context dialogContext = new ContextThemeWrapper(this, android.R.style.Theme_Light);
		String cancel="取消";

		String[] choices;
		// Array order must match setDt: the item at position 0 is sent as 06:00.
		choices = getResources().getStringArray(R.array.stationtimelist);

		final ListAdapter adapter = new ArrayAdapter<String>(dialogContext, android.R.layout.simple_list_item_1, choices);
		final AlertDialog.Builder builder = new AlertDialog.Builder(dialogContext);
		builder.setTitle("请选择时间");
		// -1 means no row is pre-checked.
		builder.setSingleChoiceItems(adapter, -1, new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int which)
			{
				dialog.dismiss();
				tvTime.setText(choices[which]);
				dT = setDt(which);
			}
		});

		builder.setNegativeButton(cancel, new DialogInterface.OnClickListener() 
		{
			public void onClick(DialogInterface dialog, int which) 
			{
				dialog.dismiss();
			}
		});

		final AlertDialog dialog = builder.create();
		dialog.show();
	}

	// Builds zero-padded yyyy-MM-dd strings for the chosen day and its neighbours by adding or
	// subtracting 1 on the day number, and stores them in date, dateless and dateadd. The returned
	// map carries tvDate's text under "data" plus the two neighbours.
	public Map<String,String> getDate(){
		Map<String,String> map=new HashMap<String, String>();
		if (blnIsSelect == false) {
			// Calendar.MONDAY and Calendar.MONTH share the value 2, so get(Calendar.MONDAY) reads
			// the zero-based month, and +1 makes it 1-based.
			date=new StringBuilder().append(Calendar.getInstance().get(Calendar.YEAR)).append("-").append(pad(Calendar.getInstance().get(Calendar.MONDAY) + 1)).append("-")
					.append(pad(Calendar.getInstance().get(Calendar.DAY_OF_MONTH))).toString();
			dateless=new StringBuilder().append(Calendar.getInstance().get(Calendar.YEAR)).append("-").append(pad(Calendar.getInstance().get(Calendar.MONDAY) + 1)).append("-")
					.append(pad(Calendar.getInstance().get(Calendar.DAY_OF_MONTH)-1)).toString();
			dateadd=new StringBuilder().append(Calendar.getInstance().get(Calendar.YEAR)).append("-").append(pad(Calendar.getInstance().get(Calendar.MONDAY) + 1)).append("-")
					.append(pad(Calendar.getInstance().get(Calendar.DAY_OF_MONTH)+1)).toString();
		} else {
			 // With month 2 and day 15 this gives yyyy-03-15, with neighbours yyyy-03-14 and
			 // yyyy-03-16.
			 date=new StringBuilder().append(year).append("-").append(pad(month + 1)).append("-").append(pad(day)).toString();
			 dateless=new StringBuilder().append(year).append("-").append(pad(month + 1)).append("-").append(pad(day-1)).toString();
			 dateadd=new StringBuilder().append(year).append("-").append(pad(month + 1)).append("-").append(pad(day+1)).toString();
		}
		map.put("data", tvDate.getText().toString());
		map.put("dateless", dateless);
		map.put("dateadd", dateadd);
		return map;
	}
	
	// Opens the coach result screen with the chosen stations, the time and a one-day range around
	// the date, then logs the trip.
	private void gotoLongDisResule() {
		String dateless="";
		String dateadd="";
		if (blnIsSelect == false) {
			Calendar now = Calendar.getInstance();
			// shiftDay lets the range cross month ends: day 31 of month 0 plus one prints as
			// yyyy-02-01.
			dateless=shiftDay(now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH), -1);
			dateadd=shiftDay(now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH), 1);
		} else {
			 dateless=shiftDay(year, month, day, -1);
			 dateadd=shiftDay(year, month, day, 1);
		}
		// For start stations flagged "1", the destination name is sent in place of a code.
		if(isticket.equals("1")){
			dstCityCode=tvEnd.getText().toString(); 
		}
		// tvStart's tag is null until a start station is picked, so toString() throws and the
		// catch shows a toast instead of opening the screen.
		try {
			Intent intent = new Intent(this, TicketQueryResultActivity.class);
			
			//出发地
			intent.putExtra("startstationcode", tvStart.getTag().toString());
			 
			//是否为站
			intent.putExtra("isticket", isticket);
			
			//目的地名称
			intent.putExtra("reachstation", tvEnd.getText().toString());
			//目的地code
			intent.putExtra("dststation", dstCityCode);
			
			intent.putExtra("endCityCode", (String)tvEnd.getTag());
			intent.putExtra("schtime", dT);
			intent.putExtra("schdate", tvDate.getText().toString());
			intent.putExtra("tocity", tvEnd.getText().toString());
			intent.putExtra("schdate_less", dateless);
			intent.putExtra("schdate_add", dateadd);
			startActivity(intent);
		} catch (Exception e) {
			LogUtils.e("召车服务--->" + e.toString());
			ToastUtil.toastLong(this, "不能有空的哦");
		}
		// Runs even when the catch path above ran.
		String data =tvStart.getText().toString()+"|"+tvEnd.getText().toString()+"|长途客运";
		StaticticsUtil.DataGathering(context, data, "INTER_CITY_OD");
	}
	
	// Returns the given date moved by offset days as yyyy-MM-dd, rolling over months and years.
	private static String shiftDay(int y, int m, int d, int offset) {
		// getInstance keeps the current time of day; only the date part reaches the output.
		Calendar cal = Calendar.getInstance();
		cal.set(y, m, d);
		cal.add(Calendar.DAY_OF_MONTH, offset);
		return String.format("%1$tF", cal);
	}

	private static String pad(int c) {
		// Zero-pads one-digit values: 7 gives 07, and 12 stays 12.
		if (c >= 10)
			return String.valueOf(c);
		else
			return "0" + String.valueOf(c);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Result codes are not checked. When a child returns no data, calling getExtras on null
		// throws, the catch logs it, and the fields stay unchanged.
		switch (requestCode) {
		case 5:
			try {
				String name = data.getExtras().getString("AUtOCOMPLETE_REBACK_NAME");
				String id = data.getExtras().getString("AUtOCOMPLETE_REBACK_ID");
				isticket=data.getExtras().getString("isticket");
				startStationCode = id;
				tvStart.setText(name);
				// This tag is what gotoLongDisResule sends as startstationcode.
				tvStart.setTag(startStationCode);
			} catch (Exception exectpion) {
				try {
					Log.e(TAG, "back from autocomplete START_ST_NAME error!");
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			break;
		case 6:
			try {
				String name = data.getExtras().getString("AUtOCOMPLETE_REBACK_NAME");
				String id = data.getExtras().getString("AUtOCOMPLETE_REBACK_ID");
				// Destination code read by the coach search guard and sent as dststation.
				dstCityCode = id;
				tvEnd.setText(name);
			} catch (Exception exectpion) {
				try {
					Log.e(TAG, "back from autocomplete DST_CITY error!");
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			break;
		case 8:
			try {
				// Bus start: the address and id are kept for the detail screen's extras, and a
				// missing station name leaves the label as it is.
				String station = data.getExtras().getString("station");
				startAddr = data.getExtras().getString("addr");
				startId = data.getExtras().getString("idString");
				if (station != null) {
					tvStart.setText(station);
				}
			} catch (Exception exectpion) {
				exectpion.printStackTrace();
			}

			break;
		case 9:
			try {
				// Bus end, handled like the start in case 8.
				String station = data.getExtras().getString("station");
				endAddr = data.getExtras().getString("addr");
				endId = data.getExtras().getString("idString");
				if (station != null) {
					tvEnd.setText(station);
				}
			} catch (Exception exectpion) {
				exectpion.printStackTrace();
			}

			break;
		}
	}

	
	// Runs a station search on every text change in the input bar.
	private class SearchTextWatcher extends InputWatcher {
		@Override
		public void afterTextChanged(Editable searchText) {
			search(searchText);
		}
	}

	// The tapped suggestion becomes the destination: it is saved to history, shown with its id as
	// tag, and then its start stations are fetched.
	private class SearchResultItemClick implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			Map<String, String> map = dataList.get(position);
			addHistory(map);
			tvEnd.setText(map.get("name"));
			tvEnd.setTag(map.get("id"));
			inputBar.hide();
			
			// The request uses the date shown in tvDate at this moment.
			searchStart(map.get("name"),map.get("id"));
		}

		private void addHistory(Map<String, String> map) {
			TicketEndBean tBean = new TicketEndBean();
			tBean.setTid(map.get("id"));
			tBean.setName(map.get("name"));
			interCityDBManager.addTicketEndBean(tBean);
		}
	}

	
	// A null query shows longDisDstCityList. A non-empty one stores the text in city and starts a
	// new getStationTask on each call. An empty string does nothing.
	protected void search(CharSequence searchText) {
		if(searchText==null){
			setDestinatinCity(longDisDstCityList);
		}
		if (!TextUtils.isEmpty(searchText)) {
			city = searchText.toString();
			getStationTask stationTask = new getStationTask();
			stationTask.execute();
			inputBar.setSearchResultAdapter(adapter);
		}
	}

	protected void refreshList(List<Map<String, String>> dataList) {
	}
	
	private void setDestinatinCity(List<LongDisDstCityMDL> data) {
		if (data != null) {
			List<String> ds = new LinkedList<String>();
			for (LongDisDstCityMDL mdl : data) {
				if (!ds.contains(mdl.getName())) {
					Map<String, String> map = new HashMap<String, String>();
					map.put("id", mdl.getAbbreviation());
					map.put("name", mdl.getName());
					map.put("abbreviation", mdl.getAbbreviation());
					dataList.clear();
					ds.clear();
					dataList.add(map);
					Log.i("dataList1", dataList.toString());
					ds.add(mdl.getName());
				}
			}
		}
		if (adapter != null)
			adapter.notifyDataSetChanged();
	}
	
	
	
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		case DATE_DIALOG:
			c = Calendar.getInstance();
			// The picker opens four hours from now, so after 20:00 it starts on the next day.
			c.add(Calendar.HOUR_OF_DAY, 4);
			dialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
				@Override
				public void onDateSet(DatePicker dp, int y, int m, int d) {
					year = y;
					month = m;
					day = d;
					blnIsSelect = true;
					// This label is not zero-padded: month index 2 and day 5 show as yyyy-3-5.
					tvDate.setText(new StringBuilder().append(y).append("-").append(m + 1).append("-").append(d).toString());
				}
			}, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
			break;
		}
		return dialog;
	}

	// Switching mode resets both ends to the placeholder and swaps which rows are shown. Coach
	// mode shows the time row and the street-view entry; bus mode hides them and the start
	// container.
	private class MyOnChangeListener implements RadioGroup.OnCheckedChangeListener {
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			switch (checkedId) {
			case R.id.rb_ticket_changke:
				setTitle("长途客运");
				status = TICKET;
				tvStart.setText("请选择");
				tvEnd.setText("请选择");
				llTime.setVisibility(View.VISIBLE);
				rlStationStreetView.setVisibility(View.VISIBLE);
				break;
			case R.id.rb_ticket_bashi:
				setTitle("深港巴士");
				rlStart.setVisibility(View.GONE);
				status = SH_BUS;
				tvStart.setText("请选择");
				tvEnd.setText("请选择");
				llTime.setVisibility(View.GONE);
				rlStationStreetView.setVisibility(View.GONE);
				break;
			}
		}
	}

	private void ticket() {
		status = TICKET;
		tvStart.setText("请选择");
		tvEnd.setText("请选择");
		llTime.setVisibility(View.VISIBLE);
		rlStationStreetView.setVisibility(View.VISIBLE);
		btnTicket.setBackgroundResource(R.color.main_key_pressed);
		btnSHBus.setBackgroundResource(R.drawable.bg_button_stroke);
		btnSHBus.setTextColor(R.color.black);
		btnTicket.setTextColor(R.color.white);
	}
	private void bus() {
		rlStart.setVisibility(View.GONE);
		status = SH_BUS;
		tvStart.setText("请选择");
		tvEnd.setText("请选择");
		llTime.setVisibility(View.GONE);
		rlStationStreetView.setVisibility(View.GONE);
		btnSHBus.setTextColor(R.color.white);
		btnTicket.setTextColor(R.color.black);
		btnSHBus.setBackgroundResource(R.color.main_key_pressed);
		btnTicket.setBackgroundResource(R.drawable.bg_button_stroke);
	}

	public void registerBoradcastReceiver() {
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction("com.bribevel.streamshipdate");
		// 注册broadcast receiver
		registerReceiver(mBroadcastReceiver, myIntentFilter);
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(mBroadcastReceiver);
		super.onDestroy();
	}

	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Registered in onCreate and unregistered in onDestroy; these two calls must stay
			// paired. The received yyyy-MM-dd replaces tvDate's text and becomes the picked day
			// that the searches build their range around.
			if (intent.getAction().equals("com.bribevel.streamshipdate")) {
				Object ob =intent.getExtras().get("date");
				date = (String) ob;
				tvDate.setText(date);
				String[] picked = date.split("-");
				year = Integer.parseInt(picked[0]);
				// Calendar months are zero-based, so 03 in the text becomes 2, matching how
				// getDate and shiftDay read month.
				month = Integer.parseInt(picked[1]) - 1;
				day = Integer.parseInt(picked[2]);
				blnIsSelect = true;
			}
		}
	};

	// Fetches stations matching the typed city. onPreExecute shows a progress dialog that
	// onPostExecute closes.
	private class getStationTask extends AsyncTask<String, Integer, JSONObject> {

		@Override
		protected void onPreExecute() {
			DialogHelper.showProgressDialog(context, "查询数据，请稍后...");
			super.onPreExecute();
		}

		@Override
		protected JSONObject doInBackground(String... params) {
			TicketWS ws = new TicketWS();
			// Reads the city and isticket fields, so each run uses their values at that moment.
			String result =ws.getStationOfCity(city,isticket);
			JSONObject object = null;
			try {
				// An unparseable reply yields null, which onPostExecute skips.
				object = new JSONObject(result);
			} catch (JSONException e) {
				e.printStackTrace();
				DialogHelper.showTost(context, "查询没有结果");
			}
			return object;
		}

		@Override
		protected void onPostExecute(JSONObject result) {
			DialogHelper.closeProgressDialog();
			// Only a reply that JsonUtil reports as successful replaces the suggestions.
			// ndglobalcode becomes id and ndname becomes name, the keys SearchResultItemClick
			// reads.
			if (result != null && JsonUtil.GetJsonStatu(result)) {
				try {
					dataList.clear();
					JSONArray array = result.getJSONArray("data");
					for (int i = 0; i < array.length(); i++) {
						JSONObject object = array.getJSONObject(i);
						Map<String, String> map = new HashMap<String, String>();
						map.put("id", JsonUtil.GetString(object, "ndglobalcode"));
						map.put("name", JsonUtil.GetString(object, "ndname"));
						dataList.add(map);
					}
					adapter.notifyDataSetChanged();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

		}

	}
	
	
	// Queries start stations for a destination name, the shown date and the destination code. A
	// list reply opens the choice dialog; an empty list, a bad reply or a network failure shows a
	// toast.
	private void searchStart(String end,String code) {
		// Argument order must follow the placeholders in GET_TICKET_START.
		String url = String.format(WebServiceBase.GET_TICKET_START, end,tvDate.getText().toString(),code);
		Log.i("出发地", "end:"+end+"tvDate:"+tvDate.getText().toString()+"code:"+code);
		FinalHttpManager.FinalHttpForGet(url, new AjaxCallBackFinal(context) {
			@Override
			public void onSuccess( String t) {
				super.onSuccess(t);
				try {
					JSONObject jsonObject = new JSONObject(t);
					// A status other than OK is dropped without a message.
					if (jsonObject.getString("status").equals("OK")) {
						JSONArray jsonArray = jsonObject.getJSONArray("data");
						List<Map<String,String>> lMaps = new ArrayList<Map<String,String>>();
						if (jsonArray.length() > 0) {
							for (int i = 0; i < jsonArray.length(); i++) {
								// Each row keeps stationCode, stationName, area and isticket; a
								// missing key throws and lands in the catch below.
								JSONObject jsonObject2 = (JSONObject) jsonArray.opt(i);
								Map<String,String> map = new HashMap<String, String>();
								map.put("stationCode", jsonObject2.getString("stationCode"));
								map.put("stationName", jsonObject2.getString("stationName"));
								map.put("area", jsonObject2.getString("area"));
								map.put("isticket", jsonObject2.getString("isticket"));
								lMaps.add(map);
							}
							showDialogListview(lMaps);
						} else {
							DialogHelper.showTost(context, "没有查询到匹配的出发站");
						}
					}
				} catch (Exception e) {
					Log.i("错误", e.toString());
					e.printStackTrace();
					DialogHelper.showTost(context, "没有查询到匹配的出发站");
				}
			}
			@Override
			public void onFailure(Throwable t, int errorNo,String strMsg) {
				DialogHelper.showTost(context, "暂无相应数据,敬请期待");
				super.onFailure(t, errorNo, strMsg);
			}
		});
	}

	
	// Shows the start stations in a list dialog. A tap writes the row's shown name into tvStart
	// and its stationCode into the tag that the coach search sends.
	private void showDialogListview(final List<Map<String, String>> nameList) {
		LinearLayout linearLayoutMain = new LinearLayout(getApplicationContext());
		ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		linearLayoutMain.setLayoutParams(layoutParams);

		ListView listView = new ListView(getApplicationContext());
		listView.setFadingEdgeLength(0);
		listView.setCacheColorHint(0);
		listView.setBackgroundResource(R.drawable.bg_round_corner);
		ticketStartAdapter1 = new TicketStartAdapter(context,-1);
		listView.setVerticalScrollBarEnabled(false);
		listView.setAdapter(ticketStartAdapter1);
		ticketStartAdapter1.clear();
		ticketStartAdapter1.addAll(nameList);
		linearLayoutMain.addView(listView);

		AlertDialog dialog = new AlertDialog.Builder(this).setTitle("请选择出发地").setView(linearLayoutMain).setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		}).create();
		// Only the cancel button or a row tap closes it.
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
		// The listener reads the row's tvName view, so TicketStartAdapter rows must contain that
		// id.
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				TextView tv=(TextView) view.findViewById(R.id.tvName);
				tvStart.setText(tv.getText().toString());
				// This path leaves isticket unchanged, unlike request 5.
				tvStart.setTag(nameList.get(position).get("stationCode"));
				dialog.cancel();	
			}
		});
	}
}
