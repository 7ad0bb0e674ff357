package com.belrero.yxw;

import static com.belrero.yxw.Texts.text;
import static com.belrero.yxw.Wait.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.belrero.yxw.map.MyItemizedOverlay;
import com.belrero.yxw.map.MyLocationOverlayProxy;
import com.e511map.android.maps.MapView;
import com.e511map.android.maps.Overlay;
import com.quavivio.app.bus.activity.QueryActivity;
import com.quavivio.app.bus.activity.QueryResultActivity;
import com.quavivio.app.bus.service.BusOnlineAppService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import replacement.TestServer;

/** The older bus screens, each opened with the extras its callers give it. */
@RunWith(RobolectricTestRunner.class)
public class OldBusScreensTest {
	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void serve() {
		TestServer.start();
		System.setProperty("replacement.now", "09:00");
	}

	@Test
	public void boardChoiceOpensEitherBoardAndTheQueryWorksOnItsOwn() throws InterruptedException {
		BusSelectActivity select = Robolectric.buildActivity(BusSelectActivity.class).setup().get();
		ListView list = select.findViewById(R.id.listView);
		assertEquals("西部公汽", text(list.getAdapter().getView(0, null, list), R.id.tvFirst));
		shadowOf(list).performItemClick(0);
		assertEquals(ElectronicSBActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		shadowOf(list).performItemClick(1);
		Intent online = shadowOf(app).getNextStartedActivity();
		assertEquals(QueryActivity.class.getName(), online.getComponent().getClassName());

		// not a tab here: the query binds its service itself
		BusOnlineAppService service = Robolectric.buildService(BusOnlineAppService.class).create().get();
		ComponentName name = new ComponentName(app, BusOnlineAppService.class);
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent().setComponent(name), name, service.onBind(null));
		QueryActivity query = Robolectric.buildActivity(QueryActivity.class, online).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		((TextView) query.findViewById(com.quavivio.app.bus.R.id.keyword)).setText("10路");
		query.findViewById(com.quavivio.app.bus.R.id.search_button).performClick();
		Intent[] results = new Intent[1];
		until(() -> results[0] != null || (results[0] = shadowOf(app).getNextStartedActivity()) != null);
		assertEquals(QueryResultActivity.class.getName(), results[0].getComponent().getClassName());
	}

	@Test
	public void stationToStationPlansOpenAPlanAndItsMap() throws InterruptedException {
		Intent intent = new Intent(app, BustransferActivity.class).putExtra("from", "罗湖火车站").putExtra("to", "科技园")
				.putExtra("point", new String[] {"22.5317", "114.1175", "22.5407", "113.9468"});
		BustransferActivity plans = Robolectric.buildActivity(BustransferActivity.class, intent).setup().get();
		ListView list = plans.findViewById(R.id.lvResult);
		until(() -> list.getAdapter() != null);
		assertEquals(Integer.toString(list.getAdapter().getCount()), text(plans.findViewById(R.id.tvCount), R.id.tvCount));
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("方案1", text(row, R.id.tvhead));
		assertTrue(text(row, R.id.tvtip), text(row, R.id.tvtip).matches("约\\d+分钟 乘车[\\d.]+公里 票价\\d+元"));
		row.performClick();
		assertEquals(BusPlanActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

		BusPlanActivity plan = Robolectric.buildActivity(BusPlanActivity.class).setup().get();
		assertEquals(text(row, R.id.tvcontent).split(" → ")[0], text(plan.findViewById(R.id.tvBusPlan), R.id.tvBusPlan));
		ListView steps = plan.findViewById(R.id.lvbpResult);
		// a boarding stop, then the ride
		assertTrue(text(steps.getAdapter().getView(0, null, steps), R.id.tvbusplanstep).startsWith("罗湖"));
		assertTrue(text(steps.getAdapter().getView(1, null, steps), R.id.tvbusplanstep).startsWith("乘坐"));
		plan.findViewById(R.id.btnToMap).performClick();
		assertEquals(BusRouteMapActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

		BusRouteMapActivity map = Robolectric.buildActivity(BusRouteMapActivity.class).setup().get();
		MapView mapView = map.findViewById(R.id.amap);
		MyItemizedOverlay stops = (MyItemizedOverlay) mapView.getOverlays().get(0);
		assertTrue(stops.size() >= 2);
	}

	@Test
	public void demoLineShowsStopsAndLiveBusesAndTurns() throws InterruptedException {
		Intent intent = new Intent(app, BusrouteSearchActivity.class).putExtra("SEARCH_LINE_TYPE", 1).putExtra("LINE_ID", "M383");
		BusrouteSearchActivity line = Robolectric.buildActivity(BusrouteSearchActivity.class, intent).setup().get();
		ListView stops = line.findViewById(R.id.lvData);
		until(() -> stops.getAdapter().getCount() == 6 && !"null".equals(((java.util.Map<?, ?>) stops.getAdapter().getItem(0)).get("carcount")));
		assertEquals("蛇口港 → 深圳北站", text(line.findViewById(R.id.tvOverview), R.id.tvOverview));
		assertEquals("蛇口港", text(stops.getAdapter().getView(0, null, stops), R.id.tvStation));
		assertEquals("0米", text(stops.getAdapter().getView(0, null, stops), R.id.tvDistance));
		int buses = 0;
		for (int i = 0; i < 6; i++) {
			buses += Integer.parseInt((String) ((java.util.Map<?, ?>) stops.getAdapter().getItem(i)).get("carcount"));
		}
		assertTrue(buses > 0);

		line.findViewById(R.id.btnback).performClick();
		assertEquals("深圳北站 → 蛇口港", text(line.findViewById(R.id.tvOverview), R.id.tvOverview));
		assertEquals("深圳北站", text(stops.getAdapter().getView(0, null, stops), R.id.tvStation));

		line.findViewById(R.id.btnMap).performClick();
		Intent toMap = shadowOf(app).getNextStartedActivity();
		assertEquals(2, toMap.getIntExtra("tag", 0));
		BusMapActivity map = Robolectric.buildActivity(BusMapActivity.class, toMap).setup().get();
		MapView mapView = map.findViewById(R.id.amap);
		map.findViewById(R.id.btnMyLocation).performClick();
		boolean locating = false;
		for (Overlay o : mapView.getOverlays()) {
			locating |= o instanceof MyLocationOverlayProxy;
		}
		assertTrue(locating);
	}

	@Test
	public void stationScreenNamesTheStation() {
		Intent intent = new Intent(app, BusstationSearchActivity.class).putExtra("STATION_NAME", "科技园");
		BusstationSearchActivity station = Robolectric.buildActivity(BusstationSearchActivity.class, intent).setup().get();
		assertEquals("科技园", text(station.findViewById(R.id.tvStation), R.id.tvStation));
		assertNotNull(((ListView) station.findViewById(R.id.lvData)).getAdapter());
	}
}
