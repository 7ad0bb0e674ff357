/*
 * Lists the stations of one route so the user can pick where to wait. onCreate reads the route and
 * city, wires the list and then fetches the stations through Progress with a spinner. The callback
 * stores the result in the static `busStations` and shows each station as "index.name". A tap
 * stops MoreRemindService and opens the real-status page with the city, route and chosen station;
 * that page starts the service again for the new station.
 */
package com.belrero.yxw.buspalm;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.belrero.yxw.R;
import com.belrero.yxw.abstracts.AbstractActivity;
import com.belrero.yxw.common.MIntent;
import com.belrero.yxw.entity.BusRoute;
import com.belrero.yxw.entity.BusStation;
import com.belrero.yxw.entity.City;
import com.belrero.yxw.pre.Dialog;
import com.belrero.yxw.pre.IProgressCallBack;
import com.belrero.yxw.pre.Progress;
import com.belrero.yxw.service.MoreRemindService;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BusPalmWaitStationActivity extends AbstractActivity {
    private TextView mCommonTextTitle;
    private Button mBtnBack;


    /**
     * Static, so it is shared by all instances; each fetch result replaces it, including a null or
     * empty one.
     */
    public static List<BusStation> busStations;

    private ListView mListWaitStation;

    private BusStationDao busStationDao;
    private BusRoute busRoute;
    private City openCity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.buspalm_buspalm_wait_station);
        init();
        initBusPalmWaitStations();
    }


    private void init() {
        mCommonTextTitle = (TextView) findViewById(R.id.common_title_bar).findViewById(R.id.common_text_title);
        mCommonTextTitle.setText("候车站点");
        mBtnBack = (Button) findViewById(R.id.btn_back);
        mBtnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The route arrives under "openRoute" but is passed on under "busRoute".
        busRoute = (BusRoute) getIntent().getSerializableExtra("openRoute");
        openCity = (City) getIntent().getSerializableExtra("openCity");
        mListWaitStation = (ListView) findViewById(R.id.list_buspalm_wait_station);
        mListWaitStation.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                //关闭前一个页面中开启的服务
                Intent mIntent = new Intent(getApplicationContext(), MoreRemindService.class);
                // The running reminder service is stopped here because the real-status page opened
                // next starts it again with the newly chosen station.
                stopService(mIntent);

                @SuppressWarnings("unchecked")
                Map<String, Object> map = (Map<String, Object>) mListWaitStation.getItemAtPosition(position);
                BusStation busStation = (BusStation) map.get("busStation");
                Intent intent = MIntent.toActivity(BusPalmWaitStationActivity.this, BusPalmRealStatusActivity.class, new String[]{"openCity", "busRoute", "busStation"}, new Serializable[]{openCity, busRoute, busStation});
                BusPalmWaitStationActivity.this.startActivity(intent);
            }
        });
        busStationDao = new BusStationDao(this);
    }


    private void initBusPalmWaitStations() {
        Progress mProgress = new Progress(this, new IProgressCallBack() {

            @Override
            public void excute(Message msg) {
                busStations = (List<BusStation>) msg.getData().getSerializable("busStations");
                // A null or empty result only shows an alert and leaves any existing list in
                // place.
                if (busStations == null || busStations.size() == 0) {
                    Dialog.alert(BusPalmWaitStationActivity.this, "网络不是很给力，请重试");
                } else {
                    List<Map<String, Object>> listData = new ArrayList<Map<String, Object>>();
                    for (BusStation busStation : busStations) {
                        Map<String, Object> m = new HashMap<String, Object>();
                        m.put("busStation", busStation);
                        // The label joins index and name, e.g. index 3 and "东门" give "3.东门"; only
                        // "title" is bound to the row text view.
                        m.put("title", String.format("%s.%s", busStation.getIndex(), busStation.getName()));
                        listData.add(m);
                    }
                    SimpleAdapter adapter = new SimpleAdapter(BusPalmWaitStationActivity.this, listData, R.layout.common_list_item, new String[]{"title"}, new int[]{R.id.common_list_text});
                    mListWaitStation.setAdapter(adapter);
                }
            }

            @Override
            public Serializable serializable() {
                // Uses the overload that queries by city code, route name and start name.
                return (Serializable) busStationDao.queryBusStations(openCity.getCityCode(), busRoute.getName(), busRoute.getStartName());
            }
        });
        // The key "busStations" matches the one read back in excute.
        mProgress.showSpinnerProgress("busStations");
    }
}
