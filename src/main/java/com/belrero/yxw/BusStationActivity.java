/*
 * Displays the bus lines that pass one station and links out to transfer planning, nearby search
 * and street view. The generated AndroidAnnotations subclass binds the @ViewById fields and then
 * runs init. init reads the station and city from the intent, looks up the station's coordinates
 * in saved search records, installs the adapter and starts the line request. The request's
 * callback stores the returned items and refreshList repaints them on the UI thread, and the
 * refresh row repeats the same request. Coordinates are kept as integer degrees times one million
 * and are shared by the transfer, nearby and street view actions.
 */
package com.belrero.yxw;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belrero.yxw.adapter.StationLineAdapter;
import com.belrero.yxw.bean.BusSearchRecord;
import com.belrero.yxw.bean.StationLineItem;
import com.belrero.yxw.bean.SwitchCityList;
import com.belrero.yxw.fragment.LogUtils;
import com.belrero.yxw.listener.DataListener;
import com.belrero.yxw.manager.HttpManager;
import com.belrero.yxw.manager.XbusDatabaseManager;
import com.belrero.yxw.util.ActivityUtil;
import com.belrero.yxw.util.StreetViewHelper;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_bus_station)
public class BusStationActivity extends Activity {

    public static final String CITY_ID = "cityId";
    public static final String CITY_NAME = "cityName";
    public static final String STATION_ID = "stationId";
    public static final String STATION_NAME = "stationName";
    public static final String HIDE_NEARBY = "hideNearby";

    @ViewById
    protected ListView lvLine;
    @ViewById
    protected TextView tvStationName;
    @ViewById
    protected RelativeLayout rl1;
    @ViewById
    protected RelativeLayout rl2;
    @ViewById
    protected RelativeLayout rlNearby;
    @ViewById
    RelativeLayout rlRefresh;
    @ViewById
    protected TextView tvLineNum;

    private StationLineAdapter stationLineAdapter;

    private List<StationLineItem> stationLineItems;
    private final HttpManager http = new HttpManager(this);
    String cityId;
    String cityName;
    String stationId;
    String stationName;
    /**
     * Station position in degrees times 1E6 as ints; both stay 0 when no matching search record is
     * found, and every action that sends or shows the position uses these values.
     */
    private int latitude, longitude;

    private SwitchCityList city;

    private View.OnClickListener listener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // The two transfer rows prefill opposite ends of a route: rl1 sends this station
                // as the start with s-prefixed keys, rl2 as the end with e-prefixed keys.
                case R.id.rl1:
                    Intent i1 = new Intent(BusStationActivity.this,
                            TransferActivity_.class);
                    i1.putExtra("slongitude", longitude);
                    i1.putExtra("slatitude", latitude);
                    i1.putExtra("startStationName", tvStationName.getText()
                            .toString());
                    startActivity(i1);
                    break;
                case R.id.rl2:
                    Intent i2 = new Intent(BusStationActivity.this,
                            TransferActivity_.class);
                    i2.putExtra("elongitude", longitude);
                    i2.putExtra("elatitude", latitude);
                    i2.putExtra("endStationName", tvStationName.getText()
                            .toString());
                    startActivity(i2);
                    break;
                case R.id.rlRefresh:
                    loadelseLineInfo();
                    break;

            }
        }
    };

    @AfterViews
    protected void init() {
        setTitle("公交站");
        Intent intent = getIntent();
        cityName = intent.getStringExtra(CITY_NAME);
        stationId = intent.getStringExtra(STATION_ID);
        stationName = intent.getStringExtra(STATION_NAME);
        stationName = intent.getStringExtra(STATION_NAME);
        city = (SwitchCityList) intent.getSerializableExtra("city");
        // Keeps the last record that is a station with exactly this name; for example a latitude
        // of 22.5 is stored as 22500000.
        for (BusSearchRecord record : new XbusDatabaseManager(this).getBusSearchRecords(stationName)) {
            if (record.getType() == BusSearchRecord.TYPE_STATION && record.getName().equals(stationName)) {
                latitude = (int) (record.getStationLatitude() * 1E6);
                longitude = (int) (record.getStationLongitude() * 1E6);
            }
        }
        // The adapter must exist before loadelseLineInfo runs, since the callback's refreshList
        // fills it.
        stationLineAdapter = new StationLineAdapter(this, -1, stationName,
                stationId, cityName, cityId);
        lvLine.setAdapter(stationLineAdapter);
        loadelseLineInfo();

        tvStationName.setText(stationName);

        rl1.setOnClickListener(listener);

        rl2.setOnClickListener(listener);

        rlRefresh.setOnClickListener(listener);
    }

    private void loadelseLineInfo() {
        LogUtils.i("TAG", "stationId---->" + stationId + "---cityName----"
                + cityName + "---stationName--" + stationName);
        http.GetHuiZhouLinesByStation(cityName, stationId, stationName,
                new ElseCityCallback());
    }

    /**
     * Receives the station's lines from HttpManager; on failure only the error number is logged
     * and the list keeps its previous contents.
     */
    class ElseCityCallback implements DataListener<List<StationLineItem>> {

        @Override
        public void onSuccess(List<StationLineItem> data) {
            stationLineItems = data;
            refreshList();
        }

        @Override
        public void onFailure(Throwable error, int errorNo, String strMsg) {
            LogUtils.i("TAG", "onFailure----->" + errorNo);
        }
    }

    @Override
    protected void onPause() {
        // Lets the adapter cancel its pending work while the screen is not visible.
        stationLineAdapter.cancelAll();
        super.onPause();
    }

    @UiThread
    protected void refreshList() {
        stationLineAdapter.clear();
        stationLineAdapter.addAll(stationLineItems);
        int lineCount = stationLineAdapter.getCount();
        // An empty result shows the no-data string; otherwise, for example, 5 lines gives 共5条公交线路.
        if (lineCount == 0)
            tvLineNum.setText(R.string.temporarily_no_data);
        else
            tvLineNum.setText(String.format("共%s条公交线路", lineCount));
    }

    @Click(R.id.rlNearby)
    protected void nearbyClick() {

        // Opens the nearby search for this station with request code 1, so its result comes back
        // to onActivityResult.
        Intent intent = BusNearbyActivity_.intent(this).get();
        intent.putExtra("startFrom", getClass().getName());
        intent.putExtra("longitude", longitude);
        intent.putExtra("latitude", latitude);
        intent.putExtra("poiName", stationName);
        startActivityForResult(intent, 1);

    }


    @Click(R.id.ibBack)
    protected void btnHome1Click() {
        ActivityUtil.startActivityHome(this);
    }

    @Click(R.id.rlPhotoNearby)
    protected void streetViewClick() {
        // Converts the stored ints back to degrees, longitude first; for example 113500000 / 1E06
        // = 113.5.
        StreetViewHelper.show(this, (double) longitude / 1E06, (double) latitude / 1E06);
    }

    @Click(R.id.btnBack)
    protected void backClick() {
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 4 is passed on to this activity's caller and closes this screen; any other
        // result only refreshes the adapter's arrival-time info.
        if (resultCode == 4) {
            // 返回
            setResult(resultCode, data);
            finish();
        } else {
            stationLineAdapter.refreshReachTimeInfo();
        }

    }
}
