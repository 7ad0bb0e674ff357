package com.belrero.yxw.navi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;

import com.belrero.yxw.Wait;
import com.tencent.tencentmap.mapsdk.maps.SupportMapFragment;
import com.belrero.yxw.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import replacement.TestServer;

/** The two navigation screens, opened by their intent with the "nbundle" extras; the replacement server plans the routes. */
@RunWith(RobolectricTestRunner.class)
public class NaviMapTest {

	@Before
	public void server() {
		TestServer.start();
	}

	private static Intent nbundle(Class<?> screen, Bundle extras) {
		return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("nbundle", extras);
	}

	private static List<String> spoken() {
		List<String> texts = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("SpeechSynthesizer")) {
			texts.add(item.msg);
		}
		return texts;
	}

	/** Lets the worker threads and the main looper run until the text is spoken. */
	private static void waitToHear(String text) throws InterruptedException {
		Wait.until(() -> spoken().contains(text));
	}

	private static ViewGroup mapView(FragmentActivity screen) {
		return ((SupportMapFragment) screen.getSupportFragmentManager().findFragmentById(R.id.map)).getMap().getMapView();
	}

	@Test
	public void naviMapSearchesTheRouteFromTheFirstFixToTheDestinationAndDrawsIt() throws Exception {
		Bundle extras = new Bundle();
		extras.putString("endlat", "22.5452");
		extras.putString("endlon", "114.06");
		ActivityController<NaviMapActivity> controller = Robolectric.buildActivity(NaviMapActivity.class,
				nbundle(NaviMapActivity.class, extras)).setup();
		waitToHear("导航路径规划成功");
		shadowOf(Looper.getMainLooper()).idle();

		// the turn board and the current-road board are on the map
		assertTrue(mapView(controller.get()).getChildCount() >= 2);
		controller.destroy();
	}

	@Test
	public void simulatedNavigationDrivesThePlannedRouteToTheDestination() throws Exception {
		Bundle extras = new Bundle();
		// on 深南大道, about 50 m west of 福田路, to about 55 m up 福田路
		extras.putInt("startlat", 22540000);
		extras.putInt("startlon", 114053500);
		extras.putString("endlat", "22.5405");
		extras.putString("endlon", "114.054");
		ActivityController<SimulateNaviMapActivity> controller = Robolectric.buildActivity(SimulateNaviMapActivity.class,
				nbundle(SimulateNaviMapActivity.class, extras)).setup();
		assertTrue(spoken().containsAll(Arrays.asList("导航路径规划成功", "开始模拟导航")));

		// a fix each second along the route: the turn is announced as it comes nearer, then the arrival
		waitToHear("到达目的地附近,导航结束");
		assertTrue(spoken().toString(), spoken().get(2).matches("前方\\d+米进入福田路"));
		controller.destroy();
	}

	@Test
	public void aFailedRouteSearchIsSpokenAndThereIsNothingToSimulate() {
		Bundle extras = new Bundle();
		extras.putInt("startlat", 22540000);
		extras.putInt("startlon", 114050000);
		// the destination is where the drive starts: the planner finds no route
		extras.putString("endlat", "22.54");
		extras.putString("endlon", "114.05");
		SimulateNaviMapActivity screen = Robolectric.buildActivity(SimulateNaviMapActivity.class,
				nbundle(SimulateNaviMapActivity.class, extras)).setup().get();
		assertEquals("导航路径规划失败", spoken().get(spoken().size() - 1));
		// the menu's 模拟导航
		shadowOf(screen).clickMenuItem(1);
		assertEquals("请先规划导航路径", spoken().get(spoken().size() - 1));
	}
}
