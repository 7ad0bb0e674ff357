package com.belrero.yxw;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.belrero.yxw.common.BaseActivity;
import com.belrero.yxw.common.GlobalData;
import com.belrero.yxw.common.MetroClass;
import com.belrero.yxw.model.MetorLineMDL;
import com.belrero.yxw.model.MetorStationMDL;
import com.belrero.yxw.model.MetroRouteMDL;
import com.belrero.yxw.sql.MetorDAL;
import com.belrero.yxw.util.DialogHelper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 换乘查询 (the metro tab host): two stations of the metro database picked, MetroClass finds the
 * route between them, and MetorTransferActivity shows it through GlobalData.metroRouteMDL.
 */
public class MetroRouteActivity extends BaseActivity implements View.OnClickListener {
	private Spinner spStart, spEnd;
	/** station id (androidId) by name, each station once, line by line */
	private final Map<String, String> stations = new LinkedHashMap<String, String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBaseContentView(R.layout.metroroute);
		setTitle("换乘查询");
		btnRight.setVisibility(View.INVISIBLE);
		MetorDAL dal = new MetorDAL(this);
		for (MetorLineMDL line : dal.getLines()) {
			for (MetorStationMDL station : dal.getStation(line.getLineId())) {
				if (!stations.containsKey(station.getStationName())) {
					stations.put(station.getStationName(), station.getAndroidId());
				}
			}
		}
		List<String> names = new ArrayList<String>(stations.keySet());
		spStart = (Spinner) findViewById(R.id.spStart);
		spEnd = (Spinner) findViewById(R.id.spEnd);
		spStart.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, names));
		spEnd.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, names));
		findViewById(R.id.btnQuery).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		MetroRouteMDL route = MetroClass.getRoute(this, stations.get(spStart.getSelectedItem()), stations.get(spEnd.getSelectedItem()));
		if (route == null) {
			DialogHelper.showTost(this, "暂无这两站间的换乘信息");
		} else {
			GlobalData.metroRouteMDL = route;
			startActivity(new Intent(this, MetorTransferActivity.class));
		}
	}
}
