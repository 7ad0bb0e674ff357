/*
 * Shows a two-row list of bus providers and opens each provider's screen on tap. Each row is a map
 * whose name, des and res keys SimpleAdapter binds to two text views and an image view.
 */
package com.belrero.yxw;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.SimpleAdapter;

import com.quavivio.app.bus.activity.QueryActivity;
import com.belrero.yxw.common.BaseActivity;
import com.belrero.yxw.widget.CListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BusSelectActivity extends BaseActivity{
	CListView clist;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();
	}
	
	private void init(){
		setTitle("电子站牌");
		setBaseContentView(R.layout.activity_busselect);
		clist = (CListView)findViewById(R.id.clist);
		clist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				gotoActivity(position);
			}
		});
		List<HashMap<String, String>> data = new ArrayList<HashMap<String, String>>();
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("name", "西部公汽");
		map.put("des", "华宏联创");
		// The drawable id is stored as a string, and SimpleAdapter parses a numeric string as an
		// image resource id.
		map.put("res", R.drawable.bus_shipai1+"");
		data.add(map);
		map = new HashMap<String, String>();
		map.put("name", "东部公交");
		map.put("des", "酷米客公交");
		map.put("res", R.drawable.bus_shipai2+"");
		data.add(map);
		SimpleAdapter adapter = new SimpleAdapter(BusSelectActivity.this, data, R.layout.template_kumike, new String[]{"name","des","res"}, new int[]{R.id.tvFirst,R.id.tvdown,R.id.ivlogo});
		clist.setAdapter(adapter);
		adapter.notifyDataSetChanged();
	}
	
	/**
	 * which is the tapped row's position, so 0 and 1 follow the order in which init added the
	 * rows.
	 */
	private void gotoActivity(int which){
		Intent intent = null;
		switch(which){
		case 0:
			intent = new Intent(BusSelectActivity.this, ElectronicSBActivity.class);
			break;
		case 1:
			intent = new Intent(BusSelectActivity.this, QueryActivity.class);
			break;
		}
		startActivity(intent);
	}
	
}
