package com.belrero.yxw.intercity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.belrero.yxw.R;
import com.belrero.yxw.SearchCityNameActivity;
import com.belrero.yxw.Wait;
import com.belrero.yxw.controller.TicketDateController;
import com.belrero.yxw.sortlistview.SideBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The station and city pickers, and the coach date rules. */
@RunWith(RobolectricTestRunner.class)
public class PickersTest {

	@Test
	public void stationsByLetterFilteredThenPicked() {
		replacement.TestServer.start();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), AutoCompleteActivity.class).putExtra("AUtOCOMPLETE_TYLENAME", 5);
		AutoCompleteActivity picker = Robolectric.buildActivity(AutoCompleteActivity.class, intent).setup().get();
		ListView lv = (ListView) picker.findViewById(R.id.lvData);
		Wait.until(() -> lv.getOnItemClickListener() == picker.listener);
		assertEquals(6, lv.getAdapter().getCount());
		// sorted by pinyin letter: 宝安 (B) comes first
		assertEquals("宝安汽车站", ((TextView) lv.getAdapter().getView(0, null, lv).findViewById(R.id.title)).getText().toString());

		SideBar bar = (SideBar) picker.findViewById(R.id.sidrbar);
		bar.layout(0, 0, 24, 270);
		bar.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 12, 175, 0));
		assertEquals("R", ((TextView) picker.findViewById(R.id.dialog)).getText().toString());

		((EditText) picker.findViewById(R.id.filter_edit)).setText("luohu");
		assertEquals(1, lv.getAdapter().getCount());
		shadowOf(lv).performItemClick(0);
		assertEquals(5, shadowOf(picker).getResultCode());
		Intent back = shadowOf(picker).getResultIntent();
		assertEquals("罗湖汽车站", back.getStringExtra("AUtOCOMPLETE_REBACK_NAME"));
		assertEquals("4403010002", back.getStringExtra("AUtOCOMPLETE_REBACK_ID"));
	}

	@Test
	public void citySearchShowsTheMatchesOnly() {
		SearchCityNameActivity cities = Robolectric.buildActivity(SearchCityNameActivity.class).setup().get();
		ListView lv = (ListView) cities.findViewById(R.id.exampleSectionIndexListView1);
		assertEquals(9, lv.getAdapter().getCount());
		((EditText) cities.findViewById(R.id.input_search_query)).setText("深圳");
		Wait.until(() -> lv.getAdapter().getCount() == 0);
		((EditText) cities.findViewById(R.id.input_search_query)).setText("广");
		Wait.until(() -> lv.getAdapter().getCount() == 9);
	}

	@Test
	public void theDayBeforeAndAfterRollOverMonthEnds() {
		TicketDateController dates = new TicketDateController(Robolectric.buildActivity(TicketActivity.class).setup().get(), 2026, 1, 28);
		// month 1 is February (Calendar months count from 0): 2026-02-28 is its last day
		assertEquals("2026-02-28", dates.getToday());
		assertEquals("2026-02-27", dates.getDateLess());
		assertEquals("2026-03-01", dates.getDateadd());
	}
}
