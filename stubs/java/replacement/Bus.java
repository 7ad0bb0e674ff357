// Replacement back-end (see ReplacementServer): bus lines, stations, live buses, transfer plans; the REST route/ and bus/ methods, the WPCServer GETs, the bus-online GETs.
package replacement;

import static replacement.ReplacementServer.dbl;
import static replacement.ReplacementServer.dis;
import static replacement.ReplacementServer.dist;
import static replacement.ReplacementServer.fail;
import static replacement.ReplacementServer.hhmm;
import static replacement.ReplacementServer.kept;
import static replacement.ReplacementServer.l;
import static replacement.ReplacementServer.matches;
import static replacement.ReplacementServer.minutes;
import static replacement.ReplacementServer.near;
import static replacement.ReplacementServer.now;
import static replacement.ReplacementServer.o;
import static replacement.ReplacementServer.ok;
import static replacement.ReplacementServer.point;
import static replacement.ReplacementServer.round;
import static replacement.ReplacementServer.str;
import static replacement.ReplacementServer.strings;
import static replacement.ReplacementServer.valid;

import replacement.ReplacementServer.Req;

import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;

final class Bus {
	private static List<Dir> dirs;

	private Bus() {
	}

	static void routes(Map<String, Function<Req, Object>> m) {
		m.put("route/searchnearbyplaceforbuschange", Bus::placesForBusChange);
		m.put("route/searchnearbybusstation", Bus::nearbyStations);
		m.put("route/fetchlinedetailbylineid", Bus::lineDetail);
		m.put("route/findbuslinesbyvaguelinename", Bus::findLines);
		m.put("route/findstationbyvaguename", r -> ok(findStations(r.opt("stationname"))));
		m.put("route/findstationbyname", r -> ok(findStations(r.opt("stationName"))));
		m.put("route/fetchlinesthroughstationbyid", Bus::linesThroughStation);
		m.put("route/buschangeroute", Bus::busChangeRoute);
		m.put("bus/route", Bus::routePlans);
		m.put("bus/getxbusminreachtime", r -> minReachtime(r.get("station_name"), r.get("line_name"), r.num("direction_type", 1)));
		m.put("bus/getxbusallreachtime", r -> allReachtime(r.get("station_name"), r.get("line_name"), r.num("direction_type", 1)));
		m.put("bus/searchallcitynearbybusstation", Bus::cityNearby);
		m.put("bus/elsecitysearch", Bus::citySearch);
		m.put("bus/getallstationbylineid", Bus::allStations);
		m.put("bus/getbusminreachtime", Bus::busMinReachtime);
		m.put("bus/getbusallreachtime", Bus::busAllReachtime);
		m.put("bus/getlinesbystation", Bus::linesByStation);
	}

	// ---- the data: a line in one direction, its timing and its buses ----

	/** A line in one direction: its stops in order and the minutes from the first stop to each (half a minute at each stop, the line's speed in km/h between). */
	static final class Dir {
		final Map<String, Object> line;
		final boolean up;
		final List<Map<String, Object>> stops = new ArrayList<Map<String, Object>>();
		final int[] at;

		Dir(Map<String, Object> line, boolean up) {
			this.line = line;
			this.up = up;
			List<String> ids = new ArrayList<String>(strings(line, "stops"));
			if (!up) {
				Collections.reverse(ids);
			}
			for (String id : ids) {
				stops.add(station(id));
			}
			at = new int[stops.size()];
			double perMinute = (line.containsKey("speed") ? dbl(line, "speed") : metro() ? 36 : 20) * 1000 / 60, t = 0;
			for (int i = 1; i < at.length; i++) {
				t += 0.5 + metres(i - 1, i) / perMinute;
				at[i] = Math.max(at[i - 1] + 1, (int) Math.round(t));
			}
		}

		boolean metro() {
			return "metro".equals(str(line, "mode"));
		}

		String cityName() {
			return str(line, "city");
		}

		String id() {
			return str(line, "id") + str(city(cityName()), up ? "up" : "down");
		}

		String name() {
			return str(line, "name");
		}

		String first() {
			return str(stops.get(0), "name");
		}

		String last() {
			return str(stops.get(stops.size() - 1), "name");
		}

		/** 1 for the direction the data lists, 2 for the way back. */
		int direction() {
			return up ? 1 : 2;
		}

		double metres(int a, int b) {
			double m = 0;
			for (int i = Math.min(a, b); i < Math.max(a, b); i++) {
				m += (metro() ? 1.1 : 1.3) * dist(dbl(stops.get(i), "lon"), dbl(stops.get(i), "lat"), dbl(stops.get(i + 1), "lon"), dbl(stops.get(i + 1), "lat"));
			}
			return m;
		}

		/** The stop index of a station given by id or by name, -1 when the line does not call there. */
		int index(String idOrName) {
			String key = idOrName == null ? "" : idOrName.trim(), bare = key.replaceAll("站$", "");
			for (int i = 0; i < stops.size(); i++) {
				String id = str(stops.get(i), "id"), name = str(stops.get(i), "name");
				if (id.equals(key) || name.equals(key) || !bare.isEmpty() && name.equals(bare)) {
					return i;
				}
			}
			return -1;
		}

		/** The fare of a ride over the given metres: the line's price, or within its range by distance. */
		int fare(double metres) {
			String[] p = str(line, "price").replace("元", "").split("-");
			int low = Integer.parseInt(p[0].trim());
			return p.length < 2 ? low : Math.min(Integer.parseInt(p[1].trim()), low + (int) (metres / 5000));
		}
	}

	/** A bus now on a line: where it is between its stops. */
	static final class Vehicle {
		final Dir d;
		final String no;
		final int stop;
		final boolean atStop;
		final double elapsed, lon, lat;

