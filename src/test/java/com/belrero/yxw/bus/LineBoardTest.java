package com.belrero.yxw.bus;

import static com.belrero.yxw.Texts.text;
import static com.belrero.yxw.Wait.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningServiceInfo;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.belrero.yxw.LineDetailActivity_;
import com.belrero.yxw.R;
import com.belrero.yxw.bean.LineDetailItem;
import com.belrero.yxw.fragment.ElseDatabaseManager;
import com.belrero.yxw.fragment.activity.BusScheduleActivtiy;
import com.belrero.yxw.manager.XbusDatabaseManager;
import com.belrero.yxw.webservice.LineDetialRemindService;

import com.tencent.tencentmap.mapsdk.map.MapView;
import com.tencent.tencentmap.mapsdk.map.TencentMap;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import replacement.TestServer;

/** The line board: stops and buses of a line, reverse direction, follow, reminder; the line map. */
@RunWith(RobolectricTestRunner.class)
public class LineBoardTest {
	private ActivityController<LineDetailActivity_> board;

	@Before
	public void setUp() throws InterruptedException {
		TestServer.start();
		System.setProperty("replacement.now", "10:05");
		Bus.busDatabase();
	}

	@After
	public void tearDown() {
		if (board != null) {
			board.pause().stop().destroy();
		}
		System.clearProperty("replacement.now");
	}

