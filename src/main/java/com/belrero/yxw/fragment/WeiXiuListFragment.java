/*
 * Shows a searchable list of businesses with a two-column drop-down filter, distance presets and
 * server-loaded areas, and lets the user rate a business through a popup. onCreateView inflates
 * the layout, builds the popups and menu, then starts the area load and a first nearby search.
 * Every search reply goes through WeiXiuDataListener, which creates the adapter the first time and
 * only swaps its data afterwards. QueryBusinessList is shared state: item clicks, rating buttons
 * and score replies all index into it by position. A rating button sends the score and closes
 * whichever popup is open, and the reply writes the new score into that entry.
 */
package com.belrero.yxw.fragment;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.TextView;

import com.belrero.yxw.R;
import com.belrero.yxw.fragment.activity.WeiXiuDetailsActivity;
import com.belrero.yxw.fragment.adapter.WeiXiuListAdapter;
import com.belrero.yxw.fragment.entity.AllAreaEn;
import com.belrero.yxw.fragment.entity.QueryBusinessEn;
import com.belrero.yxw.fragment.entity.SaveScoreEn;
import com.belrero.yxw.listener.DataListener;
import com.belrero.yxw.manager.HttpManager;
import com.belrero.yxw.util.ToastUtils;
import com.belrero.yxw.view.DropDownMenu;
import com.belrero.yxw.view.OnMenuSelectedListener;
import com.belrero.yxw.widget.App;

import java.util.ArrayList;
import java.util.List;

