/*
 * Shows flight arrival and departure rows in a pull-to-refresh list. inite wires the adapter and
 * refresh listener and starts the first load. getData asks CivilWS for the data; the handler's
 * onSuccess turns the JSON into AirportDynamicMDL entries, and setData flattens each into a map of
 * display strings in dataList, which the adapter shows. The search button filters dataList in
 * place by flight number without a network call, and a pull reloads everything from the service,
 * which brings back the full list.
 */
package com.belrero.yxw;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.belrero.http.JsonHttpResponseHandler;
import com.belrero.pulltorefresh.PullToRefreshBase;
import com.belrero.pulltorefresh.PullToRefreshListView;
import com.belrero.yxw.adapter.AirportDynamicAdapter;
import com.belrero.yxw.common.BaseActivity;
import com.belrero.yxw.common.CommonClass;
import com.belrero.yxw.model.AirportDynamicMDL;
import com.belrero.yxw.util.DialogHelper;
import com.belrero.yxw.util.Json2EntitiesUtil;
import com.belrero.yxw.util.JsonUtil;
import com.belrero.yxw.util.SystemUtil;
import com.belrero.yxw.webservice.CivilWS;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 机场动态
 */
public class AirportDynamicActivity extends BaseActivity implements View.OnClickListener {

    PullToRefreshListView lvCivilDynamic;
    AirportDynamicAdapter adapter;
    Button btnSearch;
    EditText etInput;
    boolean isShow = true;
    RelativeLayout llSearchBar;
    /**
     * These keys name the map entries built in setData and the adapter's source fields; the
     * adapter pairs them by position with the row view ids, so the two arrays in inite must keep
     * the same order.
     */
    final static String flightnumber = "flightnumber";
    final static String fromto = "fromto";
    final static String planleave = "planleave";
    final static String planarrive = "planarrive";
    final static String realleave = "realleave";
    final static String realarrive = "realarrive";
    final static String status = "status";
    /**
     * setData and the search only clear and refill this list, never replace it, then notify the
     * adapter built around it.
     */
    List<Map<String, String>> dataList;

