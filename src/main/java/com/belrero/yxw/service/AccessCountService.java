/*
 * Records one real-time bus status query through MainDao.queryRealStatusResult and logs the
 * returned value, but only for intents whose "name" extra is "realstatus". onCreate reads the
 * device ID once, and onHandleIntent then pairs it with the intent's city code and route name. The
 * call is skipped when the name, city code, route or device ID is null or empty.
 */
package com.belrero.yxw.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.belrero.yxw.buspalm.MainDao;

public class AccessCountService extends IntentService {
	private String imei;
	MainDao mainDao =new MainDao(this);
	
	public AccessCountService() {
		super("AccessCountService");
	}

	@Override
	public void onCreate() {
		super.onCreate();
		TelephonyManager mTelephonyMgr = (TelephonyManager)AccessCountService.this.getSystemService(Context.TELEPHONY_SERVICE);
		imei = mTelephonyMgr.getDeviceId();
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		String mName=intent.getExtras().getString("name");
		if (mName!=null&&!"".equals(mName)) {
			String mCityCode = intent.getExtras().getString("cityCode");
			if (mCityCode!=null&&!"".equals(mCityCode)&&imei!=null&&!"".equals(imei)) {
				if ("realstatus".equals(mName)) {
					String mRoute=intent.getExtras().getString("routeName");
					if (mRoute!=null&&!"".equals(mRoute)) {
						Log.i("mytag", "统计车辆实时状态查询量  "+mainDao.queryRealStatusResult(mCityCode, mRoute, imei));						
					}
				}
			}
		}
	}
}