public class WeiXiuListFragment extends Fragment {
    private View view;
    private ListView lsv_wei_xiu;
    private DropDownMenu mMenu;
    private Button bt_sou_suo;
    /**
     * Labels of the distance column; their order must match the row indexes in distanceSearch,
     * where row 0 gives 1000 and row 3 gives 10000.
     */
    final String[] arr1 = new String[]{"1公里", "2公里", "5公里", "10公里"};
    private final String[] strings = {"距离", "区域"};
    /**
     * Area entries from the server; null until AllAreaDataListener succeeds, and AreaSearch
     * indexes into it by menu row.
     */
    private List<AllAreaEn.AreaEn> allArea_list;
    /**
     * Latest search results; list row positions, popup button tags and SaveScoreDataListener all
     * index into this list, and each search reply replaces it as a whole.
     */
    private List<QueryBusinessEn.QueryBusiness> QueryBusinessList;
    /**
     * Position read in initData, with index 0 from the "lat" preference and index 1 from "lon",
     * both 0 when nothing was stored.
     */
    private float[] MyPosition = new float[2];
    private EditText et_weixiu_query;
    private HttpManager http;
    private WeiXiuListAdapter adapter;
    /**
     * Two rating popups whose rating bars share one id; the lower one opens under the pressed
     * button, the upper one above it.
     */
    private View WindowViewTop;
    private View WindowViewBelow;
    private PopupWindow popuWindowTop;
    private PopupWindow popuWindowBelow;
    private SharedPreferences Storagepinning;
    /**
     * Device id from TelephonyManager, sent with every submitted score.
     */
    private  String deviceId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Storagepinning = App.getStoragepinning();
        TelephonyManager TelephonyMgr = (TelephonyManager) getActivity()
                .getSystemService(Context.TELEPHONY_SERVICE);
        // getDeviceId requires the READ_PHONE_STATE permission and throws SecurityException
        // without it.
        deviceId = TelephonyMgr.getDeviceId();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_wei_xiu_list, container, false);
        // Order matters: initView creates the widgets and popups the other steps use, and initData
        // creates http before any listener set up in initListener can call it.
        initView(inflater, container);
        initData();
        initListener();
        return view;
    }

    private void initListener() {
        lsv_wei_xiu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                Intent intent = new Intent(getActivity(), WeiXiuDetailsActivity.class);
                // The position indexes QueryBusinessList, which is the same list the adapter was
                // given by the latest reply.
                QueryBusinessEn.QueryBusiness data = QueryBusinessList.get(position);
                intent.putExtra("bussinessId", data.getBussinessId());
                intent.putExtra("endlat", data.getLat());
                intent.putExtra("endlon", data.getLon());
                startActivity(intent);

            }
        });
        mMenu.setMenuSelectedListener(new OnMenuSelectedListener() {
            @Override
            public void onSelected(View listview, int RowIndex,
                                   int ColumnIndex) {
                LogUtils.i("RowIndex==" + RowIndex + "--ColumnIndex=="
                        + ColumnIndex);
                // Column 0 is distance and column 1 is area, the order in which
                // AllAreaDataListener adds the item arrays.
                switch (ColumnIndex) {
                    case 0:
                        distanceSearch(RowIndex);
                        break;

                    case 1:
                        AreaSearch(RowIndex);
                        break;
                }

            }

        });
        bt_sou_suo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String search = et_weixiu_query.getText().toString();
                // Empty input only shows a prompt; the text watcher below reloads the list when
                // the field is cleared.
                if (!TextUtils.isEmpty(search)) {
                    search(search);
                } else {
                    ToastUtils.showShortToast("请输入搜索关键字");
                }
            }
        });

        et_weixiu_query.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs on every edit, but only a cleared field sends a request: the stored
                // position with zero distance and no keyword or area.
                if (TextUtils.isEmpty(s)) {
                    http.WeiXiuSearch(MyPosition[0], MyPosition[1], 0, null, null, 0, 0, new WeiXiuDataListener());
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    protected void AreaSearch(int rowIndex) {
        // Choosing an area resets the distance column's title, so only one filter looks active.
        mMenu.getmTvMenuTitles().get(0).setText("全部");
        // The extra last row added in AllAreaDataListener has index allArea_list.size(); with 5
        // areas row 5 lands here and searches by stored position with no area.
        if (rowIndex >= allArea_list.size()) {
            http.WeiXiuSearch(MyPosition[0], MyPosition[1], 0, null, null, 0, 0, new WeiXiuDataListener());
        } else {
            AllAreaEn.AreaEn area = allArea_list.get(rowIndex);
            // An area search sends zero coordinates and zero distance and passes only the area
            // code.
            http.WeiXiuSearch(0, 0, 0, null, area.getArea_Code(), 0, 0, new WeiXiuDataListener());
        }
    }

    protected void distanceSearch(int RowIndex) {
        // Resets the area column's title, mirroring AreaSearch.
        mMenu.getmTvMenuTitles().get(1).setText("全部");
        // The 1000 default stays for any row outside 0 to 3.
        int distance = 1 * 1000;
        switch (RowIndex) {
            case 0:
                distance = 1 * 1000;
                break;
            case 1:
                distance = 2 * 1000;
                break;
            case 2:
                distance = 5 * 1000;
                break;
            case 3:
                distance = 10 * 1000;
                break;

            default:
                break;
        }
        http.WeiXiuSearch(MyPosition[0], MyPosition[1], distance, null, null, 0, 0, new WeiXiuDataListener());
    }

    protected void search(String search) {
        // A keyword search sends no position, distance or area.
        http.WeiXiuSearch(0, 0, 0, search, null, 0, 0, new WeiXiuDataListener());
    }

    private void initData() {
        float lat = Storagepinning.getFloat("lat", 0f);
        float lon = Storagepinning.getFloat("lon", 0f);
        MyPosition[0] = lat;
        MyPosition[1] = lon;
        http = new HttpManager(getActivity());
        http.getAllArea(new AllAreaDataListener());
        // The first search uses a radius of 3000, which no menu row offers, and runs before any
        // menu choice is made.
        http.WeiXiuSearch(lon, lat, 3000, null, null, 0, 0, new WeiXiuDataListener());
    }

    private void initView(LayoutInflater inflater, ViewGroup container) {
        initpopuWindow(inflater, container);
        bt_sou_suo = findView(R.id.bt_sou_suo);
        et_weixiu_query = findView(R.id.et_weixiu_query);
        lsv_wei_xiu = findView(R.id.lsv_wei_xiu);
        View tv_not_data = findView(R.id.tv_not_data);
        // On first creation adapter is still null here, so the list starts without one until
        // WeiXiuDataListener sets it on the first reply.
        lsv_wei_xiu.setAdapter(adapter);
        lsv_wei_xiu.setEmptyView(tv_not_data);
        // setEmptyView shows the no-data text at once while the list has no adapter, so it is
        // hidden here until the list's data next changes.
        tv_not_data.setVisibility(View.GONE);
        mMenu = findView(R.id.menu);
        // Two columns, matching the two default titles in strings and the two item arrays built in
        // AllAreaDataListener.
        mMenu.setmMenuCount(2);
        mMenu.setmShowCount(6);
        mMenu.setShowCheck(true);
        mMenu.setmMenuTitleTextSize(16);
        mMenu.setmMenuTitleTextColor(Color.parseColor("#777777"));
        mMenu.setmMenuListTextSize(16);
        mMenu.setmMenuListTextColor(Color.BLACK);
        mMenu.setmMenuBackColor(Color.parseColor("#ffffffff"));
        mMenu.setmMenuPressedBackColor(Color.WHITE);
        mMenu.setmMenuPressedTitleTextColor(Color.BLACK);
        mMenu.setShowDivider(true);
        mMenu.setmCheckIcon(R.drawable.ico_make);
        mMenu.setmUpArrow(R.drawable.menu_arrow_up);
        mMenu.setmDownArrow(R.drawable.menu_arrow_down);
        mMenu.setDefaultMenuTitle(strings);
        mMenu.setShowDivider(false);
        mMenu.setmMenuListBackColor(getResources().getColor(R.color.white));
        mMenu.setmMenuListSelectorRes(R.color.white);
        mMenu.setmArrowMarginTitle(20);

    }

    public void initpopuWindow(LayoutInflater inflater,
                               final ViewGroup container) {

        ButtonOnClick onclick = new ButtonOnClick();
        WindowViewTop = inflater.inflate(R.layout.window_wei_top, container,
                false);
        popuWindowTop = new PopupWindow(WindowViewTop,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // A background drawable lets the popup close on outside touches and back presses; 0x000000
        // has zero alpha, so it draws nothing.
        ColorDrawable cd = new ColorDrawable(0x000000);
        popuWindowTop.setBackgroundDrawable(cd);
        popuWindowTop.setFocusable(true);
        popuWindowTop.setOutsideTouchable(true);
        final RatingBar ratingBar1 = (RatingBar) WindowViewTop
                .findViewById(R.id.ratingBar1);
        Button bt1 = (Button) WindowViewTop.findViewById(R.id.button_top);

        // Dismissal undoes the dimming from showPoPuWindow and clears the rating, so the next
        // business starts at zero.
        popuWindowTop.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
                ratingBar1.setRating(0);
            }
        });
        WindowViewBelow = inflater.inflate(R.layout.window_wei_below, container,
                false);
        popuWindowBelow = new PopupWindow(WindowViewBelow,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        ColorDrawable cd1 = new ColorDrawable(0x000000);
        popuWindowBelow.setBackgroundDrawable(cd1);
        popuWindowBelow.setFocusable(true);
        popuWindowBelow.setOutsideTouchable(true);
        final RatingBar ratingBar2 = (RatingBar) WindowViewBelow
                .findViewById(R.id.ratingBar1);
        Button bt2 = (Button) WindowViewBelow.findViewById(R.id.button_below);

        popuWindowBelow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
                ratingBar2.setRating(0);
            }
        });
        // One handler serves both confirm buttons and tells them apart by view id.
        bt1.setOnClickListener(onclick);
        bt2.setOnClickListener(onclick);
    }

    public void showPoPuWindow(View convertView, View bt, int position, QueryBusinessEn.QueryBusiness data) {
        int[] location = new int[2];
        bt.getLocationOnScreen(location);
        LogUtils.i("bt.getWidth()---" + bt.getWidth());
        // Left shift of half the button's x plus half its width; x=600 and width=100 give 350, so
        // the popup opens 350 pixels left of the button.
        int WindowWidth = location[0] / 2 + bt.getWidth() / 2;
        int ActicityHeight = getActivity().getWindowManager().getDefaultDisplay().getHeight();
        // Room from the button's top edge to the screen bottom; a 1920 display with the button at
        // y=1700 gives 220, so the upper popup is used.
        int h = ActicityHeight - location[1];
        LogUtils.i("ActicityHeight-location[1]--" + h);
        int width = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        int height = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        // Measured without constraints so its height is known before showing; the upper popup is
        // lifted by the button height plus this height.
        WindowViewTop.measure(width, height);
        height = WindowViewTop.getMeasuredHeight();
        width = WindowViewTop.getMeasuredWidth();
        LogUtils.i("popuWindow.getHeight()--" + height);
        // More than 300 pixels of room opens the lower popup under the button; otherwise the upper
        // one opens above it.
        if (h > 300) {
            Button bt2 = (Button) WindowViewBelow.findViewById(R.id.button_below);
            // The row position is stored on the confirm button so ButtonOnClick can read it back.
            bt2.setTag(position);
            popuWindowBelow.showAsDropDown(bt, -WindowWidth, 0);
        } else {
            Button bt2 = (Button) WindowViewTop.findViewById(R.id.button_top);
            bt2.setTag(position);
            popuWindowTop.showAsDropDown(bt, -WindowWidth, -(bt.getHeight() + height));
        }
        // Dims the whole activity window while a popup is open; the dismiss listeners set it back
        // to 1.
        backgroundAlpha(0.4f);
    }

    public void backgroundAlpha(float alpha) {
        WindowManager.LayoutParams lp = getActivity().getWindow()
                .getAttributes();
        lp.alpha = alpha;
        getActivity().getWindow().setAttributes(lp);
    }

    public void onDismiss() {
        WindowManager.LayoutParams lp = getActivity().getWindow()
                .getAttributes();
        lp.alpha = 1f;
        getActivity().getWindow().setAttributes(lp);
    }


    @Override
    public void onDestroy() {
        http.cancelAll();
        super.onDestroy();
    }

    public class WeiXiuDataListener implements DataListener<QueryBusinessEn> {
        @Override
        public void onSuccess(QueryBusinessEn data) {
            // Replaces the shared list that item clicks and rating buttons index into.
            QueryBusinessList = data.getData();
            // The first reply creates the adapter and wires its rating buttons to showPoPuWindow;
            // later replies only swap its data.
            if (adapter == null) {
                adapter = new WeiXiuListAdapter(getActivity(),
                        QueryBusinessList, lsv_wei_xiu);
                adapter.setOnClickBtListener(new btOnClick());
                lsv_wei_xiu.setAdapter(adapter);
            } else {
                adapter.setDataAll(QueryBusinessList);
            }
        }

        @Override
        public void onFailure(Throwable throwable, int errorNo, String strMsg) {
            ToastUtils.showShortToast("加载失败");
        }
    }


    class AllAreaDataListener implements DataListener<AllAreaEn> {
        @Override
        public void onSuccess(AllAreaEn data) {
            allArea_list = data.getData();
            // One extra slot for the trailing entry; 5 areas give 6 rows, and row 5 is the
            // whole-list choice handled in AreaSearch.
            String[] arr2 = new String[allArea_list.size() + 1];
            for (int i = 0; i < allArea_list.size(); i++) {
                arr2[i] = allArea_list.get(i).getArea_Name();
            }
            arr2[allArea_list.size()] = "全部";
            List<String[]> items = new ArrayList<String[]>();
            items.add(arr1);
            items.add(arr2);
            mMenu.setmMenuItems(items);
        }

        @Override
        public void onFailure(Throwable throwable, int errorNo, String strMsg) {
            ToastUtils.showShortToast("加载错误");
        }
    }

    class btOnClick implements WeiXiuListAdapter.OnClickBtListener {
        @Override
        public void OnClickBt(View convertView, View bt, int position, QueryBusinessEn.QueryBusiness data) {
            showPoPuWindow(convertView, bt, position, data);
        }
    }

    class ButtonOnClick implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // showPoPuWindow stored the row position as an Integer tag, so the cast unboxes it.
            int i = (int) v.getTag();
            QueryBusinessEn.QueryBusiness data = QueryBusinessList.get(i);
            // Stays "0" only when the click came from a view with neither button id.
            String score = "0";
            switch (v.getId()) {
                case R.id.button_below:
                    RatingBar ratingBar2 = (RatingBar) WindowViewBelow
                            .findViewById(R.id.ratingBar1);
                    score = String.valueOf(ratingBar2.getRating());
                    break;
                case R.id.button_top:
                    RatingBar ratingBar1 = (RatingBar) WindowViewTop
                            .findViewById(R.id.ratingBar1);
                    score = String.valueOf(ratingBar1.getRating());
                    break;

                default:
                    break;
            }
            // Position i goes along to the reply listener so it can update that same entry.
            http.WeiXiucommitScore(deviceId, data.getBussinessId(), "", score, i, new SaveScoreDataListener(i));
            // Both popups are checked because either one may be open.
            if (popuWindowBelow.isShowing()) {
                popuWindowBelow.dismiss();
            }
            if (popuWindowTop.isShowing()) {
                popuWindowTop.dismiss();
            }

        }
    }

    class SaveScoreDataListener implements DataListener<SaveScoreEn> {
        int i;

        public SaveScoreDataListener(int i) {
            this.i = i;
        }

        @Override
        public void onSuccess(SaveScoreEn data) {
            try {
                LogUtils.i("SaveScoreEn----" + data.getData().get(0).toString());
                // Any exception here, such as from an empty reply list, is caught and only logged,
                // so no success toast appears then.
                QueryBusinessList.get(i).setScore(data.getData().get(0) != null ? data.getData().get(0).getCarCaptailScore() : "0");
                adapter.setDataAll(QueryBusinessList);
                ToastUtils.showLongToast("评论成功");
            } catch (Exception e) {
                LogUtils.e("SaveScoreEn---" + e.toString());
            }

        }

        @Override
        public void onFailure(Throwable throwable, int errorNo, String strMsg) {
            ToastUtils.showLongToast("评论失败");
        }
    }

    /**
     * Falls back to the inflated view while getView() is still null, as during onCreateView; the
     * cast is unchecked, so a wrong type fails at the caller's assignment.
     */
    public <T extends View> T findView(int viewId) {
        return (T) (getView() == null ? view : getView()).findViewById(viewId);
    }

}