		Vehicle(Dir d, int k, double elapsed) {
			this.d = d;
			this.elapsed = elapsed;
			String prefix = "深圳市".equals(d.cityName()) ? "粤B" : "粤L";
			String id = str(d.line, "id");
			no = String.format(Locale.ROOT, "%s%s%02d", prefix, id.substring(Math.max(0, id.length() - 3)), k % 50 + (d.up ? 0 : 50));
			int i = 0;
			while (i + 1 < d.at.length && d.at[i + 1] <= elapsed) {
				i++;
			}
			stop = i;
			double t = elapsed - d.at[i];
			atStop = t < 0.5 || i + 1 >= d.at.length;
			double f = atStop ? 0 : (t - 0.5) / (d.at[i + 1] - d.at[i] - 0.5);
			Map<String, Object> a = d.stops.get(i), b = d.stops.get(Math.min(i + 1, d.stops.size() - 1));
			lon = dbl(a, "lon") + f * (dbl(b, "lon") - dbl(a, "lon"));
			lat = dbl(a, "lat") + f * (dbl(b, "lat") - dbl(a, "lat"));
		}

		/** Where the bus is: a stop name, or "A>B" between two stops. */
		String place() {
			return atStop ? str(d.stops.get(stop), "name") : str(d.stops.get(stop), "name") + ">" + str(d.stops.get(stop + 1), "name");
		}

		/** Whole minutes until the bus reaches stop w. */
		int minutesTo(int w) {
			return (int) Math.max(0, Math.ceil(d.at[w] - elapsed));
		}

		/** The app reads timeCost in seconds. */
		int secondsTo(int w) {
			return (int) Math.max(0, Math.round((d.at[w] - elapsed) * 60));
		}

		/** Stops still to go before w; negative once the bus has passed it. */
		int stopsTo(int w) {
			return stop == w && !atStop ? -1 : w - stop;
		}

		int speed() {
			return atStop ? 0 : d.metro() ? 36 : 18 + Math.floorMod(no.hashCode(), 8);
		}
	}

	static List<Dir> dirs() {
		if (dirs == null) {
			List<Dir> all = new ArrayList<Dir>();
			for (Map<String, Object> line : Store.table("bus", "lines")) {
				all.add(new Dir(line, true));
				all.add(new Dir(line, false));
			}
			dirs = all;
		}
		return dirs;
	}

	static Map<String, Object> station(String id) {
		Map<String, Object> s = Store.find("bus", "stations", "id", id);
		if (s == null) {
			throw new IllegalStateException("bus.json names a missing station " + id);
		}
		return s;
	}

	/** The city by name, code or bus-online code; Shenzhen when none is given or known. */
	static Map<String, Object> city(String key) {
		String k = key == null ? "" : key.trim();
		for (Map<String, Object> c : Store.table("bus", "cities")) {
			if (k.equals(str(c, "name")) || k.equals(str(c, "code")) || k.equals(str(c, "onlineCode")) || !k.isEmpty() && str(c, "name").startsWith(k)) {
				return c;
			}
		}
		return Store.table("bus", "cities").get(0);
	}

	/** The direction a full line id names (base id plus the city's direction suffix; the base alone is the first direction). */
	static Dir byId(String fullId) {
		String id = fullId == null ? "" : fullId.trim();
		for (Dir d : dirs()) {
			if (id.equals(d.id()) || d.up && id.equals(str(d.line, "id"))) {
				return d;
			}
		}
		return null;
	}

	/** The direction of a line given by name in a city: 1 the listed way, 2 the way back. */
	static Dir byName(String name, String city, int direction) {
		String n = name == null ? "" : name.trim();
		for (Dir d : dirs()) {
			if (d.name().equals(n) && (city == null || str(city(city), "name").equals(d.cityName())) && d.up == (direction != 2)) {
				return d;
			}
		}
		return null;
	}

	/** Buses on a line in one direction now: one leaves the first stop every headway minutes between the first and last departure. */
	static List<Vehicle> running(Dir d) {
		LocalDateTime t = now();
		double m = t.getHour() * 60 + t.getMinute() + t.getSecond() / 60.0;
		int first = minutes(str(d.line, "first")), last = minutes(str(d.line, "last")), head = ReplacementServer.integer(d.line, "headway");
		List<Vehicle> out = new ArrayList<Vehicle>();
		for (int k = 0; first + k * head <= last; k++) {
			double e = m - (first + k * head);
			if (e >= 0 && e < d.at[d.at.length - 1]) {
				out.add(new Vehicle(d, k, e));
			}
		}
		return out;
	}

	/** Buses that have not yet passed stop w, the nearest first. */
	static List<Vehicle> coming(Dir d, int w) {
		List<Vehicle> out = new ArrayList<Vehicle>();
		for (Vehicle v : running(d)) {
			if (v.stopsTo(w) >= 0) {
				out.add(v);
			}
		}
		out.sort(Comparator.comparingInt(v -> v.minutesTo(w)));
		return out;
	}

	static List<String> linesAt(String stationId) {
		Set<String> names = new LinkedHashSet<String>();
		for (Dir d : dirs()) {
			if (d.index(stationId) >= 0) {
				names.add(d.name());
			}
		}
		return new ArrayList<String>(names);
	}

	// ---- route/ ----

	/** Stations and places whose name or address holds the keywords, as the transfer pickers read them. */
	static Object placesForBusChange(Req r) {
		String kw = r.opt("keywords");
		List<Object> out = new ArrayList<Object>();
		for (Map<String, Object> s : Store.table("bus", "stations")) {
			if (matches(s, kw, "name")) {
				out.add(stationRow(s, -1));
			}
		}
		for (Map<String, Object> p : Store.table("places", "places")) {
			if (matches(p, kw, "name", "addr")) {
				out.add(o("poiname", p.get("name"), "id", p.get("id"), "lon", p.get("lon"), "lat", p.get("lat"), "tel", str(p, "tel"),
						"addr", p.get("addr"), "distname", p.get("district"), "dis", "", "distcode", "", "linkNo", "", "class", Places.category(str(p, "cat")), "type", "3"));
			}
		}
		return ok(out);
	}

