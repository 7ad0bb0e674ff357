/*
 * Shows one bus line as a list of station and bus rows, lets the user pick a waiting station, and
 * refreshes real-time bus positions every ten seconds. init reads the Intent extras and works out
 * the opposite-direction line id, then loadAll asks HttpManager for the whole line.
 * MyLineAllListener fills line and items, chooses the waiting station, and calls refreshList,
 * which starts the polling timer. Each poll goes through loadReachtimeInfo to
 * ReachtimeInfoListener, which marks buses on items and updates the tip board. A chosen reminder
 * time (remind, arriveTime) is checked against every bus; the lifecycle methods stop polling, keep
 * it up to 15 minutes, or hand the reminder to a service.
 */
package com.belrero.yxw;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenrivia.framework.utils.ToastUtil;
import com.tencent.tencentmap.navisdk.navigation.NavigationManager;
import com.belrero.yxw.adapter.LineDetailAdapter;
import com.belrero.yxw.bean.Line;
import com.belrero.yxw.bean.LineDetailItem;
import com.belrero.yxw.bean.RemindBean;
import com.belrero.yxw.common.StringUtils;
import com.belrero.yxw.fragment.ElseConcernedBusLine;
import com.belrero.yxw.fragment.ElseDatabaseManager;
import com.belrero.yxw.fragment.LogUtils;
import com.belrero.yxw.fragment.activity.BusScheduleActivtiy;
import com.belrero.yxw.fragment.entity.LineDatailAllData;
import com.belrero.yxw.listener.DataListener;
import com.belrero.yxw.manager.HttpManager;
import com.belrero.yxw.manager.XbusDatabaseManager;
import com.belrero.yxw.util.ParserUtil;
import com.belrero.yxw.util.StaticticsUtil;
import com.belrero.yxw.webservice.LineDetialRemindService;
import com.belrero.yxw.widget.App;
import com.belrero.yxw.widget.BaseStopBoardActivtiy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.json.JSONArray;
import org.json.JSONObject;

@EActivity(R.layout.activity_line_detail)
public class LineDetailActivity extends BaseStopBoardActivtiy{

    /**
     * Keys for Intent extras; init reads them, and the schedule button sends the current values on
     * to BusScheduleActivtiy under the same keys.
     */
    public static final String LINE_NAME = "lineName";
    public static final String CITY_NAME = "cityName";
    public static final String WAITING_STATION = "waitingStation";
    public static final String LINE_ID = "lineId";
    public static final String CITY_ID = "cityId";
    public static final String STATION_ORDER = "Order";
    public static final String FROM_TYPE = "fromType";
    public static final String DIRECTION = "direction";
    public static final String NEAR_STATIONS = "nearStations";

    /**
     * Sent as true to BusScheduleActivtiy together with the line extras.
     */
    public static final String RECENTLY_SITE = "recently";

    @ViewById
    protected ListView lvLineDetail;
    @ViewById
    protected TextView tvLineName,tvStartStation,tvEndStation,
            tvPrice, tvServiceTime,tvTip,tvConcern,tvTipBoard;
    @ViewById
    protected TextView tvRemind;
    @ViewById
    protected ImageButton ibReverse;
    @ViewById
    protected CheckBox ckbConcern,ckbClock;
    @ViewById
    protected LinearLayout rlBottom;

    @ViewById
    protected LinearLayout llRemind;
    @ViewById
    protected RelativeLayout  rlRemind;

    /**
     * waitingStation and Order name the station the user waits at and its order string, copied
     * from the matching LineDetailItem. lineId is the direction on screen, and Anti_lineId is the
     * opposite direction, which reverseClick swaps in.
     */
    private String waitingStation, Order, lineId,Anti_lineId,cityId,cityName,lineName,YiwaitingStation;
    private String fromType;
    /**
     * Comes from the Intent with DIRECTION_UP as default; it is passed to the line request and
     * saved in a RemindBean.
     */
    private int direction;

    /**
     * Drawn left of tvTipBoard whenever there is no bus to report.
     */
    private Drawable tipDrawable;
    protected LineDetailAdapter lineDetailAdapter;
    private ProgressDialog progressDialog;

    /**
     * Drives the ten-second reach-time polling; it is set to null whenever it is cancelled, so
     * null means polling is stopped.
     */
    private Timer timer = new Timer();

