/*
 * Lists the metro lines read from the local database through MetorDAL. Each line becomes a row map
 * with the keys lineId, lineName and lineDst. Tapping a row opens MetorLineStationActivity with
 * that line's id passed as "LINE_ID".
 */
package com.belrero.yxw;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.belrero.yxw.adapter.MetorLineAdapter;
import com.belrero.yxw.common.BaseActivity;
import com.belrero.yxw.model.MetorLineMDL;
import com.belrero.yxw.sql.MetorDAL;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MetorLineActivity extends BaseActivity implements AdapterView.OnItemClickListener {
	ListView lvMetorLine;
	
	private ArrayList<Map<String, String>> mylist;
	MetorLineAdapter adapter;
	private List<MetorLineMDL> metorLines;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBaseContentView(R.layout.metorline);
		setTitle("地铁线路");
		init();
	}

	private void init() {
		lvMetorLine = (ListView) findViewById(R.id.lvMetorLine);

		mylist = new ArrayList<Map<String, String>>();
		adapter = new MetorLineAdapter(this, mylist, R.layout.metorline_template, null, null);
		lvMetorLine.setAdapter(adapter);
		lvMetorLine.setOnItemClickListener(this);
		getData();
	}

	private void getData() {
		MetorDAL metorDAL = new MetorDAL(this);
		// The read runs inside onCreate, so the list is complete before the first layout.
		metorLines = metorDAL.getLines();
		setAdapter();
	}

	private void setAdapter() {
		// The adapter is built on mylist, so the rows are rebuilt in place and then the adapter is
		// notified.
		mylist.clear();
		for (MetorLineMDL o : metorLines) {

			Map<String, String> map = new HashMap<String, String>();
			map.put("lineId", o.getLineId());
			map.put("lineName", o.getLineName());
			map.put("lineDst", o.getLineDst());
			mylist.add(map);
		}

		adapter.notifyDataSetChanged();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		try {
			// metorLines and mylist are built in the same order, so the row position indexes the
			// model list directly.
			MetorLineMDL metorLineMDL = metorLines.get(position);
			if (metorLineMDL != null) {
				Intent intent = new Intent(this, MetorLineStationActivity.class);
				intent.putExtra("LINE_ID", metorLineMDL.getLineId());
				startActivity(intent);
			}
		} catch (Exception e) {
		}

	}
}
