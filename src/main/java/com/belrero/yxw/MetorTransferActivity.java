/*
 * Shows the metro route stored in GlobalData.metroRouteMDL. It displays the number of stations on
 * the route, the number of interchanges, and a title running from the first station to the last.
 * Tapping a row takes the route station at that position, converts its station id to an iOS id
 * through MetorDAL, and opens MetorDetailActivity. When no route is stored, none of the views are
 * filled and no adapter or click listener is attached.
 */
package com.belrero.yxw;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.belrero.yxw.adapter.MetorTransferAdapter;
import com.belrero.yxw.common.BaseActivity;
import com.belrero.yxw.common.GlobalData;
import com.belrero.yxw.model.MetorLineMDL;
import com.belrero.yxw.model.MetorStationMDL;
import com.belrero.yxw.sql.MetorDAL;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MetorTransferActivity extends BaseActivity implements AdapterView.OnItemClickListener {
	ListView lvMetorLine;
	
	private ArrayList<Map<String, String>> mylist;
	MetorTransferAdapter adapter;
	private List<MetorLineMDL> metorLines;
	TextView tvCount,tvTC;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBaseContentView(R.layout.metortransfer);

		setTitle("地铁线路");
		init();
	}

	private void init() {
		lvMetorLine = (ListView) findViewById(R.id.lvMetorLine);
		tvCount = (TextView) findViewById(R.id.tvCount);
		tvTC = (TextView) findViewById(R.id.tvTC);
		if(GlobalData.metroRouteMDL != null){
			List<MetorStationMDL> stationMDLs = GlobalData.metroRouteMDL.getStations();
			// The count is the size of the station list, so both ends of the route are included.
			tvCount.setText("途经    "+stationMDLs.size()+"  站");
			tvTC.setText("换乘    "+GlobalData.metroRouteMDL.getInterChange()+"  次");
			// The first and last entries give the title. For example, with 5 stations the indexes
			// are 0 and 4. An empty station list would throw here.
			setTitle(stationMDLs.get(0).getStationName() + "-->" + stationMDLs.get(stationMDLs.size()-1).getStationName());
			mylist = new ArrayList<Map<String, String>>();
			adapter = new MetorTransferAdapter(this, mylist, R.layout.metorline_template, null, null);
			lvMetorLine.setAdapter(adapter);
			lvMetorLine.setOnItemClickListener(this);
		}
	}


	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		try {
			// The row position indexes the route's station list directly.
			MetorStationMDL metorStationMDL = GlobalData.metroRouteMDL.getStations().get(position);
			if (metorStationMDL != null) {
				Intent intent = new Intent(this, MetorDetailActivity.class);
				MetorDAL dal = new MetorDAL(this);
				// MetorDetailActivity expects an iOS id, so the local station id is converted to a
				// string and mapped through MetorDAL first.
				intent.putExtra("id", dal.getIOSId(metorStationMDL.getStationId()+""));
				startActivity(intent);
			}
		} catch (Exception e) {
		}

	}
}