    /**
     * Non-null once refreshList has scheduled it, so later line reloads do not stack extra polling
     * tasks on the same timer.
     */
    private RefreshRealtimeInfoTask RefreshRealtime;

    /**
     * Holds the 15-minute cut-off scheduled in onPause while a reminder is armed.
     */
    private Timer timerOut = new Timer();

    private Line line;
    /**
     * Mixed rows, told apart by isStation(). The list is null until the first line load succeeds,
     * and the reach-time listener does nothing until then.
     */
    private List<LineDetailItem> items;
    private HttpManager http;
    /**
     * Station names checked by setWaitingStation after its middle-row fallback; a later match
     * overrides an earlier one.
     */
    private ArrayList<String> nearStations = new ArrayList<String>();

    /**
     * True from choosing a reminder time until the reminder fires. While it is true, onPause keeps
     * polling and onDestroy passes the reminder to LineDetialRemindService.
     */
    private Boolean remind = false;
    /**
     * Text searched for in each bus's arriving text, e.g. "约10分".
     */
    private String arriveTime;
    Intent remindIntent;
    private NotificationManager mNM;
    /**
     * Set false by onResume and true by onPause; Remind reads it to stop background polling once
     * the reminder time is reached.
     */
    private Boolean isPause;
    /**
     * Used here only to speak the reminder through the navigation SDK's text-to-speech.
     */
    private NavigationManager manager = NavigationManager.getInstance(App.getInstance());


    private class RefreshRealtimeInfoTask extends TimerTask {
        @Override
        public void run() {
            // An exception escaping a java.util.Timer task ends the timer's thread and every later
            // refresh, so it is caught and logged here.
            try {
                loadReachtimeInfo();
                LogUtils.i( "刷新");
            } catch (Exception e) {
                LogUtils.e( "刷新出现异常--" + e.getMessage());
            }
        }

    }

    /**
     * Stores the lines the user follows, keyed by lineId.
     */
    private ElseDatabaseManager elseDb = ElseDatabaseManager.getInstance();
    private final long TEN_SECONDS = 10 * 1000;

