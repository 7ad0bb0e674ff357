package com.belrero.yxw.home2;

import static com.belrero.yxw.Texts.row;
import static com.belrero.yxw.Wait.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.belrero.yxw.AirportInfoActivity;
import com.belrero.yxw.AirportTabAcivity;
import com.belrero.yxw.AutoCompleteActivity;
import com.belrero.yxw.CivilAviationActivity;
import com.belrero.yxw.R;
import com.belrero.yxw.RailwayActivity;
import com.belrero.yxw.RailwayInfoActivity;
import com.belrero.yxw.RailwayInfoDetailActivity;
import com.belrero.yxw.RailwayTabAcivity;
import com.belrero.yxw.TicketActivity;
import com.belrero.yxw.TicketQueryResultActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;

import replacement.TestServer;

/** The old grid's coach form, and the railway and aviation tabs' searches, each with the picker it opens. */
@RunWith(RobolectricTestRunner.class)
public class IntercityScreensTest {

	@Before
	public void setUp() {
		TestServer.start();
		System.setProperty("replacement.now", "2026-12-15 09:00");
	}

	/** Opens the picker the form asked for, types (if given), picks the named row and hands the choice back. */
	private static void pick(Activity form, String typed, String name) throws Exception {
		Intent asked = shadowOf(form).getNextStartedActivityForResult().intent;
		shadowOf(form).getNextStartedActivity(); // the same start, in the plain queue
		final AutoCompleteActivity picker = Robolectric.buildActivity(AutoCompleteActivity.class, asked).setup().get();
		if (typed != null) {
			((EditText) picker.findViewById(R.id.etInput)).setText(typed);
			picker.findViewById(R.id.btnCancle).performClick(); // 搜索
		}
		final ListView rows = picker.findViewById(R.id.lvData);
		until(() -> position(rows, name) >= 0);
		rows.performItemClick(null, position(rows, name), 0);
		assertTrue(picker.isFinishing());
		shadowOf(form).receiveResult(asked, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
	}

	private static int position(ListView rows, String name) {
		for (int i = 0; rows.getAdapter() != null && i < rows.getAdapter().getCount(); i++) {
			if (name.equals(((java.util.Map<?, ?>) rows.getAdapter().getItem(i)).get("name"))) {
				return i;
			}
		}
		return -1;
	}

	private static void open(Activity screen, int spinner) {
		screen.findViewById(spinner).findViewById(R.id.btnSpinnerDown).performClick();
	}

	@Test
	public void theCoachFormTakesAStartThenADestinationAndSearches() throws Exception {
		TicketActivity form = Robolectric.buildActivity(TicketActivity.class).setup().get();
		form.findViewById(R.id.tvEnd).performClick();
		assertEquals("请先选择出发地", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(form).getNextStartedActivityForResult());

		form.findViewById(R.id.tvStart).performClick();
		pick(form, "福田", "福田汽车客运站");
		form.findViewById(R.id.tvEnd).performClick();
		pick(form, "广州", "广州天河客运站");
		form.findViewById(R.id.btnSearch).performClick();
		Intent search = shadowOf(form).getNextStartedActivity();
		assertEquals(TicketQueryResultActivity.class.getName(), search.getComponent().getClassName());
		assertEquals("广州天河客运站", search.getStringExtra("tocity"));
		assertTrue(search.getStringExtra("startstationcode").length() > 0);
	}

	@Test
	public void theRailwayTabFindsTrainsToACityAndATrainsStops() throws Exception {
		RailwayTabAcivity host = Robolectric.buildActivity(RailwayTabAcivity.class).setup().get();
		Intent tab = shadowOf(shadowOf(host.getTabHost()).getSpecByTag("tab1")).getContentAsIntent();
		RailwayActivity form = Robolectric.buildActivity(RailwayActivity.class, tab).setup().get();
		form.findViewById(R.id.btnSearch).performClick();
		assertEquals("请选择城市", ShadowToast.getTextOfLatestToast());

		open(form, R.id.svCity);
		pick(form, null, "北京");
		((RadioButton) form.findViewById(R.id.rbEnd)).setChecked(true); // 北京 the departure: no train comes to 深圳 from there
		form.findViewById(R.id.btnSearch).performClick();
		until(() -> "没有查询到相关列车信息".equals(ShadowToast.getTextOfLatestToast()));
		((RadioButton) form.findViewById(R.id.rbBegin)).setChecked(true);
		form.findViewById(R.id.btnSearch).performClick();
		until(() -> shadowOf(form).peekNextStartedActivity() != null);
		Intent found = shadowOf(form).getNextStartedActivity();
		assertEquals(RailwayInfoActivity.class.getName(), found.getComponent().getClassName());

		Activity trains = Robolectric.buildActivity(RailwayInfoActivity.class, found).setup().get();
		ListView list = trains.findViewById(R.id.lvTraininfo);
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("Z14", row(list, 0, R.id.tvTrainCode));
		list.performItemClick(null, 0, 0);
		Intent detail = shadowOf(trains).getNextStartedActivity();
		final Activity stops = Robolectric.buildActivity(RailwayInfoDetailActivity.class, detail).setup().get();
		final ListView rows = stops.findViewById(R.id.lvTraininfo);
		until(() -> rows.getAdapter().getCount() == 3);
		assertEquals("北京西", row(rows, 2, R.id.tvTrainClass));
	}

	@Test
	public void theFlightFormOpensTheFlightsTheSearchSiteFinds() throws Exception {
		AirportTabAcivity host = Robolectric.buildActivity(AirportTabAcivity.class).setup().get();
		Intent tab = shadowOf(shadowOf(host.getTabHost()).getSpecByTag("tab2")).getContentAsIntent();
		CivilAviationActivity form = Robolectric.buildActivity(CivilAviationActivity.class, tab).setup().get();
		form.findViewById(R.id.btnSearch).performClick();
		assertNull(shadowOf(form).getNextStartedActivity()); // no destination yet

		open(form, R.id.svEndCity);
		pick(form, null, "北京");
		form.findViewById(R.id.btnSearch).performClick();
		Intent info = shadowOf(form).getNextStartedActivity();
		assertEquals(AirportInfoActivity.class.getName(), info.getComponent().getClassName());
		assertEquals("SZX", info.getStringExtra("OC"));
		assertEquals("PEK", info.getStringExtra("DC"));

		final Activity flights = Robolectric.buildActivity(AirportInfoActivity.class, info).setup().get();
		final WebView page = flights.findViewById(R.id.webViewInfo);
		until(() -> shadowOf(page).getLastLoadedUrl() != null);
		String url = shadowOf(page).getLastLoadedUrl();
		assertTrue(url, url.startsWith("http://webflight.linkosky.com/WEB/Flight/FlightList.aspx?"));
		assertTrue(url, url.contains("DC=PEK"));
		assertEquals(View.VISIBLE, page.getVisibility());

		// with the search site out of reach the screen says so and loads no page
		final Activity failed;
		try (ServerSocket closed = new ServerSocket(0)) {
			System.setProperty("http.proxyPort", Integer.toString(closed.getLocalPort()));
			closed.close();
			ShadowToast.reset();
			failed = Robolectric.buildActivity(AirportInfoActivity.class, info).setup().get();
			until(() -> "查询失败".equals(((TextView) failed.findViewById(R.id.tvStatus)).getText().toString()));
		} finally {
			TestServer.start();
		}
		assertNotNull(ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf((WebView) failed.findViewById(R.id.webViewInfo)).getLastLoadedUrl());
	}
}
