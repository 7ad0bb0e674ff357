/*
 * Shows the details of one ferry sailing, taken from the static steamshipDetailMDL. The data is
 * read once, when onCreate calls inite and then setData. The route line joins the begin and end
 * docks with "－>". Each dock is prefixed with its city unless the dock name already contains one
 * of four port city names. Duration, distance, departure time, remarks and price each fill their
 * own TextView.
 */
package com.belrero.yxw;

import android.os.Bundle;
import android.widget.TextView;

import com.belrero.yxw.common.BaseActivity;
import com.belrero.yxw.model.SteamshipDetailMDL;

public class SteamshipDetailActivity extends BaseActivity{
	
	TextView tvDock,tvEndurance,tvMiles,tvTime,tvRemark,tvPrice,tvPriceRemark;
	/**
	 * Callers must assign this before each start, because onDestroy sets it to null when the screen
	 * finishes and setData reads it.
	 */
	public static SteamshipDetailMDL steamshipDetailMDL = new SteamshipDetailMDL();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBaseContentView(R.layout.steamshipdetail);
		setTitle("港澳轮船");
		inite();
	}

	private void inite() {
		tvDock = (TextView) findViewById(R.id.tvDock);
		tvEndurance = (TextView) findViewById(R.id.tvEndurance);
		tvMiles = (TextView) findViewById(R.id.tvMiles);
		tvTime = (TextView) findViewById(R.id.tvTime);
		tvRemark = (TextView) findViewById(R.id.tvRemark);
		tvPrice = (TextView) findViewById(R.id.tvPrice);
		tvPriceRemark = (TextView) findViewById(R.id.tvPriceRemark);
		setData();
	}
	
	/**
	 * A dock containing 香港, 珠海, 深圳 or 澳门 is shown alone; any other dock gets its city in front.
	 * For example, begin city 深圳 with dock 蛇口 and end dock 香港码头 give "深圳蛇口－>香港码头".
	 */
	private void setData() {
		SteamshipDetailMDL steamship = steamshipDetailMDL;
		String dock = "";
		if(steamship.getBegin_dock().contains("香港") || steamship.getBegin_dock().contains("珠海") || steamship.getBegin_dock().contains("深圳") || steamship.getBegin_dock().contains("澳门")){
			dock += steamship.getBegin_dock();
		}else{
			dock += steamship.getBegin_city();
			dock += steamship.getBegin_dock();
			
		}
		dock +="－>";
		
		if(steamship.getEnd_dock().contains("香港") || steamship.getEnd_dock().contains("珠海") || steamship.getEnd_dock().contains("深圳") || steamship.getEnd_dock().contains("澳门")){
			dock += steamship.getEnd_dock();
		}else{
			dock += steamship.getEnd_city();
			dock += steamship.getEnd_dock();
		}
		
		
		tvDock.setText(dock);
		// The labels give cost_time in minutes and distance in kilometres; the values are inserted
		// as they are, with no conversion.
		tvEndurance.setText("航时："+steamship.getCost_time()+"分钟");
		tvMiles.setText("航程：" + steamship.getDistance()+"公里");
		tvTime.setText(steamship.getLeave_time());
		tvRemark.setText(steamship.getSchedule_remark());
		tvPrice.setText(steamship.getPrice());
		tvPriceRemark.setText(steamship.getPrice_remark());
	}

	@Override
	protected void onDestroy() {
		// Releases the shared line details so they do not outlive this screen; a screen the system
		// recreates (a rotation) reads them again.
		if(isFinishing()){
			steamshipDetailMDL = null;
		}
		super.onDestroy();
	}

}