    /**
     * Runs once after the views are bound. It must finish before any click, because the handlers
     * rely on http, progressDialog and the ids read here.
     */
    @SuppressLint("NewApi")
    @AfterViews
    protected void init() {
        setTitle("电子站牌");
        mNM = (NotificationManager) ((Activity) context)
                .getSystemService(Context.NOTIFICATION_SERVICE);
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(getString(R.string.loading_hard));
        progressDialog.setCanceledOnTouchOutside(false);
        http=new HttpManager(this);

        Intent intent = getIntent();
        lineName = intent.getStringExtra(LINE_NAME);
        cityName = intent.getStringExtra(CITY_NAME);
        lineId = intent.getStringExtra(LINE_ID);
        cityId = intent.getStringExtra(CITY_ID);
        waitingStation = intent.getStringExtra(WAITING_STATION);
        fromType = intent.getStringExtra(FROM_TYPE);
        direction = intent.getIntExtra(DIRECTION, DIRECTION_UP);
        // For Shenzhen lines opened from a transfer (fromType set), the reverse id is worked out
        // only after loading, from the id the server returns; see huancheng.
        if("深圳市".equals(cityName)){
            if(TextUtils.isEmpty(fromType)){
                // Shenzhen ids end in 1 or 2 for the two directions: "…1" gives "…2", and any
                // other last digit gives "…1". A non-digit last character makes parseInt throw
                // NumberFormatException.
                int lastDigit = Integer.parseInt(lineId.substring(lineId.length() - 1));
                int i = lastDigit == 1 ? 2 : 1;
                Anti_lineId=lineId.substring(0, lineId.length()-1)+i;
            }else{
                huancheng=true;
            }
        } else{
            // Other cities pair 0 and 1: "…1" gives "…0", and any other last digit gives "…1"
            // (e.g. "…0" or "…5" both give "…1").
            int lastDigit = Integer.parseInt(lineId.substring(lineId.length() - 1));
            int i = lastDigit == 1 ? 0 : 1;
            Anti_lineId=lineId.substring(0, lineId.length()-1)+i;
        }

        YiwaitingStation=waitingStation;
        Order = intent.getStringExtra(STATION_ORDER);
        LogUtils.i("lineName" + lineName + "---cityname" + cityName
                        + "---lineId--" + lineId + "waitingStation" + waitingStation
                        + "---Order" + Order
        );
        // setCompoundDrawables draws a drawable only inside its bounds, so the bounds are set once
        // here to the intrinsic size.
        tipDrawable = resources.getDrawable(R.drawable.emo_sorry);
        tipDrawable.setBounds(0, 0, tipDrawable.getIntrinsicWidth(),
                tipDrawable.getIntrinsicHeight());
        // The follow box shows whether this lineId is already stored.
        ckbConcern.setChecked(elseDb.isConcernedBusLine(lineId));
        setTvConcernedInfo();
        tvLineName.setSelected(true);
        tvLineName.setText(lineName);
        lineDetailAdapter = new LineDetailAdapter(context, -1);
        lvLineDetail.setAdapter(lineDetailAdapter);
        lvLineDetail.setOnItemClickListener(new LineDetailItemClick());
        // Shows the progress dialog and starts the asynchronous line request; the rest of the
        // setup continues at once.
        loadAll();
        rlBottom.setAlpha(100);
        // Shenzhen gets a toast saying the schedule feature is not open there. Other cities open
        // BusScheduleActivtiy with the line and station as they are at the moment of the click.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if("深圳市".equals(cityName)){
                    ToastUtil.toastShort(LineDetailActivity.this,"深圳暂未开放此功能");
                }else{
                    Intent intent = new Intent(LineDetailActivity.this,
                            BusScheduleActivtiy.class);
                    intent.putExtra(LINE_ID, lineId);
                    intent.putExtra(CITY_NAME, cityName);
                    intent.putExtra(CITY_ID, cityId);
                    intent.putExtra(WAITING_STATION, waitingStation);
                    intent.putExtra(LINE_NAME, lineName);
                    intent.putExtra(STATION_ORDER, Order);
                    intent.putExtra(FROM_TYPE, fromType);
                    intent.putExtra(RECENTLY_SITE, true);
                    startActivity(intent);
                }
            }
        };
        DiTuClick(listener);
    }

    /**
     * Saves or removes the line, updates the label, then sets the "refreshBusLine" preference;
     * commit() writes it synchronously.
     */
    @Click(R.id.ckbConcern)
    protected void concernClick() {
        ElseCityConcerned();
        setTvConcernedInfo();
        App.getAppSharedPreferences().edit().putBoolean("refreshBusLine", true)
                .commit();
    }

    /**
     * Example: the line is not followed and the user taps the box, so the box now shows checked.
     * toggle() makes it unchecked, so the else branch stores the line, and setChecked(!false)
     * shows checked again. A followed line goes the other way and is removed.
     */
    private void ElseCityConcerned() {
        // The box has toggled itself before this click handler: go by the state before the click.
        ckbConcern.toggle();
        if (ckbConcern.isChecked()) {
            elseDb.removeConcernedBusLine(lineId);
        } else {
            ElseConcernedBusLine bean = new ElseConcernedBusLine();
            bean.setLineName(lineName)
                    .setCityName(cityName)
                    .setStartStation(tvStartStation.getText().toString())
                    .setEndStation(tvEndStation.getText().toString())
                    .setWaitingStation(waitingStation).setCityId(cityId)
                    .setLineId(lineId).setOrder(Order);
            elseDb.addConcernedBusLine(bean);
            StaticticsUtil.DataGathering(context, lineName, "BUS_FAV");
        }
        ckbConcern.setChecked(!ckbConcern.isChecked());
    }

    /**
     * Arrival reminders are offered only for Shenzhen; other cities pass
     * R.string.Station_not_yet_in_Service to T.show instead.
     */
    @Click(R.id.llRemind)
    protected void llRemindClick() {
        if("深圳市".equals(cityName)){
            showSelectTime();
        }else{
            com.belrero.yxw.util.T.show(this, R.string.Station_not_yet_in_Service, 0);
        }
    }

    private void setTvConcernedInfo() {
        if (ckbConcern.isChecked())
            tvConcern.setText(R.string.concerned);
        else
            tvConcern.setText(R.string.concern);
    }

    @Click(R.id.ibBack)
    protected void backClick() {
        finish();
    }

    /**
     * Reads the follow state again, so a change made on another screen while this one was stopped
     * shows on return.
     */
    @Override
    protected void onStart() {
        super.onStart();
        ckbConcern.setChecked(elseDb.isConcernedBusLine(lineId));
        setTvConcernedInfo();
    }

    /**
     * Only the synchronous part can throw into this catch. The response arrives later at
     * MyLineAllListener.
     */
    protected void loadAll() {
        try {
            loadLineAll(lineId, cityName);
        } catch (Exception e) {
            LogUtils.i("其他城市加载异常" + e.getMessage());
        }
    }

    /**
     * The dialog shown here is closed by MyLineAllListener on success or failure.
     */
    private void loadLineAll(String lineId, String cityName) {
        progressDialog.show();
        http.GetHuiZhouAllStationByLineId(
                lineId, cityName,lineName,waitingStation,fromType,direction,new MyLineAllListener());
    }

    /**
     * Requires line to be set by MyLineAllListener; missing fields show as empty text.
     */
    public void flushTop() {
        tvStartStation.setText((line.getStartStation() == null ? ""
                : line.getStartStation()));
        tvEndStation.setText(line.getEndStation() == null ? "" : line
                .getEndStation());
        tvPrice.setSelected(true);
        tvPrice.setText(line.getPrice() == null ? "" : line
                .getPrice());
        // Joins start and end as "start-end", e.g. "06:00-22:00", or just "-" when both are null.
        tvServiceTime.setText(String.format("%s-%s", line.getStartTime() == null ? ""
                        : line.getStartTime(),
                line.getEndTime() == null ? "" : line.getEndTime()));
    }

    @UiThread
    protected void loadReachtimeInfo() {
        LogUtils.i( "cityName---" + cityName + "--lineId--" + lineId + "--waitingStation--" + waitingStation+"--Order--"+Order);
        http.GetHuiZhouBusAllReachtime(cityName, lineId, waitingStation,Order, new ReachtimeInfoListener());
    }

    /**
     * Wipes the bus markers from every row before a response is applied, so a bus that has moved
     * on leaves no stale marker.
     */
    private void clearReachtimeInfo() {
        if (items != null) {
            for (LineDetailItem item : items) {
                item.setBusCount(0).setReachTime(null).setStationNum(null);
            }
        }
    }

    /**
     * Needs items to be non-null. It keeps a waiting station that is present in items; otherwise
     * it picks a fallback, then marks the rows.
     */
    private void setWaitingStation() {
        if (TextUtils.isEmpty(waitingStation) || indexOf(waitingStation) == -1) {
            //重新设置站
            if (items.size() > 0) {//设置选择站点为中间值的前一个 向下取值
                // Example: 9 rows give (9-1)/2 = 4, which is even and stays 4. 7 rows give 3,
                // which is odd and becomes 2. 1 row gives 0.
                int middle=(items.size()-1)/2;
                if(middle%2==1){
                    middle--;
                }
                LineDetailItem item = items.get(middle);
                waitingStation = item.getStationName();
                Order = item.getOrder();
            }
            // Each name in nearStations that matches a row replaces the fallback, so the last
            // matching name wins.
            if (nearStations != null) {
                for (String station : nearStations) {// 设置取到的最近的站点
                    for (int i=0;i<items.size();i++) {
                        String name = items.get(i).getStationName();
                        if (station.equals(name)) {
                            waitingStation = name;
                            Order = items.get(i).getOrder();
                        }
                    }
                }
            }
        }
        // flag stays true until the waiting station is reached. Rows before it are front stations,
        // and the waiting row and every row after it are not. Several stations with the same name
        // are all marked waiting.
        boolean flag = true;
        for (LineDetailItem item : items) {
            if (item.isStation() && item.getStationName().equals(waitingStation)) {
                item.setWaitingStation(true);
                flag = false;
            } else {
                item.setWaitingStation(false);
            }
            item.setFrontStation(flag);
        }
    }

    /**
     * Scrolls so the waiting row starts halfway down the list; a list 800 px tall puts its top at
     * 400 px.
     */
    private void showWaitingStationItemInMiddle() {
        if (!(lineDetailAdapter.getCount() > 0))
            return;
        int distance = lvLineDetail.getBottom() - lvLineDetail.getTop();
        lvLineDetail.setSelectionFromTop(indexOf(waitingStation), distance / 2);
    }

    /**
     * Posted to the main thread. It closes the dialog, starts polling on the first call only, and
     * reloads the adapter from items.
     */
    @UiThread
    protected void refreshList() {
        progressDialog.cancel();
        // The first poll runs at once (delay 0), then every TEN_SECONDS.
        if (RefreshRealtime == null) {
            RefreshRealtime = new RefreshRealtimeInfoTask();
            timer.schedule(RefreshRealtime, 0, TEN_SECONDS);
        }
        lineDetailAdapter.clear();// 清理原数据
        lineDetailAdapter.addAll(items);
        showWaitingStationItemInMiddle();
        // Counts half the rows, rounded up, as stations: 19 rows give 10.
        int total = (items.size() + 1) / 2;
        tvTip.setText(String.format("本次客车途径%s个站", total));
    }

    /**
     * Swaps lineId and Anti_lineId, so pressing twice returns to the first direction. The
     * reach-time request at the top is sent before the swap, with the old id. loadAll then reloads
     * the line under the new id, and its listener requests reach times again.
     */
    @Click(R.id.ibReverse)
    protected void reverseClick() {
        loadReachtimeInfo();
        String temp=lineId;
        lineId=Anti_lineId;
        Anti_lineId=temp;
        LogUtils.i("lineId--->"+lineId);
        ckbConcern.setChecked(elseDb.isConcernedBusLine(lineId));
        setTvConcernedInfo();
        loadAll();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // timer is null only after it was cancelled in onPause, TimeOutTask or Remind. A cancelled
        // Timer cannot take new tasks, so a fresh one is made. The pending 15-minute timeout is
        // cancelled on every resume and timerOut is replaced for the same reason.
        timerOut.cancel();
        timerOut = new Timer();
        if (timer == null) {
            timer = new Timer();
            timer.schedule(new RefreshRealtimeInfoTask(), 0, TEN_SECONDS);
        }
        isPause=false;
    }

    /**
     * Without a reminder, polling stops and pending requests are cancelled when the screen leaves
     * the foreground. With one, the timer keeps running and TimeOutTask stops it after 15 minutes
     * unless onResume cancels that first.
     */
    @Override
    protected void onPause() {
        if (!remind) {
            timer.cancel();
            timer = null;
            http.cancelAll();
        } else {
            // 15*60*1000 = 900000 ms.
            timerOut.schedule(new TimeOutTask(), 15*60*1000);// 15分钟
        }
        isPause=true;
        super.onPause();
    }

    /**
     * Runs on timerOut's own thread and hands the work to the main thread.
     */
    private class TimeOutTask extends TimerTask {
        public void run() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (timer != null) {
                        timer.cancel();
                        timer = null;
                    }
                    http.cancelAll();
                }
            });
        }
    }

    /**
     * Returns the first row whose station name equals stationName, or -1 if none does. stationName
     * must not be null, because equals is called on it.
     */
    private int indexOf(String stationName) {
        int count = items.size();
        for (int i = 0; i < count; i++) {
            LineDetailItem item = items.get(i);
            if (stationName.equals(item.getStationName())) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Shows the dialog before the new request; ReachtimeInfoListener closes it when the answer
     * arrives.
     */
    private class LineDetailItemClick implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            progressDialog.show();
            lineDetailItemClick(position);
        }

    }

    /**
     * The waiting station is already set from the tapped row, so setWaitingStation skips its
     * fallback and only re-marks the rows. The adapter is redrawn when the reach-time answer calls
     * notifyDataSetChanged.
     */
    private void lineDetailItemClick(int position) {
        LineDetailItem item = lineDetailAdapter.getItem(position);
        if (item.isStation()) {// 当前点击的是站
            waitingStation = item.getStationName();
            Order = item.getOrder();
        } else {// 当前点击的是车
            // A bus row takes the station in the row above it.
            LineDetailItem lineDetailItem = lineDetailAdapter
                    .getItem(position - 1);
            waitingStation = lineDetailItem.getStationName();
            Order = lineDetailItem.getOrder();
        }
        setWaitingStation();
        loadReachtimeInfo();

    }

    /**
     * Lists the times from R.array.LineTime. Picking one arms the reminder and builds arriveTime;
     * Cancel only closes the dialog and leaves remind as it was.
     */
    private void showSelectTime() {
        Context dialogContext = new ContextThemeWrapper(context,
                android.R.style.Theme_Light);
        String st1 = "取消";
        final String[] choices = getResources().getStringArray(R.array.LineTime);

        ListAdapter adapter = new ArrayAdapter<String>(dialogContext,
                android.R.layout.simple_list_item_1,
                choices);

        final AlertDialog.Builder builder = new AlertDialog.Builder(dialogContext);
        builder.setTitle("请选择到站提醒的时间");
        builder.setSingleChoiceItems(adapter, -1,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        remind = true;
                        // Example: a choice "10分钟" becomes arriveTime "约10分". A choice containing
                        // "即将" only loses "钟" and gets no "约".
                        if (!choices[which].contains("即将")) {
                            arriveTime = "约"
                                    + choices[which].replace("钟", "");
                        } else {
                            arriveTime = choices[which].replace("钟", "");
                        }
                        tvRemind.setText(choices[which] + "到站提醒");
                    }
                });
        builder.setNegativeButton(st1, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();

    }

    /**
     * Reads result as an object whose "data" array holds one entry per bus. Entries with statusNum
     * 0 become maps with the keys ReachtimeInfoListener reads, statusNum 3 entries are skipped,
     * and any other status reports onFailure with that number and stops. Parse errors are
     * swallowed with no callback.
     */
    void setData(String result) {
        ReachtimeInfoListener listener = new ReachtimeInfoListener();
        try {
            JSONArray data = new JSONObject(result).getJSONArray("data");
            List<Map<String, String>> list = new ArrayList<Map<String, String>>();
            for (int i = 0; i < data.length(); i++) {
                JSONObject obj = data.getJSONObject(i);
                int statusNum = obj.getInt("statusNum");
                if (statusNum == 0) {
                    String timeCost = obj.getString("timeCost");
                    String staNum = obj.getString("staNum");
                    String curStaName = obj.getString("curStaName");
                    String busId = obj.getString("busId");
                    String busLat = obj.getString("busLat");
                    String busLng = obj.getString("busLng");
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("timeCost", timeCost);
                    map.put("staNum", staNum);
                    map.put("curStaName", curStaName);
                    map.put("busId", busId);
                    map.put("busLat", busLat);
                    map.put("busLng", busLng);
                    list.add(map);
                    // onSuccess is called after every added entry, so the listener gets the list
                    // again each time with one more map.
                    listener.onSuccess(list);
                } else if (statusNum != 3) {
                    listener.onFailure(null, statusNum, null);
                    return;
                }
            }
        } catch (Exception e) {
            // 数据解析失败时忽略
        }
    }

    /**
     * Applies reach-time results to items and the tip board; HttpManager and setData both feed it.
     */
    public class ReachtimeInfoListener implements DataListener<List<Map<String, String>>> {

        public ReachtimeInfoListener() {
            super();
        }

        /**
         * Returns early while items is still null. The work runs through runOnUiThread, so this
         * callback may be invoked from any thread.
         */
        @Override
        public void onSuccess(final List<Map<String, String>> list) {
            if (items == null)
                return;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    clearReachtimeInfo();
                    LineDetailItem nearItem = null;// 离选择站点最近的运行刷新的车
                    for (Map<String, String> map : list) {
                        String mins = map.get("timeCost");
                        String stations = map.get("staNum");
                        String curStationName = map.get("curStaName");
                        String BusId = map.get("busId");
                        int indexOf;
                        // "A>B" places the bus on the row after A: A at row 4 puts it at row 5,
                        // and a result past the last row is clamped to the last row. If A is
                        // missing, -1 + 1 puts it at row 0.
                        if (curStationName.contains(">")) {
                            String[] parts = curStationName.split(">");
                            String first = parts[0];
                            indexOf = indexOf(first);
                            indexOf += 1;
                            if (indexOf > items.size() - 1) {
                                indexOf = items.size() - 1;
                            }
                        } else {
                            indexOf = indexOf(curStationName);
                        }

                        // A bus whose station is not found is ignored. When two buses fall on one
                        // row, the smaller timeCost is kept, e.g. 7 against an earlier 12 keeps 7.
                        if (indexOf != -1) {
                            LineDetailItem item = items.get(indexOf);
                            if (item.getBusCount() > 0) {//一个点有两辆车，根据时间就近取值
                                if (Integer.parseInt(mins) < Integer.parseInt(item.getReachTime())) {
                                    item.setReachTime(mins).setBusId(BusId);
                                }
                            } else {//一个点只有一辆车，直接赋值时间
                                item.setReachTime(mins).setBusId(BusId);
                            }
                            // The row's stationNum always takes the value of the last bus applied
                            // to it.
                            int busCount = item.getBusCount() + 1;
                            item.setBusCount(busCount).setStationNum(stations);
                            // Only rows with stationNum of 1 or more compete for nearItem; the
                            // smallest wins, so rows at 3 and 1 pick the 1.
                            if (Integer.parseInt(item.getStationNum()) >= 1) {
                                if (nearItem == null) {
                                    nearItem = item;
                                } else {
                                    if (Integer.parseInt(item.getStationNum()) < Integer
                                            .parseInt(nearItem.getStationNum())) {
                                        nearItem = item;
                                    }
                                }
                            }
                            Remind(item);
                        }
                    }
                    lineDetailAdapter.notifyDataSetChanged();
                    // With a nearest bus, the sorry icon is removed and ParserUtil builds the
                    // arrival text; with none, the wait_depart text is shown with the icon.
                    if (nearItem != null) {
                        tvTipBoard.setCompoundDrawables(null, null, null, null);
                        String reachtimeInfo = ParserUtil.parseReachtimeInfo(nearItem.getStationNum(), nearItem.getReachTime());
                        String arrivingInfo = ParserUtil.parseArrivingInfo(Integer.parseInt(nearItem.getStationNum()), nearItem.getBusId(), reachtimeInfo, waitingStation);
                        tvTipBoard.setText(arrivingInfo);
                    } else {
                        tvTipBoard.setCompoundDrawables(tipDrawable, null, null, null);
                        tvTipBoard.setText(R.string.wait_depart);
                    }
                    progressDialog.cancel();
                }

            });

        }

        /**
         * Clears the bus markers and shows an error on the tip board. Any exception, such as line
         * still being null before the first load, lands in the catch, which only closes the
         * dialog.
         */
        @Override
        public void onFailure(Throwable t, int errorNo, String strMsg) {
            try {
                clearReachtimeInfo();
                lineDetailAdapter.notifyDataSetChanged();
                tvTipBoard.setCompoundDrawables(tipDrawable, null, null, null);
                // An empty line name gives a general "no information" text; otherwise ParserUtil
                // turns errorNo and lineName into the message.
                if (TextUtils.isEmpty(line.getLineName())) {
                    tvTipBoard.setText(R.string.temporarily_no_info_about_that_line);
                } else {
                    String errMsg = ParserUtil.parseReachTimeErrorInfo(errorNo, lineName);
                    tvTipBoard.setText(errMsg);
                    progressDialog.cancel();
                }
            } catch (Exception e) {
                progressDialog.cancel();
            }
        }
    }

    /**
     * Called for each row that gets a bus. It builds that bus's arriving text and checks whether
     * it contains arriveTime.
     */
    private void Remind(LineDetailItem nearItem) {
        String reachtimeInfo = ParserUtil.parseReachtimeInfo(nearItem.getStationNum(), nearItem.getReachTime());
        String arrivingInfo = ParserUtil.parseArrivingInfo1(Integer.parseInt(nearItem.getStationNum()), nearItem.getBusId(), reachtimeInfo, waitingStation);
        // Example: arriveTime "约10分" matches any arriving text containing "约10分". The notification
        // fires only while remind is true, and remind is then cleared so it fires once.
        if (arriveTime != null && arrivingInfo.contains(arriveTime)) {
            if (remind) {
                arrivingInfo = arrivingInfo.replace("约10分", "约十分");
                showAppNotification(arrivingInfo);
                remind = false;
            }
            // While the screen is paused, reaching the time also stops polling and cancels
            // requests, without waiting for TimeOutTask.
            if (isPause && timer != null) {// true为停止
                timer.cancel();
                timer = null;
                http.cancelAll();
            }
        }
    }

    /**
     * Posts the reminder as a high-importance notification and then speaks it.
     */
    void showAppNotification(String arrivingInfo) {
        String remindContent;
        String title = "交通在手提醒您:";
        remindContent = arrivingInfo;
        Intent intent = new Intent();
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        String tickerText = getString(R.string.notice_message, arrivingInfo);
        // Registering the channel with the same id again does not create a second channel, so
        // calling this on every reminder is harmless.
        mNM.createNotificationChannel(new NotificationChannel("remind", title, NotificationManager.IMPORTANCE_HIGH));
        Notification notif = new Notification.Builder(this, "remind").setSmallIcon(R.drawable.ic_logo_small)
                .setTicker(tickerText).setContentTitle(title).setContentText(remindContent)
                .setContentIntent(contentIntent).build();
        notif.flags |= Notification.FLAG_AUTO_CANCEL;
        notif.defaults = Notification.DEFAULT_ALL;
        // Uses a fixed id, so a later reminder replaces an earlier one still on screen.
        mNM.notify(R.string.notice_message, notif);
        // When the converted text passes the check, it is spoken through the navigation SDK, and
        // the reminder label and clock box are reset.
        String realArrivingInfo = StringUtils.numberToString(remindContent);
        if (realArrivingInfo != "") {
            String strPlay = "交通在手提醒您:" + realArrivingInfo;
            manager.textToSpeech(strPlay);
            remind = false;
            tvRemind.setText("提醒");
            ckbClock.setChecked(!ckbClock.isChecked());
        }
    }

    /**
     * Requests are cancelled first, so no callback reaches the dead activity.
     */
    @Override
    protected void onDestroy() {
        http.cancelAll();
        // A reminder that has not fired yet is saved, and the service is stopped and started again
        // to carry on after the activity is gone.
        if(remind){
            remindIntent = new Intent(this, LineDetialRemindService.class);
            RemindBean remindBean = new RemindBean();
            remindBean.setDirection(direction);
            remindBean.setLineName(lineName);
            remindBean.setWaitingStation(waitingStation);
            remindBean.setArriveTime(arriveTime);
            busdbManager.addRemind(remindBean);
            stopService(remindIntent);
            startService(remindIntent);
        }
        super.onDestroy();
    }

    /**
     * Holds the reminder records saved in onDestroy.
     */
    private final XbusDatabaseManager busdbManager = new XbusDatabaseManager();

    /**
     * Values for direction; DIRECTION_UP is the default read in init.
     */
    public static final int DIRECTION_UP = 1;
    public static final int DIRECTION_DOWN = 2;
    public static final int DIRECTION_BOTH = 3;

    /**
     * True only for Shenzhen lines opened with a fromType; then the reverse id is computed in
     * MyLineAllListener.onSuccess rather than in init.
     */
    private boolean huancheng=false;

    /**
     * Receives the whole line. On failure only the dialog closes, so items stays as before and
     * polling does not start from this path.
     */
    class MyLineAllListener implements DataListener<LineDatailAllData> {

        @Override
        public void onFailure(Throwable throwable, int errorNo, String strMsg) {
            LogUtils.i("onFailure---" + strMsg);
            if (progressDialog != null)
                progressDialog.cancel();
        }

        /**
         * Fills the header and rows, checks the waiting station, starts polling through
         * refreshList, then asks for reach times at once.
         */
        @Override
        public void onSuccess(LineDatailAllData data) {
            line = data.getLine();
            flushTop();
            items = data.getItems();
            int hasStation = 0;
            // Copies the Order of the row matching waitingStation, and of the last such row if
            // several match. The loop stops at the first named row when waitingStation is empty,
            // which leaves hasStation at 0.
            for (int i = 0; i < items.size(); i++) {
                LineDetailItem item = items.get(i);
                String StationName = item.getStationName();
                if (StationName != null) {
                    if (TextUtils.isEmpty(waitingStation)) {
                        break;
                    }
                    if (waitingStation.equals(StationName)) {
                        Order=items.get(i).getOrder();
                        hasStation++;
                    }
                }
            }
            // A station missing from this line (for example after reversing direction) is cleared,
            // so setWaitingStation picks the fallback.
            if (hasStation == 0) {
                // 所选站点不存在，清空后重新选取候车站
                waitingStation = "";
            }
            setWaitingStation();

            refreshList();
            //处理换乘数据
            if (huancheng) {
                // The server's id replaces the one passed in, and the reverse id follows the 1↔2
                // rule: "…1" gives "…2", and anything else gives "…1". This runs on every load,
                // including after reverseClick.
                lineId=line.getLineId();
                int lastDigit = Integer.parseInt(lineId.substring(lineId.length() - 1));
                Anti_lineId=lineId.substring(0, lineId.length()-1)+(lastDigit == 1 ? 2 : 1);
                for(int i=0;i<items.size();i++) {
                    LineDetailItem item=items.get(i);
                    if(waitingStation.equals(item.getStationName())){
                        Order = items.get(i).getOrder();
                    }
                }
            }
            // A first reach-time answer is requested as soon as the rows exist, alongside the
            // polling task that refreshList scheduled to start at once.
            loadReachtimeInfo();
            progressDialog.cancel();

        }
    }

}
