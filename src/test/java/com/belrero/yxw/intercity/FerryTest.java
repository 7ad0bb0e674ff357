package com.belrero.yxw.intercity;

import static com.belrero.yxw.Texts.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.TextView;

import com.belrero.yxw.BerthDetailActivity_;
import com.belrero.yxw.NewShipResultActivity;
import com.belrero.yxw.QueryShipActivity;
import com.belrero.yxw.R;
import com.belrero.yxw.SelectShipActivity;
import com.belrero.yxw.SteamerShipActivity;
import com.belrero.yxw.SteamshipDetailActivity;
import com.belrero.yxw.Wait;
import com.belrero.yxw.datewidget.DateResultActivity;

import java.net.ServerSocket;
import java.time.LocalDate;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Ferries: sailings between two ports on a day, the Hong Kong ferry lines and their details. */
@RunWith(RobolectricTestRunner.class)
public class FerryTest {

	@Before
	public void server() {
		replacement.TestServer.start();
		System.setProperty("replacement.now", "05:00");
	}

	/** Picks a day in the date screen the form opens; the day comes back by broadcast. */
	private static void pickDay(SteamerShipActivity form, LocalDate day) {
		form.findViewById(R.id.llDate).performClick();
		Intent open = shadowOf(form).getNextStartedActivity();
		DateResultActivity picker = Robolectric.buildActivity(DateResultActivity.class, open).setup().get();
		((DatePicker) picker.findViewById(R.id.calendar)).updateDate(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
		Wait.until(() -> text(form, R.id.tvDate).equals(day.toString()));
		assertTrue(picker.isFinishing());
	}

	@Test
	public void portsThenDayThenSailings() {
		SteamerShipActivity form = Robolectric.buildActivity(SteamerShipActivity.class).setup().get();
		form.findViewById(R.id.rlEndPort).performClick();
		ListView ports = (ListView) form.findViewById(R.id.lvSearchResult);
		Wait.until(() -> ports.getAdapter() != null && ports.getAdapter().getCount() == 5);
		shadowOf(ports).performItemClick(0);
		assertEquals("香港港澳码头", text(form, R.id.tvEnd));

		pickDay(form, LocalDate.now().minusDays(1));
		form.findViewById(R.id.btnSearch).performClick();
		assertEquals("请选择当天或者往后日期", ShadowToast.getTextOfLatestToast());

		LocalDate tomorrow = LocalDate.now().plusDays(1);
		pickDay(form, tomorrow);
		form.findViewById(R.id.btnSearch).performClick();
		Intent search = shadowOf(form).getNextStartedActivity();
		assertEquals("HKM", search.getStringExtra("endPortCode"));
		NewShipResultActivity result = Robolectric.buildActivity(NewShipResultActivity.class, search).setup().get();
		ListView sailings = (ListView) result.findViewById(R.id.lvResult);
		Wait.until(() -> sailings.getAdapter() != null && sailings.getAdapter().getCount() > 0);
		ViewGroup first = (ViewGroup) sailings.getAdapter().getView(0, null, sailings);
		assertEquals("07:45", ((TextView) first.findViewById(R.id.tvtime)).getText().toString());
		assertEquals(tomorrow.toString(), text(result, R.id.rbNow));
	}

	@Test
	public void ferryLinesThenOneLinesDetails() {
		Intent intent = new Intent().putExtra("start", "深圳").putExtra("end", "");
		SelectShipActivity lines = Robolectric.buildActivity(SelectShipActivity.class, intent).setup().get();
		ListView lv = (ListView) lines.findViewById(R.id.lvNumbers).findViewById(R.id.listView);
		Wait.until(() -> lv.getAdapter() != null && lv.getAdapter().getCount() > 0);
		shadowOf(lv).performItemClick(0);
		Intent open = shadowOf(lines).getNextStartedActivity();
		ActivityController<SteamshipDetailActivity> shown = Robolectric.buildActivity(SteamshipDetailActivity.class, open).setup();
		SteamshipDetailActivity detail = shown.get();
		assertEquals("07:30", text(detail, R.id.tvTime));
		assertTrue(text(detail, R.id.tvMiles).matches("航程：\\d+公里"));
		assertTrue(text(detail, R.id.tvEndurance), text(detail, R.id.tvEndurance).matches("航时：\\d+分钟"));
		// a rotation shows the same line again
		shown.recreate();
		assertEquals("07:30", text(shown.get(), R.id.tvTime));
	}

	@Test
	public void olderSailingListAndTheFerryPage() throws Exception {
		Intent intent = new Intent().putExtra("startPort", "蛇口邮轮中心").putExtra("endPort", "香港港澳码头")
				.putExtra("date", LocalDate.now().plusDays(1).toString()).putExtra("startPortCode", "SK").putExtra("endPortCode", "HKM");
		QueryShipActivity older = Robolectric.buildActivity(QueryShipActivity.class, intent).setup().get();
		ListView lv = (ListView) older.findViewById(R.id.lvData);
		Wait.until(() -> lv.getAdapter() != null && lv.getAdapter().getCount() > 0);
		// the next day while the server is down: no result is told
		try (ServerSocket closed = new ServerSocket(0)) {
			System.setProperty("http.proxyPort", Integer.toString(closed.getLocalPort()));
			closed.close();
			older.findViewById(R.id.rbNext).performClick();
			Wait.until(() -> "查询没有结果".equals(ShadowToast.getTextOfLatestToast()));
		} finally {
			replacement.TestServer.start();
		}
		// the day after the searched one, with no sailings of the day before left under it
		assertEquals(LocalDate.now().plusDays(2).toString(), text(older, R.id.rbNow));
		assertNull(lv.getAdapter());
		SteamerActivity_ page = Robolectric.buildActivity(SteamerActivity_.class).setup().get();
		assertEquals("http://web.transit-one.example/more/轮船出行", shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());
	}

	@Test
	public void berthDetailShowsThePlaceAndLeadsThere() {
		Intent intent = new Intent().putExtra("sectionName", "福华路").putExtra("totalSpace", "40").putExtra("remainingSpace", "12")
				.putExtra("endlon", 114057865).putExtra("endlat", 22543096);
		BerthDetailActivity_ berth = Robolectric.buildActivity(BerthDetailActivity_.class, intent).setup().get();
		assertEquals("12", text(berth, R.id.tvRemainingSpace));
		berth.findViewById(R.id.btnToHere).performClick();
		Intent go = shadowOf(berth).getNextStartedActivity();
		assertEquals("114.057865", go.getStringExtra("endlon"));
		assertEquals("福华路", go.getStringExtra("destination"));
	}
}
