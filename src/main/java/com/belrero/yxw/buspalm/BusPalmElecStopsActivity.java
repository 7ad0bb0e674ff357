/*
 * Shows one bus route's electronic stop board and keeps it current with a 30-second countdown on
 * the refresh button. init reads the route, station and city from the intent and fills the header
 * texts, and onStart loads real-time states with a spinner. Each load stops the timer and fetches
 * through BusPalmDao inside a Progress callback. It redraws ElectronicStopsLayout when states
 * arrive and restarts the timer unless the screen is paused. The timer thread only decrements len
 * and posts it to the handler, which shows the count on the button and starts a silent reload at
 * zero.
 */
package com.belrero.yxw.buspalm;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.belrero.yxw.R;
import com.belrero.yxw.abstracts.AbstractActivity;
import com.belrero.yxw.entity.BusRoute;
import com.belrero.yxw.entity.BusStation;
import com.belrero.yxw.entity.City;
import com.belrero.yxw.entity.RealTimeState;
import com.belrero.yxw.pre.Check;
import com.belrero.yxw.pre.IProgressCallBack;
import com.belrero.yxw.pre.Progress;

import java.io.Serializable;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 电子站牌
 * 类名称：BusPalmElecStopsActivity
 *
 */
public class BusPalmElecStopsActivity extends AbstractActivity {
    private TextView mCommonTextTitle;
    private Button mBtnBack;
    private Button mBtnRefresh;
    private ElectronicStopsLayout mElectronicStops;
    /**
     * Points at the station list held statically by BusPalmWaitStationActivity at the time this
     * activity is created; its size is sent as stationIndex in every query.
     */
    public List<BusStation> mBusDataList = BusPalmWaitStationActivity.busStations;
    private BusRoute busRoute;
    private BusStation busStation;
    private City openCity;
    /**
     * Holds the states from the last load and is replaced on every load, even by a null or empty
     * result.
     */
    public List<RealTimeState> allRealTimeStateList;
    /**
     * Overwritten in init with the index of the station passed in the intent.
     */
    public int stationIndex = 1;
    private BusPalmDao busPalmDao;
    private Timer timer;
    private TimerTask timerTask;
    /**
     * Set in onPause and cleared in onStart; the load callback checks it so a reply arriving while
     * the screen is away doesn't restart the timer.
     */
    private boolean paused;
    /**
     * Seconds left before the next automatic reload; the timer thread decrements it and every load
     * resets it to 30.
     */
    private int len = 30;

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // arg1 is the decremented len. After the first tick it is 29, so the button
                    // shows 29, 28 … 1. On the thirtieth tick it reaches 0 and a reload runs
                    // without a spinner.
                    if (msg.arg1 <= 0) {
                        mBtnRefresh.setText("刷新");
                        initElectronicStops(1);
                        len = 30;
                    } else {
                        mBtnRefresh.setText(String.format("%s", msg.arg1));
                    }
                    break;
            }
            super.handleMessage(msg);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.buspalm_buspalm_elec_stops);
        init();
    }

    @Override
    protected void onStart() {
        super.onStart();
        paused = false;
        initElectronicStops(0);
    }

    private void init() {
        mCommonTextTitle = (TextView) findViewById(R.id.common_title_bar).findViewById(R.id.common_text_title);
        mCommonTextTitle.setText("电子站牌");

        mBtnBack = (Button) findViewById(R.id.btn_back);
        mBtnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The caller supplies busRoute, busStation and openCity as serializable extras; the header
        // texts and every query read them.
        busRoute = (BusRoute) getIntent().getSerializableExtra("busRoute");
        busStation = (BusStation) getIntent().getSerializableExtra("busStation");
        openCity = (City) getIntent().getSerializableExtra("openCity");
        stationIndex = busStation.getIndex();
        mElectronicStops = (ElectronicStopsLayout) findViewById(R.id.buspalm_electronic_stops);
        mBtnRefresh = (Button) findViewById(R.id.btn_refresh);
        mBtnRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a network connection the countdown is stopped instead of loading; with
                // one, a spinner load restarts the cycle.
                if (!Check.checkNetwork(BusPalmElecStopsActivity.this)) {
                    stopAutoRefresh();
                } else {
                    initElectronicStops(0);
                }
            }
        });
        TextView mTextRouteName = (TextView) findViewById(R.id.text_buspalm_electronic_routename);
        mTextRouteName.setText("".equals(busRoute.getName()) ? "" : busRoute.getName());
        TextView mTextRouteInfo = (TextView) findViewById(R.id.text_buspalm_electronic_info);
        mTextRouteInfo.setText(String.format("%s -> %s", busRoute.getStartName(), busRoute.getEndName()));
        TextView mTextServionTime = (TextView) findViewById(R.id.text_buspalm_elecstops_bottom);
        mTextServionTime.setText(String.format("服务时间：%s - %s", busRoute.getStartTime(), busRoute.getEndTime()));
        busPalmDao = new BusPalmDao(this);
    }

    private void autoRefresh() {
        // The null check keeps a second Timer from starting while one is live; stopAutoRefresh
        // nulls both fields so the next call can create a new pair.
        if (timer == null && timerTask == null) {
            timer = new Timer();
            timerTask = new TimerTask() {
                @Override
                public void run() {
                    len--;
                    Message message = handler.obtainMessage();
                    message.what = 0;
                    message.arg1 = len;
                    handler.sendMessage(message);
                }
            };
            // First tick after one second, then one tick every second.
            timer.schedule(timerTask, 1000, 1000);
        }
    }

    /**
     * Cancels both the task and the Timer, ending the timer's thread, and nulls them so
     * autoRefresh's guard lets a new pair start.
     */
    private void stopAutoRefresh() {
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    private void initElectronicStops(final int index) {
        // Resets the countdown and stops the timer first, so no tick can reach zero and trigger
        // another reload while this one is in flight; the callback restarts the timer.
        len = 30;
        stopAutoRefresh();
        Progress progress = new Progress(BusPalmElecStopsActivity.this, new IProgressCallBack() {

            @Override
            public void excute(Message message) {
                // Only spinner loads (index 0, from onStart or the refresh button) hand this
                // activity to the layout through setBus; silent reloads (index 1) reuse what was
                // set before.
                if (index == 0) {
                    mElectronicStops.setBus(BusPalmElecStopsActivity.this);
                }
                allRealTimeStateList = (List<RealTimeState>) message.getData().getSerializable("electronicStops");
                // A null or empty result leaves the board as drawn by the previous load.
                if (allRealTimeStateList != null && allRealTimeStateList.size() != 0) {
                    mElectronicStops.reset();
                    mElectronicStops.setTextAndImage();
                }
                // Restarted even after an empty result, so automatic reloading keeps trying, while the
                // screen is in the foreground.
                if (!paused) {
                    autoRefresh();
                }
            }

            @Override
            public Serializable serializable() {
                // Sends mBusDataList.size() as stationIndex and 0 as isAll.
                return (Serializable) busPalmDao.queryBusPalmRealTimes(openCity.getCityCode(), openCity.getArea(),
                        busRoute.getName(), busRoute.getStartName(), mBusDataList.size(), 0);
            }

        });
        // The key given here is the one excute reads the result back from.
        if (index == 0) {
            progress.showSpinnerProgress("electronicStops");
        } else {
            progress.noProgress("electronicStops");
        }
    }

    @Override
    protected void onPause() {
        // paused is set before the timer stops, so a load still in flight won't restart the timer
        // when its callback runs.
        paused = true;
        stopAutoRefresh();
        super.onPause();
    }
}
