/*
 * Builds the "我的" settings tab. Four rows open feedback, two fixed web pages and a version-update
 * prompt. An HttpManager.isAdmin request decides whether the header shows the admin images and
 * opens a monitoring page. Each click handler refills the single intent field, and pages are shown
 * in OtherDetailActivity through its "url" and "title" extras.
 */
package com.belrero.yxw.revision;

import android.content.Intent;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.belrero.yxw.FeedBackActivity;
import com.belrero.yxw.R;
import com.belrero.yxw.bean.Admin;
import com.belrero.yxw.controller.AppUpdataFromMoreNotice;
import com.belrero.yxw.controller.AppUpdataNotice;
import com.belrero.yxw.fragment.LogUtils;
import com.belrero.yxw.listener.DataListener;
import com.belrero.yxw.manager.HttpManager;
import com.belrero.yxw.widget.BaseTitleActivity;

public class MineSettingActivity extends BaseTitleActivity {
	private RelativeLayout head;
	private ImageView adminhead;
	private ImageView adminbutton;
	private LinearLayout ll1;
	private LinearLayout ll2;
	private LinearLayout ll3;
	private LinearLayout ll4;
	/**
	 * Shared by every click handler here; each tap overwrites it before startActivity, so it only
	 * ever holds the most recently launched screen.
	 */
	Intent intent;
	HttpManager http;
	String deviceId;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mime_setting);
		setTitle("我的");
		setHideBack();
		setHideImgHome();
		TelephonyManager TelephonyMgr = (TelephonyManager) this
                .getSystemService(TELEPHONY_SERVICE); 
		// The device id is only written to the log; nothing else in this class reads deviceId.
		deviceId = TelephonyMgr.getDeviceId();
		Log.i("TAG", "deviceId--->" + deviceId);
		adminhead = (ImageView) findViewById(R.id.adminhead);		
		adminbutton = (ImageView) findViewById(R.id.adminbutton);		
		ll1 = (LinearLayout) findViewById(R.id.ll1);
		ll2 = (LinearLayout) findViewById(R.id.ll2);
		ll3 = (LinearLayout) findViewById(R.id.ll3);
		ll4 = (LinearLayout) findViewById(R.id.ll4);
		head = (RelativeLayout) findViewById(R.id.head);
		ll1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				intent = new Intent(MineSettingActivity.this,
						FeedBackActivity.class);
				startActivity(intent);

			}
		});
		ll2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				intent = new Intent(MineSettingActivity.this,
						OtherDetailActivity.class);
				// OtherDetailActivity gets the page address in "url" and its heading in "title";
				// the terms, about and monitoring pages all use this same pair of extras.
				intent.putExtra("url",
						"http://info.example/more/服务条款/DefaultWeb.aspx");
				intent.putExtra("title", "服务条款");
				startActivity(intent);

			}
		});
		ll3.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				intent = new Intent(MineSettingActivity.this,
						OtherDetailActivity.class);
				intent.putExtra("url",
						"http://info.example/more/关于我们/DefaultWeb.aspx");
				intent.putExtra("title", "关于我们");
				startActivity(intent);

			}
		});
		ll4.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				LogUtils.i("新版本检测");
				/**
				 * 版本更新
				 */

				if (AppUpdataNotice.appUpdataResult != null) {
					// appUpdataResult is a static field of AppUpdataNotice; while it is null the
					// tap only logs. The prompt is built on getParent() because this screen is
					// embedded as a tab of NewMainActivity.
					AppUpdataFromMoreNotice controller = new AppUpdataFromMoreNotice(
							getParent());
					controller.update(AppUpdataNotice.appUpdataResult);
				}

			}
		});
		http = new HttpManager(this);
		http.isAdmin(new DataListener<Admin>() {

			@Override
			public void onSuccess(final Admin data) {
				// Role types 0 and 2 show both admin images and make the header open
				// data.getUrl(), which the listener captures from this response. Any other role,
				// or a failed request, hides the images, and the header then gets no click
				// listener from this code.
				if (data.getUser_role_type() == 0||data.getUser_role_type() == 2) {
					adminhead.setVisibility(View.VISIBLE);
					adminbutton.setVisibility(View.VISIBLE);
					head.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							intent = new Intent(MineSettingActivity.this,
									OtherDetailActivity.class);
							intent.putExtra("url",
									data.getUrl());
							intent.putExtra("title", "运行监控");
							startActivity(intent);

						}
					});
				}else{
					adminhead.setVisibility(View.GONE);
					adminbutton.setVisibility(View.GONE);
				}
			}

			@Override
			public void onFailure(Throwable throwable, int errorNo,
					String strMsg) {
				adminhead.setVisibility(View.GONE);
				adminbutton.setVisibility(View.GONE);
			}
		});
	}
}
