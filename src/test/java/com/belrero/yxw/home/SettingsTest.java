package com.belrero.yxw.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ListView;

import com.belrero.yxw.R;
import com.belrero.yxw.SettingActivity;
import com.belrero.yxw.Wait;
import com.belrero.yxw.revision.MineSettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The grid home's settings and the four-tab home's 我的 page. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	@Test
	public void settingRowsOpenTheirPagesAndCheckTheVersion() {
		replacement.TestServer.start();
		SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
		ListView rows = (ListView) setting.findViewById(R.id.cornerListView1);
		assertEquals(5, rows.getAdapter().getCount());
		rows.performItemClick(null, 0, 0);
		assertEquals(".FeedBackActivity", shadowOf(setting).getNextStartedActivity().getComponent().getShortClassName());
		rows.performItemClick(null, 1, 1);
		Intent share = shadowOf(setting).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(setting.getString(R.string.msg), share.getStringExtra(Intent.EXTRA_TEXT));
		rows.performItemClick(null, 2, 2);
		Intent terms = shadowOf(setting).getNextStartedActivity();
		assertEquals(".TermActivity", terms.getComponent().getShortClassName());
		assertEquals("setting", terms.getStringExtra("tag"));
		rows.performItemClick(null, 3, 3);
		assertEquals(".AboutActivity", shadowOf(setting).getNextStartedActivity().getComponent().getShortClassName());
		rows.performItemClick(null, 4, 4);
		Wait.until(() -> "当前版本已经是最新版本".equals(ShadowToast.getTextOfLatestToast()));
		setting.findViewById(R.id.llSt).performClick();
		assertEquals(".BarcodeActivity", shadowOf(setting).getNextStartedActivity().getComponent().getShortClassName());
	}

	@Test
	public void mineShowsTheMonitoringPageOnlyToStaff() {
		replacement.TestServer.start();
		TelephonyManager phone = RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class);
		shadowOf(phone).setDeviceId("860000000000001"); // role 0 in the server's data
		MineSettingActivity mine = Robolectric.buildActivity(MineSettingActivity.class).setup().get();
		Wait.until(() -> mine.findViewById(R.id.adminhead).getVisibility() == View.VISIBLE);
		mine.findViewById(R.id.head).performClick();
		Intent monitor = shadowOf(mine).getNextStartedActivity();
		assertEquals("运行监控", monitor.getStringExtra("title"));
		assertEquals("http://web.transit-one.example/more/monitor", monitor.getStringExtra("url"));
		mine.findViewById(R.id.ll2).performClick();
		assertEquals("服务条款", shadowOf(mine).getNextStartedActivity().getStringExtra("title"));

		shadowOf(phone).setDeviceId("860000000000002"); // role 1: no monitoring
		MineSettingActivity other = Robolectric.buildActivity(MineSettingActivity.class).setup().get();
		Wait.until(() -> other.findViewById(R.id.adminhead).getVisibility() == View.GONE);
		other.findViewById(R.id.head).performClick();
		assertNull(shadowOf(other).getNextStartedActivity());
	}
}
