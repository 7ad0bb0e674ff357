/*
 * Shows one user road report in six labelled text views, taking the report from DataCache, where
 * the list screen stored it before starting this activity. The reporter value is passed through
 * StringUtil.codeMobile before it is displayed.
 */
package com.belrero.yxw;

import android.os.Bundle;
import android.widget.TextView;

import com.belrero.yxw.common.DataCache;
import com.belrero.yxw.entity.UserRoadInfo;
import com.belrero.yxw.util.StringUtil;

//车友爆料详情
public class AlarmListActivitySec extends HighwayInfoBaseActivity {

	private TextView userinfo1;
	private TextView userinfo2;
	private TextView userinfo3;
	private TextView userinfo4;
	private TextView userinfo5;
	private TextView userinfo6;
	
	private UserRoadInfo userInfo2;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBaseContentView(R.layout.alarmlistsec);
		
		setTitle("车友爆料");
		userinfo1 = (TextView) findViewById(R.id.userinfo1);
		userinfo2 = (TextView) findViewById(R.id.userinfo2);
		userinfo3 = (TextView) findViewById(R.id.userinfo3);
		userinfo4 = (TextView) findViewById(R.id.userinfo4);
		userinfo5 = (TextView) findViewById(R.id.userinfo5);
		userinfo6 = (TextView) findViewById(R.id.userinfo6);
		// This is set by the list screen just before starting this activity. A screen restored
		// after the process was killed finds it null and closes.
		userInfo2=DataCache.currentclickUserRoadInfo;
		if (userInfo2 == null) {
			finish();
			return;
		}
		// Each label is a fixed prefix followed by the value from the matching getter of the
		// cached report.
		userinfo1.setText("路名："+userInfo2.getRoadName());
		userinfo6.setText("事件类型："+userInfo2.getEventTypeString());
		userinfo2.setText("播报人："+StringUtil.codeMobile(userInfo2.getPerson()));
		userinfo3.setText("更新时间："+userInfo2.getUpdateTime());
		userinfo4.setText("方向："+userInfo2.getRoadDirection());
		userinfo5.setText("内容："+userInfo2.getEventMsg());
	}
}