    List<AirportDynamicMDL> dynamicList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBaseContentView(R.layout.airportdynamic);
        setTitle("航班抵离港信息");
        inite();

    }

    private void inite() {
        lvCivilDynamic = (PullToRefreshListView) findViewById(R.id.lvCivilDynamic);
        llSearchBar = (RelativeLayout) findViewById(R.id.llSearchBar);
        etInput = (EditText) findViewById(R.id.etInput);
        btnSearch = (Button) findViewById(R.id.btnSearch);
        btnSearch.setOnClickListener(this);
        dataList = new ArrayList<Map<String, String>>();
        adapter = new AirportDynamicAdapter(this, dataList, R.layout.airportdynamic_row, new String[] { flightnumber,
                fromto, planleave, planarrive, realleave, realarrive, status }, new int[] { R.id.tvFlightnumber,
                R.id.tvFromTo, R.id.tvPlanLeave, R.id.tvPlanArrive, R.id.tvRealLeave, R.id.tvRealArrive, R.id.tvStatus });
        lvCivilDynamic.setAdapter(adapter);

        lvCivilDynamic.setOnRefreshListener(onRefreshListener);

        CommonClass.closeSoftKeyboard(this, etInput);

        lvCivilDynamic.setPageIndex(0);
        getData();
    }

    /**
     * Exceptions while building or sending the request are only logged, and the list stays as it
     * is.
     */
    private void getData() {
        try {
            CivilWS ws = new CivilWS();
            ws.getCivilDynamic(asyncHttpResponseHandler);
        } catch (Exception e) {
            Log.e("航空动态", "获取动态信息失败" + e.getMessage());
        }
    }

    private final PullToRefreshBase.OnRefreshListener<ListView> onRefreshListener = new PullToRefreshBase.OnRefreshListener<ListView>() {

        @Override
        public void onRefresh(PullToRefreshBase<ListView> refreshView) {
            getData();
        }

    };

    JsonHttpResponseHandler asyncHttpResponseHandler = new JsonHttpResponseHandler() {
        @Override
        public void onFinish() {
            lvCivilDynamic.onRefreshComplete();
        }

        public void onStart() {
            lvCivilDynamic.setRefreshing(true);
        }

        // Shows a network error toast, then passes the failure on to the base handler.
        public void onFailure(Throwable e, org.json.JSONObject errorResponse) {
            DialogHelper.showTost(getApplicationContext(), "获取数据失败，请检查网络连接！");
            super.onFailure(e, errorResponse);
        }

        @Override
        public void onSuccess(String content) {
            try {
                JSONObject jsonStr = new JSONObject(content);
                // When GetNewJsonStatu is false nothing is shown and the current rows stay; parse
                // errors are printed and also leave the rows unchanged.
                if (JsonUtil.GetNewJsonStatu(jsonStr)) {
                    dynamicList = Json2EntitiesUtil.getCivilDynamic(jsonStr);
                    setData(dynamicList);

                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    private void setData(List<AirportDynamicMDL> datas) {
        // An empty or null result returns before the clear, so the rows from the last load stay on
        // screen under the toast.
        if (datas == null || datas.size() == 0) {
            DialogHelper.showTost(this, "当前没有航班抵离港信息!");
            return;
        }

        dataList.clear();

        for (AirportDynamicMDL r : datas) {
            Map<String, String> map = new HashMap<String, String>();
            map.put(flightnumber, r.getFlight_number());
            // Joins start and end city names with a dash, for example A and B give A-B.
            map.put(fromto, r.getStart_cityname() + "-" + r.getEnd_cityname());
            // Each of the four times gets a fixed label in front, so its row view shows label and
            // time as one string.
            map.put(planleave, "计划出发：" + r.getPlan_deptime());
            map.put(planarrive, "计划到达：" + r.getPlan_arrtime());
            map.put(realleave, "实际出发：" + r.getReal_deptime());
            map.put(realarrive, "实际到达：" + r.getReal_arrtime());
            map.put(status, r.getFlight_remark());
            dataList.add(map);

        }

        adapter.notifyDataSetChanged();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnSearch:
                String number = etInput.getText().toString();
                // An empty box shows a prompt instead of filtering.
                if (!etInput.getText().toString().equals("")) {
                    SystemUtil.closeSoftKeyboard(this, etInput);
                    lvCivilDynamic.setRefreshing();
                    // Copies every current row into datas before clearing dataList, so the
                    // matching rows can be added back to the emptied list.
                    List<Map<String, String>> datas = new ArrayList<Map<String, String>>();
                    for (Map<String, String> map : dataList) {
                        Map<String, String> map1 = new HashMap<String, String>();
                        map1.put(flightnumber, map.get(flightnumber));
                        map1.put(fromto, map.get(fromto));
                        map1.put(planleave, map.get(planleave));
                        map1.put(planarrive, map.get(planarrive));
                        map1.put(realleave, map.get(realleave));
                        map1.put(realarrive, map.get(realarrive));
                        map1.put(status, map.get(status));
                        datas.add(map1);
                    }
                    dataList.clear();
                    for (Map<String, String> m : datas) {
                        // The typed text is upper-cased but the flight number is compared as
                        // stored, so cz3 matches CZ3101 while a stored lower-case number would
                        // not. Filtering works on the rows shown now, so a second search narrows
                        // the first result until a pull reloads.
                        if (m.get(flightnumber).toString().contains(number.toUpperCase())) {
                            dataList.add(m);
                        }
                    }
                    // Ends the refreshing indicator started above, since no request is made.
                    lvCivilDynamic.onRefreshComplete();
                    adapter.notifyDataSetChanged();
                    showToast("下拉可重新刷新页面");
                } else {
                    DialogHelper.showTost(this, "请输入查找的航班号");
                }

                break;

        }

    }

    /**
     * Expects a JSON array whose status JsonUtil checks and whose first object holds the flight
     * data; parse errors are ignored silently.
     */
    JsonHttpResponseHandler searchHttpResponseHandler = new JsonHttpResponseHandler() {
        @Override
        public void onStart() {
            DialogHelper.showProgressDialog(AirportDynamicActivity.this, "正在查找航班抵离港信息，请稍后");
        }

        @Override
        public void onFinish() {
            DialogHelper.closeProgressDialog();
        }

        public void onSuccess(String content) {
            try {
                JSONArray jsonArray = new JSONArray(content);
                if (JsonUtil.GetJsonStatu(jsonArray)) {
                    List<AirportDynamicMDL> resultList = Json2EntitiesUtil.getCivilDynamic(jsonArray.getJSONObject(0));
                    setData(resultList);
                }
            } catch (Exception e) {
            }

        };

        // Only a toast is shown, and the rows stay as they are.
        public void onFailure(Throwable error) {
            DialogHelper.showTost(AirportDynamicActivity.this, "查询失败，请检查网络");
        };
    };
}
