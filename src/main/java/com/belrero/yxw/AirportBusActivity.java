/*
 * Shows airport bus lines in a CListView: onCreate creates a fresh LogicCore, attaches an
 * AirportBusAdapter and asks AirportBusWS for the line list with SzhkbusHandler. On success the
 * JSON reply becomes AirportBusMDL entries, which LogicCore splits into up and down lists, and
 * then the list view is told to redraw. A bad status, a parse error or a network failure puts the
 * list into its failure state. LogicCore also keeps which direction is current and hands out that
 * direction's list. A second loader reads the same kind of JSON from a raw resource on a
 * background thread.
 */
package com.belrero.yxw;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;

import com.umeng.analytics.MobclickAgent;
import com.belrero.http.AsyncHttpResponseHandler;
import com.belrero.yxw.adapter.AirportBusAdapter;
import com.belrero.yxw.common.BaseActivity;
import com.belrero.yxw.model.AirportBusMDL;
import com.belrero.yxw.util.Json2EntitiesUtil;
import com.belrero.yxw.util.JsonUtil;
import com.belrero.yxw.util.RawResourceUtil;
import com.belrero.yxw.webservice.AirportBusWS;
import com.belrero.yxw.widget.CListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class AirportBusActivity extends BaseActivity implements View.OnClickListener {

    private static final String title = "机场大巴";
    private static final String btnBaseHomeText = "下行";

    private static final String btnBaseBackText = "主界面";
    private static final int textSize = 15;

    private static final String[] textViewContents = new String[] {
            "线路", "到达站", "运营时间", "票价（元）"
    };

    private CListView lvAirportBus;

    /**
     * Public and static, so it is reachable without an activity reference; each onCreate replaces
     * it with a new instance.
     */
    public static LogicCore core;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle(title);
        setBaseContentView(R.layout.layout_airportbus);

        core = new LogicCore();

        lvAirportBus = (CListView) findViewById(R.id.lvAirportbus);

        init();
        MobclickAgent.onEvent(this, "airportbus");
    }

    private void init() {
        lvAirportBus.setAdapter(new AirportBusAdapter(this));
        // Shows the loading state before the request is sent; the handler's onStart sets it again.
        lvAirportBus.setLoading();
        AirportBusWS ws = new AirportBusWS();
        ws.fetchAirportBusLineList(SzhkbusHandler);
    }

    public class LogicCore {

        /**
         * The direction codes are only compared for equality; state starts at DIRECTION_UP.
         */
        public static final int DIRECTION_UP = 1001;
        public static final int DIRECTION_DOWN = 1002;

        private int state = DIRECTION_UP;

        /**
         * Both lists are final and are cleared and refilled in place, so a list returned by
         * getAirportBusDatas stays the live list across reloads.
         */
        private final List<AirportBusMDL> upBusData = new ArrayList<AirportBusMDL>();
        private final List<AirportBusMDL> downBusData = new ArrayList<AirportBusMDL>();

        /**
         * A null input leaves both lists as they were; otherwise both are emptied and each entry
         * goes to up or down by isUpDirection, keeping input order. For example entries up, down,
         * up give an up list of two and a down list of one.
         */
        private void receiveAirportBusData(List<AirportBusMDL> airportBusDatas) {
            if (airportBusDatas != null) {
                upBusData.clear();
                downBusData.clear();
                for (AirportBusMDL airportMDL : airportBusDatas) {
                    if (airportMDL.isUpDirection()) {
                        upBusData.add(airportMDL);
                    } else {
                        downBusData.add(airportMDL);
                    }
                }
            }
        }

        private void notReceiveAirportBusData() {
        }

        /**
         * Fills the lists with sample rows: seven marked up with costs 0 to 60, then five marked
         * down with costs 0 to 40.
         */
        private void test() {
            upBusData.clear();
            downBusData.clear();

            for (int i = 0; i < 7; i++) {
                AirportBusMDL mdl = new AirportBusMDL();
                mdl.setID("id" + i);
                mdl.setLine("line" + i);
                mdl.setStation("station" + i);
                mdl.setTime("6:00-7:00");
                mdl.setDiscription("discription" + i);
                mdl.setCost(i * 10 + "");
                mdl.setDirection("up");
                upBusData.add(mdl);
            }

            for (int i = 0; i < 5; i++) {
                AirportBusMDL mdl = new AirportBusMDL();
                mdl.setID("id" + i);
                mdl.setLine("line" + i);
                mdl.setStation("station" + i);
                mdl.setTime("10:00-11:00");
                mdl.setDiscription("discription" + i);
                mdl.setCost(i * 10 + "");
                mdl.setDirection("down");
                downBusData.add(mdl);
            }
        }

        /**
         * Flips between the two directions; any value other than DIRECTION_UP becomes
         * DIRECTION_UP.
         */
        public void changeDirection() {
            if (state == DIRECTION_UP) {
                state = DIRECTION_DOWN;
            } else {
                state = DIRECTION_UP;
            }
        }

        /**
         * Returns the current direction's list itself, not a copy.
         */
        public List<AirportBusMDL> getAirportBusDatas() {
            return state == DIRECTION_UP ? upBusData : downBusData;
        }

    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            default:
                break;
        }
    }

    public AsyncHttpResponseHandler SzhkbusHandler = new AsyncHttpResponseHandler() {

        @Override
        public void onSuccess(String response) {
            try {
                JSONObject jsonResponse = new JSONObject(response);
                // When JsonUtil reports a false status the lists are left untouched and the view
                // shows failure.
                if (JsonUtil.GetJsonStatu(jsonResponse)) {
                    List<AirportBusMDL> airportBusMDLs = Json2EntitiesUtil.getAirportBusData(jsonResponse);
                    core.receiveAirportBusData(airportBusMDLs);
                    // The redraw comes after the lists are refilled, so the view sees the new
                    // rows.
                    lvAirportBus.notifyDataSetChanged();
                } else {
                    lvAirportBus.setFailure();
                }

            } catch (JSONException e) {
                e.printStackTrace();
                core.notReceiveAirportBusData();
                lvAirportBus.setFailure();
            }
        }

        public void onStart() {
            lvAirportBus.setLoading();
        }

        public void onFinish() {
            // Ends the loading state set in onStart.
            lvAirportBus.setLoadEnding();
        }

        @Override
        public void onFailure(Throwable error, String content) {
            lvAirportBus.setFailure();
        }
    };

    private final AsyncTask airportBusDataReader = new AsyncTask() {

        @Override
        protected void onPreExecute() {
            lvAirportBus.setLoading();
        }

        @Override
        protected Object doInBackground(Object... params) {

            try {
                // Reads the bundled airportbus raw resource and expects its top-level JSON value
                // to be an object.
                String airportBusFile = RawResourceUtil.getTextContent(AirportBusActivity.this, R.raw.airportbus);
                JSONTokener jsonParser = new JSONTokener(airportBusFile);
                JSONObject datas = (JSONObject) jsonParser.nextValue();
                List<AirportBusMDL> airportBusMDLs = Json2EntitiesUtil.getAirportBusData(datas);
                core.receiveAirportBusData(airportBusMDLs);
            } catch (JSONException e) {
                e.printStackTrace();
                core.notReceiveAirportBusData();
                lvAirportBus.setFailure();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Object result) {
            // Runs on the UI thread after the background parse, so the redraw happens there.
            lvAirportBus.notifyDataSetChanged();
        }
    };

    @Override
    protected void onPause() {
        super.onPause();
        // Closes the analytics session for this screen; onResume opens it again.
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

}
