package com.tencent.tencentmap.navisdk.navigation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Point;
import android.os.Looper;

import com.tencent.map.ama.protocol.routesearch.CarRoute;
import com.tencent.map.ama.protocol.routesearch.CarRouteRsp;
import com.tencent.map.ama.protocol.routesearch.CarRouteSegment;
import com.tencent.map.ama.protocol.routesearch.Info;
import com.tencent.map.ama.protocol.routesearch.SP;
import com.tencent.map.ama.protocol.routesearch.SimplePOIResultInfo;
import com.tencent.map.ama.protocol.sosomap.Package;
import com.tencent.tencentmap.mapsdk.maps.TencentMap;
import com.tencent.tencentmap.navisdk.navigation.internal2.CarRoutePlanSearchParam;
import com.tencent.tencentmap.navisdk.navigation.internal2.GeoPoint;
import com.tencent.tencentmap.navisdk.navigation.internal2.Poi;
import com.tencent.tencentmap.navisdk.navigation.internal2.RouteResultParser;
import com.tencent.tencentmap.navisdk.navigation.internal2.TransformUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** A car route reply parsed the way NavigationManager.searchDriveRoute does, then driven as NaviMapActivity drives it. */
@RunWith(RobolectricTestRunner.class)
public class NavigationTest {
	// 400 m east along 深南大道, then 300 m north on 福田路 to the destination
	private static final GeoPoint START = new GeoPoint(22540000, 114050000), CORNER = new GeoPoint(22540000, 114053889),
			DEST = new GeoPoint(22542698, 114053889);

	private static com.tencent.map.ama.protocol.common.Point jce(GeoPoint p) {
		return new com.tencent.map.ama.protocol.common.Point(p.getLongitudeE6(), p.getLatitudeE6());
	}

	private static CarRouteSegment segment(int coorStart, String road, int intersection, String board) {
		CarRouteSegment s = new CarRouteSegment();
		s.coorStart = coorStart;
		s.roadName = road;
		s.intersection = intersection;
		if (board != null) {
			SP sp = new SP();
			sp.name = board;
			s.vSps = new ArrayList<SP>(Arrays.asList(sp));
		}
		return s;
	}

	/** The route service's reply for a route from start along a road to corner, then along another to dest. */
	private static byte[] carRouteReply(GeoPoint start, GeoPoint corner, GeoPoint dest) throws Exception {
		CarRoute car = new CarRoute();
		StringBuilder coors = new StringBuilder();
		Point prev = null;
		for (GeoPoint p : new GeoPoint[] { start, corner, dest }) {
			Point s = TransformUtil.geoPointToServerPoint(p);
			coors.append(prev == null ? s.x + "," + s.y : "," + (s.x - prev.x) * 100 + "," + (s.y - prev.y) * 100);
			prev = s;
		}
		car.coors = coors.toString();
		car.distance = 700;
		car.vSegs = new ArrayList<CarRouteSegment>(Arrays.asList(segment(0, "深南大道", 2, "福田路"), segment(1, "福田路", 60, null)));
		CarRouteRsp rsp = new CarRouteRsp();
		rsp.info = new Info();
		rsp.info.type = 44;
		rsp.info.start = new SimplePOIResultInfo();
		rsp.info.start.point = jce(start);
		rsp.info.dest = new SimplePOIResultInfo();
		rsp.info.dest.query = "市民中心";
		rsp.info.dest.point = jce(dest);
		rsp.vCarRoute = new ArrayList<CarRoute>(Arrays.asList(car));
		Package reply = new Package();
		reply.body = rsp.toByteArray("UTF-8");
		return reply.toByteArray("UTF-8");
	}

	private static Route parsedRoute() throws Exception {
		Poi from = new Poi(), to = new Poi();
		from.point = START;
		to.point = DEST;
		CarRoutePlanSearchParam param = new CarRoutePlanSearchParam(from, to, 0, false, false, 0, "", 0, "", true);
		return RouteResultParser.parseCarRoutes(carRouteReply(START, CORNER, DEST), "UTF-8", param).routes.get(0);
	}

	/** Starts navigation on the route as NaviMapActivity's route handler does. */
	private static NavigationOverlay navigate(Context context, Route route) {
		NavigationManager manager = NavigationManager.getInstance(context);
		NavigationOverlay overlay = new NavigationOverlay();
		overlay.setNaviManager(manager);
		overlay.setCompassMode(true);
		overlay.removeFromMap();
		manager.setRoute(route);
		overlay.addToMap(new TencentMap(context));
		overlay.populate(context);
		manager.startNavi();
		return overlay;
	}

	private static void fix(Context context, double lat, double lon) {
		GpsLocation loc = new GpsLocation();
		loc.latitude = lat;
		loc.longitude = lon;
		loc.accuracy = 10;
		NavigationManager.getInstance(context).setGpsPoint(loc);
	}

	private static List<String> spoken() {
		List<String> texts = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("SpeechSynthesizer")) {
			texts.add(item.msg);
		}
		return texts;
	}

	@Test
	public void parsedRouteIsGuidedTurnByTurnToTheDestination() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		Route route = parsedRoute();
		assertEquals(3, route.points.size());
		assertTrue(TransformUtil.distanceBetweenPoints(CORNER, route.points.get(1)) < 2);
		assertEquals("市民中心", route.to.name);
		// start marker, the two road segments at their coorStart, end marker at the last point
		assertEquals(Arrays.asList(0, 0, 1, 2), Arrays.asList(route.segments.get(0).getStartNum(),
				route.segments.get(1).getStartNum(), route.segments.get(2).getStartNum(), route.segments.get(3).getStartNum()));

		NavigationOverlay overlay = navigate(context, route);
		// a fix every 50 m: east along the first leg, then north along the second
		for (int m = 0; m <= 400; m += 50) {
			fix(context, 22.54, 114.05 + 0.003889 * m / 400);
		}
		for (int m = 50; m <= 300; m += 50) {
			fix(context, 22.54 + 0.002698 * m / 300, 114.053889);
		}
		shadowOf(Looper.getMainLooper()).idle();

		List<String> texts = spoken();
		assertTrue(texts.toString(), texts.get(0).matches("前方(39\\d|400)米进入福田路"));
		assertTrue(texts.toString(), texts.get(1).matches("前方([0-9]|[1-9][0-9]|100)米进入福田路"));
		assertEquals("到达目的地附近,导航结束", texts.get(texts.size() - 1));
		assertEquals("目的地", overlay.textCurrentRoad.getText().toString());
	}

	@Test
	public void aFixFarFromTheRouteIsReportedOffRoute() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		NavigationOverlay overlay = navigate(context, parsedRoute());
		final int[] offRoute = { 0 };
		overlay.setOffrouteListener(new OffRouteListener() {
			@Override
			public void onOffRoute() {
				offRoute[0]++;
			}
		});
		fix(context, 22.54, 114.051);
		fix(context, 22.542, 114.051);
		assertEquals(1, offRoute[0]);
		assertEquals("已经偏航，重新计算路线", spoken().get(spoken().size() - 1));
	}
}
