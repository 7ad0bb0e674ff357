package com.belrero.yxw.intercity;

import static com.belrero.yxw.Texts.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.belrero.yxw.R;
import com.belrero.yxw.Wait;
import com.belrero.yxw.bean.TicketBusDetail;
import com.belrero.yxw.datewidget.DateResultActivity;

import java.time.LocalDate;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Coach timetable search: destination, start station, then the departures of the day. */
@RunWith(RobolectricTestRunner.class)
public class CoachSearchTest {

	@Before
	public void server() {
		replacement.TestServer.start();
		System.setProperty("replacement.now", "05:00");
	}

	@Test
	public void destinationThenStartStationThenDepartures() {
		TicketActivity form = Robolectric.buildActivity(TicketActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), TicketActivity.class)).setup().get();
		form.findViewById(R.id.btn_ticket_Search).performClick();
		assertEquals("请选择目的地", ShadowToast.getTextOfLatestToast());
		form.findViewById(R.id.llStart).performClick();
		assertEquals(null, shadowOf(form).getNextStartedActivity());

		// destination: typed into the input bar, picked from the server's answers
		form.findViewById(R.id.llEnd).performClick();
		((EditText) form.findViewById(R.id.edtInput)).setText("广州");
		ListView found = (ListView) form.findViewById(R.id.lvSearchResult);
		Wait.until(() -> found.getAdapter().getCount() > 0);
		shadowOf(found).performItemClick(0);
		assertEquals("广州天河客运站", text(form, R.id.tvEnd));

		form.findViewById(R.id.llStart).performClick();
		Intent pick = shadowOf(form).getNextStartedActivity();
		assertEquals(TicketStartActivity.class.getName(), pick.getComponent().getClassName());
		assertEquals("GZ001", pick.getStringExtra("code"));
		TicketStartActivity starts = Robolectric.buildActivity(TicketStartActivity.class, pick).setup().get();
		ListView lv = (ListView) starts.findViewById(R.id.lvStart);
		Wait.until(() -> lv.getAdapter().getCount() > 0);
		assertEquals("福田汽车客运站", ((TextView) lv.getAdapter().getView(0, null, lv).findViewById(R.id.tvName)).getText().toString());
		shadowOf(lv).performItemClick(0);
		assertEquals(5, shadowOf(starts).getResultCode());
		shadowOf(form).receiveResult(pick, 5, shadowOf(starts).getResultIntent());
		assertEquals("福田汽车客运站", text(form, R.id.tvStart));

		form.findViewById(R.id.btn_ticket_Search).performClick();
		Intent search = shadowOf(form).getNextStartedActivity();
		assertEquals(TicketQueryResultActivity.class.getName(), search.getComponent().getClassName());
		assertEquals("4403010001", search.getStringExtra("startstationcode"));
		// no time picked: the hour on the label is sent
		assertEquals(text(form, R.id.tvTime).replace("点以后", ":00"), search.getStringExtra("schtime"));
		form.findViewById(R.id.llTime).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		form.findViewById(R.id.btn_ticket_Search).performClick();
		search = shadowOf(form).getNextStartedActivity();
		assertEquals("06:00", search.getStringExtra("schtime"));
		TicketQueryResultActivity result = Robolectric.buildActivity(TicketQueryResultActivity.class, search).setup().get();
		Wait.until(() -> result.adapter != null);
		assertTrue(result.adapter.getCount() > 10);
		TicketBusDetail first = (TicketBusDetail) result.adapter.getItem(0);
		assertEquals("广州天河客运站", first.getNodeName());
		assertEquals("福田汽车客运站", first.getSchStationName());
		TextView money = (TextView) result.adapter.getView(0, null, null).findViewById(R.id.tvmoney);
		assertEquals("￥60", money.getText().toString());

		// today has no day before it; the next day reloads
		assertFalse(result.findViewById(R.id.rbNearRoadList).isEnabled());
		result.findViewById(R.id.rbNearService).performClick();
		assertEquals(java.time.LocalDate.now().plusDays(1).toString(), text(result, R.id.rbNearStation));
		assertTrue(result.findViewById(R.id.rbNearRoadList).isEnabled());

		// a day picked on the date screen: the search spans the days around it
		form.findViewById(R.id.llDate).performClick();
		DateResultActivity dates = Robolectric.buildActivity(DateResultActivity.class, shadowOf(form).getNextStartedActivity()).setup().get();
		LocalDate day = LocalDate.now().plusDays(10);
		((DatePicker) dates.findViewById(R.id.calendar)).updateDate(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
		shadowOf(Looper.getMainLooper()).idle();
		form.findViewById(R.id.btn_ticket_Search).performClick();
		search = shadowOf(form).getNextStartedActivity();
		assertEquals(day.minusDays(1).toString(), search.getStringExtra("schdate_less"));
		assertEquals(day.plusDays(1).toString(), search.getStringExtra("schdate_add"));

		// another destination clears the start station: no search until one is picked again
		form.findViewById(R.id.llEnd).performClick();
		form.findViewById(R.id.btn_ticket_Search).performClick();
		assertEquals(null, shadowOf(form).getNextStartedActivity());
	}

	@Test
	public void aDayGoneByHasNoDepartures() {
		Intent search = new Intent(RuntimeEnvironment.getApplication(), TicketQueryResultActivity.class).putExtra("startstationcode", "4403010001")
				.putExtra("isticket", "1").putExtra("reachstation", "广州").putExtra("schtime", "06:00").putExtra("tocity", "广州")
				.putExtra("schdate", java.time.LocalDate.now().minusDays(1).toString());
		TicketQueryResultActivity result = Robolectric.buildActivity(TicketQueryResultActivity.class, search).setup().get();
		Wait.until(() -> result.adapter != null);
		assertEquals(0, result.adapter.getCount());
		assertEquals("搜索不到数据!", ShadowToast.getTextOfLatestToast());
	}
}
