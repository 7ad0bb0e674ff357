/*
 * Offers shortcut choices for getting to the airport. Back finishes the activity. Self-drive and
 * taxi send broadcasts and then finish. Bus opens TransferActivity_ with the airport set as the
 * destination.
 */
package com.belrero.yxw;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.telvalix.lxy.util.LogUtil;

/**
 * 
 * @ClassName: ToAirPortActivity
 * @Description: 去机场选择的捷径界面中的《去深圳机场》对话框
 * 
 */
public class ToAirPortActivity extends Activity implements OnClickListener {
	/**
	 * 
	 * @Fields TOAIRPORTACTIVITY_ENDPOINT : 给TransferActivity传递目的点参数使用的静态字符串变量
	 */
	public static final String TOAIRPORTACTIVITY_ENDPOINT = "ToAirPortActivity_End";
	/**
	 * 
	 * @Fields ibBack : 对话框的标题栏的返回键
	 */
	private ImageButton ibBack;
	/**
	 * 
	 * @Fields selfDrive : 自驾模块的按钮
	 */
	private RelativeLayout selfDrive;
	/**
	 * 
	 * @Fields bus : 公交模块的按钮
	 */
	private RelativeLayout bus;
	/**
	 * 
	 * @Fields taxi : 拼车打车模块的按钮
	 */
	private RelativeLayout taxi;
	/**
	 * 
	 * @Fields rentCar : 租车模块的按钮
	 */
	private RelativeLayout rentCar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(com.belrero.yxw.R.layout.activity_to_air_port);
		initViews();
	}

	/**
	 * 
	 * @Title: initViews
	 * @Description: 初始化控件
	 */
	public void initViews() {
		ibBack = (ImageButton) findViewById(com.belrero.yxw.R.id.ibBack);
		selfDrive = (RelativeLayout) findViewById(com.belrero.yxw.R.id.selfDrive);
		bus = (RelativeLayout) findViewById(com.belrero.yxw.R.id.bus);
		taxi = (RelativeLayout) findViewById(com.belrero.yxw.R.id.taxi);
		rentCar = (RelativeLayout) findViewById(com.belrero.yxw.R.id.rentCar);

		ibBack.setOnClickListener(this);
		selfDrive.setOnClickListener(this);
		bus.setOnClickListener(this);
		taxi.setOnClickListener(this);
		rentCar.setOnClickListener(this);
	}

	/**
	 * Only logs when an already running instance receives a new intent.
	 */
	@Override
	public void onNewIntent(Intent newIntent) {
		super.onNewIntent(newIntent);
		LogUtil.e("onNewIntent");
	}

	/**
	 * rentCar has a listener but no case, so its clicks fall to default and do nothing.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case com.belrero.yxw.R.id.ibBack:
			finish();
			break;
		case com.belrero.yxw.R.id.selfDrive:
			Intent mIntent0 = new Intent("com.tz.ToAirPortActivity_self");
			sendBroadcast(mIntent0);
			finish();
			break;
		case com.belrero.yxw.R.id.bus:
			// Unlike the broadcast branches, this one does not finish, so going back from the
			// transfer screen returns here.
			Intent intent = new Intent();
			// 用于地图显示目的地设置
			intent.putExtra(ToAirPortActivity.TOAIRPORTACTIVITY_ENDPOINT, "深圳机场售票厅");
			intent.setClass(ToAirPortActivity.this, TransferActivity_.class);
			startActivity(intent);
			break;
		case R.id.taxi:
			// 打车界面
			Intent mIntent_2 = new Intent("com.tz.ToAirPortActivity_taxi");
			sendBroadcast(mIntent_2);
			// A duration of 1 is Toast.LENGTH_LONG.
			Toast.makeText(ToAirPortActivity.this, "点击了招车", 1).show();
			finish();
			break;
		default:
			break;
		}
	}
}
