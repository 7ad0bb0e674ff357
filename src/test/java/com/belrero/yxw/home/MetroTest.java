package com.belrero.yxw.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.widget.ListView;
import android.widget.TextView;

import com.belrero.yxw.R;
import com.belrero.yxw.adapter.MetorTransferAdapter;
import com.belrero.yxw.common.GlobalData;
import com.belrero.yxw.common.MetroClass;
import com.belrero.yxw.model.MetorStationMDL;
import com.belrero.yxw.model.MetroRouteMDL;
import com.belrero.yxw.sql.MetorDAL;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The route between two metro stations, from the bundled route files, as the transfer list shows it. */
@RunWith(RobolectricTestRunner.class)
public class MetroTest {

	@Test
	public void routeAcrossTwoLinesChangesAtTheSharedStation() {
		Context context = RuntimeEnvironment.getApplication();
		MetroRouteMDL route = MetroClass.getRoute(context, "401", "1237"); // 罗湖 -> 深圳北站
		List<MetorStationMDL> stations = route.getStations();
		assertEquals(15, stations.size());
		assertEquals(15, route.getTotal());
		assertEquals(1, route.getInterChange());
		assertEquals("罗湖", stations.get(0).getStationName());
		assertEquals("深圳北站", stations.get(14).getStationName());
		// the stations are the metro database's: the detail screen asks the server by their iOS id
		assertEquals("0101", new MetorDAL(context).getIOSId(String.valueOf(stations.get(0).getStationId())));

		GlobalData.metroRouteMDL = route;
		MetorTransferAdapter rows = new MetorTransferAdapter(context, new ArrayList<Map<String, String>>(), R.layout.metorline_template, null, null);
		ListView list = new ListView(context);
		assertEquals(15, rows.getCount());
		assertEquals("罗宝线", line(rows, list, 1)); // 国贸 rides on from 罗湖
		assertEquals("会展中心", ((TextView) rows.getView(7, null, list).findViewById(R.id.tvStationName)).getText().toString());
		assertEquals("龙华线", line(rows, list, 7));
		assertEquals("龙华线", line(rows, list, 14));

		assertNull(MetroClass.getRoute(context, "902", "401")); // 赤湾: no route file
		assertNull(MetroClass.getRoute(context, "401", "902")); // 赤湾 is not in 罗湖's file
	}

	private static String line(MetorTransferAdapter rows, ListView list, int position) {
		return ((TextView) rows.getView(position, null, list).findViewById(R.id.tvMetorLine)).getText().toString();
	}
}