	/** A station as the nearby and search lists read it (bean.BusMDL and the map keys of the nearby callers). */
	static Map<String, Object> stationRow(Map<String, Object> s, double dis) {
		boolean metro = s.containsKey("metro");
		return o("poiname", s.get("name"), "id", s.get("id"), "lon", s.get("lon"), "lat", s.get("lat"), "tel", "",
				"addr", str(s, "district") + str(s, "name") + (metro ? "地铁站" : "公交站"), "distname", s.get("district"),
				"dis", dis < 0 ? "" : Long.toString(Math.round(dis)), "distcode", s.get("distcode"),
				"linkNo", String.join(",", linesAt(str(s, "id"))), "class", metro ? "地铁站" : "公交站", "type", metro ? "2" : "1");
	}

	/** Stations within dis metres (default 1000) of the posted point, nearest first; v3 groups them by distance. */
	static Object nearbyStations(Req r) {
		double[] pt = point(r, "lon", "lat");
		if (!valid(pt)) {
			return fail("缺少经纬度");
		}
		int dis = r.num("dis", 1000);
		List<Map<String, Object>> found = near(Store.table("bus", "stations"), pt, dis > 0 ? dis : 1000);
		List<Object> out = new ArrayList<Object>();
		for (Map<String, Object> s : found) {
			out.add(stationRow(s, dbl(s, "_dis")));
		}
		if (r.version != 3) {
			return ok(out);
		}
		Map<String, Object> groups = new LinkedHashMap<String, Object>();
		for (int limit : new int[] {500, 1000, 2000}) {
			List<Object> g = new ArrayList<Object>();
			for (Map<String, Object> s : near(Store.table("bus", "stations"), pt, limit)) {
				g.add(o("poiname", s.get("name"), "id", s.get("id"), "lat", str(s, "lat"), "lon", str(s, "lon"),
						"dis", dis(s), "lineCount", Integer.toString(linesAt(str(s, "id")).size())));
			}
			groups.put(limit == 500 ? "distance_5hd" : limit == 1000 ? "distance_1km" : "distance_2km", g);
		}
		return ok(groups);
	}

	/** The line's stops (x/y in micro-degrees) and its shape, as model.LineDetailMDL reads it. */
	static Object lineDetail(Req r) {
		Dir d = byId(r.get("lineid"));
		if (d == null) {
			return fail("没有该线路");
		}
		List<Object> stops = new ArrayList<Object>(), points = new ArrayList<Object>();
		for (int i = 0; i < d.stops.size(); i++) {
			Map<String, Object> s = d.stops.get(i);
			stops.add(o("id", s.get("id"), "stopName", s.get("name"), "x", e6(s, "lon"), "y", e6(s, "lat")));
			points.add(o("seq", Integer.toString(i + 1), "stopname", s.get("name"), "x", e6(s, "lon"), "y", e6(s, "lat")));
		}
		return ok(o("busstoplist", stops, "startime", d.line.get("first"), "endtime", d.line.get("last"), "linecost", d.line.get("price"),
				"linedis", round(d.metres(0, d.stops.size() - 1) / 1000, 1), "linetype", d.metro() ? "地铁" : "公交",
				"shapelinks", l(o("count", Integer.toString(points.size()), "seq", "1", "points", points))));
	}

	static String e6(Map<String, Object> row, String k) {
		return Long.toString(Math.round(dbl(row, k) * 1e6));
	}

	/** Lines (each way) whose name holds the text, as model.BusLineResult reads them. */
	static Object findLines(Req r) {
		String name = r.opt("linename");
		List<Object> out = new ArrayList<Object>();
		for (Dir d : dirs()) {
			if ("深圳市".equals(d.cityName()) && matches(d.line, name, "name")) {
				out.add(o("lineid", d.id(), "linename", d.name() + "(" + d.first() + "-" + d.last() + ")"));
			}
		}
		return ok(o("buslinelist", out, "count", Integer.toString(out.size()), "totle", Integer.toString(Store.table("bus", "lines").size())));
	}

	/** Stations whose name holds the text, as model.StationMDL reads them (x/y in micro-degrees). */
	static List<Object> findStations(String name) {
		List<Object> out = new ArrayList<Object>();
		for (Map<String, Object> s : Store.table("bus", "stations")) {
			if ("深圳市".equals(str(s, "city")) && matches(s, name, "name")) {
				out.add(o("id", s.get("id"), "stopName", str(s, "name") + (s.containsKey("metro") ? "(地铁)" : ""), "x", e6(s, "lon"), "y", e6(s, "lat")));
			}
		}
		return out;
	}

	static Object linesThroughStation(Req r) {
		String id = r.get("stationid");
		List<Object> out = new ArrayList<Object>();
		for (Dir d : dirs()) {
			if (d.index(id) >= 0 && d.index(id) < d.stops.size() - 1) {
				out.add(o("lineid", d.id(), "linename", d.name() + "(开往" + d.last() + ")"));
			}
		}
		return ok(out);
	}

	// ---- transfer plans ----

	/** One ride in a plan: a line from one stop to a later one. */
	static final class Leg {
		final Dir d;
		final int from, to;

		Leg(Dir d, int from, int to) {
			this.d = d;
			this.from = from;
			this.to = to;
		}

		Map<String, Object> boardingStop() {
			return d.stops.get(from);
		}

		Map<String, Object> alightingStop() {
			return d.stops.get(to);
		}

		int minutes() {
			return d.at[to] - d.at[from];
		}
	}

	/** A plan: walk, one or two rides with a walk between, walk. */
	static final class Plan {
		final List<Leg> legs = new ArrayList<Leg>();
		double walk, minutes, ride;

		String name() {
			List<String> n = new ArrayList<String>();
			for (Leg g : legs) {
				n.add(g.d.name());
			}
			return String.join("|", n);
		}

		int fare() {
			int f = 0;
			for (Leg g : legs) {
				f += g.d.fare(g.d.metres(g.from, g.to));
			}
			return f;
		}
	}

