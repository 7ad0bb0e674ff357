// Replacement back-end (see ReplacementServer): the navigation engine's car route search (route-service.example:8080, a JCE package posted as raw bytes).
package replacement;

import static replacement.ReplacementServer.dbl;
import static replacement.ReplacementServer.dist;
import static replacement.ReplacementServer.near;
import static replacement.ReplacementServer.round;
import static replacement.ReplacementServer.str;

import com.tencent.map.ama.jceutil.JceRequestManager;
import com.tencent.map.ama.protocol.common.Point;
import com.tencent.map.ama.protocol.routesearch.CarRoute;
import com.tencent.map.ama.protocol.routesearch.CarRouteReq;
import com.tencent.map.ama.protocol.routesearch.CarRouteRsp;
import com.tencent.map.ama.protocol.routesearch.CarRouteSegment;
import com.tencent.map.ama.protocol.routesearch.SP;
import com.tencent.map.ama.protocol.routesearch.SimplePOIResultInfo;
import com.tencent.map.ama.protocol.sosomap.Package;

import replacement.ReplacementServer.Req;
import replacement.ReplacementServer.Res;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

final class Drive {
	private static final double R = 6378137, DEG = 111320;
	private static final String UNNAMED = "无名路";

	private Drive() {
	}

	/** Decodes a CarRouteReq and answers a CarRouteRsp (info type 44, one route), iErrNo 1 when the ends are missing or the same place. */
	static Res route(Req r) {
		Package pkg = JceRequestManager.getPackage(r.body, "UTF-8");
		CarRouteReq req = new CarRouteReq();
		if (pkg == null || !"CMD_ROUTE_CAR".equals(pkg.cmd) || JceRequestManager.readResponse(pkg, req, "UTF-8") != 0) {
			Res bad = ReplacementServer.text("text/plain", "no car route request");
			bad.code = 400;
			return bad;
		}
		CarRouteRsp rsp = new CarRouteRsp();
		rsp.info = new com.tencent.map.ama.protocol.routesearch.Info();
		rsp.info.type = 44;
		double[] s = end(req.start == null ? null : req.start.point), d = end(req.dest == null ? null : req.dest.point);
		if (s == null || d == null || dist(s[0], s[1], d[0], d[1]) < 20) {
			rsp.iErrNo = 1;
			rsp.info.error = 1;
		} else {
			rsp.info.start = poi(s, "我的位置");
			rsp.info.dest = poi(d, "目的地");
			// the shortest route (cond 2) takes no road out of the way; the fastest goes up to 1.5 km round for a main road
			rsp.vCarRoute = new ArrayList<CarRoute>(Arrays.asList(car(s, d, req.cond == 2 ? 0 : 1500)));
		}
		Package reply = new Package();
		reply.version = pkg.version;
		reply.cmd = pkg.cmd;
		reply.body = rsp.toByteArray("UTF-8");
		return new Res("application/octet-stream", reply.toByteArray("UTF-8"));
	}

	private static double[] end(Point p) {
		return p == null || p.longitude == 0 && p.latitude == 0 ? null : new double[] {p.longitude / 1e6, p.latitude / 1e6};
	}

	/** An end named after the place or stop within 300 m of it. */
	private static SimplePOIResultInfo poi(double[] pt, String otherwise) {
		List<Map<String, Object>> close = near(Places.named(), pt, 300);
		SimplePOIResultInfo info = new SimplePOIResultInfo();
		info.query = close.isEmpty() ? otherwise : str(close.get(0), "name");
		info.uid = close.isEmpty() ? "" : str(close.get(0), "id");
		info.point = jce(pt);
		return info;
	}

	private static Point jce(double[] p) {
		return new Point((int) Math.round(p[0] * 1e6), (int) Math.round(p[1] * 1e6));
	}

