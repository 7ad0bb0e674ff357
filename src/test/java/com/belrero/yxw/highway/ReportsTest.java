package com.belrero.yxw.highway;

import static com.belrero.yxw.Texts.text;
import static com.belrero.yxw.Wait.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.belrero.pulltorefresh.PullToRefreshListView;
import com.belrero.yxw.AlarmActivity;
import com.belrero.yxw.AlarmListActivity;
import com.belrero.yxw.AlarmListActivitySec;
import com.belrero.yxw.AlarmMapActivity;
import com.belrero.yxw.EventListActivity;
import com.belrero.yxw.R;
import com.belrero.yxw.RoundEventActivity;
import com.belrero.yxw.UpLoadActivity;
import com.belrero.yxw.common.DataCache;
import com.belrero.yxw.common.GlobalData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Drivers' highway reports posted and listed, the highway notices, and the one-tap reports of the legacy gateway. */
@RunWith(RobolectricTestRunner.class)
public class ReportsTest {

	@Before
	public void server() {
		Ui.fresh();
	}

	private static ListView list(android.app.Activity a, int id) {
		return ((PullToRefreshListView) a.findViewById(id)).getRefreshableView();
	}

	@Test
	public void roadReportPostedThenListedWithItsDetail() {
		DataCache.currentRoadSec = Ui.road("水官高速"); // as the stations screen leaves it
		UpLoadActivity report = Robolectric.buildActivity(UpLoadActivity.class).setup().get();
		assertEquals("珠三角", ((Spinner) report.findViewById(R.id.spinner1)).getSelectedItem());
		assertEquals("水官高速", text(report, R.id.spinner2));
		((Spinner) report.findViewById(R.id.spinner4)).setSelection(1);
		((Spinner) report.findViewById(R.id.spinner5)).setSelection(1);
		((EditText) report.findViewById(R.id.etRemark)).setText("横岗收费站排队");
		report.findViewById(R.id.btnSubmit).performClick();
		until(() -> "报料成功".equals(ShadowToast.getTextOfLatestToast()));

		AlarmListActivity reports = Robolectric.buildActivity(AlarmListActivity.class).setup().get();
		ListView rows = list(reports, R.id.pullToRefreshListView1);
		until(() -> rows.getAdapter() != null && rows.getAdapter().getCount() > 4);
		View first = rows.getAdapter().getView(1, null, rows);
		assertEquals("水官高速", ((TextView) first.findViewById(R.id.tvName)).getText().toString());
		assertEquals("水官高速-往惠州 横岗收费站排队", ((TextView) first.findViewById(R.id.tvDetail)).getText().toString());
		rows.performItemClick(first, 1, 0);
		AlarmListActivitySec detail = Robolectric.buildActivity(AlarmListActivitySec.class, shadowOf(reports).getNextStartedActivity()).setup().get();
		assertEquals("内容：横岗收费站排队", text(detail, R.id.userinfo5));
		assertEquals("方向：水官高速-往惠州", text(detail, R.id.userinfo4));
		// restored after the process was killed, the detail has no report and closes
		DataCache.currentclickUserRoadInfo = null;
		assertTrue(Robolectric.buildActivity(AlarmListActivitySec.class).setup().get().isFinishing());
	}

	@Test
	public void roadReportWithNoRoadChosenPostsTheRoadShown() {
		Ui.road(""); // the home's road list, no road chosen
		UpLoadActivity report = Robolectric.buildActivity(UpLoadActivity.class).setup().get();
		assertEquals("全省", ((Spinner) report.findViewById(R.id.spinner1)).getSelectedItem());
		((EditText) report.findViewById(R.id.etRemark)).setText("施工占道");
		report.findViewById(R.id.btnSubmit).performClick();
		until(() -> "报料成功".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void highwayNoticesListed() {
		EventListActivity notices = Robolectric.buildActivity(EventListActivity.class).setup().get();
		ListView rows = list(notices, R.id.eventlistpulltorefresh);
		until(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 8);
		View first = rows.getAdapter().getView(1, null, rows);
		assertEquals("广深高速", ((TextView) first.findViewById(R.id.eventlistroadname)).getText().toString());
		assertTrue(((TextView) first.findViewById(R.id.eventlistdate)).getText().toString().matches("\\d\\d月\\d\\d日 11:30"));
	}

	@Test
	public void oneTapReportThenRoundEvents() {
		GlobalData.nowLocationPoint = null;
		AlarmMapActivity map = Robolectric.buildActivity(AlarmMapActivity.class).setup().get();
		until(() -> GlobalData.nowLocationPoint != null);
		map.findViewById(R.id.btnAlarmMsg).performClick();
		AlarmActivity alarm = Robolectric.buildActivity(AlarmActivity.class, shadowOf(map).getNextStartedActivity()).setup().get();
		// no geocoder here: the place stays unknown
		until(() -> text(alarm, R.id.tvLocation).equals("获取地理位置失败"));
		alarm.findViewById(R.id.tvEventType).performClick();
		shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).clickOnItem(5);
		((EditText) alarm.findViewById(R.id.etText)).setText("路边违停占道");
		alarm.findViewById(R.id.btnCommit).performClick();
		until(alarm::isFinishing);
		assertEquals("报料成功", ShadowToast.getTextOfLatestToast());

		RoundEventActivity events = Robolectric.buildActivity(RoundEventActivity.class).setup().get();
		ListView rows = list(events, R.id.highwayinfonews);
		until(() -> rows.getAdapter() != null && rows.getAdapter().getCount() > 1);
		View first = rows.getAdapter().getView(1, null, rows);
		assertEquals("停车拥堵管理", ((TextView) first.findViewById(R.id.tvContent)).getText().toString());
	}

	@Test
	public void oneTapReportWithoutAFixAsksForTheLocation() {
		GlobalData.nowLocationPoint = null;
		AlarmActivity alarm = Robolectric.buildActivity(AlarmActivity.class).setup().get();
		((EditText) alarm.findViewById(R.id.etText)).setText("路边违停占道");
		alarm.findViewById(R.id.btnCommit).performClick();
		assertEquals("获取地理位置失败", ShadowToast.getTextOfLatestToast());
		assertFalse(alarm.isFinishing());
	}
}
