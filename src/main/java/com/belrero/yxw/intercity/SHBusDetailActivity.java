/*
 * Shows details for one direct bus route: start and end names and addresses come from intent
 * extras, then a Volley GET fetches run data for the given date and stops. Gson maps the JSON
 * response into DirectBusRuns. Its prices fill the list, its run times fill the spinner, and its
 * route lines supply the trip description and remaining seats. Selecting a spinner entry reads the
 * route line at the same index. The progress dialog opened before the request is closed on
 * success, on parse failure and on network error.
 */
package com.belrero.yxw.intercity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import cn.telvalix.lxy.util.LogUtil;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.belrero.yxw.R;
import com.belrero.yxw.adapter.ShbusPriceAdapter;
import com.belrero.yxw.bean.DirectBusRuns;
import com.belrero.yxw.util.DialogHelper;
import com.belrero.yxw.util.ViewUtil;
import com.belrero.yxw.webservice.WebServiceBase;
import com.belrero.yxw.widget.BaseTitleActivity;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.json.JSONObject;

@EActivity(R.layout.activity_sh_bus_detail)
public class SHBusDetailActivity extends BaseTitleActivity {
	@ViewById
	protected TextView tvStartName, tvEndName1, tvStartName1, tvtripDesc;
	@ViewById
	protected TextView tvStartAddr, tvendtName, tvendAddr, tvtime, tvNumber, tvSurplus;
	@ViewById
    protected ListView lvprice;
	private String startName, endName, startAddr, endAddr,startId,endId,date;
	private Spinner spinner;
	private ShbusPriceAdapter shbusPriceAdapter;
	private List<DirectBusRuns.price> prices;
	private List<DirectBusRuns.routeLine> routeLines;
	private DirectBusRuns.data data1;
	private List<String> runTimes = new ArrayList<String>();
	private ArrayAdapter<String> adapter;
	String JSONDataUrl = "";
	
	@AfterViews
	protected void init() {
		setTitle("粤港巴士");

		// A missing extras bundle throws here and is caught, which leaves the ids and date null so
		// no URL gets built below.
		try {
			startName = getIntent().getExtras().getString("startName");
			endName = getIntent().getExtras().getString("endName");
			startAddr = getIntent().getExtras().getString("startAddr");
			endAddr = getIntent().getExtras().getString("endAddr");
			startId = getIntent().getExtras().getString("startId");
			endId = getIntent().getExtras().getString("endId");
			date = getIntent().getExtras().getString("date");
			this.tvStartName.setText(startName);
			this.tvStartAddr.setText(startAddr);
			this.tvendtName.setText(endName);
			this.tvendAddr.setText(endAddr);
			this.tvEndName1.setText(endName);
			this.tvStartName1.setText(startName);
		} catch (Exception e) {
			e.printStackTrace();
		}
		spinner = (Spinner) findViewById(R.id.spinner1);
		spinner.setOnItemSelectedListener(new SpinnerSelectedListener());
		// The adapter starts empty and receives prices in onResponse.
		shbusPriceAdapter = new ShbusPriceAdapter(this,-1);
		lvprice.setAdapter(shbusPriceAdapter);
		getJSONByVolley();
	}
	
	private void getJSONByVolley(){
		// Each call creates a new request queue.
		RequestQueue requestQueue =  Volley.newRequestQueue(this);
		// The URL is built only when all three values are present; otherwise the request uses an
		// empty URL. Argument order (date, boarding start id, alighting end id) must match the format placeholders.
		if(startId!=null & endId!=null & date!=null){
			JSONDataUrl = String.format(WebServiceBase.DIRECTBUS_GETRUNS,date,startId,endId);
		}
		DialogHelper.showProgressDialog(context, "正在加载数据....");
		JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, JSONDataUrl, (JSONObject) null, new Response.Listener<JSONObject>() {
	         
			@Override
			public void onResponse(JSONObject response) {
				try {
					// TypeToken supplies the target type to Gson; fields absent from the JSON stay
					// null, hence the null checks below.
					Type type = new TypeToken<DirectBusRuns>(){}.getType();
					DirectBusRuns directBusRuns = new Gson().fromJson(response.toString(), type);
					if (directBusRuns != null && directBusRuns.data != null) {
						data1 = directBusRuns.data;
						prices =  data1.price;
						if(prices!=null){
							shbusPriceAdapter.addAll(prices);
							// Runs after addAll, so it works on the filled adapter.
							ViewUtil.setListViewHeightBasedOnChildren(lvprice);
						}
						List<DirectBusRuns.time> times = data1.time;
						if(times!=null){
							for (int i = 0; i < times.size(); i++) {
								String runtime = times.get(i).runTime;
								// runTimes is only appended to, never cleared, so each response
								// adds to the entries already there.
								runTimes.add(runtime);
							}
							adapter = new ArrayAdapter<String>(SHBusDetailActivity.this, android.R.layout.simple_spinner_item, runTimes);
							adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
							spinner.setAdapter(adapter);
						}
						routeLines = data1.routeLine;
						if(routeLines!=null&&routeLines.size()!=0) {
							// Before any selection, the first route line's description is shown.
							tvtripDesc.setText(routeLines.get(0).tripDesc);
						}
					} 
				} catch (Exception e) {
					// On a parse failure the dialog is closed here and again after the try block.
					LogUtil.e(e.getMessage());
					DialogHelper.closeProgressDialog();
				}
                
				DialogHelper.closeProgressDialog();
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// On a network error only the dialog is closed; the views keep their current text.
				System.out.println("sorry,Error");
				DialogHelper.closeProgressDialog();
			}
		});
		requestQueue.add(jsonObjectRequest);
	}
	class SpinnerSelectedListener implements AdapterView.OnItemSelectedListener {
		public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
			tvtime.setText("班次时间:");
			// Spinner position i reads route line i; the check skips positions that have no
			// matching route line, including when routeLines is still null.
			if (routeLines != null && position >= 0 && position < routeLines.size()) {
				tvtripDesc.setText(routeLines.get(position).tripDesc);
				// The seat count is wrapped as 余N张; for example, seatNum 12 shows 余12张.
				tvSurplus.setText("余"+routeLines.get(position).seatNum+"张");
			}
		}

		public void onNothingSelected(AdapterView<?> parent) {
		}
	}

}
