/*
 * Shows the details of one bus line passed in the launching Intent: its name, its from→to
 * direction, its first and last service times and its station list, which LineDetailAdapter
 * renders.
 */
package com.quavivio.app.bus.activity;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.quavivio.app.bus.R;
import com.quavivio.app.bus.adapter.LineDetailAdapter;
import com.quavivio.app.bus.bean.BusLine;

public class CommonLineDetailActivity extends ExActivity implements AdapterView.OnItemClickListener{
	
	private Button leftBtn, rightBtn;
	private TextView lineName, lineDspt, serveTime, titleTv;
	private ListView listView;
	private LineDetailAdapter mAdapter;
	private BusLine busLine;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_queryline_detail);
		mAdapter = new LineDetailAdapter(this);
		leftBtn = (Button) findViewById(R.id.left_button);
		leftBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		leftBtn.setVisibility(View.VISIBLE);
		rightBtn = (Button) findViewById(R.id.right_button);
		rightBtn.setBackgroundResource(R.drawable.btn_right_map_stateful);
		// The map button shares the title bar layout but has no use on this screen, so it stays
		// hidden.
		rightBtn.setVisibility(View.GONE);
		titleTv = (TextView) findViewById(R.id.titleTv);
		titleTv.setText("线路详情");
		// The caller must put a BusLine under "DATA"; without it the field reads below throw and
		// onCreate fails.
		busLine = (BusLine) getIntent().getSerializableExtra("DATA");
	    listView = (ListView) findViewById(R.id.list);
	    lineName = (TextView) findViewById(R.id.lineName);
	    // The name gets the suffix "路", so line_name 12 is shown as "12路".
	    lineName.setText(new StringBuilder(String.valueOf(busLine.line_name)).append("路").toString());
	    lineDspt = (TextView) findViewById(R.id.lineDspt);
	    lineDspt.setText(String.format("%1$s→%2$s", busLine.from, busLine.to));
	    serveTime = (TextView) findViewById(R.id.serveTime);
	    serveTime.setText(String.format("首末班时间:%1$s-%2$s", busLine.begin_time, busLine.end_time));
	    // The station list is handed to the adapter before it is attached, so the list's first
	    // draw already has its rows.
	    mAdapter.setDataSet(busLine.station);
	    listView.setAdapter(mAdapter);
	    listView.setOnItemClickListener(this);
	}
	
	/**
	 * Rows respond to taps, but a tap has no effect yet.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
