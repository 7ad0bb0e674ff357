/*
 * Lists the damage reports submitted from this device: the device ID is sent to
 * HttpManager.getDamageBrokeNews, and the returned beans fill an XListView through
 * MyDamageReportAdapter. Pull-to-refresh is on and load-more is off, so LoadData is the only path
 * that fetches data. It runs once from initView and again on every refresh. A progress dialog is
 * shown for each request and closed through locaHandler on success, on failure and when the
 * activity is destroyed.
 */
package com.belrero.yxw;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.widget.Toast;

import com.belrero.yxw.adapter.MyDamageReportAdapter;
import com.belrero.yxw.bean.DamageReportBean;
import com.belrero.yxw.cctest.view.XListView;
import com.belrero.yxw.listener.DataListener;
import com.belrero.yxw.manager.HttpManager;
import com.belrero.yxw.util.DialogHelper;
import com.belrero.yxw.widget.BaseTitleActivity;

import java.util.ArrayList;
import java.util.List;

public class MyDamageReport extends BaseTitleActivity implements XListView.IXListViewListener {

	private MyDamageReportAdapter myDamageReportAdapter;
	private XListView lvData;
	private HttpManager httpManager;
	private String deviceId;
	private Handler handler;

	/**
	 * Message codes that locaHandler understands; any other code is ignored.
	 */
	private final static int SHOW_LATER_DIALOG = 2;
	private final static int CLOSE_PROGRESS_DIALOG = 3;
	/**
	 * Handler.sendMessage retargets each message to the handler it is called on, so messages built
	 * with Message.obtain(handler, ...) are still handled here, not by the main-looper handler.
	 */
	private final Handler locaHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if ((msg.what == SHOW_LATER_DIALOG)) {
				DialogHelper.showProgressDialog(context, "查询数据，请稍后...");
			} else if (msg.what == CLOSE_PROGRESS_DIALOG) {
				DialogHelper.closeProgressDialog();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mydamagereport);
		initTitle();
		initView();
	}

	public void initTitle() {
		setTitle("我的爆料");
	}

	public void initView() {
		// Only used as the target passed to Message.obtain; locaHandler does the actual handling.
		handler = new Handler(getMainLooper());
		lvData = (XListView) findViewById(R.id.lvData);
		lvData.setPullLoadEnable(false);
		lvData.setPullRefreshEnable(true);
		lvData.setXListViewListener(this);
		// The device ID is read once and reused for every request, including refreshes.
		TelephonyManager TelephonyMgr = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
		deviceId = TelephonyMgr.getDeviceId();// imie
		httpManager = new HttpManager(context);
		LoadData();

	}

	/**
	 * Fetches and binds the report list; each successful call replaces the adapter.
	 */
	public void LoadData() {
		locaHandler.sendMessage(Message.obtain(handler, SHOW_LATER_DIALOG));
		httpManager.getDamageBrokeNews(deviceId,
				new DataListener<List<DamageReportBean>>() {
					@Override
					public void onSuccess(List<DamageReportBean> damageReport) {
						locaHandler.sendMessage(Message.obtain(handler,
								CLOSE_PROGRESS_DIALOG));
						// The image URLs are collected first because the adapter constructor takes
						// them alongside the bean list.
						List<String> urls = new ArrayList<String>();
						urls.clear();
						if (damageReport != null && damageReport.size() > 0) {
							for (DamageReportBean damageReportBean : damageReport) {
								urls.add(damageReportBean.getImg_url());
							}

							myDamageReportAdapter = new MyDamageReportAdapter(
									MyDamageReport.this, -1, urls);
							lvData.setAdapter(myDamageReportAdapter);
							// The new adapter is cleared and then filled with the full bean list,
							// so rows match the beans in their returned order.
							myDamageReportAdapter.clear();
							myDamageReportAdapter.addAll(damageReport);

						} else {
							Toast.makeText(context, "没有查询到数据",
									Toast.LENGTH_LONG).show();

						}
						// Stops the pull indicator and stamps the refresh time; the failure branch
						// does not call it.
						onLoad();
					}

					@Override
					public void onFailure(Throwable error, int errorNo,
							String strMsg) {
						Toast.makeText(context, "没有查询到数据",
								Toast.LENGTH_LONG).show();
						locaHandler.sendMessage(Message.obtain(handler,
								CLOSE_PROGRESS_DIALOG));
					}
				});
	}

	private void onLoad() {
		lvData.stopLoadMore();
		lvData.stopRefresh();
		lvData.setRefreshTime("刚刚");
	}

	@Override
	public void onRefresh() {
		LoadData();
	}

	@Override
	public void onLoadMore() {

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closes a progress dialog that may still be showing if the activity ends while a request
		// is pending.
		locaHandler.sendMessage(Message.obtain(handler, CLOSE_PROGRESS_DIALOG));
	}
}
