/*
 * Shows the trains held in RailwayActivity's static trainInfos list as one row each, and opens a
 * detail screen for a tapped row. onCreate sets the layout and title, then inite builds an empty
 * backing list, binds it to the adapter and registers the click handler; setData then fills that
 * list and notifies the adapter. The tapped row's list position is passed on as the "code" extra,
 * and the detail screen uses it as an index into the same static list.
 */
package com.belrero.yxw;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.belrero.yxw.common.BaseActivity;
import com.belrero.yxw.common.adapter.TraininfoAdapter;
import com.belrero.yxw.model.RailwayInfoMDL;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RailwayInfoActivity extends BaseActivity {

	ListView lvTraininfo;
	TraininfoAdapter adapter;
	List<Map<String, String>> dataList;
	List<RailwayInfoMDL> trainInfos;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBaseContentView(R.layout.railwayinfo);

		setTitle("列车详情");
		inite();
		setData();

	}
	
	
	private void inite() {
		dataList = new ArrayList<Map<String, String>>();

		lvTraininfo = (ListView) this.findViewById(R.id.lvTraininfo);
		
		// Reads RailwayActivity's static list once; if it is null, setData adds nothing and the
		// list stays empty.
		trainInfos = RailwayActivity.trainInfos;
		// Keys and view ids pair by position, so "to" fills tvLeftTime and "lefttime" fills
		// tvArriveTime.
		adapter = new TraininfoAdapter(this, dataList, R.layout.railwayinfo_row,
				new String[] { "traincode", "trainclass", "form", "to",
						"lefttime", "spantime" }, new int[] {R.id.tvTrainCode,R.id.tvTrainClass,R.id.tvAddress,R.id.tvLeftTime,R.id.tvArriveTime,
						R.id.tvSpanTime});
		lvTraininfo.setAdapter(adapter);
		lvTraininfo.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent = new Intent(RailwayInfoActivity.this,RailwayInfoDetailActivity.class);
				// The extra named "code" holds the row index, not the train code, so row order
				// must match trainInfos order.
				intent.putExtra("code", position);
				startActivity(intent);
			}

		});
	}
	
	private void setData(){
		if (trainInfos != null) {
			// Clearing first keeps a repeated call from duplicating rows.
			dataList.clear();
			for (RailwayInfoMDL railwayInfo : trainInfos) {
				Map<String, String> item = new HashMap<String, String>();
				item.put("traincode", railwayInfo.getTrain_code());
				item.put("trainclass", railwayInfo.getTRAINTYPE());
				item.put("form", railwayInfo.getFROMSTATION());
				item.put("to", railwayInfo.getTOSTATION());
				item.put("lefttime", railwayInfo.getLeft_time());
				item.put("spantime", railwayInfo.getSPANDAY());
				dataList.add(item);
			}
			adapter.notifyDataSetChanged();
		}		
	}
}