	private static double walked(Map<String, Object> s, double[] pt) {
		return 1.2 * dist(pt[0], pt[1], dbl(s, "lon"), dbl(s, "lat"));
	}

	private static double wait(Dir d) {
		return ReplacementServer.dbl(d.line, "headway") / 2;
	}

	/** Plans from one point to another over the line data: direct rides and rides with one change, quickest first. */
	static List<Plan> plan(double[] s, double[] e) {
		double reach = 1200;
		while (reach < 5000 && (near(Store.table("bus", "stations"), s, reach).isEmpty() || near(Store.table("bus", "stations"), e, reach).isEmpty())) {
			reach += 1000;
		}
		Map<String, Plan> best = new LinkedHashMap<String, Plan>();
		for (Dir d : dirs()) {
			for (int i = 0; i < d.stops.size(); i++) {
				double w1 = walked(d.stops.get(i), s);
				if (w1 > reach) {
					continue;
				}
				for (int j = i + 1; j < d.stops.size(); j++) {
					double w2 = walked(d.stops.get(j), e);
					if (w2 <= reach) {
						keep(best, w1 + w2, w1 / 80 + w2 / 80 + wait(d), new Leg(d, i, j));
					}
					for (Dir d2 : dirs()) {
						if (str(d2.line, "id").equals(str(d.line, "id")) || !d2.cityName().equals(d.cityName())) {
							continue;
						}
						for (int n = 0; n + 1 < d2.stops.size(); n++) {
							double change = 1.2 * dist(dbl(d.stops.get(j), "lon"), dbl(d.stops.get(j), "lat"), dbl(d2.stops.get(n), "lon"), dbl(d2.stops.get(n), "lat"));
							if (change > 400) {
								continue;
							}
							for (int k = n + 1; k < d2.stops.size(); k++) {
								double w3 = walked(d2.stops.get(k), e);
								if (w3 <= reach) {
									keep(best, w1 + change + w3, (w1 + change + w3) / 80 + wait(d) + wait(d2), new Leg(d, i, j), new Leg(d2, n, k));
								}
							}
						}
					}
				}
			}
		}
		List<Plan> out = new ArrayList<Plan>(best.values());
		out.sort(Comparator.comparingDouble(p -> p.minutes));
		return out;
	}

	private static void keep(Map<String, Plan> best, double walk, double extra, Leg... legs) {
		Plan p = new Plan();
		p.walk = walk;
		p.minutes = extra;
		for (Leg g : legs) {
			p.legs.add(g);
			p.minutes += g.minutes();
			p.ride += g.d.metres(g.from, g.to);
		}
		String key = p.name() + (legs[0].d.up ? "+" : "-");
		Plan old = best.get(key);
		if (old == null || p.minutes < old.minutes) {
			best.put(key, p);
		}
	}

	/** The plans for the old transfer screen (model.TransferResult): typ1 2 quickest, typ2 1 fewest changes, typ2 3 least walking. */
	static Object busChangeRoute(Req r) {
		double[] s = point(r, "xStart", "yStart"), e = point(r, "xEnd", "yEnd");
		if (!valid(s) || !valid(e)) {
			return fail("起点或终点无效");
		}
		List<Plan> plans = plan(s, e);
		if ("1".equals(r.get("typ2"))) {
			plans.sort(Comparator.comparingInt((Plan p) -> p.legs.size()).thenComparingDouble(p -> p.minutes));
		} else if ("3".equals(r.get("typ2"))) {
			plans.sort(Comparator.comparingDouble(p -> p.walk));
		}
		List<Object> out = new ArrayList<Object>();
		for (Plan p : plans.subList(0, Math.min(5, plans.size()))) {
			List<Object> steps = new ArrayList<Object>(), shapes = new ArrayList<Object>();
			for (Leg g : p.legs) {
				steps.add(o("content", g.boardingStop().get("name"), "type", g.d.metro() ? "2" : "1", "type2", "1"));
				steps.add(o("content", g.d.name(), "type", g.d.metro() ? "2" : "1", "type2", "2"));
				steps.add(o("content", g.alightingStop().get("name"), "type", g.d.metro() ? "2" : "1", "type2", "1"));
				List<Object> pts = new ArrayList<Object>();
				for (int i = g.from; i <= g.to; i++) {
					Map<String, Object> st = g.d.stops.get(i);
					pts.add(o("seq", Integer.toString(i - g.from + 1), "stopname", st.get("name"), "x", e6(st, "lon"), "y", e6(st, "lat")));
				}
				shapes.add(o("count", Integer.toString(pts.size()), "seq", Integer.toString(shapes.size() + 1), "points", pts));
			}
			out.add(o("buslist", steps, "shapelinks", shapes, "buscis", round(p.ride / 1000, 1), "buscost", Integer.toString(p.fare()),
					"busdis", round(dist(s[0], s[1], e[0], e[1]) / 1000, 1), "bustim", Long.toString(Math.round(p.minutes))));
		}
		return ok(out);
	}

