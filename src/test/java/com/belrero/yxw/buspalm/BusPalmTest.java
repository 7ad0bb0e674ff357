package com.belrero.yxw.buspalm;

import static com.belrero.yxw.Wait.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.belrero.yxw.ElectronicSBActivity;
import com.belrero.yxw.R;
import com.belrero.yxw.entity.BusRoute;
import com.belrero.yxw.entity.BusStation;
import com.belrero.yxw.entity.City;
import com.belrero.yxw.entity.RealTimeState;
import com.belrero.yxw.service.AccessCountService;
import com.belrero.yxw.service.MoreRemindService;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import replacement.TestServer;

/** The e-stop boards: open routes, wait stations, real-time status, the board and the arrival reminder. */
@RunWith(RobolectricTestRunner.class)
public class BusPalmTest {
	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void serve() {
		TestServer.start();
		System.setProperty("replacement.now", "09:00");
	}

	private static City shenzhen() {
		City city = new City();
		city.setArea("广东省");
		city.setCityName("深圳市");
		city.setCityCode("0755");
		return city;
	}

	private Intent rowClick(ListView list, int position) throws InterruptedException {
		until(() -> list.getAdapter() != null && list.getAdapter().getCount() > position);
		shadowOf(list).performItemClick(position);
		return shadowOf(app).getNextStartedActivity();
	}

	private static String text(ListView list, int position) {
		return ((TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.common_list_text)).getText().toString();
	}

	@Test
	public void routeStationStatusAndBoard() throws InterruptedException {
		BusPalmOpenRouteActivity routes = Robolectric.buildActivity(BusPalmOpenRouteActivity.class,
				new Intent().putExtra("openCity", shenzhen())).setup().get();
		ListView list = routes.findViewById(R.id.list_buspalm_openroute);
		// 10路: at 09:00 one of its buses stands at the first stop
		Intent toStations = rowClick(list, 1);
		assertEquals("10路(", text(list, 1).substring(0, 4));
		assertEquals(BusPalmWaitStationActivity.class.getName(), toStations.getComponent().getClassName());
		assertEquals(AccessCountService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

		BusPalmWaitStationActivity stations = Robolectric.buildActivity(BusPalmWaitStationActivity.class, toStations).setup().get();
		list = stations.findViewById(R.id.list_buspalm_wait_station);
		Intent toStatus = rowClick(list, 6);
		assertEquals("7." + BusPalmWaitStationActivity.busStations.get(6).getName(), text(list, 6));
		assertEquals(7, ((BusStation) toStatus.getSerializableExtra("busStation")).getIndex());
		assertEquals("10路", ((BusRoute) toStatus.getSerializableExtra("busRoute")).getName());

		ActivityController<BusPalmRealStatusActivity> statusScreen = Robolectric.buildActivity(BusPalmRealStatusActivity.class, toStatus).setup();
		BusPalmRealStatusActivity status = statusScreen.get();
		assertEquals(MoreRemindService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
		assertEquals("票价：2元", ((TextView) status.findViewById(R.id.text_buspalm_route_price)).getText().toString());
		ListView buses = status.findViewById(R.id.list_buspalm_realstatus);
		until(() -> buses.getAdapter() != null);
		assertTrue(text(buses, 0).endsWith("站"));
		assertTrue(text(buses, 1), text(buses, 1).matches("(?s).*(还剩\\d+站到达本站，约\\d+分钟|即将到站).*"));
		// the last row is the bus standing at the first stop
		assertTrue(text(buses, buses.getAdapter().getCount() - 1).endsWith("调度中，尚未发车"));

		status.findViewById(R.id.btn_buspalm_realstatus_bottom).performClick();
		ActivityController<BusPalmElecStopsActivity> boardScreen = Robolectric.buildActivity(BusPalmElecStopsActivity.class,
				shadowOf(app).getNextStartedActivity()).setup();
		BusPalmElecStopsActivity board = boardScreen.get();
		LinearLayout stops = board.findViewById(R.id.ll_buspalm_electronic_stops);
		until(() -> board.allRealTimeStateList != null);
		assertEquals(BusPalmWaitStationActivity.busStations.size(), stops.getChildCount());
		TextView mine = stops.getChildAt(6).findViewById(R.id.electronic_stop_in_stop_name);
		assertEquals(android.graphics.Color.RED, mine.getCurrentTextColor());
		int counted = 0;
		for (int i = 0; i < stops.getChildCount(); i++) {
			for (int id : new int[] {R.id.electronic_stop_in_count, R.id.electronic_stop_on_count}) {
				String n = ((TextView) stops.getChildAt(i).findViewById(id)).getText().toString();
				counted += n.isEmpty() ? 0 : Integer.parseInt(n);
			}
		}
		// every bus is counted on its column, except those at the first stop
		int atFirst = 0;
		for (RealTimeState s : board.allRealTimeStateList) {
			atFirst += s.getInStation() == 0 && s.getCurrentStationIndex() == 1 ? 1 : 0;
		}
		assertEquals(board.allRealTimeStateList.size() - atFirst, counted);
		// leaving both boards stops their refresh countdowns
		boardScreen.pause();
		statusScreen.pause();
	}

	@Test
	public void electronicStopBoardListsTheCityRoutes() throws InterruptedException {
		ElectronicSBActivity screen = Robolectric.buildActivity(ElectronicSBActivity.class).setup().get();
		ListView list = (ListView) ((android.view.ViewGroup) screen.findViewById(R.id.flContent)).getChildAt(0);
		Intent next = rowClick(list, 1);
		assertEquals(BusPalmWaitStationActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("0755", ((City) next.getSerializableExtra("openCity")).getCityCode());
		assertEquals("10路", ((BusRoute) next.getSerializableExtra("openRoute")).getName());
	}

	@Test
	public void reminderNotifiesWhenABusIsOneStopAway() throws InterruptedException {
		BusRoute route = new BusRoute();
		route.setName("1路");
		route.setStartName("罗湖火车站");
		List<RealTimeState> all = new BusPalmDao(app).queryBusPalmRealTimes("0755", "广东省", "1路", "罗湖火车站", 13, 0);
		RealTimeState bus = all.get(0);
		for (RealTimeState s : all) {
			bus = s.getCurrentStationIndex() > 1 && s.getCurrentStationIndex() < 13 ? s : bus;
		}
		BusStation station = new BusStation();
		station.setIndex(bus.getCurrentStationIndex() + 1);
		station.setName("下一站");
		Intent start = new Intent(app, MoreRemindService.class).putExtra("openCity", shenzhen()).putExtra("busRoute", route)
				.putExtra("busStation", station);
		MoreRemindService service = Robolectric.buildService(MoreRemindService.class, start).create().startCommand(0, 1).get();
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		until(() -> shadowOf(nm).getNotification(1134) != null);
		Notification n = shadowOf(nm).getNotification(1134);
		assertNotNull(n.getSmallIcon());
		String text = n.extras.getString(Notification.EXTRA_TEXT);
		assertTrue(text, text.startsWith("1路还剩1站到达下一站") || text.startsWith("1路即将到下一站"));

		// started again for another station, it watches that one afresh
		nm.cancelAll();
		BusStation here = new BusStation();
		here.setIndex(bus.getCurrentStationIndex());
		here.setName("本站");
		service.onStartCommand(new Intent(start).putExtra("busStation", here), 0, 2);
		until(() -> shadowOf(nm).getNotification(1134) != null);
		assertTrue(shadowOf(nm).getNotification(1134).extras.getString(Notification.EXTRA_TEXT).contains("本站"));
	}
}
