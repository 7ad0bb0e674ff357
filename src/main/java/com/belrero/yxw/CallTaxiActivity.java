/*
 * Hosts the taxi booking screens as a TabActivity with two tabs, online taxi call and business
 * car, each an activity keyed by a string tag. The custom text headers slide the ivSelectedBar
 * indicator to a slot at a multiple of its own width and switch tabs by tag. onTabChanged
 * highlights the header that matches the current tab index. A broadcast receiver, registered in
 * onCreate and unregistered in onDestroy, jumps to tab index 2 and moves the bar to the third
 * slot. The TabHost and the bar are static so that the static set method can move the bar.
 */
package com.belrero.yxw;

import android.app.TabActivity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.nineoldandroids.view.ViewPropertyAnimator;
import com.belrero.yxw.intercity.RentOnCallTabActivity;

public class CallTaxiActivity extends TabActivity implements
        TabHost.OnTabChangeListener {
    private TextView tvOnline_Call_Taxi;
    private TextView tvCall_Taxi_Record;
    private TextView tvNumberBound;
    private TextView tvBusinessCar;
    private String BusinessCar;
    private String RentOnline;
    private TextView tvCarSharing;
    private static ImageView ivSelectedBar;


    /**
     * Static reference to this activity's TabHost, assigned in init and read by the click handlers
     * and the broadcast receiver.
     */
    public static TabHost tabhost;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calltaxi);
        // initResource must run before init, because init uses BusinessCar and RentOnline as tab
        // tags and indicator labels.
        registerBoradcastReceiver();
        initResource();
        init();
    }

    private void init() {
        tvOnline_Call_Taxi = (TextView) findViewById(R.id.tvOnline_Call_Taxi);
        tvCall_Taxi_Record = (TextView) findViewById(R.id.tvCall_Taxi_Record);
        tvNumberBound = (TextView) findViewById(R.id.tvNumberBound);
        tvBusinessCar = (TextView) findViewById(R.id.tvBusinessCar);
        tvCarSharing = (TextView) findViewById(R.id.tvCarSharing);
        ivSelectedBar = (ImageView) findViewById(R.id.ivSelectedBar);

        tvOnline_Call_Taxi.setOnClickListener(new RentOnlineClick());
        tvBusinessCar.setOnClickListener(new BusinessCarClick());
        tvCarSharing.setOnClickListener(new CarSharingClick());

        tabhost = getTabHost();
        tabhost.setOnTabChangedListener(this);
        // Tab order fixes the indices: RentOnCallTabActivity is index 0 and the generated
        // BusinessCarActivity_ is index 1.
        tabhost.addTab(tabhost.newTabSpec(RentOnline)
                .setIndicator(RentOnline)
                .setContent(new Intent(this, RentOnCallTabActivity.class)));

        tabhost.addTab(tabhost.newTabSpec(BusinessCar)
                .setIndicator(BusinessCar)
                .setContent(new Intent(this, BusinessCarActivity_.class)));


        // Highlights the header of whichever tab is current once the tabs are added, using the
        // same index mapping as onTabChanged.
        switch (tabhost.getCurrentTab()) {
            case 0:
                tvOnline_Call_Taxi.setBackgroundDrawable(getResources().getDrawable(R.drawable.titlebar_new));
                break;
            case 1:
                tvCall_Taxi_Record.setBackgroundDrawable(getResources().getDrawable(R.drawable.titlebar_new));
                break;
            case 2:
                tvNumberBound.setBackgroundDrawable(getResources().getDrawable(R.drawable.titlebar_new));
                break;
            case 3:
                tvBusinessCar.setBackgroundDrawable(getResources().getDrawable(R.drawable.titlebar_new));
                break;
        }
    }

    private void initResource() {
        getString(R.string.online_call_taxi);
        getString(R.string.call_taxi_record);
        BusinessCar = getString(R.string.business_car);
        getString(R.string.number_bound);
        // A fixed label rather than a string resource; it serves as both the tag and the indicator
        // text of the first tab.
        RentOnline = "出租电召";
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    public void onTabChanged(String tabId) {
        // Goes by the current index rather than tabId; the header for that index gets titlebar_new
        // and the other three get titlebar.
        switch (tabhost.getCurrentTab()) {
            case 0:
                tvOnline_Call_Taxi.setBackgroundDrawable(getResources()
                        .getDrawable(R.drawable.titlebar_new));
                tvCall_Taxi_Record.setBackgroundDrawable(getResources()
                        .getDrawable(R.drawable.titlebar));
                tvNumberBound.setBackgroundDrawable(getResources().getDrawable(
                        R.drawable.titlebar));
                tvBusinessCar.setBackgroundDrawable(getResources().getDrawable(
                        R.drawable.titlebar));
                break;
            case 1:
                tvCall_Taxi_Record.setBackgroundDrawable(getResources()
                        .getDrawable(R.drawable.titlebar_new));
                tvOnline_Call_Taxi.setBackgroundDrawable(getResources()
                        .getDrawable(R.drawable.titlebar));
                tvNumberBound.setBackgroundDrawable(getResources().getDrawable(
                        R.drawable.titlebar));
                tvBusinessCar.setBackgroundDrawable(getResources().getDrawable(
                        R.drawable.titlebar));
                break;
            case 2:
                tvNumberBound.setBackgroundDrawable(getResources().getDrawable(
                        R.drawable.titlebar_new));
                tvCall_Taxi_Record.setBackgroundDrawable(getResources()
                        .getDrawable(R.drawable.titlebar));
                tvOnline_Call_Taxi.setBackgroundDrawable(getResources()
                        .getDrawable(R.drawable.titlebar));
                tvBusinessCar.setBackgroundDrawable(getResources().getDrawable(
                        R.drawable.titlebar));
                break;
            case 3:
                tvBusinessCar.setBackgroundDrawable(getResources().getDrawable(
                        R.drawable.titlebar_new));
                tvCall_Taxi_Record.setBackgroundDrawable(getResources()
                        .getDrawable(R.drawable.titlebar));
                tvNumberBound.setBackgroundDrawable(getResources().getDrawable(
                        R.drawable.titlebar));
                tvOnline_Call_Taxi.setBackgroundDrawable(getResources()
                        .getDrawable(R.drawable.titlebar));
                break;
        }
    }

    /**
     * Slides the bar to the third slot, x = width times 2 (for example 240 px for a 120 px bar),
     * over 300 ms with an accelerate-decelerate curve.
     */
    public static void set() {
        ViewPropertyAnimator.animate(ivSelectedBar).x(ivSelectedBar.getWidth() * 2).setDuration(300).setInterpolator(new AccelerateDecelerateInterpolator()).start();
    }

    private class RentOnlineClick implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Slot 0 is the left edge; the animation is started before the tab switch, both from
            // the same click.
            ViewPropertyAnimator.animate(ivSelectedBar).x(0).setDuration(300).setInterpolator(new AccelerateDecelerateInterpolator()).start();
            tabhost.setCurrentTabByTag(RentOnline);
        }
    }

    private class BusinessCarClick implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Slot 1 sits one bar width from the left edge.
            ViewPropertyAnimator.animate(ivSelectedBar).x(ivSelectedBar.getWidth() * 1).setDuration(300).setInterpolator(new AccelerateDecelerateInterpolator()).start();

            tabhost.setCurrentTabByTag(BusinessCar);
        }
    }
    private class CarSharingClick implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Moves the bar to the third slot and selects the BusinessCar tab, the same tab that
            // BusinessCarClick selects.
            ViewPropertyAnimator.animate(ivSelectedBar).x(ivSelectedBar.getWidth() * 2).setDuration(300).setInterpolator(new AccelerateDecelerateInterpolator()).start();
            tabhost.setCurrentTabByTag(BusinessCar);
        }
    }

    /**
     * Listens for the action the receiver below checks; registered here and unregistered in
     * onDestroy, so the two calls must stay paired.
     */
    public void registerBoradcastReceiver() {
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction("com.tz.haomabangding");
        // 注册广播
        registerReceiver(mBroadcastReceiver, myIntentFilter);
    }

    // 定义广播
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("com.tz.haomabangding")) {
                // Index 2 is selected by position, not by tag, and set() moves the bar to match.
                tabhost.setCurrentTab(2);
                set();
            }

        }
    };

    @Override
    protected void onDestroy() {
        // 注销广播
        unregisterReceiver(mBroadcastReceiver);
        super.onDestroy();
    }
}