	/** The plans for the transfer planner (bean.RoutePlans); the status sits beside routePlans. */
	static Object routePlans(Req r) {
		double[] s = point(r, "lon1", "lat1"), e = point(r, "lon2", "lat2");
		if (!valid(s) || !valid(e)) {
			return fail("起点或终点无效");
		}
		List<Plan> plans = plan(s, e);
		plans = plans.subList(0, Math.min(5, plans.size()));
		double minWalk = Double.MAX_VALUE;
		for (Plan p : plans) {
			minWalk = Math.min(minWalk, p.walk);
		}
		List<Object> out = new ArrayList<Object>();
		for (Plan p : plans) {
			List<Object> segs = new ArrayList<Object>(), line = new ArrayList<Object>(), infos = new ArrayList<Object>();
			double[] at = s;
			String atName = "起点";
			line.add(o("longitude", round(s[0], 6), "latitude", round(s[1], 6)));
			infos.add(o("name", "起点", "longitude", round(s[0], 6), "latitude", round(s[1], 6), "type", 1));
			for (Leg g : p.legs) {
				segs.add(walk(at, atName, g.boardingStop()));
				segs.add(o("type", g.d.metro() ? 3 : 2, "distance", (int) g.d.metres(g.from, g.to), "lineTime", Integer.toString(g.minutes()),
						"fromStation", g.boardingStop().get("name"), "toStation", g.alightingStop().get("name"), "lineName", g.d.name(), "direction", g.d.direction(),
						"stationCount", Integer.toString(g.to - g.from), "fromLongitude", str(g.boardingStop(), "lon"), "fromLatitude", str(g.boardingStop(), "lat"),
						"toLongitude", str(g.alightingStop(), "lon"), "toLatitude", str(g.alightingStop(), "lat")));
				for (int i = g.from; i <= g.to; i++) {
					Map<String, Object> st = g.d.stops.get(i);
					line.add(o("longitude", str(st, "lon"), "latitude", str(st, "lat")));
					infos.add(o("name", st.get("name"), "longitude", str(st, "lon"), "latitude", str(st, "lat"), "type", i == g.from && g != p.legs.get(0) ? 0 : g.d.metro() ? 3 : 2));
				}
				at = new double[] {dbl(g.alightingStop(), "lon"), dbl(g.alightingStop(), "lat")};
				atName = str(g.alightingStop(), "name");
			}
			segs.add(walk(at, atName, o("name", "终点", "lon", e[0], "lat", e[1])));
			line.add(o("longitude", round(e[0], 6), "latitude", round(e[1], 6)));
			infos.add(o("name", "终点", "longitude", round(e[0], 6), "latitude", round(e[1], 6), "type", 1));
			Leg first = p.legs.get(0);
			String type = p.walk == minWalk && p.legs.size() > 1 ? "少步行" : p.legs.size() == 1 ? "少换乘" : "较快捷";
			out.add(o("name", p.name(), "type", type, "direction", first.d.direction(), "firstSta", first.boardingStop().get("name"),
					"describe", o("costTime", Long.toString(Math.round(p.minutes)), "totalDistance", Long.toString(Math.round(p.ride + p.walk)), "walkDistance", Long.toString(Math.round(p.walk))),
					"segments", segs, "linePoints", line, "pointInfos", infos));
		}
		return o("status", out.isEmpty() ? "NO_RESULT" : "OK", "msg", out.isEmpty() ? "没有换乘方案" : "成功", "routePlans", out);
	}

	private static Map<String, Object> walk(double[] from, String fromName, Map<String, Object> to) {
		double m = 1.2 * dist(from[0], from[1], dbl(to, "lon"), dbl(to, "lat"));
		return o("type", 1, "distance", (int) m, "lineTime", Long.toString(Math.round(m / 80)), "fromStation", fromName, "toStation", to.get("name"),
				"lineName", "步行", "stationCount", "0", "fromLongitude", round(from[0], 6), "fromLatitude", round(from[1], 6),
				"toLongitude", str(to, "lon"), "toLatitude", str(to, "lat"));
	}

	// ---- live buses ----

	/** The nearest bus coming to a station (NetworkManager/HttpManager getMinReachTime): data[0] with statusNum 0, else 1 no bus, 2 station not on the line. */
	static Object minReachtime(String station, String lineName, int direction) {
		Dir d = byName(lineName, null, direction);
		int w = d == null ? -1 : d.index(station);
		if (w < 0) {
			return ok(l(o("statusNum", 2)));
		}
		List<Vehicle> vs = coming(d, w);
		if (vs.isEmpty()) {
			return ok(l(o("statusNum", running(d).isEmpty() ? 1 : 4)));
		}
		Vehicle v = vs.get(0);
		return ok(l(o("statusNum", 0, "preStaName", str(d.stops.get(Math.max(0, w - 1)), "name"), "timeCost", Integer.toString(v.secondsTo(w)),
				"staNum", Integer.toString(v.stopsTo(w)), "curStaName", v.place(), "endStaName", d.last(), "busId", v.no)));
	}

	/** Every bus coming to a station: data[] with statusNum 0 each, or one entry with statusNum 1 (no bus on the line) or 2 (station not on it). */
	static Object allReachtime(String station, String lineName, int direction) {
		return allReachtime(byName(lineName, null, direction), station, null);
	}

	private static Object allReachtime(Dir d, String station, String order) {
		int w = waiting(d, station, order);
		if (w < 0) {
			return ok(l(o("statusNum", 2)));
		}
		if (running(d).isEmpty()) {
			return ok(l(o("statusNum", 1)));
		}
		List<Object> out = new ArrayList<Object>();
		for (Vehicle v : coming(d, w)) {
			out.add(o("statusNum", 0, "busId", v.no, "timeCost", Integer.toString(v.secondsTo(w)), "staNum", Integer.toString(v.stopsTo(w)),
					"curStaName", v.place(), "busLat", round(v.lat, 6), "busLng", round(v.lon, 6), "gpstime", gpstime(), "arrivalTime", hhmm(ReplacementServer.minuteOfDay() + v.minutesTo(w))));
		}
		return ok(out);
	}

	/** The waiting stop: by its order (1-based) when that stop has the name given or no name is given, else by name; the middle stop when neither is given. */
	private static int waiting(Dir d, String station, String order) {
		if (d == null) {
			return -1;
		}
		int byName = d.index(station);
		try {
			int i = Integer.parseInt(order.trim()) - 1;
			if (i >= 0 && i < d.stops.size() && (byName < 0 || byName == i) && (station == null || station.trim().isEmpty() || byName == i)) {
				return i;
			}
		} catch (RuntimeException e) {
			// no usable order
		}
		if (byName >= 0) {
			return byName;
		}
		return station == null || station.trim().isEmpty() ? (d.stops.size() - 1) / 2 : -1;
	}

