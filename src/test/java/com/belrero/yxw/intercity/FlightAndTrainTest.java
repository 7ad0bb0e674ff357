package com.belrero.yxw.intercity;

import static com.belrero.yxw.Texts.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.belrero.yxw.AirportDynamicActivity;
import com.belrero.yxw.NewAviationActivity;
import com.belrero.yxw.NewHangKongDongTaiActivity;
import com.belrero.yxw.R;
import com.belrero.yxw.RailwayDynamicActivity;
import com.belrero.yxw.Wait;
import com.belrero.yxw.cctest.view.XListView;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Flight status at Shenzhen airport, the flight web pages, train status and the railway page. */
@RunWith(RobolectricTestRunner.class)
public class FlightAndTrainTest {

	@Before
	public void server() {
		replacement.TestServer.start();
		System.setProperty("replacement.now", "12:00");
	}

	@Test
	public void aviationTabsThenDeparturesPagedAndSearched() {
		NewAviationActivity host = Robolectric.buildActivity(NewAviationActivity.class).setup().get();
		TabHost tabs = host.getTabHost();
		assertEquals(NewHangKongDongTaiActivity.class.getName(), shadowOf(shadowOf(tabs).getCurrentTabSpec()).getContentAsIntent().getComponent().getClassName());
		host.findViewById(R.id.rb_aviation_hangbanchaxun).performClick();
		Intent web = shadowOf(shadowOf(tabs).getCurrentTabSpec()).getContentAsIntent();
		assertEquals("航班查询", ((TextView) host.findViewById(R.id.tv_aviation_Title)).getText().toString());
		AviationActivity_ page = Robolectric.buildActivity(AviationActivity_.class, web).setup().get();
		assertEquals("http://portal.example//more/航空出行/Default.aspx?id=1", shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());

		// the flight status tab, hosted as in the intercity tabs: its search dialog belongs to the top screen
		Activity top = Robolectric.buildActivity(Activity.class).setup().get();
		shadowOf(host).setParent(top);
		Intent open = shadowOf(shadowOf(tabs).getSpecByTag("航班动态")).getContentAsIntent();
		org.robolectric.android.controller.ActivityController<NewHangKongDongTaiActivity> c = Robolectric.buildActivity(NewHangKongDongTaiActivity.class, open);
		shadowOf(c.get()).setParent(host);
		NewHangKongDongTaiActivity flights = c.setup().get();
		XListView leaving = (XListView) flights.findViewById(R.id.lvStart);
		Wait.until(() -> leaving.getAdapter().getCount() == 8 + 2);
		assertEquals("CZ3151", row(leaving, 1, R.id.tvfltno));
		assertEquals("深圳", row(leaving, 1, R.id.tvfromCity));

		// the list's footer asks for the next page: there is none
		TextView footer = (TextView) leaving.getAdapter().getView(9, null, leaving);
		footer.performClick();
		assertEquals("正在加载...", footer.getText().toString());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		Wait.until(() -> "没有搜索结果".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(10, leaving.getAdapter().getCount());
		// the failed page ends the footer's loading, so it can be asked again
		assertEquals("查看更多", footer.getText().toString());

		flights.findViewById(R.id.btnZoom1).performClick();
		assertEquals("请输入查询航班号", ShadowToast.getTextOfLatestToast());
		((EditText) flights.findViewById(R.id.edtInput1)).setText("cz3151");
		flights.findViewById(R.id.btnZoom1).performClick();
		Wait.until(() -> leaving.getAdapter().getCount() == 1 + 2);
		assertEquals("CZ3151", row(leaving, 1, R.id.tvfltno));
	}

	@Test
	public void olderFlightStatusList() {
		AirportDynamicActivity older = Robolectric.buildActivity(AirportDynamicActivity.class).setup().get();
		ListView lv = ((com.belrero.pulltorefresh.PullToRefreshListView) older.findViewById(R.id.lvCivilDynamic)).getRefreshableView();
		Wait.until(() -> lv.getAdapter() != null && lv.getAdapter().getCount() >= 16);
		assertTrue(row(lv, lv.getAdapter().getCount() - 1, R.id.tvFromTo).contains("-"));
	}

	@Test
	public void trainStatusFilteredByCodeAndTheRailwayPage() {
		RailwayDynamicActivity trains = Robolectric.buildActivity(RailwayDynamicActivity.class).setup().get();
		ListView lv = ((com.belrero.pulltorefresh.PullToRefreshListView) trains.findViewById(R.id.lvTrainDynamic)).getRefreshableView();
		Wait.until(() -> lv.getAdapter() != null && lv.getAdapter().getCount() >= 8);
		((EditText) trains.findViewById(R.id.etInput)).setText("g6001");
		trains.findViewById(R.id.btnSearch).performClick();
		Wait.until(() -> lv.getAdapter().getCount() < 8);
		assertEquals("G6001", row(lv, lv.getAdapter().getCount() - 1, R.id.tvTrainCode));
		RailwayActivity_ page = Robolectric.buildActivity(RailwayActivity_.class).setup().get();
		assertEquals("http://web.transit-one.example/more/railway", shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());
	}
}
