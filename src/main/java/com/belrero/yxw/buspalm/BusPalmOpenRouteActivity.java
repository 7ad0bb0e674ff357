/*
 * Lists the bus routes opened in one city and opens the waiting-station screen for the route
 * tapped. onCreate builds the views, then loads routes through BusPalmDao inside a Progress
 * callback with a spinner. Each route is wrapped in a map that holds the BusRoute under
 * "openRoute" and a display title under "title" for a SimpleAdapter. A tap reads the BusRoute
 * back, starts AccessCountService to count the click and starts BusPalmWaitStationActivity with
 * the city and route. The hardware back key stops MoreRemindService and cancels a notification
 * before normal back handling.
 */
package com.belrero.yxw.buspalm;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.belrero.yxw.R;
import com.belrero.yxw.abstracts.AbstractActivity;
import com.belrero.yxw.entity.BusRoute;
import com.belrero.yxw.entity.City;
import com.belrero.yxw.pre.IProgressCallBack;
import com.belrero.yxw.pre.MIntent;
import com.belrero.yxw.pre.Progress;
import com.belrero.yxw.service.AccessCountService;
import com.belrero.yxw.service.MoreRemindService;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 已开通线路
 * 类名称：BusPalmOpenRouteActivity
 *
 */
public class BusPalmOpenRouteActivity extends AbstractActivity {
    private TextView mCommonTextTitle;
    private TextView subTitle;
    private Button mBtnBack;
    private ListView mListOpenRoute;
    private City openCity;
    private BusPalmDao busPalmDao;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.buspalm_buspalm_openroute);
        init();
        // init has to run first, because it sets openCity and busPalmDao, which the load's
        // serializable() reads.
        initBusPalmOpenRoutes();
    }

    private void init() {
        mCommonTextTitle = (TextView) findViewById(R.id.common_title_bar).findViewById(R.id.common_text_title);
        mCommonTextTitle.setText("已开通线路");
        //测试
        subTitle = (TextView) findViewById(R.id.common_title_bar).findViewById(R.id.common_text_subtitle);
        subTitle.setText("(测试)");

        mBtnBack = (Button) findViewById(R.id.btn_back);
        mBtnBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // If reading the extra throws, a City with a fixed area, name and code is used instead, so
        // the route query still has values.
        try {
            openCity = (City) getIntent().getSerializableExtra("openCity");
        } catch (Exception e) {
            openCity = new City();
            openCity.setArea("广东省");
            openCity.setCityName("深圳市");
            openCity.setCityCode("0755");
        }
        mListOpenRoute = (ListView) findViewById(R.id.list_buspalm_openroute);
        mListOpenRoute.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @SuppressWarnings("unchecked")
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int location, long id) {
                Intent intent;
                BusRoute route;
                // Each item is one of the maps built in initBusPalmOpenRoutes, with the BusRoute
                // stored under "openRoute".
                Map<String, Object> map = (Map<String, Object>) mListOpenRoute.getItemAtPosition(location);
                route = (BusRoute) map.get("openRoute");
                if (route != null) {
                    intent = MIntent.toActivity(BusPalmOpenRouteActivity.this,
                            BusPalmWaitStationActivity.class, new String[]{"openCity", "openRoute"},
                            new Serializable[]{openCity, route});
                    // The click is counted with the city code and route name before the next
                    // screen opens.
                    totalRealStatus(openCity.getCityCode(), route.getName());
                    startActivity(intent);
                }
            }
        });
        busPalmDao = new BusPalmDao(this);
    }

    private void initBusPalmOpenRoutes() {
        IProgressCallBack callBack = new IProgressCallBack() {

            @SuppressWarnings("unchecked")
            @Override
            public void excute(Message message) {
                List<BusRoute> openRoutes = (List<BusRoute>) message.getData().getSerializable("busRoutes");
                // With no routes the adapter isn't set, so the list stays as it was.
                if (openRoutes != null && openRoutes.size() > 0) {
                    List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
                    for (BusRoute busRoute : openRoutes) {
                        Map<String, Object> map = new HashMap<String, Object>();
                        map.put("openRoute", busRoute);
                        // Title is the route name followed by its start and end stops; name 12,
                        // start A and end B give "12(A->B)".
                        map.put("title", String.format("%s(%s->%s)", busRoute.getName(),
                                busRoute.getStartName(), busRoute.getEndName()));
                        list.add(map);
                    }
                    // Only the "title" entry is bound, into common_list_text of common_list_item.
                    SimpleAdapter simpleAdapter = new SimpleAdapter(BusPalmOpenRouteActivity.this, list, R.layout.common_list_item,
                            new String[]{"title"}, new int[]{R.id.common_list_text});
                    mListOpenRoute.setAdapter(simpleAdapter);
                }
            }

            @Override
            public Serializable serializable() {
                return (Serializable) busPalmDao.queryBusPalmOpenRoutes(openCity.getCityCode(), openCity.getArea());
            }

        };
        Progress progress = new Progress(this, callBack);
        progress.showSpinnerProgress("busRoutes");
    }

    /**
     * 点击统计
     * 方法名：totalRealStatus
     *
     * @param cityCode  城市code
     * @param routeName 路线名称
     */
    private void totalRealStatus(String cityCode, String routeName) {
        // The service gets the event name "realstatus" plus the city code and route name as
        // extras.
        Intent totalIntent = new Intent(getApplicationContext(), AccessCountService.class);
        totalIntent.putExtra("name", "realstatus");
        totalIntent.putExtra("cityCode", cityCode);
        totalIntent.putExtra("routeName", routeName);
        startService(totalIntent);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A repeat count of 0 runs the cleanup once per press, not on key repeats. The title bar
        // back button calls onBackPressed directly and never passes through here.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            Intent stopIntent = new Intent(getApplicationContext(), MoreRemindService.class);
            stopService(stopIntent);
            NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            if (manager != null)
                manager.cancel(1134);
        }
        // Returning super's result keeps the normal back behaviour after the cleanup.
        return super.onKeyDown(keyCode, event);
    }
}