	private static String gpstime() {
		return Long.toString(now().atZone(ZoneId.systemDefault()).toEpochSecond());
	}

	// ---- the HttpManager bus methods (api.transit.example/api/v2/bus/...) ----

	/** Stations of a city nearest the point: num of them (default 10), as fragment.entity.NearStations.NearbyBus. */
	static Object cityNearby(Req r) {
		double[] pt = point(r, "lon", "lat");
		if (!valid(pt)) {
			return fail("缺少经纬度");
		}
		String city = str(city(r.get("city")), "name");
		List<Map<String, Object>> inCity = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> s : Store.table("bus", "stations")) {
			if (city.equals(str(s, "city")) && !s.containsKey("metro")) {
				inCity.add(s);
			}
		}
		List<Object> out = new ArrayList<Object>();
		for (Map<String, Object> s : near(inCity, pt, r.num("dis", 0)).subList(0, Math.min(inCity.size(), Math.max(1, r.num("num", 10))))) {
			out.add(o("id", s.get("id"), "stcode", s.get("id"), "poiname", s.get("name"), "lat", s.get("lat"), "lon", s.get("lon"),
					"dis", (int) Math.round(dbl(s, "_dis")), "lineCount", Integer.toString(linesAt(str(s, "id")).size())));
		}
		return ok(out);
	}

	/** Lines and stations of a city whose names hold the keyword, as bean.BusSearchRecord (type 1 line, 2 station). Shenzhen line ids come without the direction suffix, as the caller adds it. */
	static Object citySearch(Req r) {
		String city = str(city(r.get("city")), "name"), kw = r.opt("keyword");
		List<Object> out = new ArrayList<Object>();
		for (Dir d : dirs()) {
			if (d.up && !d.metro() && city.equals(d.cityName()) && matches(d.line, kw, "name")) {
				out.add(o("type", 1, "name", d.name(), "line_id", "深圳市".equals(city) ? str(d.line, "id") : d.id(), "enstartName", d.first() + "-" + d.last()));
			}
		}
		for (Map<String, Object> s : Store.table("bus", "stations")) {
			if (city.equals(str(s, "city")) && !s.containsKey("metro") && matches(s, kw, "name")) {
				out.add(o("type", 2, "name", s.get("name"), "stcode", s.get("id"), "stationLongitude", s.get("lon"), "stationLatitude", s.get("lat")));
			}
		}
		return ok(out);
	}

	/** A line's stops, by full line id, or by name and direction (1 or 2) when no id is given: {line (bean.Line), stations}. */
	static Object allStations(Req r) {
		Dir d = byId(r.opt("lineId"));
		if (d == null) {
			d = byName(r.opt("lineName"), r.opt("city"), r.num("direction", 1));
		}
		if (d == null) {
			return fail("没有该线路");
		}
		List<Object> stations = new ArrayList<Object>();
		for (int i = 0; i < d.stops.size(); i++) {
			Map<String, Object> s = d.stops.get(i);
			stations.add(o("stationName", s.get("name"), "stationId", s.get("id"), "order", Integer.toString(i + 1), "lat", s.get("lat"), "lon", s.get("lon")));
		}
		return ok(o("line", o("lineId", d.id(), "lineName", d.name(), "startStation", d.first(), "endStation", d.last(),
				"startTime", d.line.get("first"), "endTime", d.line.get("last"), "price", d.line.get("price"), "alive", !running(d).isEmpty(),
				"direction", d.direction()), "stations", stations));
	}

	/** The buses coming to a station of a line (fragment.entity.BusMinReachtime), nearest first; an empty list when none comes. */
	static Object busMinReachtime(Req r) {
		Dir d = byId(r.get("lineId"));
		int w = waiting(d, r.opt("station"), r.opt("order"));
		if (w < 0) {
			return fail("该线路没有此站点");
		}
		List<Object> out = new ArrayList<Object>();
		for (Vehicle v : coming(d, w)) {
			out.add(o("busId", v.no, "staNum", v.stopsTo(w), "timeCost", Integer.toString(v.secondsTo(w)), "curStaName", v.place(),
					"lon", round(v.lon, 6), "lat", round(v.lat, 6), "statusNum", v.atStop ? "2" : "1", "gpstime", gpstime(),
					"arrivalTime", hhmm(ReplacementServer.minuteOfDay() + v.minutesTo(w))));
		}
		return ok(out);
	}

	static Object busAllReachtime(Req r) {
		return allReachtime(byId(r.get("lineId")), r.opt("station"), r.opt("order"));
	}

	/** The lines calling at a station (bean.StationLineItem), each way that does not end there. */
	static Object linesByStation(Req r) {
		String city = str(city(r.get("city")), "name");
		String key = r.opt("stationId").isEmpty() ? r.opt("stationName") : r.opt("stationId");
		List<Object> out = new ArrayList<Object>();
		for (Dir d : dirs()) {
			int i = d.index(key);
			if (i < 0 && !r.opt("stationName").isEmpty()) {
				i = d.index(r.opt("stationName"));
			}
			if (city.equals(d.cityName()) && i >= 0 && i < d.stops.size() - 1) {
				out.add(o("lineId", d.id(), "lineName", d.name(), "startStation", d.first(), "endStation", d.last(), "order", Integer.toString(i + 1),
						"direction", d.direction(), "reachTime", ""));
			}
		}
		return ok(out);
	}

	/** NetworkManager's older real-time host (bus-data.example/.../elebussta/). */
	static Object elebussta(Req r) {
		String m = r.lpath.substring(r.lpath.lastIndexOf('/') + 1);
		if (m.equals("get_min_reachtime")) {
			return minReachtime(r.get("station_name"), r.get("line_name"), r.num("direction_type", 1));
		}
		if (m.equals("get_all_reachtime")) {
			return allReachtime(r.get("station_name"), r.get("line_name"), r.num("direction_type", 1));
		}
		double[] pt = point(r, "curlng", "curlat");
		List<Object> out = new ArrayList<Object>();
		for (Map<String, Object> s : near(Store.table("bus", "stations"), pt, r.num("radius", 500))) {
			out.add(o("staId", s.get("id"), "staLat", str(s, "lat"), "staLng", str(s, "lon"), "staName", s.get("name")));
		}
		return ok(out);
	}

	// ---- WPCServer (the e-stop boards) ----

	static Object wpc(Req r) {
		String m = r.lpath.replaceAll(".*/wpcserver(/mobile)?", "");
		Map<String, Object> city = city(r.get("cityCode"));
		switch (m) {
		case "":
			return ReplacementServer.text("text/plain", "WPCServer");
		case "/state/cities":
			List<Object> cities = new ArrayList<Object>();
			for (Map<String, Object> c : Store.table("bus", "cities")) {
				cities.add(o("area", c.get("area"), "code", c.get("code"), "name", c.get("name"), "pinyin", c.get("pinyin")));
			}
			return o("cities", cities);
		case "/state/busroutes":
			List<Object> routes = new ArrayList<Object>();
			for (Dir d : dirs()) {
				if (d.up && !d.metro() && d.cityName().equals(str(city, "name"))) {
					routes.add(o("name", d.name(), "startName", d.first(), "endName", d.last(), "startTime", d.line.get("first"), "endTime", d.line.get("last"),
							"length", round(d.metres(0, d.stops.size() - 1) / 1000, 1), "basicPrice", str(d.line, "price").replaceAll("[-元].*", ""),
							"totalPrice", str(d.line, "price").replace("元", "").replaceAll(".*-", "")));
				}
			}
			return o("busRoutes", routes);
		case "/busroute/busstations":
		case "/busroute/waitingstations":
			Dir d = wpcRoute(r, city);
			double[] pt = point(r, "lon", "lat");
			List<Object> st = new ArrayList<Object>();
			for (int i = 0; d != null && i < d.stops.size(); i++) {
				Map<String, Object> s = d.stops.get(i);
				double dis = valid(pt) ? dist(pt[0], pt[1], dbl(s, "lon"), dbl(s, "lat")) : d.metres(0, i);
				st.add(o("name", s.get("name"), "index", i + 1, "lat", str(s, "lat"), "lon", str(s, "lon"), "distance", Math.round(dis)));
			}
			return o("busStations", st);
		case "/location/busstations":
		case "/busstation/busstations":
			List<Object> found = new ArrayList<Object>();
			double[] at = point(r, "lon", "lat");
			for (Map<String, Object> s : Store.table("bus", "stations")) {
				double dis = valid(at) ? dist(at[0], at[1], dbl(s, "lon"), dbl(s, "lat")) : 0;
				boolean hit = m.startsWith("/location") ? valid(at) && dis <= r.num("range", 1000) : matches(s, r.opt("stationName"), "name");
				if (hit && !s.containsKey("metro") && str(city, "name").equals(str(s, "city"))) {
					found.add(o("name", s.get("name"), "index", found.size() + 1, "lat", str(s, "lat"), "lon", str(s, "lon"), "distance", Math.round(dis)));
				}
			}
			return o("busStations", found);
		case "/state/busstates":
			Dir route = wpcRoute(r, city);
			int w = r.num("stationIndex", 1) - 1;
			List<Object> states = new ArrayList<Object>();
			for (Vehicle v : route == null ? new ArrayList<Vehicle>() : running(route)) {
				if (r.num("isAll", 0) == 0 || w >= 0 && w < route.stops.size() && v.stopsTo(w) >= 0) {
					states.add(wpcState(v, w));
				}
			}
			return o("busStates", states);
		case "/state/busstate":
			for (Dir any : dirs()) {
				for (Vehicle v : running(any)) {
					if (v.no.equals(r.get("no"))) {
						return o("busState", wpcState(v, any.stops.size() - 1));
					}
				}
			}
			return fail("车辆不在运营中");
		case "/routestatistic/statistic":
			List<Map<String, Object>> counts = kept("routeStatistic");
			counts.add(o("cityCode", r.get("cityCode"), "routeName", r.get("routeName"), "imei", r.get("imei")));
			int n = 0;
			for (Map<String, Object> c : counts) {
				n += str(c, "routeName").equals(r.get("routeName")) ? 1 : 0;
			}
			return o("status", "OK", "routeName", r.get("routeName"), "count", n);
		default:
			return fail("no such WPC method: " + m);
		}
	}

	private static Dir wpcRoute(Req r, Map<String, Object> city) {
		for (Dir d : dirs()) {
			if (d.name().equals(r.get("routeName")) && d.cityName().equals(str(city, "name")) && (r.opt("startName").isEmpty() ? d.up : d.index(r.get("startName")) == 0)) {
				return d;
			}
		}
		return null;
	}

	private static Map<String, Object> wpcState(Vehicle v, int w) {
		// the app reads inStation 0 as "at its stop", else "on its way to" that stop (1-based either way)
		return o("currentStationIndex", v.atStop ? v.stop + 1 : v.stop + 2, "direction", v.d.up ? 0 : 1, "inStation", v.atStop ? 0 : 1, "lat", Math.round(v.lat * 1e6) / 1e6, "lon", Math.round(v.lon * 1e6) / 1e6,
				"no", v.no, "speed", v.speed(), "time", w >= 0 && w < v.d.stops.size() ? v.minutesTo(w) : 0);
	}

	// ---- the bus-online host (busapi.example/v1/bus/...) ----

	static Object online(Req r) {
		String m = r.lpath.substring(r.lpath.lastIndexOf('/') + 1);
		boolean baidu = (r.get("maptype") + r.get("mapType")).toUpperCase(Locale.ROOT).contains("BAIDU");
		if (m.equals("t_get_opening_lines") || m.equals("t_get_openlines") || m.equals("get_lines_by_city")) {
			String city = str(city(r.get("citycode").isEmpty() ? r.get("city_id") : r.get("citycode")), "name");
			List<Object> lines = new ArrayList<Object>();
			for (Dir d : dirs()) {
				// a line the bus-online service does not track ("online": false) is found by name, but is no opened line
				boolean open = !Boolean.FALSE.equals(d.line.get("online"));
				if (!d.metro() && d.cityName().equals(city) && (m.equals("get_lines_by_city") ? matches(d.line, r.opt("line_name"), "name") : open)) {
					lines.add(o("id", d.id(), "line_name", d.name(), "start_station", d.first(), "end_station", d.last(), "isopen", open ? 1 : 0,
							"begin_time", d.line.get("first"), "end_time", d.line.get("last")));
				}
			}
			return o("success", true, "errcode", 0, "msg", lines.isEmpty() ? "没有找到线路" : "", "data", lines);
		}
		if (m.equals("get_subline_inf")) {
			Dir d = byId(r.get("sid"));
			if (d == null) {
				return o("success", false, "errcode", 404, "msg", "没有该线路");
			}
			return o("success", true, "errcode", 0, "msg", "", "data", o("basic", o("id", d.id(), "line_name", d.name(), "start_station", d.first(),
					"end_station", d.last(), "begin_time", d.line.get("first"), "end_time", d.line.get("last")), "stations", onlineStations(d, baidu), "track", onlinePath(d, baidu)));
		}
		if (m.equals("mbcommonservice")) {
			Dir d = byId(r.get("sublineID").isEmpty() ? r.get("sublineid") : r.get("sublineID"));
			if (d == null) {
				return o("success", false, "errcode", 404, "msg", "没有该线路");
			}
			int w = d.index(r.get("stationId"));
			if ("getlineinfo".equals(r.get("method"))) {
				if (w < 0) {
					double[] pt = point(r, "lng", "lat");
					if (r.get("posmaptype").equalsIgnoreCase("BAIDU") && valid(pt)) {
						pt = Places.bd2gcj(pt[0], pt[1]);
					}
					double bestDis = Double.MAX_VALUE;
					for (int i = 0; valid(pt) && i < d.stops.size(); i++) {
						double dis = dist(pt[0], pt[1], dbl(d.stops.get(i), "lon"), dbl(d.stops.get(i), "lat"));
						if (dis < bestDis) {
							bestDis = dis;
							w = i;
						}
					}
				}
				w = Math.max(0, w);
				Dir back = byId(str(d.line, "id") + str(city(d.cityName()), d.up ? "down" : "up"));
				return o("success", true, "errcode", 0, "msg", "", "data", o("car", cars(d, w, baidu), "station", onlineStations(d, baidu).get(w),
						"subline", o("begin_time", d.line.get("first"), "end_time", d.line.get("last"), "start_station", d.first(), "end_station", d.last(),
								"line_name", d.name(), "isopen", 1, "sublineid", d.id(), "sublineid2", back == null ? "" : back.id(),
								"path", onlinePath(d, baidu), "station", onlineStations(d, baidu))));
			}
			return o("success", true, "errcode", 0, "msg", "", "data", o("car", w < 0 ? l() : cars(d, w, baidu)));
		}
		return o("success", false, "errcode", 404, "msg", "no such method: " + m);
	}

	private static List<Object> onlineStations(Dir d, boolean baidu) {
		List<Object> out = new ArrayList<Object>();
		for (int i = 0; i < d.stops.size(); i++) {
			Map<String, Object> s = d.stops.get(i);
			double[] p = shown(dbl(s, "lon"), dbl(s, "lat"), baidu);
			out.add(o("id", s.get("id"), "name", s.get("name"), "lng", p[0], "lat", p[1], "distance", Math.round(d.metres(0, i)), "duration", Integer.toString(d.at[i])));
		}
		return out;
	}

	private static List<Object> onlinePath(Dir d, boolean baidu) {
		List<Object> out = new ArrayList<Object>();
		for (Map<String, Object> s : d.stops) {
			double[] p = shown(dbl(s, "lon"), dbl(s, "lat"), baidu);
			out.add(o("lng", p[0], "lat", p[1]));
		}
		return out;
	}

	private static List<Object> cars(Dir d, int w, boolean baidu) {
		List<Object> out = new ArrayList<Object>();
		for (Vehicle v : coming(d, w)) {
			double[] p = shown(v.lon, v.lat, baidu);
			out.add(o("carid", Math.abs(v.no.hashCode() % 100000), "name", v.no, "waittime", v.secondsTo(w), "staticinRefId", str(d.stops.get(v.stop), "id"),
					"staticinRefState", v.atStop ? 1 : 0, "lng", p[0], "lat", p[1], "distance", Math.round(d.metres(v.stop, w))));
		}
		return out;
	}

	/** Coordinates as the map type asks: Baidu's offset when the caller wants BAIDU_MAP. */
	private static double[] shown(double lon, double lat, boolean baidu) {
		if (!baidu) {
			return new double[] {lon, lat};
		}
		double[] bd = Places.gcj2bd(lon, lat);
		return new double[] {Math.round(bd[0] * 1e6) / 1e6, Math.round(bd[1] * 1e6) / 1e6};
	}

	/** The legacy gateway's R003: the buses of the demo line M383, with the next stop's index and the metres to it. */
	static List<Object> legacyBuses() {
		List<Object> out = new ArrayList<Object>();
		for (Dir d : dirs()) {
			if ("M383".equals(d.name())) {
				for (Vehicle v : running(d)) {
					int next = v.atStop ? v.stop : v.stop + 1;
					out.add(o("busno", v.no, "route_code", "M383", "updown", d.up ? "1" : "2", "nextstation", Integer.toString(next),
							"nextdistance", Long.toString(Math.round(dist(v.lon, v.lat, dbl(d.stops.get(next), "lon"), dbl(d.stops.get(next), "lat")) * 1.3)),
							"coor_x", round(v.lon, 6), "coor_y", round(v.lat, 6)));
				}
			}
		}
		return out;
	}
}
