/*
 * Shows a list of nearby bus results handed over by the caller: onCreate reads a parcelable
 * BusNearby list and a serialized city from the launching intent, binds both to a NearbyBusAdapter
 * on the list view, and makes the back view finish the activity.
 */
package com.belrero.yxw;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.belrero.yxw.adapter.NearbyBusAdapter;
import com.belrero.yxw.bean.BusNearby;
import com.belrero.yxw.bean.SwitchCityList;

import java.util.ArrayList;

public class BusNearbyDetails extends Activity{
	private View ibBack1;
	private ArrayList<BusNearby> list = new ArrayList<BusNearby>();
	private NearbyBusAdapter adapter;
	private ListView lsv;
	private SwitchCityList city;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bus_nearby_suo);
		Intent intent=getIntent();
		// Replaces the empty initial list; when the extra is absent this returns null and the
		// adapter receives null.
		list=intent.getParcelableArrayListExtra("list");
		city =(SwitchCityList)intent.getSerializableExtra("city");
		ibBack1=findViewById(R.id.ibBack1);
		ibBack1.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v){
				finish();
			}
		});
		lsv=(ListView)findViewById(R.id.listView1);
		adapter=new NearbyBusAdapter(this, list,city);
		lsv.setAdapter(adapter);
	}
}
