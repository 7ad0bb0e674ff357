package com.belrero.yxw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import replacement.TestServer;

/** The airport bus timetable: the lines towards the airport from the server, a row opens its details. */
@RunWith(RobolectricTestRunner.class)
public class AirportBusTest {

	@Test
	public void listsAirportLinesWithTimesAndFares() throws InterruptedException {
		TestServer.start();
		AirportBusActivity screen = Robolectric.buildActivity(AirportBusActivity.class).setup().get();
		ListView list = screen.findViewById(R.id.listView);
		// the rows the list shows once the reply is in
		Wait.until(() -> list.getChildCount() > 0);
		assertTrue(list.getChildCount() >= 2);
		View row = list.getChildAt(0);
		assertEquals("机场快线1号线", ((TextView) row.findViewById(R.id.tvAirportbusLine)).getText().toString());
		assertEquals("宝安机场-市民中心", ((TextView) row.findViewById(R.id.tvAirportbusStation)).getText().toString());
		assertEquals("07:00-23:00", ((TextView) row.findViewById(R.id.tvAirportbusTime)).getText().toString());
		assertEquals("20", ((TextView) row.findViewById(R.id.tvAirportbusCost)).getText().toString());
		row.findViewById(R.id.llholder).performClick();
		assertEquals(View.VISIBLE, row.findViewById(R.id.lldetail).getVisibility());
		assertTrue(((TextView) row.findViewById(R.id.tvAirportbusDetail)).getText().toString().startsWith("每20分钟一班"));
		assertEquals(View.GONE, screen.findViewById(R.id.imgLoadStatu).getVisibility());
	}
}
