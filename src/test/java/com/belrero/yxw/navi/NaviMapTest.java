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
import com.tencent.map.ama.jceutil.JceRequestManager;
import com.tencent.map.ama.protocol.routesearch.CarRouteReq;
import com.tencent.tencentmap.mapsdk.maps.SupportMapFragment;
import com.tencent.tencentmap.navisdk.navigation.NavigationTest;
import com.tencent.tencentmap.navisdk.navigation.internal2.GeoPoint;
import com.belrero.yxw.R;

import java.io.DataInputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/**
 * The two navigation screens, opened by their intent with the "nbundle" extras. The route search
 * service is answered in-process (this branch's replacement server does not serve it yet): an
 * L-shaped route from the asked start to the asked destination.
 */
@RunWith(RobolectricTestRunner.class)
public class NaviMapTest {
	private ServerSocket routeService;
	private final List<CarRouteReq> asked = new CopyOnWriteArrayList<CarRouteReq>();
	private String proxyHost, proxyPort;
	private volatile boolean failing;

	/** A plain socket server: the route URL has no path, which the JDK's HttpServer answers with 404. */
	@Before
	public void startRouteService() throws Exception {
		routeService = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
		Thread serving = new Thread(() -> {
			while (true) {
				try (Socket client = routeService.accept()) {
					answer(client);
				} catch (Exception e) {
					return;
				}
			}
		});
		serving.setDaemon(true);
		serving.start();
		proxyHost = System.getProperty("http.proxyHost");
		proxyPort = System.getProperty("http.proxyPort");
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(routeService.getLocalPort()));
	}

	@SuppressWarnings("deprecation")
	private void answer(Socket client) throws Exception {
		DataInputStream in = new DataInputStream(client.getInputStream());
		int length = 0;
		for (String line; !(line = in.readLine()).isEmpty();) {
			if (line.toLowerCase().startsWith("content-length:")) {
				length = Integer.parseInt(line.substring(15).trim());
			}
		}
		byte[] body = new byte[length];
		in.readFully(body);
		CarRouteReq req = new CarRouteReq();
		JceRequestManager.readResponse(JceRequestManager.getPackage(body, "UTF-8"), req, "UTF-8");
		asked.add(req);
		GeoPoint start = new GeoPoint(req.start.point.latitude, req.start.point.longitude);
		GeoPoint dest = new GeoPoint(req.dest.point.latitude, req.dest.point.longitude);
		byte[] reply = failing ? new byte[0] : NavigationTest.carRouteReply(start, new GeoPoint(start.getLatitudeE6(), dest.getLongitudeE6()), dest);
		OutputStream out = client.getOutputStream();
		out.write(((failing ? "HTTP/1.1 500 Error" : "HTTP/1.1 200 OK") + "\r\nContent-Length: " + reply.length + "\r\nConnection: close\r\n\r\n").getBytes("UTF-8"));
		out.write(reply);
		out.flush();
	}

	@After
	public void stopRouteService() throws Exception {
		routeService.close();
		for (String[] p : new String[][] { { "http.proxyHost", proxyHost }, { "http.proxyPort", proxyPort } }) {
			if (p[1] == null) {
				System.clearProperty(p[0]);
			} else {
				System.setProperty(p[0], p[1]);
			}
		}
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

		CarRouteReq req = asked.get(0);
		// from the device's position (the location stand-in's default) to the extras' destination
		assertEquals(22543096, req.start.point.latitude);
		assertEquals(114057865, req.start.point.longitude);
		assertEquals(22545200, req.dest.point.latitude);
		assertEquals(114060000, req.dest.point.longitude);
		// the turn board and the current-road board are on the map
		assertTrue(mapView(controller.get()).getChildCount() >= 2);
		controller.destroy();
	}

	@Test
	public void simulatedNavigationDrivesThePlannedRouteToTheDestination() throws Exception {
		Bundle extras = new Bundle();
		extras.putInt("startlat", 22540000);
		extras.putInt("startlon", 114050000);
		extras.putString("endlat", "22.5402");
		extras.putString("endlon", "114.0502");
		ActivityController<SimulateNaviMapActivity> controller = Robolectric.buildActivity(SimulateNaviMapActivity.class,
				nbundle(SimulateNaviMapActivity.class, extras)).setup();
		assertEquals(22540000, asked.get(0).start.point.latitude);
		assertEquals(114050200, asked.get(0).dest.point.longitude);
		assertTrue(spoken().containsAll(Arrays.asList("导航路径规划成功", "开始模拟导航")));

		// a fix each second along the route: the turn is announced as it comes nearer, then the arrival
		waitToHear("到达目的地附近,导航结束");
		assertTrue(spoken().toString(), spoken().get(2).matches("前方\\d+米进入福田路"));
		controller.destroy();
	}

	@Test
	public void aFailedRouteSearchIsSpokenAndThereIsNothingToSimulate() {
		failing = true;
		Bundle extras = new Bundle();
		extras.putInt("startlat", 22540000);
		extras.putInt("startlon", 114050000);
		extras.putString("endlat", "22.5402");
		extras.putString("endlon", "114.0502");
		SimulateNaviMapActivity screen = Robolectric.buildActivity(SimulateNaviMapActivity.class,
				nbundle(SimulateNaviMapActivity.class, extras)).setup().get();
		assertEquals(1, asked.size());
		assertEquals("导航路径规划失败", spoken().get(spoken().size() - 1));
		// the menu's 模拟导航
		shadowOf(screen).clickMenuItem(1);
		assertEquals("请先规划导航路径", spoken().get(spoken().size() - 1));
	}
}
