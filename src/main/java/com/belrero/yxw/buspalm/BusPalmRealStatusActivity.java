/*
 * Shows the live positions of buses on one route relative to a chosen station, and re-queries
 * every ten seconds while the screen is visible. onCreate reads the route, station and city from
 * the intent, starts MoreRemindService with them and fills the header texts. onResume then runs
 * the first fetch through Progress. Its callback builds a grouped list and restarts a countdown.
 * Each second a Timer lowers `len` and posts the value to the handler, which shows it on the
 * refresh button and fetches again without a spinner when it reaches zero. onPause sets `paused`
 * and stops the timer, so the countdown never restarts in the background.
 */
package com.belrero.yxw.buspalm;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.belrero.yxw.R;
import com.belrero.yxw.abstracts.AbstractActivity;
import com.belrero.yxw.entity.BusRoute;
import com.belrero.yxw.entity.BusStation;
import com.belrero.yxw.entity.City;
import com.belrero.yxw.entity.RealTimeState;
import com.belrero.yxw.pre.Check;
import com.belrero.yxw.pre.GroupAdapter;
import com.belrero.yxw.pre.IProgressCallBack;
import com.belrero.yxw.pre.MIntent;
import com.belrero.yxw.pre.Progress;
import com.belrero.yxw.service.MoreRemindService;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class BusPalmRealStatusActivity extends AbstractActivity {
    private TextView mCommonTextTitle;
    private Button mBtnBack;
    private Button mBtnRefresh;
    private BusStation busStation;
    private ListView mListRealStatus;
    private BusPalmDao busPalmDao;
    private BusRoute busRoute;
    private TextView mTextBusRouteInfo, mTextBusRoutePrice, mTextBusRouteTime, mTextBusRouteLength;
    private City openCity;
    private String startTime, endTime;


    /**
     * Seconds left before the next automatic fetch. It is reset to 10 by each fetch and lowered by
     * one on each timer tick, so after a result the button shows 9, 8, and so on, and the fetch
     * fires at 0.
     */
    private int len = 10;

    private Timer timer;
    private TimerTask timerTask;
    /**
     * Set in onPause and cleared in onResume; the fetch callback reads it, so a result that
     * arrives after the screen is left does not start a new countdown.
     */
    private boolean paused;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.buspalm_buspalm_realstatus);
        init();
        initBusPalmElectronicStops();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is cleared before fetching so that the result can restart the countdown;
        // because onResume follows onCreate, this is also the first load, and type 0 shows a
        // spinner.
        paused = false;
        initBusPalmReals(0);
    }

    /**
     * Created during field initialisation on the main thread, so the timer ticks it receives (what
     * 0) touch views on that thread.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // arg1 carries `len`; at zero the label is restored and a silent fetch (type
                    // 1) runs, which stops this timer and starts a fresh one once the result
                    // arrives.
                    if (msg.arg1 <= 0) {
                        mBtnRefresh.setText("刷新");
                        initBusPalmReals(1);
                    } else {
                        mBtnRefresh.setText(String.format("%s", msg.arg1));
                    }
                    break;
            }
            super.handleMessage(msg);
        }

    };

    private void init() {
        mCommonTextTitle = (TextView) findViewById(R.id.common_title_bar).findViewById(R.id.common_text_title);
        mCommonTextTitle.setText("实时状态");
        // These three extras feed the header, the service below and every later fetch.
        busRoute = (BusRoute) getIntent().getSerializableExtra("busRoute");
        busStation = (BusStation) getIntent().getSerializableExtra("busStation");
        openCity = (City) getIntent().getSerializableExtra("openCity");

        //开启后台服务
        Intent mIntent = new Intent(getApplicationContext(), MoreRemindService.class);
        mIntent.putExtra("openCity", openCity);
        mIntent.putExtra("busRoute", busRoute);
        mIntent.putExtra("busStation", busStation);
        startService(mIntent);

        mBtnBack = (Button) findViewById(R.id.btn_back);
        mBtnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mBtnRefresh = (Button) findViewById(R.id.btn_refresh);
        mBtnRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a network a tap only halts the countdown; with one it fetches with a
                // spinner and the countdown restarts from 10 after the result.
                if (!Check.checkNetwork(BusPalmRealStatusActivity.this)) {
                    stopAutoRefresh();
                } else {
                    initBusPalmReals(0);
                }
            }
        });
        mTextBusRouteInfo = (TextView) findViewById(R.id.text_buspalm_route_info);
        mTextBusRouteInfo.setText(String.format("%s(%s -> %s)", busRoute.getName(), busRoute.getStartName(), busRoute.getEndName()));
        // Null prices become empty strings so the check below treats missing and empty alike.
        String basePrice = busRoute.getBasicPrice() == null ? "" : busRoute.getBasicPrice();
        String totalPrice = busRoute.getTotalPrice() == null ? "" : busRoute.getTotalPrice();
        mTextBusRoutePrice = (TextView) findViewById(R.id.text_buspalm_route_price);
        // A dash is shown when either price is empty or "0". Equal prices show a single value;
        // otherwise a range is shown, e.g. base "1" and total "3" give "票价：1 - 3元".
        if (basePrice == null || "".equals(basePrice) || "0".equals(basePrice) || totalPrice == null || "".equals(totalPrice) || "0".equals(totalPrice)) {
            mTextBusRoutePrice.setText("票价： -");
        } else {
            if (basePrice.equals(totalPrice)) {
                mTextBusRoutePrice.setText(String.format("票价：%s元", basePrice));
            } else {
                mTextBusRoutePrice.setText(String.format("票价：%s - %s元", basePrice, totalPrice));
            }
        }

        // The service hours are kept in fields because the fetch callback compares them with the
        // current "HH:mm" time when no buses are returned.
        startTime = busRoute.getStartTime() == null ? "" : busRoute.getStartTime();
        endTime = busRoute.getEndTime() == null ? "" : busRoute.getEndTime();

        mTextBusRouteTime = (TextView) findViewById(R.id.text_buspalm_route_time);
        mTextBusRouteTime.setText(String.format("时间：%s - %s", startTime, endTime));
        // The length string is parsed as a double and truncated, e.g. "12.8" becomes 12; a null
        // length shows 0.
        int mLength = (int) (busRoute.getLength() == null ? 0 : Double.parseDouble(busRoute.getLength()));
        mTextBusRouteLength = (TextView) findViewById(R.id.text_buspalm_route_length);
        mTextBusRouteLength.setText(String.format("全程：%s公里", mLength));
        mListRealStatus = (ListView) findViewById(R.id.list_buspalm_realstatus);
        busPalmDao = new BusPalmDao(this);
    }

    /**
     * 自动刷新
     */
    private void autoRefresh() {
        // The guard stops repeated calls from stacking timers; a new timer can start only after
        // stopAutoRefresh has cleared both fields.
        if (timer == null && timerTask == null) {
            timer = new Timer();
            timerTask = new TimerTask() {
                @Override
                public void run() {
                    len -= 1;
                    Message message = handler.obtainMessage();
                    message.what = 0;
                    message.arg1 = len;
                    handler.sendMessage(message);
                }
            };
            // The first tick comes one second after scheduling, then one per second.
            timer.schedule(timerTask, 1000, 1000);
        }
    }

    /**
     * 停止刷新
     */
    private void stopAutoRefresh() {
        // Both fields are nulled as well as cancelled so that autoRefresh's guard allows a new
        // timer.
        if (null != timerTask) {
            timerTask.cancel();
            timerTask = null;
        }
        if (null != timer) {
            timer.cancel();
            timer = null;
        }
    }


    /**
     * Type 0 shows a spinner and any other value fetches silently (the countdown uses 1). The
     * timer is stopped and `len` reset first, so no tick fires during the request.
     */
    private void initBusPalmReals(int type) {
        len = 10;
        stopAutoRefresh();
        Progress mProgress = new Progress(this, new IProgressCallBack() {

            @Override
            public void excute(Message msg) {
                // Read under "realStatus", the same key handed to the Progress call at the end of
                // this method.
                List<RealTimeState> realTimeStates = (List<RealTimeState>) msg.getData().getSerializable("realStatus");
                if (realTimeStates == null || realTimeStates.size() == 0) {
                    SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
                    String currentTime = sdf.format(new Date());
                    // The comparison is on the strings, so it works when the hours use the same
                    // zero-padded form; e.g. 05:30 sorts before "06:00" and gives the dispatching
                    // message, while a time inside the hours gives the network message.
                    if (startTime != null && endTime != null && currentTime != null && (currentTime.compareTo(startTime) < 0 || currentTime.compareTo(endTime) > 0)) {
                        Toast.makeText(BusPalmRealStatusActivity.this, "对不起，车辆调度中...", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(BusPalmRealStatusActivity.this, "网络不是很给力，请重试", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    List<Map<String, Object>> listData = new ArrayList<Map<String, Object>>();
                    List<Map<String, Object>> splitData = new ArrayList<Map<String, Object>>();
                    String stationName = busStation.getName();
                    // "站" is appended unless the name already contains it, e.g. "人民广场" becomes
                    // "人民广场站"; the chosen station's index drives the stop count of each row.
                    setData(listData, splitData, realTimeStates, stationName.contains("站") ? stationName : String.format("%s站", stationName), busStation.getIndex());
                    // The adapter receives the full list plus splitData, which holds only the
                    // header entry.
                    GroupAdapter sadapter = new GroupAdapter(BusPalmRealStatusActivity.this, R.layout.common_list_item, R.layout.common_list_item_tag, R.id.common_list_text, R.id.common_list_item_img, R.drawable.buspalm_realstatus_noselected, listData, splitData);
                    mListRealStatus.setAdapter(sadapter);
                }
                // The countdown restarts after every result, empty or not, while the screen is in the foreground.
                if (!paused) {
                    autoRefresh();
                }
            }

            @Override
            public Serializable serializable() {
                // Runs the query for this route and station using the city code and area, the
                // route's name and start, the station index and a fixed 1.
                return (Serializable) busPalmDao.queryBusPalmRealTimes(openCity.getCityCode(), openCity.getArea(), busRoute.getName(), busRoute.getStartName(), busStation.getIndex(), 1);
            }
        });
        if (type == 0) {
            mProgress.showSpinnerProgress("realStatus");
        } else {
            mProgress.noProgress("realStatus");
        }


    }


    /**
     * 组装分隔段信息
     *
     * @param listData       列表数据
     * @param realTimeStates 实时车辆状态列表
     */
    private void setData(List<Map<String, Object>> listData, List<Map<String, Object>> splitData, List<RealTimeState> realTimeStates, String title, int stationIndex) {
        // The same map object goes into both lists, so splitData marks which entry of listData is
        // the header.
        Map<String, Object> ms = new HashMap<String, Object>();
        ms.put("groupTitle", title);
        listData.add(ms);
        splitData.add(ms);
        StringBuilder sb = new StringBuilder();
        for (RealTimeState realTimeState : realTimeStates) {
            Map<String, Object> m = new HashMap<String, Object>();
            // One builder is reused for every bus and emptied at the start of each pass.
            if (sb != null && sb.length() > 0) sb.delete(0, sb.length());
            String no = realTimeState.getNo();
            String strNo = String.format("<font color=\"#000000\"><b>%s</b></font>", no);
            sb.append(strNo).append("<br>");
            // The number of stops still to travel, e.g. station 8 with the bus at stop 5 gives
            // "还剩3站到达本站", followed by the state's time in minutes.
            int diff = stationIndex - realTimeState.getCurrentStationIndex();
            int inStation = realTimeState.getInStation();
            int time = realTimeState.getTime();
            // A bus at stop 1 that is outside the station and has zero speed counts as not yet
            // departed. This is checked before `diff`, so even when the chosen station is stop 1
            // it shows "尚未发车" rather than "即将到站".
            if (realTimeState.getCurrentStationIndex() == 1 && inStation == 0 && realTimeState.getSpeed() == 0) {
                String states = "<font color=\"#000000\">调度中，尚未发车</font>";
                sb.append(states);
            } else if (diff == 0) {
                String states = "<font color=\"#ff0000\">车辆即将到站，请您做好准备</font>";
                sb.append(states);
            } else {
                String states = String.format("<font color=\"#000000\">还剩%s站到达本站，约%s分钟</font>", diff, time);
                sb.append(states);
            }
            // The HTML row text becomes styled text through Html.fromHtml, and the raw state is
            // stored beside it in the map.
            m.put("groupTitle", Html.fromHtml(sb.toString()));
            m.put("realTimeState", realTimeState);
            listData.add(m);
        }
    }

    //初始化电子站牌列表页
    private void initBusPalmElectronicStops() {
        Button mBtnElecStops = (Button) findViewById(R.id.btn_buspalm_realstatus_bottom);
        mBtnElecStops.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The electronic stop page receives the same city, route and station as this one.
                Intent intent = MIntent.toActivity(BusPalmRealStatusActivity.this, BusPalmElecStopsActivity.class, new String[]{"openCity", "busRoute", "busStation"}, new Serializable[]{openCity, busRoute, busStation});
                BusPalmRealStatusActivity.this.startActivity(intent);
            }
        });
    }

    @Override
    protected void onPause() {
        // The flag is set before stopping the timer, so a fetch still in flight will not restart
        // the countdown when it returns.
        paused = true;
        stopAutoRefresh();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
