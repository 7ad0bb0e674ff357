package com.belrero.yxw;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.belrero.yxw.bean.LongDistanceLineMDL;
import com.belrero.yxw.common.BaseActivity;
import com.belrero.yxw.common.Constants;
import com.belrero.yxw.util.Json2EntitiesUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The coach runs of a schedule reply (extras LONGDISTANCELINE_JSON, TITLE): time, bus, price and
 * seats left, as the old coach form opens it.
 */
public class LongDistanceLineActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBaseContentView(R.layout.longdistanceline);
		setTitle(getIntent().getStringExtra("TITLE"));
		btnRight.setVisibility(View.INVISIBLE);
		List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
		try {
			SimpleDateFormat time = new SimpleDateFormat("HH:mm", Locale.CHINA);
			for (LongDistanceLineMDL line : Json2EntitiesUtil.GetLongDistanceLine(new JSONObject(getIntent().getStringExtra(Constants.LONGDISTANCELINE_JSON)))) {
				Map<String, String> row = new HashMap<String, String>();
				row.put("time", line.getLeaveTime() == null ? "" : time.format(line.getLeaveTime()));
				row.put("type", line.getBusType());
				row.put("price", "￥" + line.getPrice());
				row.put("count", "余票" + line.getTicketCount());
				rows.add(row);
			}
		} catch (JSONException e) {
			// an unreadable reply lists no runs
		}
		((ListView) findViewById(R.id.lvLine)).setAdapter(new SimpleAdapter(this, rows, R.layout.longdistanceline_row,
				new String[] { "time", "type", "price", "count" }, new int[] { R.id.tvTime, R.id.tvType, R.id.tvPrice, R.id.tvCount }));
	}
}
