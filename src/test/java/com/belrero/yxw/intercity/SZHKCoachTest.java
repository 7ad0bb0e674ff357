package com.belrero.yxw.intercity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TabHost;
import android.widget.TextView;

import com.belrero.yxw.R;
import com.belrero.yxw.SZHKBusActivity;
import com.belrero.yxw.SZHKBusDetailActivity;
import com.belrero.yxw.SZHKBusDetailActivity1;
import com.belrero.yxw.SZHKBusDetailMoreActivity;

import com.belrero.yxw.Wait;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Shenzhen–Hong Kong coaches: stops picked by city, then the fares, departures and seats. */
@RunWith(RobolectricTestRunner.class)
public class SZHKCoachTest {

	@Before
	public void server() {
		replacement.TestServer.start();
		System.setProperty("replacement.now", "05:00");
	}

	/** Opens the stop list as the form does, picks a stop and hands the answer back. */
	private static void pick(TicketActivity form, int view, int group, int child) {
		form.findViewById(view).performClick();
		Intent open = shadowOf(form).getNextStartedActivity();
		assertEquals(SHBusSearchActivity_.class.getName(), open.getComponent().getClassName());
		SHBusSearchActivity_ stops = Robolectric.buildActivity(SHBusSearchActivity_.class, open).setup().get();
		ExpandableListView lv = (ExpandableListView) stops.findViewById(R.id.lvSHBusCityStop);
		Wait.until(() -> lv.getExpandableListAdapter() != null);
		lv.expandGroup(group);
		shadowOf(lv).performItemClick(lv.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, child)));
		assertTrue(stops.isFinishing());
		shadowOf(form).receiveResult(open, shadowOf(stops).getResultCode(), shadowOf(stops).getResultIntent());
	}

	@Test
	public void stopsThenRunsOfTheDay() {
		TicketActivity form = Robolectric.buildActivity(TicketActivity.class).setup().get();
		form.findViewById(R.id.rb_ticket_bashi).performClick();
		pick(form, R.id.llStart, 0, 0);
		pick(form, R.id.llEnd, 1, 0);
		assertEquals("罗湖香格里拉酒店", ((TextView) form.findViewById(R.id.tvStart)).getText().toString());

		form.findViewById(R.id.btn_ticket_Search).performClick();
		Intent open = shadowOf(form).getNextStartedActivity();
		assertEquals("SZ01", open.getStringExtra("startId"));
		SHBusDetailActivity_ detail = Robolectric.buildActivity(SHBusDetailActivity_.class, open).setup().get();
		Spinner times = (Spinner) detail.findViewById(R.id.spinner1);
		Wait.until(() -> times.getAdapter() != null);
		assertEquals("06:30", times.getAdapter().getItem(0));
		ListView prices = (ListView) detail.findViewById(R.id.lvprice);
		assertEquals(2, prices.getAdapter().getCount());
		TextView oneWay = (TextView) prices.getAdapter().getView(0, null, prices).findViewById(R.id.tvSingleDollar);
		assertEquals("100", oneWay.getText().toString());
		assertTrue(((TextView) detail.findViewById(R.id.tvSurplus)).getText().toString().startsWith("余"));
	}

	@Test
	public void oldTabHostSwitchesBetweenTheForms() {
		TicketTabActivity host = Robolectric.buildActivity(TicketTabActivity.class).setup().get();
		TabHost tabs = host.getTabHost();
		host.findViewById(R.id.tvSHBusActivity).performClick();
		assertEquals(1, tabs.getCurrentTab());
		Intent bus = shadowOf(shadowOf(tabs).getCurrentTabSpec()).getContentAsIntent();
		assertEquals(SHBusActivity_.class.getName(), bus.getComponent().getClassName());
		host.findViewById(R.id.tvTicketActivity).performClick();
		assertEquals(0, tabs.getCurrentTab());
		Intent coach = shadowOf(shadowOf(tabs).getCurrentTabSpec()).getContentAsIntent();
		assertEquals(TicketActivity.class.getName(), coach.getComponent().getClassName());
		Robolectric.buildActivity(SHBusActivity_.class, bus).setup();
	}

	@Test
	public void directLinesEachWayThenALinesDetails() {
		SZHKBusActivity lines = Robolectric.buildActivity(SZHKBusActivity.class).setup().get();
		ListView lv = (ListView) lines.findViewById(R.id.lvSzhkbus).findViewById(R.id.listView);
		Wait.until(() -> lv.getAdapter().getCount() > 0);
		assertEquals("深圳--->香港", ((TextView) lines.findViewById(R.id.tvTitle1)).getText().toString());
		lines.findViewById(R.id.btnOtherDir).performClick();
		Wait.until(() -> "香港--->深圳".equals(((TextView) lines.findViewById(R.id.tvTitle1)).getText().toString()));
		String from = ((TextView) lv.getAdapter().getView(0, null, lv).findViewById(R.id.tvSzhkbusStart)).getText().toString();
		assertTrue(from.contains("香港"));
		shadowOf(lv).performItemClick(0);
		Intent open = shadowOf(lines).getNextStartedActivity();
		assertTrue(open.getStringExtra("tvPlace").startsWith(from + "-"));
		SZHKBusDetailActivity detail = Robolectric.buildActivity(SZHKBusDetailActivity.class, open).setup().get();
		TextView cross = (TextView) detail.findViewById(R.id.tvGoed);
		Wait.until(() -> cross.getText().length() > 0);
		assertTrue(((TextView) detail.findViewById(R.id.tvruntime)).getText().toString().startsWith("约"));
		Robolectric.buildActivity(SZHKBusDetailActivity1.class).setup();
		Robolectric.buildActivity(SZHKBusDetailMoreActivity.class).setup();
	}
}
