package com.belrero.yxw.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TabHost;

import com.belrero.yxw.DIYMenuActivity;
import com.belrero.yxw.MainActivity;
import com.belrero.yxw.R;
import com.belrero.yxw.StartActivity;
import com.belrero.yxw.TransportTabActivity;
import com.belrero.yxw.Wait;
import com.belrero.yxw.bean.SwitchCityList;
import com.belrero.yxw.common.GlobalData;
import com.belrero.yxw.fragment.activity.BusTripActivity;
import com.belrero.yxw.revision.NewMainActivity;
import com.belrero.yxw.revision.NewMainHome;
import com.belrero.yxw.revision.OtherDetailActivity;
import com.belrero.yxw.widget.App;
import com.belrero.yxw.widget.DragGridView;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The two tab-host homes: their tabs come once the bus database is in place. */
@RunWith(RobolectricTestRunner.class)
public class TabHomesTest {

	private static String content(TabHost tabs, String tag) {
		return shadowOf(shadowOf(tabs).getSpecByTag(tag)).getContentAsIntent().getComponent().getShortClassName();
	}

	private static String current(TabHost tabs) {
		return shadowOf(tabs).getCurrentTabSpec().getTag();
	}

	private static List<String> order(RadioGroup group) {
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < group.getChildCount(); i++) {
			names.add(((RadioButton) group.getChildAt(i)).getText().toString());
		}
		return names;
	}

	@Test
	public void tabHostHomeBuildsItsTabsAndFollowsItsBroadcasts() {
		replacement.TestServer.start();
		StartActivity splash = Robolectric.buildActivity(StartActivity.class).setup().get();
		Wait.until(() -> splash.isFinishing());
		Intent open = shadowOf(splash).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());

		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, open).setup();
		MainActivity home = controller.get();
		TabHost tabs = home.getTabHost();
		Wait.until(() -> shadowOf(tabs).getSpecByTag("公交") != null);
		assertTrue(home.getDatabasePath("xbusdb.db").exists());
		assertEquals(".BusActivity", content(tabs, "公交"));
		assertEquals(".MoreActivity_", content(tabs, "更多"));
		assertEquals("公交", current(tabs));

		home.sendBroadcast(new Intent("com.tz.ToAirPortActivity_taxi"));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("召车", current(tabs));
		assertTrue(((RadioButton) home.findViewById(R.id.rbCallTaxi)).isChecked());
		((RadioButton) home.findViewById(R.id.rbchunyun)).setChecked(true);
		assertEquals("春运", current(tabs));

		// the menu order the DIY screen saves and broadcasts: 公交 dragged to the third place
		ActivityController<DIYMenuActivity> diy = Robolectric.buildActivity(DIYMenuActivity.class).setup();
		DragGridView grid = (DragGridView) diy.get().findViewById(R.id.dragGridView);
		grid.getOnItemLongClickListener().onItemLongClick(grid, grid.getChildAt(0), 0, 0);
		View third = grid.getChildAt(2);
		grid.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, third.getLeft() + 1, third.getTop() + 1, 0));
		diy.pause().stop().destroy();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Arrays.asList("自驾", "城际", "公交", "叫车", "更多"), order((RadioGroup) home.findViewById(R.id.rgMain)));

		TabHost transport = Robolectric.buildActivity(TransportTabActivity.class).setup().get().getTabHost();
		assertEquals(".BusQueryActivity", content(transport, "1000001"));
		assertEquals(".MetroActivity_", content(transport, "1000002"));
		controller.pause().stop().destroy(); // its timer and receiver go with it
	}

	@Test
	public void busTabWaitsForTheBusDatabase() {
		replacement.TestServer.start();
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity home = controller.get();
		Wait.until(() -> shadowOf(home.getTabHost()).getSpecByTag("公交") != null);
		((RadioButton) home.findViewById(R.id.rbIntercity)).setChecked(true);
		assertTrue(home.getDatabasePath("xbusdb.db").delete());
		((RadioButton) home.findViewById(R.id.rbBus)).setChecked(true);
		assertEquals("数据正在初始化,请稍后再试", ShadowToast.getTextOfLatestToast());
		assertEquals("自驾", current(home.getTabHost()));
		controller.pause().stop().destroy();
	}

	@Test
	public void fourTabHomeBuildsItsTabsAndItsTilesOpenTheirScreens() throws Exception {
		replacement.TestServer.start();
		shadowOf(Looper.getMainLooper()).idle(); // the app's own fix first
		GlobalData.locationGeoPoint = null;
		ActivityController<NewMainActivity> hostController = Robolectric.buildActivity(NewMainActivity.class).setup();
		NewMainActivity host = hostController.get();
		TabHost tabs = host.getTabHost();
		Wait.until(() -> shadowOf(tabs).getSpecByTag("我的") != null);
		assertEquals(".revision.MainSelfDriveNearbyActivity", content(tabs, "附近"));
		assertEquals(".revision.TrafficInformationActivity", content(tabs, "资讯"));
		assertEquals(".revision.MineSettingActivity", content(tabs, "我的"));

		ActivityController<NewMainHome> controller = Robolectric.buildActivity(NewMainHome.class,
				shadowOf(shadowOf(tabs).getSpecByTag("首页")).getContentAsIntent());
		shadowOf(controller.get()).setParent(host);
		NewMainHome home = controller.setup().get();
		List<String> opened = new ArrayList<String>();
		for (int tile : new int[] { R.id.bus, R.id.subway, R.id.highway, R.id.citystatus, R.id.parkcar, R.id.changtu,
				R.id.calltaxi, R.id.sunhuibaoliao, R.id.airport, R.id.ship, R.id.other, R.id.qicheweixiu }) {
			home.findViewById(tile).performClick();
			Intent next = shadowOf(home).getNextStartedActivity();
			opened.add(next.getComponent().getShortClassName());
			if (tile == R.id.bus) {
				assertEquals("深圳市", ((SwitchCityList) next.getSerializableExtra("city")).getCity_name());
			}
		}
		assertEquals(Arrays.asList(".BusTabActivity_", ".SubwayActivtiy", ".intercity.SpeedWayActivity", ".SelfDriveActivity",
				".revision.ParkCarActivity", ".intercity.TicketActivity", ".intercity.RentOnCallTabActivity", ".DamageReport",
				".NewAviationActivity", ".SteamerShipActivity", ".revision.OtherActivity", ".fragment.activity.QiCheWeiXiuActivity"), opened);

		// with a city chosen for the trip screens ("one"), the bus tile opens them instead, after a restart
		App.getSharedPreferences().edit().putBoolean("one", true).putString("city_name", "广州市").putString("firstLetter", "G").commit();
		controller.pause().stop().restart().start().resume();
		home.findViewById(R.id.bus).performClick();
		Intent trip = shadowOf(home).getNextStartedActivity();
		assertEquals(BusTripActivity.class.getName(), trip.getComponent().getClassName());
		assertEquals("广州市", ((SwitchCityList) trip.getSerializableExtra("city")).getCity_name());

		// the home's timer keeps the fix that the web pages' bridge hands to the page
		Wait.until(() -> GlobalData.locationGeoPoint != null);
		OtherDetailActivity page = Robolectric.buildActivity(OtherDetailActivity.class).setup().get();
		Object bridge = shadowOf((WebView) page.findViewById(R.id.webView)).getJavascriptInterface("hostService");
		Method gps = bridge.getClass().getMethod("getGPS");
		gps.setAccessible(true);
		assertEquals("{\"lng\":114057865,\"lat\":22543096}", gps.invoke(bridge));
		hostController.pause().stop().destroy();
	}
}
