/*
 * Lists the bus lines passed in under the "DATA" extra and fetches details for the one tapped. A
 * tap stores the line in clicked and requests it by id through the bound ServiceAdapter. callback
 * copies path, stations and line_id2 from the reply into clicked. Lines with isibus 1 become
 * BusOnlineSDKEnv.sCurrentBusLine before ElectronBoardActivity opens; other lines travel inside
 * the intent to CommonLineDetailActivity.
 */
package com.quavivio.app.bus.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.quavivio.app.bus.BusOnlineSDKEnv;
import com.quavivio.app.bus.R;
import com.quavivio.app.bus.bean.BusLine;
import com.quavivio.app.bus.bean.Response;
import com.quavivio.app.bus.service.Result;
import com.quavivio.app.bus.service.ServiceAdapter;
import com.quavivio.app.bus.util.Constant;
import com.quavivio.app.bus.widget.ProgressDialogEx;

import java.util.ArrayList;

public class QueryResultActivity extends ExActivity implements AdapterView.OnItemClickListener, ServiceAdapter.ServiceAdapterCallback {
	
	private TextView titleTv;
	private ArrayList<BusLine> lines;
	private LineAdapter mAdapter;
	private Button leftBtn;
	private ListView listView;
	private ProgressDialogEx dialog;
	private ServiceAdapter mServiceAdapter;
	private BusLine clicked;
	private int getBusLinesByIDTaskID;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		// Any failure while building the screen, such as a missing "DATA" extra that makes
		// setDataSet throw, prints the error and closes the activity.
		try {
			setContentView(R.layout.activity_query_result);
			mAdapter = new LineAdapter(this);
			mServiceAdapter = new ServiceAdapter(this, this);
			mServiceAdapter.doBindService();
			
			leftBtn = (Button)findViewById(R.id.left_button);
			leftBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
			leftBtn.setVisibility(View.VISIBLE);
			titleTv = (TextView)findViewById(R.id.titleTv);
			titleTv.setText("线路");
			listView = (ListView)findViewById(R.id.list);
			lines = (ArrayList<BusLine>)getIntent().getSerializableExtra("DATA");
			mAdapter.setDataSet(lines);
			listView.setAdapter(mAdapter);
			listView.setOnItemClickListener(this);
		}catch(Exception e) {
			e.printStackTrace();
			finish();
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		
		// clicked is read again in callback, so a second tap before the reply changes which line
		// receives the details. Only the reply to the latest task id is handled.
		clicked = lines.get(position);
		dialog = ProgressDialogEx.show2(QueryResultActivity.this, "", "正在查询...", false, true, 120000,
				new ProgressDialogEx.OnAutoCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								Toast.makeText(QueryResultActivity.this, "查询失败:连接超时", Toast.LENGTH_SHORT).show();
							}
						});		
					}
				});
		// An isibus of 1 is passed as true, and any other value as false.
		getBusLinesByIDTaskID = mServiceAdapter.getBusLinesByID(clicked.line_id, clicked.isibus==1?true:false);
	}

	@Override
	public void serviceReady() {

	}

	@Override
	public void callback(int messageId, Result result) {
		try {
			if (result.arg2 == -1) {
				if (dialog != null && dialog.isShowing())
					dialog.dismiss();
				
				Toast.makeText(QueryResultActivity.this, "网路异常，请重试！", Toast.LENGTH_SHORT).show();
				return;
			}
			
			// A reply is handled only when both the request type and the latest task id match.
			if (result.requestType == Constant.FM_APIID_QUERY_LINE_BY_ID && getBusLinesByIDTaskID == messageId) {
		    	System.out.println("FM_APIID_QUERY_LINE_BY_ID callback");
		    	Response resp = (Response) result.obj;
		    	if(resp != null) {
			    	if (resp.success) {
			    		BusLine line = (BusLine) resp.data;
			    		if (line == null) {
			    			Toast.makeText(QueryResultActivity.this, "查询失败:" + resp.msg, Toast.LENGTH_SHORT).show();
			    		}else {
			    			// The reply fills in fields on the listed object rather than replacing
			    			// it, so line_name, from, to and isibus stay as received in "DATA".
			    			clicked.path = line.path;
			    			clicked.station = line.station;
			    			clicked.line_id2 = line.line_id2;
				    		if(line.isibus == 1) {
				    			// Electronic-board lines are handed over through the shared
				    			// sCurrentBusLine rather than the intent.
				    			// IntelligentBusStationListActivity later lists that object's
				    			// stations.
				    			BusOnlineSDKEnv.sCurrentBusLine = clicked;
				    			Intent intent = new Intent(this, ElectronBoardActivity.class);
						    	startActivity(intent);
				    		}else {
				    			Intent intent = new Intent(this, CommonLineDetailActivity.class);
						    	intent.putExtra("DATA", clicked);
						    	startActivity(intent);
				    		}
			    		}	
			    	}else {
			    		Toast.makeText(QueryResultActivity.this, "查询失败:" + resp.msg, Toast.LENGTH_SHORT).show();
			    	}
		    	}else{
		    		Toast.makeText(QueryResultActivity.this, "查询失败", Toast.LENGTH_SHORT).show();
		    	}
		    	
		    	if (dialog != null && dialog.isShowing())
		    		dialog.dismiss();
			}
		}catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	protected void onDestroy(){
		if (mServiceAdapter != null) {
			mServiceAdapter.doUnbindService();
	    }
		// Clearing this list leaves the adapter untouched, because the adapter holds its own copy.
		if (lines != null) {
			lines.clear();
			lines = null;
		}
		System.gc();
		super.onDestroy();
	}
	
	/**
	 * Adapter over a private copy of the lines, filled by setDataSet and shown one row per line.
	 */
	public class LineAdapter extends BaseAdapter {
		private Context context;
		private ArrayList<BusLine> lines;
		public LineAdapter(Context context) {
			this.context = context;
			lines = new ArrayList<BusLine>();
		}
		
		public void setDataSet(ArrayList<BusLine> lines) {
			this.lines.clear();
			this.lines.addAll(lines);
			this.notifyDataSetChanged();
		}
		
		public void clear() {
			lines.clear();
			this.notifyDataSetChanged();
		}
		
		@Override
		public int getCount() {
			return lines.size();
		}

		@Override
		public Object getItem(int position) {
			return lines.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) 
				convertView = LayoutInflater.from(context).inflate(R.layout.bus_line_item, null);
			
			BusLine busline = lines.get(position);
			TextView lineNameTv = (TextView)convertView.findViewById(R.id.text1);
			// Rows read "name(from→to)". For name "12", from "A" and to "B", the text is "12(A→B)"
			// and indexOf('(') is 2, so the grey span covers "(A→B)" while the name keeps its
			// default colour. If the name itself contains '(', the span starts there.
			String text = String.format("%1$s(%2$s→%3$s)",busline.line_name,
					busline.from, busline.to);
		
			SpannableString srnSs = new SpannableString(text);
		    ForegroundColorSpan cs = new ForegroundColorSpan(0xFF77797A);
		    srnSs.setSpan(cs, text.indexOf('('), text.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		   
			lineNameTv.setText(srnSs);
			convertView.findViewById(R.id.image1).setVisibility(View.VISIBLE);
			return convertView;
		}
	}
}
