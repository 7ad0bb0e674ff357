/*
 * Lets the user type a place name, search for matching places and pick one, then returns that
 * place's coordinates to the calling activity. Pressing Enter in the text field calls executeTask,
 * which runs searstationAsyncTask against the web service. Its onPostExecute replaces dataList and
 * rebuilds the list adapter. Tapping a row puts that entry's longitude, latitude and name into the
 * result Intent under start or end keys, chosen by the mode extra, and then finishes.
 */
package com.belrero.yxw;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.reflect.TypeToken;
import com.belrero.util.JsonUtil;
import com.belrero.yxw.adapter.stationAdapter;
import com.belrero.yxw.bean.BusMDL;
import com.belrero.yxw.util.DialogHelper;
import com.belrero.yxw.util.SystemUtil;
import com.belrero.yxw.webservice.CallTaxiWS;
import com.belrero.yxw.widget.BaseTitleActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SelectPOIActivity extends BaseTitleActivity {

	private EditText etSelect;
	private ListView lvStation;
	private List<BusMDL> dataList;
	private searstationAsyncTask asyncTask;
	/**
	 * Mode extra: 0 fills the start keys and 1 the end keys; the default -1 or any other value
	 * returns an Intent with no extras.
	 */
	private int which;
	private stationAdapter adapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();
	}

	private void init() {
		setContentView(R.layout.listviewlayout);
		setTitle("输入并选择");
		which = getIntent().getIntExtra("mode", -1);
		lvStation = (ListView) findViewById(R.id.lvStation);
		etSelect = (EditText) findViewById(R.id.etSelect);
		etSelect.setImeOptions(EditorInfo.IME_ACTION_SEARCH);

		asyncTask = new searstationAsyncTask();
		dataList = new ArrayList<BusMDL>();
		lvStation.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				BusMDL mdl = dataList.get(position);
				Intent intent = new Intent();

				if (which == 0) {
					// The callers read micro-degrees (E6), so 114.05 goes back as 114050000.
					intent.putExtra("startx", (int) (mdl.getLon() * 1E6));
					intent.putExtra("starty", (int) (mdl.getLat() * 1E6));
					intent.putExtra("poi", mdl.getPoiName());
				} else if (which == 1) {
					intent.putExtra("endx", (int) (mdl.getLon() * 1E6));
					intent.putExtra("endy", (int) (mdl.getLat() * 1E6));
					intent.putExtra("poi", mdl.getPoiName());
				}

				System.gc();
				// The result code is 1, not RESULT_OK (-1), so callers have to check for 1.
				SelectPOIActivity.this.setResult(1, intent);
				SelectPOIActivity.this.finish();
			}
		});

		etSelect.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// 66 is KeyEvent.KEYCODE_ENTER; returning false lets the field handle the key as
				// well.
				if (keyCode == 66)
					executeTask(etSelect.getText().toString().trim());
				return false;
			}
		});

	}

	private void executeTask(String text) {
		SystemUtil.closeSoftKeyboard(this, etSelect);
		// An AsyncTask runs only once, so a finished task is replaced, and a query entered while a
		// task is running is dropped.
		if (asyncTask.getStatus() != AsyncTask.Status.RUNNING) {
			if (asyncTask.getStatus() == AsyncTask.Status.FINISHED)
				asyncTask = new searstationAsyncTask();
			asyncTask.execute(text);
			DialogHelper.showProgressDialog(this, "正在查询数据...");
		}
	}

	class searstationAsyncTask extends AsyncTask<String, Integer, JSONObject> {
		@Override
		protected void onPostExecute(JSONObject result) {
			if (result != null) {
				// Clearing before parsing means that when parsing yields null, dataList is left
				// empty instead of holding the previous hits.
				dataList.clear();
				if (adapter != null)
					adapter.notifyDataSetChanged();
				List<BusMDL> parsed = (List<BusMDL>) JsonUtil.fromJson(result,new TypeToken<List<BusMDL>>() {}.getType());
				if (parsed != null)
					dataList = parsed;
				if (dataList != null && dataList.size() > 0) {
					adapter = new stationAdapter(SelectPOIActivity.this, null,R.layout.template_simgletext,new String[] { "stopname" },new int[] { R.id.tvStationName }, dataList);
					lvStation.setAdapter(adapter);
					adapter.notifyDataSetChanged();
				} 
			} 
			// The dialog closes on every outcome, including a null result.
			DialogHelper.closeProgressDialog();
		}

		@Override
		protected JSONObject doInBackground(String... arg0) {
			CallTaxiWS service = new CallTaxiWS();

			String result = service.searchNearByPlaceForBusChange(arg0[0]);
			JSONObject json;
			try {
				json = new JSONObject(result);
			} catch (JSONException e) {
				e.printStackTrace();
				// A null result makes onPostExecute skip the list update.
				json = null;
			}
			return json;
		}
	}

}
