package com.belrero.yxw.home2;

import static com.belrero.yxw.Texts.row;
import static com.belrero.yxw.Texts.text;
import static com.belrero.yxw.Wait.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.Spinner;

import com.belrero.yxw.MetorDetailActivity;
import com.belrero.yxw.MetorLineActivity;
import com.belrero.yxw.MetorLineStationActivity;
import com.belrero.yxw.MetorStationExportActivity;
import com.belrero.yxw.MetorTransferActivity;
import com.belrero.yxw.MetroActivity_;
import com.belrero.yxw.MetroRouteActivity;
import com.belrero.yxw.R;
import com.belrero.yxw.SZMetroTabAcivity;
import com.belrero.yxw.webservice.WebServiceBase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import replacement.TestServer;

/** The metro tabs: lines and their stations, a station's exits, the route between two stations, the metro page. */
@RunWith(RobolectricTestRunner.class)
public class MetroTabsTest {

	@Before
	public void setUp() {
		TestServer.start();
		System.setProperty("replacement.now", "10:05");
	}

	private static Intent tab(SZMetroTabAcivity host, int index) {
		return shadowOf(shadowOf(host.getTabHost()).getSpecByTag("tab" + index)).getContentAsIntent();
	}

	@Test
	public void aLinesStationShowsItsExitsAndWhereTheyLead() throws Exception {
		SZMetroTabAcivity host = Robolectric.buildActivity(SZMetroTabAcivity.class).setup().get();
		Activity lines = Robolectric.buildActivity(MetorLineActivity.class, tab(host, 1)).setup().get();
		ListView list = lines.findViewById(R.id.lvMetorLine);
		assertEquals(5, list.getAdapter().getCount());
		assertEquals("罗宝线", row(list, 0, R.id.tvLineName));
		list.performItemClick(null, 0, 0);

		Activity line = Robolectric.buildActivity(MetorLineStationActivity.class, shadowOf(lines).getNextStartedActivity()).setup().get();
		assertEquals("罗宝线", text(line, R.id.tvTitle));
		ListView stations = line.findViewById(R.id.lvLineStation);
		assertEquals("罗湖", row(stations, 0, R.id.tvStationName));
		stations.performItemClick(null, 0, 0);
		Intent detail = shadowOf(line).getNextStartedActivity();
		assertEquals("0101", detail.getStringExtra("id"));

		final Activity station = Robolectric.buildActivity(MetorDetailActivity.class, detail).setup().get();
		final ListView exits = station.findViewById(R.id.lvMetorStation);
		until(() -> exits.getAdapter().getCount() > 0 && ((ListView) station.findViewById(R.id.lvMetorTime)).getAdapter() != null);
		assertEquals("罗湖", text(station, R.id.tvTitle));
		exits.performItemClick(null, 0, 0);
		Intent exit = shadowOf(station).getNextStartedActivity();
		assertEquals(MetorStationExportActivity.class.getName(), exit.getComponent().getClassName());
		assertEquals("罗湖", exit.getStringExtra("stationname"));

		final Activity where = Robolectric.buildActivity(MetorStationExportActivity.class, exit).setup().get();
		until(() -> text(where, R.id.tvBusRemark).length() > 0);
	}

	@Test
	public void theRouteBetweenTwoStationsListsItsStopsAndOpensOne() throws Exception {
		SZMetroTabAcivity host = Robolectric.buildActivity(SZMetroTabAcivity.class).setup().get();
		Activity pick = Robolectric.buildActivity(MetroRouteActivity.class, tab(host, 2)).setup().get();
		select(pick, R.id.spStart, "罗湖");
		select(pick, R.id.spEnd, "深圳北站");
		pick.findViewById(R.id.btnQuery).performClick();
		Intent route = shadowOf(pick).getNextStartedActivity();
		assertEquals(MetorTransferActivity.class.getName(), route.getComponent().getClassName());

		Activity stops = Robolectric.buildActivity(MetorTransferActivity.class, route).setup().get();
		assertEquals(15, ((ListView) stops.findViewById(R.id.lvMetorLine)).getAdapter().getCount());
		((ListView) stops.findViewById(R.id.lvMetorLine)).performItemClick(null, 0, 0);
		assertEquals("0101", shadowOf(stops).getNextStartedActivity().getStringExtra("id"));

		// two stations with no route file between them
		select(pick, R.id.spStart, "赤湾");
		pick.findViewById(R.id.btnQuery).performClick();
		assertNull(shadowOf(pick).getNextStartedActivity());
		assertEquals("暂无这两站间的换乘信息", ShadowToast.getTextOfLatestToast());
		// 福田 is another station than 福田口岸 and has no route file either
		select(pick, R.id.spStart, "福田");
		pick.findViewById(R.id.btnQuery).performClick();
		assertNull(shadowOf(pick).getNextStartedActivity());
	}

	@Test
	public void theMetroPageLoadsInItsTab() {
		SZMetroTabAcivity host = Robolectric.buildActivity(SZMetroTabAcivity.class).setup().get();
		ActivityController<MetroActivity_> controller = Robolectric.buildActivity(MetroActivity_.class, tab(host, 3));
		shadowOf(controller.get()).setParent(host);
		MetroActivity_ page = controller.setup().get();
		assertEquals(WebServiceBase.MORE_SUBWAY, shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());
	}

	private static void select(Activity screen, int id, String name) {
		Spinner spinner = screen.findViewById(id);
		for (int i = 0; i < spinner.getCount(); i++) {
			if (name.equals(spinner.getItemAtPosition(i))) {
				spinner.setSelection(i);
				return;
			}
		}
		throw new AssertionError(name);
	}
}