	/** As StationLineAdapter opens it for 1路 at 华强北. */
	private LineDetailActivity_ open() throws InterruptedException {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), LineDetailActivity_.class)
				.putExtra("lineId", "10001_01").putExtra("cityName", "深圳市").putExtra("waitingStation", "华强北")
				.putExtra("lineName", "1路").putExtra("Order", "4");
		board = Robolectric.buildActivity(LineDetailActivity_.class, intent).setup();
		final LineDetailActivity_ screen = board.get();
		until(() -> text(screen, R.id.tvTipBoard).startsWith("最近的车"));
		return screen;
	}

	@Test
	public void showsTheStopsAndTheNearestBusAndTurnsRound() throws Exception {
		LineDetailActivity_ screen = open();
		assertEquals("罗湖火车站", text(screen, R.id.tvStartStation));
		assertEquals("本次客车途径13个站", text(screen, R.id.tvTip));
		assertEquals("最近的车粤B00125离 华强北 还有1站约5分", text(screen, R.id.tvTipBoard));
		screen.setHideImgHome(); // the board's base hides its home image
		ListView stops = screen.findViewById(R.id.lvLineDetail);
		LineDetailItem waiting = (LineDetailItem) stops.getItemAtPosition(6);
		assertEquals("华强北", waiting.getStationName());
		assertTrue(waiting.isWaitingStation());
		// the bus between 东门 and 华强北 stands on the row before the waiting station
		assertEquals(1, ((LineDetailItem) stops.getItemAtPosition(5)).getBusCount());

		screen.findViewById(R.id.ibReverse).performClick();
		until(() -> text(screen, R.id.tvStartStation).equals("南头"));
		assertEquals("罗湖火车站", text(screen, R.id.tvEndStation));
	}

	@Test
	public void followingKeepsTheLineInUserDb() throws Exception {
		LineDetailActivity_ screen = open();
		ElseDatabaseManager db = ElseDatabaseManager.getInstance();
		assertFalse(db.isConcernedBusLine("10001_01"));
		screen.findViewById(R.id.ckbConcern).performClick();
		assertTrue(db.isConcernedBusLine("10001_01"));
		assertEquals("已关注", text(screen, R.id.tvConcern));
		assertEquals("华强北", db.getConcernedBusLines("深圳市").get(0).getWaitingStation());
		screen.findViewById(R.id.ckbConcern).performClick();
		assertFalse(db.isConcernedBusLine("10001_01"));
		assertEquals("关注", text(screen, R.id.tvConcern));
	}

	private static String posted() {
		List<Notification> shown = shadowOf((NotificationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
		return shown.isEmpty() ? null : shown.get(0).extras.getString(Notification.EXTRA_TEXT);
	}

	private static void remindIn(LineDetailActivity_ screen, int choice) {
		screen.findViewById(R.id.llRemind).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(choice);
	}

	@Test
	public void remindsWhenTheNearestBusIsThatFarAway() throws Exception {
		LineDetailActivity_ screen = open();
		remindIn(screen, 2);
		assertEquals("5分钟到站提醒", text(screen, R.id.tvRemind));
		ListView stops = screen.findViewById(R.id.lvLineDetail);
		stops.performItemClick(null, 6, 6);
		until(() -> posted() != null);
		assertEquals("车牌号为粤B00125离 华强北 还有1站约5分", posted());
		assertEquals("提醒", text(screen, R.id.tvRemind));
	}

	@Test
	public void aReminderSetAfterAReturnOutlastsTheNextPause() throws Exception {
		LineDetailActivity_ screen = open();
		board.pause().resume();
		remindIn(screen, 2);
		board.pause().resume();
		assertEquals("5分钟到站提醒", text(screen, R.id.tvRemind));
	}

	@Test
	public void aReminderPendingAtExitGoesToTheService() throws Exception {
		remindIn(open(), 1);
		board.pause().stop().destroy();
		board = null;
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(LineDetialRemindService.class.getName(), started.getComponent().getClassName());
		assertEquals("约3分", new XbusDatabaseManager().getRemindBean().getArriveTime());

		// two minutes later the bus is three minutes away
		System.setProperty("replacement.now", "10:07");
		// Ion talks only for a running service: Robolectric keeps no such list itself
		RunningServiceInfo running = new RunningServiceInfo();
		running.service = started.getComponent();
		shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE))
				.setServices(Collections.singletonList(running));
		Robolectric.buildService(LineDetialRemindService.class, started).create();
		until(() -> posted() != null);
		assertEquals("车牌号为粤B00125离 华强北 还有1站约3分", posted());
	}

	/** The markers a Tencent map holds (the stand-in keeps them in its package). */
	static List<?> markers(TencentMap map) throws ReflectiveOperationException {
		Field f = TencentMap.class.getDeclaredField("markers");
		f.setAccessible(true);
		return (List<?>) f.get(map);
	}

	static void tap(View view, Point at) {
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, at.x, at.y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, at.x, at.y, 0));
	}

	@Test
	public void theMapOfALineShowsItsStopsAndBuses() throws Exception {
		// outside Shenzhen the board's map button opens the line map
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), LineDetailActivity_.class)
				.putExtra("lineId", "20001_1").putExtra("cityName", "惠州市").putExtra("waitingStation", "江北市民乐园")
				.putExtra("lineName", "1路").putExtra("Order", "4").putExtra("cityId", "0752");
		board = Robolectric.buildActivity(LineDetailActivity_.class, intent).setup();
		board.get().findViewById(R.id.ditu).performClick();
		Intent map = shadowOf(board.get()).getNextStartedActivity();
		assertEquals(BusScheduleActivtiy.class.getName(), map.getComponent().getClassName());

		ActivityController<BusScheduleActivtiy> shown = Robolectric.buildActivity(BusScheduleActivtiy.class, map).setup();
		BusScheduleActivtiy screen = shown.get();
		final MapView mapView = (MapView) ((ViewGroup) screen.findViewById(R.id.stopboard)).getChildAt(0);
		// six stops, then the buses on their way
		until(() -> count(mapView) > 6);
		// the waiting stop sits in the middle of the map: a tap shows its next bus
		tap(mapView, new Point(mapView.getWidth() / 2, mapView.getHeight() / 2 - 4));
		assertEquals("江北市民乐园", text(screen, R.id.name));
		until(() -> text(screen, R.id.dendai).length() > 0);
		screen.findViewById(R.id.guanzhu).performClick();
		assertTrue(ElseDatabaseManager.getInstance().isConcernedBusLine("20001_1"));
		assertEquals("0752", ElseDatabaseManager.getInstance().getConcernedBusLines("惠州市").get(0).getCityId());
		shown.pause();
	}

	private static int count(MapView mapView) {
		try {
			return markers(mapView.getMap()).size();
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}
}
