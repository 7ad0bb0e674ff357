package com.quavivio.app.bus;

import static com.belrero.yxw.Wait.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.quavivio.app.bus.activity.CommonLineDetailActivity;
import com.quavivio.app.bus.activity.ElectronBoardActivity;
import com.quavivio.app.bus.activity.IntelligentBusStationListActivity;
import com.quavivio.app.bus.activity.QueryActivity;
import com.quavivio.app.bus.activity.QueryResultActivity;
import com.quavivio.app.bus.bean.BusLine;
import com.quavivio.app.bus.bean.BusStation;
import com.quavivio.app.bus.bean.Car;
import com.quavivio.app.bus.bean.CarListJSONResponse;
import com.quavivio.app.bus.service.AlarmService;
import com.quavivio.app.bus.service.BusOnlineAPIClient;
import com.quavivio.app.bus.service.BusOnlineAppService;

import java.time.Duration;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import replacement.TestServer;

/** The bus-online lines: search, results, the stop list, the live board with its station picker and arrival alarm. */
@RunWith(RobolectricTestRunner.class)
public class BusOnlineTest {
	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void serve() {
		TestServer.start();
		System.setProperty("replacement.now", "09:00");
		bind(Robolectric.buildService(BusOnlineAppService.class).create().get());
	}

	private void bind(Service service) {
		ComponentName name = new ComponentName(app, service.getClass());
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent().setComponent(name), name, service.onBind(null));
	}

	private static Intent next(Activity from) throws InterruptedException {
		Intent[] started = new Intent[1];
		until(() -> started[0] != null || (started[0] = shadowOf(from).getNextStartedActivity()) != null, Duration.ofMillis(10));
		return started[0];
	}

	private static String row(ListView list, int i) {
		return ((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.text1)).getText().toString();
	}

	private static QueryActivity type(String name) {
		ActivityController<QueryActivity> c = Robolectric.buildActivity(QueryActivity.class);
		// the query screen is a tab of the Shenzhen bus host and binds its service through it
		shadowOf(c.get()).setParent(Robolectric.buildActivity(Activity.class).setup().get());
		QueryActivity query = c.setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		((TextView) query.findViewById(R.id.keyword)).setText(name);
		query.findViewById(R.id.search_button).performClick();
		return query;
	}

	private static Intent search(String name) throws InterruptedException {
		return next(type(name).getParent());
	}

	@Test
	public void searchListsLinesAndOpensBoardOrStops() throws InterruptedException {
		Intent results = search("3路");
		assertEquals(QueryResultActivity.class.getName(), results.getComponent().getClassName());
		QueryResultActivity list = Robolectric.buildActivity(QueryResultActivity.class, results).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		ListView rows = list.findViewById(R.id.list);
		assertEquals(4, rows.getAdapter().getCount());
		assertTrue(row(rows, 0), row(rows, 0).startsWith("3路("));
		shadowOf(rows).performItemClick(0);
		assertEquals(ElectronBoardActivity.class.getName(), next(list).getComponent().getClassName());
		assertEquals("3路", BusOnlineSDKEnv.sCurrentBusLine.line_name);
		assertTrue(BusOnlineSDKEnv.sCurrentBusLine.station.size() > 3);

		// 23路 has no live buses: its stops are listed instead
		list = Robolectric.buildActivity(QueryResultActivity.class, search("23")).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		shadowOf((ListView) list.findViewById(R.id.list)).performItemClick(0);
		Intent stops = next(list);
		assertEquals(CommonLineDetailActivity.class.getName(), stops.getComponent().getClassName());
		CommonLineDetailActivity detail = Robolectric.buildActivity(CommonLineDetailActivity.class, stops).setup().get();
		assertEquals("23路路", ((TextView) detail.findViewById(R.id.lineName)).getText().toString());
		ListView stations = detail.findViewById(R.id.list);
		assertEquals(7, stations.getAdapter().getCount());
		assertEquals("1." + ((BusLine) stops.getSerializableExtra("DATA")).station.get(0).name, row(stations, 0));
	}

	@Test
	public void unknownLineIsRefused() throws InterruptedException {
		type("999路");
		until(() -> "查询失败:没有找到线路".equals(ShadowToast.getTextOfLatestToast()), Duration.ofMillis(10));
	}

	@Test
	public void boardShowsCarsPicksStationAndAlarms() throws InterruptedException {
		// the line as the result list leaves it: fetched by id, the reference station set by the client
		BusOnlineAPIClient client = new BusOnlineAPIClient(app);
		BusLine line = (BusLine) client.getBusLinesByID("10001_01", true, "BAIDU_MAP").data;
		BusOnlineSDKEnv.sCurrentBusLine = line;
		ArrayList<BusStation> stations = line.station;
		// wait at the stop after the nearest bus to the terminal (a stop the picker offers)
		CarListJSONResponse coming = client.busTrack("", line.line_id, stations.get(stations.size() - 1).id, "BAIDU");
		Car near = coming.busCarList.get(0);
		int at = 0;
		while (!stations.get(at).id.equals(near.staticinRefId)) {
			at++;
		}
		BusOnlineSDKEnv.sCurrentStationRef = stations.get(Math.min(at + 1, stations.size() - 2));

		AlarmService alarm = Robolectric.buildService(AlarmService.class).create().get();
		bind(alarm);
		ActivityController<ElectronBoardActivity> boardScreen = Robolectric.buildActivity(ElectronBoardActivity.class).setup();
		ElectronBoardActivity board = boardScreen.get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		until(() -> BusOnlineSDKEnv.sCurrentCars != null && !BusOnlineSDKEnv.sCurrentCars.isEmpty(), Duration.ofMillis(10));
		LinearLayout first = board.findViewById(R.id.parentContainer);
		String shown = ((TextView) first.getChildAt(0).findViewById(R.id.text2)).getText().toString();
		assertTrue(shown, shown.startsWith(BusOnlineSDKEnv.sCurrentCars.get(0).name));
		assertEquals(BusOnlineSDKEnv.sCurrentStationRef.name, ((TextView) board.findViewById(R.id.curStation)).getText().toString());

		// the alarm service follows the line the board hands it, and reminds on its second look at the same bus
		for (Intent i; (i = shadowOf(app).getNextStartedService()) != null;) {
			if (AlarmService.class.getName().equals(i.getComponent().getClassName())) {
				alarm.onStartCommand(i, 0, 1);
			}
		}
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		until(() -> shadowOf(nm).getNotification(AlarmService.NOTIFICATION_ID) != null, Duration.ofMillis(10));
		Notification n = shadowOf(nm).getNotification(AlarmService.NOTIFICATION_ID);
		assertTrue(n.extras.getString(Notification.EXTRA_TEXT).startsWith("1路"));

		// the station picker returns a stop; the board tracks the buses to it
		board.findViewById(R.id.changeStation).performClick();
		Intent pick = shadowOf(board).getNextStartedActivityForResult().intent;
		IntelligentBusStationListActivity picker = Robolectric.buildActivity(IntelligentBusStationListActivity.class, pick).setup().get();
		shadowOf((ListView) picker.findViewById(R.id.list)).performItemClick(2);
		assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
		shadowOf(board).receiveResult(pick, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
		assertEquals(stations.get(2).name, ((TextView) board.findViewById(R.id.curStation)).getText().toString());
		// the buses to the picked stop close the query dialog
		until(() -> !ShadowDialog.getLatestDialog().isShowing(), Duration.ofMillis(10));
		boardScreen.pause().stop().destroy();
		alarm.onDestroy();
	}
}
