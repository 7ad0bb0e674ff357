package com.belrero.yxw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.belrero.yxw.bean.RouteOverlay;
import com.belrero.yxw.bean.TransferPlan;
import com.belrero.yxw.manager.DatabaseManager;
import com.belrero.yxw.manager.TransferManager;
import com.belrero.yxw.util.LocationUtil;
import com.belrero.yxw.widget.BaseMapView;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import replacement.TestServer;

/** Nearby places by keyword, the way to the airport by bus, the transfer line map. */
@RunWith(RobolectricTestRunner.class)
public class NearbyAndAirportTest {
	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void nearbyPlacesByKeywordPlanAWayAndKeepTheKeyword() throws InterruptedException {
		TestServer.start();
		// the homes start the app's location before any screen opens this one
		LocationUtil.getInstance(app).startLocation();
		shadowOf(Looper.getMainLooper()).idle();
		Intent intent = NearbyListActivity_.intent(app).get().putExtra("keyword", "加油站").putExtra("type", "Bus");
		NearbyListActivity nearby = Robolectric.buildActivity(NearbyListActivity_.class, intent).setup().get();
		ListView list = nearby.findViewById(R.id.lvNearby);
		Wait.until(() -> list.getAdapter().getCount() > 0);
		assertEquals(3, list.getAdapter().getCount());
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("中石油皇岗加油站", ((TextView) row.findViewById(R.id.tvName)).getText().toString());
		assertTrue(((TextView) row.findViewById(R.id.tvAddress)).getText().toString().startsWith("地址 : "));
		assertTrue(row.findViewById(R.id.rlPhone).isEnabled());
		row.findViewById(R.id.rlToHere).performClick();
		Intent plan = shadowOf(app).getNextStartedActivity();
		assertEquals(TransferActivity_.class.getName(), plan.getComponent().getClassName());
		assertEquals("中石油皇岗加油站", plan.getStringExtra("endName"));
		assertTrue(plan.getBooleanExtra("autoSearch", false));
		assertTrue(plan.getIntExtra("endLatitude", 0) > 22000000);
		assertEquals("加油站", new DatabaseManager().getBusNearbyRecents().get(0).getPoiName());
	}

	@Test
	public void toTheAirportByBusOpensThePlannerWithTheTicketHall() {
		ToAirPortActivity choice = Robolectric.buildActivity(ToAirPortActivity.class).setup().get();
		choice.findViewById(R.id.bus).performClick();
		Intent plan = shadowOf(app).getNextStartedActivity();
		assertEquals(TransferActivity_.class.getName(), plan.getComponent().getClassName());
		assertEquals("深圳机场售票厅", plan.getStringExtra(ToAirPortActivity.TOAIRPORTACTIVITY_ENDPOINT));
		choice.findViewById(R.id.taxi).performClick();
		assertEquals("com.tz.ToAirPortActivity_taxi", shadowOf(app).getBroadcastIntents().get(0).getAction());
		assertTrue(choice.isFinishing());
	}

	@Test
	public void transferMapDrawsTheChosenLine() {
		TransferPlan.LineType.Line line = new TransferPlan().new LineType().new Line();
		TransferPlan.LineType.Line.Segment segment = line.new Segment();
		TransferPlan.LineType.Line.Segment.SegmentLine ride = segment.new SegmentLine();
		ride.setLinePoints("114.1175,22.5317,114.0579,22.5431");
		segment.setSegmentLines(new ArrayList<TransferPlan.LineType.Line.Segment.SegmentLine>(java.util.Arrays.asList(ride)));
		line.setSegments(new ArrayList<TransferPlan.LineType.Line.Segment>(java.util.Arrays.asList(segment)));
		TransferManager.getInstance().setLine(line);
		TransferMapActivity map = Robolectric.buildActivity(TransferMapActivity_.class).setup().get();
		BaseMapView mapView = map.findViewById(R.id.mapView);
		boolean route = false;
		for (Object o : mapView.getOverlays()) {
			route |= o instanceof RouteOverlay;
		}
		assertTrue(route);
		assertEquals(22531700, mapView.getMapCenter().getLatitudeE6());
		map.findViewById(R.id.rlBack).performClick();
		assertTrue(map.isFinishing());
		assertFalse(map.isDestroyed());
	}
}
