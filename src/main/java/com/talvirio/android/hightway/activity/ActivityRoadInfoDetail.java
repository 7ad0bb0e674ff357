package com.talvirio.android.hightway.activity;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.talvirio.android.hightway.R;
import com.talvirio.android.hightway.model.PubAuth;
import com.talvirio.android.hightway.model.modelEventInfo;
import com.talvirio.android.hightway.util.UtilSoapObjectToModel;
import com.talvirio.android.hightway.util.UtilWebservice;

import java.util.ArrayList;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

/**
 * One highway (extras RoadName, RoadCode, startEnd): its name, its ends and the events the speedway
 * service reports on it.
 */
public class ActivityRoadInfoDetail extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_road_info_detail);
		((TextView) findViewById(R.id.tvRoadName)).setText(getIntent().getStringExtra("RoadName"));
		((TextView) findViewById(R.id.tvStartEnd)).setText(getIntent().getStringExtra("startEnd"));
		final ListView lvEvent = (ListView) findViewById(R.id.lvEvent);
		new AsyncTask<String, Object, Object>() {
			@Override
			protected Object doInBackground(String... roadCode) {
				return UtilWebservice.getResponse("http://impl.services.biz.provider.example/",
						"http://service.speedway.example/tsp-api-jax-ws/SpeedWayServiceImplPort?wsdl", "getEventByRoadCode",
						PubAuth.getModel(), Integer.valueOf(1000), Integer.valueOf(1), roadCode[0], "", "");
			}

			@Override
			protected void onPostExecute(Object o) {
				List<String> rows = new ArrayList<String>();
				if (o instanceof SoapObject) {
					for (modelEventInfo e : UtilSoapObjectToModel.convertSoapObjToRoadEvent((SoapObject) o)) {
						rows.add(e.getEventTitle() + "\n" + e.getEventContent() + "\n" + e.getHappenTime());
					}
				}
				if (rows.isEmpty()) {
					rows.add("暂无事件");
				}
				lvEvent.setAdapter(new ArrayAdapter<String>(ActivityRoadInfoDetail.this, android.R.layout.simple_list_item_1, rows));
			}
		}.execute(getIntent().getStringExtra("RoadCode"));
	}
}
