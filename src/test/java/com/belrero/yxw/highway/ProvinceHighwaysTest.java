package com.belrero.yxw.highway;

import static com.belrero.yxw.Wait.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.belrero.yxw.R;
import com.belrero.yxw.intercity.ShowTrafficActivity;
import com.talvirio.android.hightway.activity.ActivityHome;
import com.talvirio.android.hightway.activity.ActivityRoadInfoDetail;
import com.talvirio.android.hightway.model.modelHightwayforJson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The traffic map's switches and the province's highways with the speedway service's events (SOAP) and the traffic switch (getOffOn). */
@RunWith(RobolectricTestRunner.class)
public class ProvinceHighwaysTest {

	@Before
	public void server() {
		Ui.fresh();
	}

	private static String cell(GridView grid, int i, int id) {
		return ((TextView) grid.getAdapter().getView(i, null, grid).findViewById(id)).getText().toString();
	}

	@Test
	public void trafficMapThenProvinceRoadsWithEventsThenARoad() {
		ShowTrafficActivity map = Robolectric.buildActivity(ShowTrafficActivity.class).setup().get();
		Button traffic = (Button) map.findViewById(R.id.traffic);
		String before = traffic.getText().toString();
		traffic.performClick();
		assertTrue(!before.equals(traffic.getText().toString()));
		map.findViewById(R.id.btnHigh).performClick();
		Intent open = shadowOf(map).getNextStartedActivity();
		assertEquals(ActivityHome.class.getName(), open.getComponent().getClassName());

		ActivityHome home = Robolectric.buildActivity(ActivityHome.class, open).setup().get();
		GridView grid = (GridView) home.findViewById(R.id.lvGaoSuLuKuang);
		// the roads, then their events (a second request) counted on them
		until(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 5
				&& ((modelHightwayforJson) grid.getAdapter().getItem(0)).getEventCount() != null);
		assertEquals("广深高速", cell(grid, 0, R.id.tvRoadName));
		assertEquals("事件 2", cell(grid, 0, R.id.tvEvents));

		home.findViewById(R.id.tvYd).performClick();
		assertEquals(1, grid.getAdapter().getCount());
		assertEquals("深汕高速", cell(grid, 0, R.id.tvRoadName));
		grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
		Intent road = shadowOf(home).getNextStartedActivity();
		assertEquals("G15001", road.getStringExtra("RoadCode"));
		assertEquals("深圳-汕头", road.getStringExtra("startEnd"));
		assertEquals("1", road.getStringExtra("isTraffic"));

		ActivityRoadInfoDetail detail = Robolectric.buildActivity(ActivityRoadInfoDetail.class, road).setup().get();
		ListView events = (ListView) detail.findViewById(R.id.lvEvent);
		until(() -> events.getAdapter() != null);
		assertEquals(2, events.getAdapter().getCount());
		assertTrue(events.getAdapter().getItem(0).toString().startsWith("深汕高速惠东段交通管制\n"));
		assertEquals("深汕高速", ((TextView) detail.findViewById(R.id.tvRoadName)).getText().toString());
	}
}