	/**
	 * A stepped drive on the road axes of places.json: north or south to an east-west road, along it
	 * to the north-south road nearest the destination, along that, then across to the destination.
	 * A road is taken when it reaches over the leg and lies at most detour metres out of the way.
	 */
	static CarRoute car(double[] s, double[] d, double detour) {
		Map<String, Object> ew = best("EW", s[1], d[1], Math.min(s[0], d[0]), Math.max(s[0], d[0]), detour, s[1]);
		double lat = ew == null ? s[1] : dbl(ew, "at");
		Map<String, Object> ns = best("NS", s[0], d[0], Math.min(lat, d[1]), Math.max(lat, d[1]), detour, d[0]);
		double lon = ns == null ? d[0] : dbl(ns, "at");
		List<double[]> pts = new ArrayList<double[]>();
		double[][] corners = {s, {s[0], lat}, {lon, lat}, {lon, d[1]}, d};
		// legs under 20 m go: a corner that close is left out, the destination takes the place of one
		for (int k = 0; k < corners.length; k++) {
			if (pts.isEmpty() || metres(pts.get(pts.size() - 1), corners[k]) >= 20) {
				pts.add(corners[k]);
			} else if (k == corners.length - 1) {
				pts.set(pts.size() - 1, d);
			}
		}
		// two legs in a row on one axis become one
		for (int i = 1; i + 1 < pts.size();) {
			if (ew(pts.get(i - 1), pts.get(i)) == ew(pts.get(i), pts.get(i + 1))) {
				pts.remove(i);
			} else {
				i++;
			}
		}
		CarRoute car = new CarRoute();
		StringBuilder coors = new StringBuilder();
		long[] prev = null;
		for (double[] p : pts) {
			long[] m = {Math.round(R * Math.toRadians(p[0])), Math.round(R * Math.log(Math.tan(Math.PI / 4 + Math.toRadians(p[1]) / 2)))};
			coors.append(prev == null ? m[0] + "," + m[1] : "," + (m[0] - prev[0]) * 100 + "," + (m[1] - prev[1]) * 100);
			prev = m;
		}
		car.coors = coors.toString();
		car.vSegs = new ArrayList<CarRouteSegment>();
		car.vKeyroads = new ArrayList<String>();
		double minutes = 0;
		for (int i = 0; i + 1 < pts.size(); i++) {
			double[] a = pts.get(i), b = pts.get(i + 1);
			CarRouteSegment seg = new CarRouteSegment();
			seg.coorStart = i;
			seg.roadName = name(a, b);
			seg.roadLength = (int) Math.round(metres(a, b));
			seg.direction = ew(a, b) ? b[0] > a[0] ? "东" : "西" : b[1] > a[1] ? "北" : "南";
			String text = "沿" + seg.roadName + "向" + seg.direction + "行驶" + (seg.roadLength < 1000 ? seg.roadLength + "米" : round(seg.roadLength / 1000.0, 1) + "公里");
			if (i + 2 < pts.size()) {
				double[] c = pts.get(i + 2);
				boolean left = (b[0] - a[0]) * (c[1] - b[1]) - (b[1] - a[1]) * (c[0] - b[0]) > 0;
				seg.action = left ? "左转" : "右转";
				seg.intersection = left ? 2 : 3;
				SP board = new SP();
				board.name = name(b, c);
				board.point = jce(b);
				seg.vSps = new ArrayList<SP>(Arrays.asList(board));
				seg.textInfo = text + "，" + seg.action + "进入" + board.name;
			} else {
				seg.action = "终点";
				seg.intersection = 60;
				seg.textInfo = text + "，到达目的地";
			}
			if (!UNNAMED.equals(seg.roadName) && !car.vKeyroads.contains(seg.roadName)) {
				car.vKeyroads.add(seg.roadName);
			}
			car.distance += seg.roadLength;
			// 40 km/h on a named road, 20 km/h on others
			minutes += seg.roadLength / (UNNAMED.equals(seg.roadName) ? 333.3 : 666.7);
			car.vSegs.add(seg);
		}
		car.time = (int) Math.ceil(minutes);
		car.routeid = Integer.toHexString(car.coors.hashCode());
		return car;
	}

	/** The road of an axis that reaches from lo to hi along it and is the least out of the way from a to b (nearest to prefer on a tie), or null. */
	private static Map<String, Object> best(String axis, double a, double b, double lo, double hi, double detour, double prefer) {
		Map<String, Object> best = null;
		double least = detour, scale = "EW".equals(axis) ? DEG : DEG * Math.cos(Math.toRadians(lo));
		for (Map<String, Object> road : Store.table("places", "roads")) {
			double at = dbl(road, "at"), out = (Math.abs(a - at) + Math.abs(b - at) - Math.abs(a - b)) * scale;
			boolean reaches = dbl(road, "from") <= lo + 0.005 && dbl(road, "to") >= hi - 0.005;
			if (axis.equals(str(road, "axis")) && reaches && out <= detour + 1
					&& (best == null || out < least - 1 || out < least + 1 && Math.abs(prefer - at) < Math.abs(prefer - dbl(best, "at")))) {
				best = road;
				least = out;
			}
		}
		return best;
	}

	/** The road of the leg's axis within 100 m of the leg and reaching its middle, else "无名路". */
	private static String name(double[] a, double[] b) {
		boolean ew = ew(a, b);
		double at = ew ? a[1] : a[0], mid = ew ? (a[0] + b[0]) / 2 : (a[1] + b[1]) / 2;
		for (Map<String, Object> road : Store.table("places", "roads")) {
			if ((ew ? "EW" : "NS").equals(str(road, "axis")) && Math.abs(dbl(road, "at") - at) * (ew ? DEG : DEG * Math.cos(Math.toRadians(a[1]))) < 100 && dbl(road, "from") <= mid && mid <= dbl(road, "to")) {
				return str(road, "name");
			}
		}
		return UNNAMED;
	}

	private static boolean ew(double[] a, double[] b) {
		return Math.abs(a[1] - b[1]) < Math.abs(a[0] - b[0]);
	}

	private static double metres(double[] a, double[] b) {
		return dist(a[0], a[1], b[0], b[1]);
	}
}
