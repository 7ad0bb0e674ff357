/*
 * Looks up bus lines whose name matches the lineName extra, lists them, and opens BusRouteActivity
 * with the tapped line's name and id. init shows a progress dialog and starts
 * searstationAsyncTask. Its doInBackground calls BusWS.findBusLinesByVagueLineName off the UI
 * thread and parses the reply into a JSONObject. onPostExecute maps that object to a BusLineResult
 * using Gson type information, stores the line list in the list field and binds it to the
 * ListView. Each of its three branches closes the dialog.
 */
package com.belrero.yxw;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import com.google.gson.reflect.TypeToken;
import com.belrero.util.JsonUtil;
import com.belrero.yxw.adapter.LineResultAdapter;
import com.belrero.yxw.common.BaseActivity;
import com.belrero.yxw.model.BusLineMDLNew;
import com.belrero.yxw.model.BusLineResult;
import com.belrero.yxw.util.DialogHelper;
import com.belrero.yxw.webservice.BusWS;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BusLineActivity extends BaseActivity {

	private ListView lvListView;

	private List<BusLineMDLNew> list;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		init();
	}

	private void init() {
		setTitle("选择公交线路");
		setBaseContentView(R.layout.transferplan);
		lvListView = (ListView) findViewById(R.id.lvPlan);
		Bundle bundle = getIntent().getExtras();
		String lineName = bundle.getString("lineName");

		searstationAsyncTask task = new searstationAsyncTask();
		task.execute(lineName);
		// The dialog is shown after execute, but onPostExecute always runs later on the UI thread,
		// so the close cannot come before the show.
		DialogHelper.showProgressDialog(this, "正在查询数据...");

	}

	class searstationAsyncTask extends AsyncTask<String, Integer, JSONObject> {

		@Override
		protected void onPostExecute(JSONObject result) {
			if (result == null) {
				showToast("查询不到数据！");
				DialogHelper.closeProgressDialog();
			} else {
				Type type = new TypeToken<BusLineResult>() {
				}.getType();
				BusLineResult buslinersult = (BusLineResult) JsonUtil.fromJson(result, type);
				if (buslinersult == null) {
					showToast("请求后台失败");
					DialogHelper.closeProgressDialog();
				} else {

					list = buslinersult.getBuslinelist();
					LineResultAdapter adapter = new LineResultAdapter(
							BusLineActivity.this, null,
							R.layout.template_simgletext, new String[] {}, new int[] {}, list);
					lvListView.setAdapter(adapter);
					adapter.notifyDataSetChanged();
					lvListView.setOnItemClickListener(itemClickListener);
					// An empty result still installs the empty adapter and the click listener
					// before the toast is shown.
					if(list.size()==0)
					{
						showToast("查询不到数据！");
					}
					DialogHelper.closeProgressDialog();
				}

			}
		}

		@Override
		protected JSONObject doInBackground(String... params) {
			JSONObject json = null;
			BusWS ws = new BusWS();
			String jsonresult = ws.findBusLinesByVagueLineName(params[0]);
			try {
				// A reply that is not valid JSON is printed and leaves json null, which
				// onPostExecute reports as no data.
				json = new JSONObject(jsonresult);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return json;
		}

	}

	@Override
	public void onLeftBtnClick() {
		System.gc();
		BusLineActivity.this.onBackPressed();
		super.onLeftBtnClick();
	}

	OnItemClickListener itemClickListener = new OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			Intent intent = new Intent(BusLineActivity.this,
					BusRouteActivity.class);
			// Row positions index list directly with no header offset, so position 0 is the first
			// line returned.
			BusLineMDLNew mdl = list.get(position);
			intent.putExtra("lineName", mdl.getLinename());
			intent.putExtra("id", mdl.getLineid());
			startActivity(intent);
		}

	};
}
