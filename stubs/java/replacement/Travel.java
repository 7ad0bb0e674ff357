// Replacement back-end (see ReplacementServer): coaches and coach tickets, Shenzhen–Hong Kong buses, ferries, trains, flights, the airport buses.
package replacement;

import static replacement.ReplacementServer.dbl;
import static replacement.ReplacementServer.fail;
import static replacement.ReplacementServer.hhmm;
import static replacement.ReplacementServer.integer;
import static replacement.ReplacementServer.kept;
import static replacement.ReplacementServer.l;
import static replacement.ReplacementServer.minutes;
import static replacement.ReplacementServer.now;
import static replacement.ReplacementServer.o;
import static replacement.ReplacementServer.ok;
import static replacement.ReplacementServer.rows;
import static replacement.ReplacementServer.stamp;
import static replacement.ReplacementServer.str;
import static replacement.ReplacementServer.strings;

import replacement.ReplacementServer.Req;

import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Function;

@SuppressWarnings("unchecked")
final class Travel {
	private Travel() {
	}

	static void routes(Map<String, Function<Req, Object>> m) {
		m.put("schedule/getszallstation", Travel::coachStations);
		m.put("ticket/getszallstation", Travel::coachStations);
		m.put("ticket/getticketstation", r -> ok(ticketStations(r.opt("stationname"))));
		m.put("ticket/getstation", r -> ok(ticketStations(r.opt("stationname").isEmpty() ? r.opt("stationcode") : r.opt("stationname"))));
		m.put("schedule/getstationofcity", r -> ok(nodes(r.opt("city"), "1".equals(r.get("isticket")))));
		m.put("ticket/tknodequery", r -> ok(nodes(r.opt("city"), false)));
		m.put("schedule/fetchschedule", r -> ok(schedule(r.opt("fromstation"), r.opt("reachstation"), r.opt("reachstationCode"), r.opt("startdate"), r.opt("starttime"), "1".equals(r.get("isticket")))));
		m.put("ticket/tkschquerycenter", r -> ok(schedule(r.opt("startstationcode"), r.opt("dststation"), "", r.opt("schdate"), r.opt("schtime"), false)));
		m.put("ticket/queryscheduleinfo", r -> ok(schedule(r.opt("fromstationcode"), r.opt("reachstationcode"), "", r.opt("startdate"), r.opt("starttime"), false)));
		m.put("ticket/getlimited", r -> ok(coachLimits()));
		m.put("ticket/tkorder", Travel::ticketOrder);
		m.put("ticket/getorder", Travel::ticketOrders);
		m.put("ticket/unlock", Travel::unlock);
		m.put("directbus/getcitystop", Travel::cityStops);
		m.put("directbus/getruns", Travel::directRuns);
		m.put("directbusinfo/fetchdirectbusline", r -> ok(directLines(null, !"1".equals(r.get("direct")))));
		m.put("directbusinfo/fetchdirectbusdetailbyid", Travel::directLine);
		m.put("ship/getportcode", Travel::ports);
		m.put("ship/getship", Travel::ships);
		m.put("dockinfo/searchdocklinesbycityname", r -> ok(docks(r.opt("begincity"), r.opt("endcity"), null)));
		m.put("dockinfo/fetchalldocklines", r -> ok(docks("", "", "1".equals(r.get("back")))));
		m.put("dockinfo/fetchdockcitylist", Travel::dockCities);
		m.put("traininfo/searchtrainlinesbystationcityname", r -> ok(trains(r.opt("begincity"), r.opt("endcity"))));
		m.put("traininfo/fetchtraincrosssite", Travel::trainStops);
		m.put("traininfo/fetchtrainstationcitylist", r -> ok(rows(Store.data("intercity"), "trainCities")));
		m.put("airinfo/fetchairportcitylist", r -> ok(rows(Store.data("intercity"), "airportCities")));
		m.put("dynamic/fetchplaindynamic", Travel::flights);
		m.put("dynamic/fetchtraindynamic", r -> ok(trainStatus()));
		m.put("airportbus/fetchairportbuslinelist", r -> ok(airportBuses()));
	}

	@SuppressWarnings("unchecked")
	private static Map<String, Object> coach() {
		return (Map<String, Object>) Store.data("intercity").get("coach");
	}

	/** A date from the request, today when none or none readable is given. */
	static LocalDate date(String s) {
		try {
			return LocalDate.parse(s.trim().substring(0, 10));
		} catch (RuntimeException e) {
			return now().toLocalDate();
		}
	}

	// ---- coaches ----

	/** Coach destinations whose city or station name holds the text; only those a ticketing station serves when asked. */
	static List<Object> nodes(String city, boolean ticketing) {
		List<Object> out = new ArrayList<Object>();
		for (Map<String, Object> n : rows(coach(), "nodes")) {
			if (ReplacementServer.matches(n, city, "city", "name") && (!ticketing || !servedBy(n, true).isEmpty())) {
				out.add(o("ndglobalcode", n.get("code"), "ndname", n.get("name"), "city", n.get("city"), "citycode", n.get("cityCode")));
			}
		}
		return out;
	}

	/** The Shenzhen stations with runs to a destination. */
	static List<Map<String, Object>> servedBy(Map<String, Object> node, boolean ticketing) {
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> s : rows(coach(), "stations")) {
			for (Object run : (List<?>) s.get("runs")) {
				if (((List<?>) run).get(0).equals(node.get("code")) && (!ticketing || "1".equals(str(s, "isticket")))) {
					out.add(s);
					break;
				}
			}
		}
		return out;
	}

	/** v2: every Shenzhen coach station; v3 (endCity/endCityCode): those with runs to that city. */
	static Object coachStations(Req r) {
		String city = r.opt("endCity"), code = r.opt("endCityCode");
		List<Object> out = new ArrayList<Object>();
		for (Map<String, Object> s : rows(coach(), "stations")) {
			boolean hit = city.isEmpty() && code.isEmpty();
			for (Object run : (List<?>) s.get("runs")) {
				Map<String, Object> n = node(((List<?>) run).get(0).toString());
				hit |= !city.isEmpty() && (city.contains(str(n, "city")) || str(n, "name").contains(city)) || code.equals(str(n, "cityCode")) || code.equals(str(n, "code"));
			}
			if (hit) {
				out.add(o("stationCode", s.get("code"), "stationName", s.get("name"), "area", s.get("area"), "isticket", s.get("isticket")));
			}
		}
		return ok(out);
	}

	static List<Object> ticketStations(String name) {
		List<Object> out = new ArrayList<Object>();
		for (Map<String, Object> s : rows(coach(), "stations")) {
			if ("1".equals(str(s, "isticket")) && (name.isEmpty() || ReplacementServer.matches(s, name, "name", "code"))) {
				out.add(o("stationcode", s.get("code"), "stationname", s.get("name"), "ndglobalcode", s.get("code"), "ndname", s.get("name"), "area", s.get("area")));
			}
		}
		return out;
	}

	static Map<String, Object> node(String code) {
		Map<String, Object> n = Store.find(rows(coach(), "nodes"), "code", code);
		return n == null ? o() : n;
	}

	/**
	 * Departures (bean.TicketBusDetail) from a station (code or name; all when empty) to the
	 * destinations matching the name or city code, on a date from a time on; past departures of
	 * today are gone.
	 */
	static List<Object> schedule(String from, String to, String cityCode, String day, String time, boolean ticketing) {
		LocalDate date = date(day);
		LocalDateTime t = now();
		int after = time.matches("\\d{1,2}:\\d{2}.*") ? minutes(time.substring(0, time.indexOf(':') + 3)) : 0;
		if (date.equals(t.toLocalDate())) {
			after = Math.max(after, t.getHour() * 60 + t.getMinute());
		}
		List<Object> out = new ArrayList<Object>();
		if (date.isBefore(t.toLocalDate()) || to.isEmpty() && cityCode.isEmpty()) {
			return out;
		}
		for (Map<String, Object> s : rows(coach(), "stations")) {
			if (!from.isEmpty() && !from.equals(str(s, "code")) && !from.equals(str(s, "name")) || ticketing && !"1".equals(str(s, "isticket"))) {
				continue;
			}
			for (Object o : (List<?>) s.get("runs")) {
				List<?> run = (List<?>) o;
				Map<String, Object> n = node(run.get(0).toString());
				boolean hit = !to.isEmpty() && (to.contains(str(n, "city")) || str(n, "name").contains(to) || to.equals(str(n, "code"))) || !cityCode.isEmpty() && cityCode.equals(str(n, "cityCode"));
				if (!hit) {
					continue;
				}
				int first = minutes(run.get(1).toString()), last = minutes(run.get(2).toString()), every = ((Number) run.get(3)).intValue();
				for (int d = first; d <= last; d += every) {
					if (d >= after) {
						out.add(run(s, n, date, d, first, last, every));
					}
				}
			}
		}
		return out;
	}

	private static Map<String, Object> run(Map<String, Object> s, Map<String, Object> n, LocalDate date, int dep, int first, int last, int every) {
		String code = str(n, "code") + hhmm(dep).replace(":", "");
		int left = seatsLeft(date, str(s, "code"), code);
		return o("SchLocalCode", code, "SchTime", hhmm(dep), "SchDate", date.toString(), "SchPrice", str(n, "price"), "SchDiscPrice", Long.toString(Math.round(dbl(n, "price") * 0.9)),
				"SchTicketCount", Integer.toString(left), "leaveSeats", Integer.toString(left), "SchSeatCount", "45", "SchStat", left > 0 ? "0" : "1",
				"SchBusLevel", n.get("level"), "SchBusType", "大型", "SchType", "普通", "SchMode", "流水班", "SchOperType", "直达", "SchDist", str(n, "km"),
				"SchDstCity", n.get("city"), "SchDstNodeName", n.get("name"), "SchNodeNameList", n.get("name"), "SchFirstTime", hhmm(first), "SchLastTime", hhmm(last),
				"SchInterval", Integer.toString(every), "SchStationName", s.get("name"), "SchWaitStCode", s.get("code"), "SchWaitStName", s.get("name"),
				"NodeCode", n.get("code"), "NodeName", n.get("name"), "startStationCode", s.get("code"), "arriveTime", hhmm(dep + integer(n, "minutes")));
	}

	/** Seats left on a departure: 45 less those sold elsewhere (fixed per departure and day) and those booked here. */
	static int seatsLeft(LocalDate date, String station, String code) {
		int sold = Math.abs((date + station + code).hashCode()) % 38;
		for (Map<String, Object> t : kept("tickets")) {
			if (str(t, "schdate").equals(date.toString()) && str(t, "schcode").equals(code) && !"2".equals(ticketState(t))) {
				sold += integer(t, "count");
			}
		}
		return Math.max(0, 45 - sold);
	}

	/** An order's state: 1 paid, 0 waiting for payment, 2 cancelled or timed out. */
	static String ticketState(Map<String, Object> t) {
		if ("0".equals(str(t, "state")) && Duration.between((LocalDateTime) t.get("at"), now()).toMinutes() >= integer(coachLimits(), "orderTimeout")) {
			return "2";
		}
		return str(t, "state");
	}

	@SuppressWarnings("unchecked")
	private static Map<String, Object> coachLimits() {
		return (Map<String, Object>) coach().get("limits");
	}

	/** Books seats (bean.TicketOrderResult) on a departure that has them, within the per-order limit, for a named traveller. */
	static Object ticketOrder(Req r) {
		int count = r.num("ticketcount", 0);
		if (r.opt("custname").isEmpty() || r.opt("custcerno").isEmpty() || !r.opt("custtel").matches("1\\d{10}")) {
			return fail("请填写乘客姓名、证件号码和手机号码");
		}
		if (count < 1 || count > integer(coachLimits(), "countPerOrder")) {
			return fail("每单限购" + str(coachLimits(), "countPerOrder") + "张");
		}
		LocalDate date = date(r.get("schdate"));
		Map<String, Object> run = null;
		for (Object o : schedule(r.get("startstation"), r.get("dstnode"), "", date.toString(), "00:00", true)) {
			if (str((Map<String, Object>) o, "SchLocalCode").equals(r.get("schcode"))) {
				run = (Map<String, Object>) o;
			}
		}
		if (run == null) {
			return fail("该班次不存在或已发车");
		}
		int left = integer(run, "leaveSeats");
		if (left < count) {
			return fail("余票不足，仅剩" + left + "张");
		}
		List<Map<String, Object>> tickets = kept("tickets");
		int n = tickets.size() + 1;
		List<String> seats = new ArrayList<String>();
		for (int i = 0; i < count; i++) {
			seats.add(String.format("%02d", 46 - left + i));
		}
		int total = count * integer(run, "SchPrice");
		Map<String, Object> t = o("TKTransID", "TK" + (20000 + n), "TKOrderNo", "SZ" + date.toString().replace("-", "") + String.format("%04d", n),
				"schcode", run.get("SchLocalCode"), "schdate", date.toString(), "schtime", run.get("SchTime"), "station", run.get("SchStationName"),
				"stationcode", run.get("startStationCode"), "node", run.get("NodeName"), "level", run.get("SchBusLevel"), "count", count,
				"price", total, "seats", String.join(",", seats), "custname", r.get("custname"), "custtel", r.get("custtel"), "certype", r.get("custcertype"),
				"cerno", r.get("custcerno"), "device", r.get("deviceid"), "routename", r.opt("routename").isEmpty() ? run.get("SchStationName") + "-" + run.get("NodeName") : r.get("routename"),
				"state", "0", "at", now());
		tickets.add(t);
		return ok(o("TKTransID", t.get("TKTransID"), "TKOrderNo", t.get("TKOrderNo"), "Price", Integer.toString(total), "Seat", t.get("seats"), "TicketType", "全票",
				"priceDiff", "0", "OpTime", stamp(now()), "Notes", "请在" + str(coachLimits(), "orderTimeout") + "分钟内完成支付，逾期座位将被释放"));
	}

	/** The device's orders in a state (bean.TicketOrder). */
	static Object ticketOrders(Req r) {
		List<Object> out = new ArrayList<Object>();
		List<Map<String, Object>> all = new ArrayList<Map<String, Object>>(kept("tickets"));
		Collections.reverse(all);
		for (Map<String, Object> t : all) {
			if (str(t, "device").equals(r.get("deviceid")) && ticketState(t).equals(r.get("status"))) {
				out.add(o("orderno", t.get("TKOrderNo"), "tranid", t.get("TKTransID"), "linename", t.get("routename"), "schcode", t.get("schcode"), "seats", t.get("seats"),
						"buslevel", t.get("level"), "startdate", t.get("schdate") + " " + t.get("schtime"), "price", str(t, "price"), "count", str(t, "count"),
						"berth", t.get("station"), "waitingroom", "一楼候车室", "checkgate", Integer.toString(1 + Math.abs(str(t, "schcode").hashCode()) % 8) + "号检票口",
						"custname", t.get("custname"), "certype", t.get("certype"), "cerno", t.get("cerno"), "custphone", t.get("custtel")));
			}
		}
		return ok(out);
	}

	static Map<String, Object> ticket(String key) {
		for (Map<String, Object> t : kept("tickets")) {
			if (str(t, "TKTransID").equals(key) || str(t, "TKOrderNo").equals(key)) {
				return t;
			}
		}
		return null;
	}

	/** Releases the seats of an unpaid order. */
	static Object unlock(Req r) {
		Map<String, Object> t = ticket(r.get("tranid"));
		if (t == null || !"0".equals(ticketState(t))) {
			return fail("订单不存在或不能解锁");
		}
		t.put("state", "2");
		return ok(o("pay_result", "unlock", "TKTransID", t.get("TKTransID")));
	}

	/** The payment gateway's purchase call: a transaction number for an unpaid order of that amount (paid only when the payment plugin reports back). */
	static Object purchase(Req r) {
		Map<String, Object> t = ticket(r.get("orderNumber"));
		if (t == null || !"0".equals(ticketState(t))) {
			return fail("订单不存在或已失效");
		}
		if (Math.round(ReplacementServer.deg(r.get("orderAmount"))) != integer(t, "price") && Math.round(ReplacementServer.deg(r.get("orderAmount"))) != integer(t, "price") * 100L) {
			return fail("订单金额不符");
		}
		String tn = "2" + now().format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss")) + str(t, "TKTransID").substring(2);
		t.put("tn", tn);
		return ok(tn);
	}

	// ---- Shenzhen–Hong Kong buses ----

	static List<Map<String, Object>> stops() {
		return rows((Map<String, Object>) Store.data("intercity").get("directbus"), "stops");
	}

	static List<Map<String, Object>> directRoutes() {
		return rows((Map<String, Object>) Store.data("intercity").get("directbus"), "routes");
	}

	/** Stops by city (bean SHBusStation); with type (a city) the stops of the other side of the border. */
	static Object cityStops(Req r) {
		String from = r.opt("type");
		String side = "";
		for (Map<String, Object> s : stops()) {
			if (!from.isEmpty() && str(s, "cityName").startsWith(from.replace("市", ""))) {
				side = str(s, "side");
			}
		}
		Map<String, List<Object>> byCity = new LinkedHashMap<String, List<Object>>();
		for (Map<String, Object> s : stops()) {
			if (side.isEmpty() || !side.equals(str(s, "side"))) {
				byCity.computeIfAbsent(str(s, "cityName"), k -> new ArrayList<Object>()).add(o("stopName", s.get("stopName"), "stopAddress", s.get("stopAddress"), "stopId", s.get("stopId")));
			}
		}
		List<Object> out = new ArrayList<Object>();
		for (Map.Entry<String, List<Object>> e : byCity.entrySet()) {
			out.add(o("cityName", e.getKey(), "cityStop", e.getValue()));
		}
		return ok(out);
	}

	/** Departures between two stops on a date (bean.DirectBusRuns); the Hong Kong side leaves an hour after the bus arrives there. */
	static Object directRuns(Req r) {
		String on = r.get("onStopId"), off = r.get("offStopId");
		LocalDate date = date(r.get("date"));
		LocalDateTime t = now();
		for (Map<String, Object> route : directRoutes()) {
			List<String> sz = strings(route, "szStops"), hk = strings(route, "hkStops");
			boolean south = sz.contains(on) && hk.contains(off), north = hk.contains(on) && sz.contains(off);
			if (!south && !north) {
				continue;
			}
			List<Object> times = new ArrayList<Object>(), lines = new ArrayList<Object>();
			for (String dep : strings(route, "times")) {
				int m = minutes(dep) + (north ? integer(route, "minutes") + 60 : 0);
				if (m >= 24 * 60 || date.isBefore(t.toLocalDate()) || date.equals(t.toLocalDate()) && m <= t.getHour() * 60 + t.getMinute()) {
					continue;
				}
				int left = Math.max(0, integer(route, "seats") - Math.abs((date + str(route, "runCode") + m).hashCode()) % 30);
				times.add(o("runTime", hhmm(m)));
				lines.add(o("onStopCity", city(on), "offStopCity", city(off), "runTime", hhmm(m), "arriveTime", hhmm(m + integer(route, "minutes")),
						"runId", str(route, "runCode") + hhmm(m).replace(":", ""), "runCode", route.get("runCode"), "tripDesc", route.get("name") + "，经" + route.get("cross") + "，" + route.get("remark"),
						"seatNum", Integer.toString(left)));
			}
			List<Object> price = l(o("priceTypeName", "成人", "oneWay", str(route, "oneWay"), "roundTrip", str(route, "roundTrip")),
					o("priceTypeName", "儿童", "oneWay", str(route, "child"), "roundTrip", Long.toString(Math.round(dbl(route, "child") * 1.8))));
			return o("status", "OK", "msg", times.isEmpty() ? "当日已无班次" : "成功", "data", o("time", times, "price", price, "routeLine", lines));
		}
		return fail("两站之间没有直通巴士");
	}

	private static String city(String stopId) {
		Map<String, Object> s = Store.find(stops(), "stopId", stopId);
		return s == null ? "" : str(s, "cityName");
	}

	private static String stopNames(List<String> ids, String field) {
		List<String> names = new ArrayList<String>();
		for (String id : ids) {
			for (Map<String, Object> s : stops()) {
				if (str(s, "stopId").equals(id)) {
					names.add(str(s, field));
				}
			}
		}
		return String.join("、", names);
	}

	/** The direct bus lines one way (model.SZHKBusMDL): southbound from Shenzhen or northbound from Hong Kong. */
	static List<Object> directLines(String id, boolean south) {
		List<Object> out = new ArrayList<Object>();
		for (Map<String, Object> route : directRoutes()) {
			if (id != null && !id.startsWith(str(route, "runCode"))) {
				continue;
			}
			boolean s = id == null ? south : !id.endsWith("N");
			List<String> from = strings(route, s ? "szStops" : "hkStops"), to = strings(route, s ? "hkStops" : "szStops"), times = strings(route, "times");
			int shift = s ? 0 : integer(route, "minutes") + 60;
			out.add(o("route_id", str(route, "runCode") + (s ? "S" : "N"), "start_site", stopNames(from, "stopName"), "end_site", stopNames(to, "stopName"),
					"oper_time", hhmm(minutes(times.get(0)) + shift) + "-" + hhmm(minutes(times.get(times.size() - 1)) + shift), "ticket", str(route, "oneWay") + "元",
					"cost", str(route, "oneWay"), "mileage", str(route, "km") + "公里", "runtime", "约" + str(route, "minutes") + "分钟", "crosssite", route.get("cross"),
					"remark", route.get("remark"), "sitebus", stopNames(from, "stopName") + "—" + stopNames(to, "stopName"),
					"site_buildings", stopNames(from, "stopAddress") + "；" + stopNames(to, "stopAddress")));
		}
		return out;
	}

	static Object directLine(Req r) {
		List<Object> one = directLines(r.get("routeid"), true);
		return one.isEmpty() ? fail("没有该线路") : ok(one.get(0));
	}

	// ---- ferries ----

	static Object ports(Req r) {
		List<Object> out = new ArrayList<Object>();
		for (Map<String, Object> p : rows(Store.data("intercity"), "ports")) {
			if (!"深圳".equals(str(p, "city"))) {
				out.add(o("portCode", p.get("portCode"), "wharfCname", p.get("wharfCname"), "city", p.get("city")));
			}
		}
		return ok(out);
	}

	static Map<String, Object> port(String code) {
		return Store.find("intercity", "ports", "portCode", code);
	}

	/** The sailings of the data, and the same ones back (leaving 40 minutes after each arrival), as {from, to, dep, route}. */
	static List<Map<String, Object>> sailings() {
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> s : rows(Store.data("intercity"), "sailings")) {
			for (String t : strings(s, "times")) {
				out.add(o("from", s.get("from"), "to", s.get("to"), "dep", minutes(t), "route", s, "back", false));
				int back = minutes(t) + integer(s, "minutes") + 40;
				if (back < 22 * 60 + 30) {
					out.add(o("from", s.get("to"), "to", s.get("from"), "dep", back, "route", s, "back", true));
				}
			}
		}
		out.sort((a, b) -> integer(a, "dep") - integer(b, "dep"));
		return out;
	}

	/** Sailings between two ports (code, or city when the code is empty) on a date, each class with seats left. */
	@SuppressWarnings("unchecked")
	static Object ships(Req r) {
		LocalDate date = date(r.get("date"));
		LocalDateTime t = now();
		List<Object> out = new ArrayList<Object>();
		for (Map<String, Object> s : sailings()) {
			Map<String, Object> from = port(str(s, "from")), to = port(str(s, "to")), route = (Map<String, Object>) s.get("route");
			boolean f = r.opt("fromCode").isEmpty() ? str(from, "wharfCname").contains(r.opt("fromCity")) || r.opt("fromCity").contains(str(from, "city")) : r.get("fromCode").equals(str(s, "from"));
			boolean g = r.opt("toCode").isEmpty() ? str(to, "wharfCname").contains(r.opt("toCity")) || r.opt("toCity").contains(str(to, "city")) : r.get("toCode").equals(str(s, "to"));
			if (!f || !g || r.opt("fromCode").isEmpty() && r.opt("fromCity").isEmpty() || r.opt("toCode").isEmpty() && r.opt("toCity").isEmpty()) {
				continue;
			}
			int dep = integer(s, "dep");
			LocalDateTime at = date.atStartOfDay().plusMinutes(dep);
			List<Object> classes = new ArrayList<Object>();
			for (Object c : (List<?>) route.get("classes")) {
				List<?> k = (List<?>) c;
				int seats = Math.max(0, ((Number) k.get(4)).intValue() - Math.abs((date.toString() + s.get("from") + dep + k.get(0)).hashCode()) % ((Number) k.get(4)).intValue());
				classes.add(o("className", k.get(0), "price1", k.get(1).toString(), "price2", k.get(2).toString(), "price3", k.get(3).toString(),
						"ticketnum", Integer.toString(seats), "status", at.isBefore(t) ? "已开航" : seats == 0 ? "满座" : "有票"));
			}
			out.add(o("time", hhmm(dep), "setofftime", at.format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm")), "ship", route.get("ship") + (Boolean.TRUE.equals(s.get("back")) ? "（返）" : ""),
					"shipCode", str(route, "id") + hhmm(dep).replace(":", ""), "isovertime", at.isBefore(t) ? 1 : 0, "fromportCode", s.get("from"), "fromportCity", from.get("wharfCname"),
					"toportCode", s.get("to"), "toportCity", to.get("wharfCname"), "classType", classes));
		}
		return ok(o("shipData", out));
	}

	/** Ferry lines (model.SteamshipDetailMDL) between places named by city or wharf; all of one way when both names are empty. */
	@SuppressWarnings("unchecked")
	static List<Object> docks(String begin, String end, Boolean back) {
		List<Object> out = new ArrayList<Object>();
		if (back == null && (begin.isEmpty() || end.isEmpty())) {
			return out;
		}
		for (Map<String, Object> s : sailings()) {
			Map<String, Object> from = port(str(s, "from")), to = port(str(s, "to")), route = (Map<String, Object>) s.get("route");
			boolean hit = back != null ? back == "深圳".equals(str(to, "city"))
					: (str(from, "wharfCname").contains(begin) || begin.contains(str(from, "city"))) && (str(to, "wharfCname").contains(end) || end.contains(str(to, "city")));
			if (hit) {
				List<?> first = (List<?>) ((List<?>) route.get("classes")).get(0);
				out.add(o("id", str(route, "id") + "-" + s.get("dep"), "begin_dock", from.get("wharfCname"), "begin_city", from.get("city"), "end_dock", to.get("wharfCname"),
						"end_city", to.get("city"), "leave_time", hhmm(integer(s, "dep")), "price", first.get(1) + "元", "distance", str(route, "km"),
						"cost_time", route.get("minutes"), "schedule_remark", route.get("remark"), "price_remark", route.get("priceRemark"), "state", "正常"));
			}
		}
		return out;
	}

	static Object dockCities(Req r) {
		List<Object> out = new ArrayList<Object>();
		for (Map<String, Object> s : rows(Store.data("intercity"), "sailings")) {
			Map<String, Object> from = port(str(s, "from")), to = port(str(s, "to"));
			out.add(o("CITYNAME", to.get("city"), "beginDock", from.get("wharfCname"), "endDock", to.get("wharfCname")));
		}
		return ok(out);
	}

	// ---- trains ----

	/** Trains calling first at a station of one city and later at one of the other (model.RailwayInfoMDL); every train end to end when no cities are given. */
	static List<Object> trains(String begin, String end) {
		List<Object> out = new ArrayList<Object>();
		for (Map<String, Object> t : rows(Store.data("intercity"), "trains")) {
			List<?> stops = (List<?>) t.get("stops");
			for (int i = 0; i < stops.size(); i++) {
				for (int j = i + 1; j < stops.size(); j++) {
					List<?> a = (List<?>) stops.get(i), b = (List<?>) stops.get(j);
					boolean hit = begin == null ? i == 0 && j == stops.size() - 1
							: !begin.isEmpty() && !end.isEmpty() && a.get(1).toString().contains(begin.replace("市", "")) && b.get(1).toString().contains(end.replace("市", ""));
					if (!hit) {
						continue;
					}
					int run = span(stops, i, j);
					out.add(o("trainID", t.get("code"), "train_code", t.get("code"), "train_class", t.get("type"), "TRAINTYPE", t.get("type"), "FROMSTATION", a.get(0),
							"TOSTATION", b.get(0), "left_time", a.get(3), "arrive_time", b.get(2), "span_time", run / 60 + "小时" + run % 60 + "分",
							"SPANDAY", Integer.toString((minutes(a.get(3).toString()) + run) / 1440), "distance", Long.toString(Math.round(dbl(t, "distance") * run / span(stops, 0, stops.size() - 1))),
							"address", a.get(0) + "站"));
				}
			}
		}
		return out;
	}

	/** Minutes from leaving stop i to reaching stop j, over midnight when the clock goes back. */
	private static int span(List<?> stops, int i, int j) {
		int total = 0, at = minutes(((List<?>) stops.get(i)).get(3).toString());
		for (int k = i + 1; k <= j; k++) {
			int arr = minutes(((List<?>) stops.get(k)).get(2).toString());
			total += (arr - at + 1440) % 1440;
			at = minutes(((List<?>) stops.get(k)).get(3).toString());
			if (k < j) {
				total += (at - arr + 1440) % 1440;
			}
		}
		return total;
	}

	static Object trainStops(Req r) {
		for (Map<String, Object> t : rows(Store.data("intercity"), "trains")) {
			if (str(t, "code").equalsIgnoreCase(r.get("traincode"))) {
				List<?> stops = (List<?>) t.get("stops");
				List<Object> out = new ArrayList<Object>();
				for (int i = 0; i < stops.size(); i++) {
					List<?> s = (List<?>) stops.get(i);
					int run = i == 0 ? 0 : span(stops, 0, i);
					out.add(o("STATIONNAME", s.get(0), "INTIME", i == 0 ? "----" : s.get(2), "OUTTIME", i == stops.size() - 1 ? "----" : s.get(3),
							"RUNTIME", run / 60 + "小时" + run % 60 + "分"));
				}
				return ok(out);
			}
		}
		return fail("没有该车次");
	}

	/** How each train runs today (model.RailwayDynamicMDL): some leave late, by an amount fixed for the day. */
	static List<Object> trainStatus() {
		LocalDateTime t = now();
		int m = t.getHour() * 60 + t.getMinute();
		List<Object> out = new ArrayList<Object>();
		for (Map<String, Object> tr : rows(Store.data("intercity"), "trains")) {
			List<?> stops = (List<?>) tr.get("stops");
			List<?> a = (List<?>) stops.get(0), b = (List<?>) stops.get(stops.size() - 1);
			int h = Math.abs((t.toLocalDate() + str(tr, "code")).hashCode());
			int late = h % 4 == 0 ? 5 + h % 25 : 0, dep = minutes(a.get(3).toString()) + late, arr = dep + span(stops, 0, stops.size() - 1);
			String state = m < dep ? (late > 0 ? "预计晚点" + late + "分钟" : "正点") : m < arr ? "运行中" : "已到达";
			out.add(o("traincode", tr.get("code"), "traintype", tr.get("type"), "fromstation", a.get(0), "tostation", b.get(0), "leave_time", a.get(3),
					"arrive_time", b.get(2), "status", state));
		}
		return out;
	}

	// ---- flights ----

	/**
	 * Flights of Shenzhen airport. With type (0 leaving, 1 arriving): bean.HangKongDongTai, paged
	 * (pageIndex from 1, pageSize) and filtered by flight number; without: model.AirportDynamicMDL.
	 */
	static Object flights(Req r) {
		LocalDateTime t = now();
		int m = t.getHour() * 60 + t.getMinute();
		String no = r.opt("fltno").toUpperCase(Locale.ROOT);
		boolean plain = r.get("type").isEmpty();
		List<Map<String, Object>> found = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> f : rows(Store.data("intercity"), "flights")) {
			boolean leaving = "深圳".equals(str(f, "from"));
			if ((plain || leaving == "0".equals(r.get("type"))) && (no.isEmpty() || str(f, "fltno").contains(no))) {
				found.add(f);
			}
		}
		found.sort((a, b) -> minutes(str(a, "dep")) - minutes(str(b, "dep")));
		List<Object> out = new ArrayList<Object>();
		for (Map<String, Object> f : plain ? found : ReplacementServer.page(found, r.num("pageIndex", 1), r.num("pageSize", 0), 1)) {
			int h = Math.abs((t.toLocalDate() + str(f, "fltno")).hashCode()), late = h % 5 == 0 ? 20 + h % 70 : 0;
			int dep = minutes(str(f, "dep")) + late, arr = minutes(str(f, "arr")) + late;
			String state = m >= arr ? "到达" : m >= dep ? "起飞" : late > 0 ? "延误" : "计划";
			if (plain) {
				out.add(o("flight_number", f.get("fltno"), "plan_deptime", f.get("dep"), "plan_arrtime", f.get("arr"), "real_deptime", m >= dep ? hhmm(dep) : "",
						"real_arrtime", m >= arr ? hhmm(arr) : "", "start_cityname", f.get("from"), "end_cityname", f.get("to"), "flight_remark", state));
			} else {
				out.add(o("count", found.size(), "fltno", f.get("fltno"), "fromCity", f.get("from"), "endCity", f.get("to"), "deptime", f.get("dep"), "arrtime", f.get("arr"), "flightState", state));
			}
		}
		return ok(out);
	}

	// ---- airport buses ----

	/** Airport bus lines each way (model.AirportBusMDL): the airport lines of the data and the city bus lines calling at the airport. */
	static List<Object> airportBuses() {
		List<Object> out = new ArrayList<Object>();
		for (Map<String, Object> a : rows(Store.data("intercity"), "airportbus")) {
			List<String> stops = strings(a, "stops");
			for (boolean up : new boolean[] {true, false}) {
				List<String> way = new ArrayList<String>(stops);
				if (!up) {
					Collections.reverse(way);
				}
				out.add(o("id", str(a, "id") + (up ? "U" : "D"), "line", a.get("line"), "station", way.get(0) + "-" + way.get(way.size() - 1),
						"time", a.get("first") + "-" + a.get("last"), "discription", "每" + str(a, "headway") + "分钟一班，途经：" + String.join("、", way), "cost", a.get("cost"), "direction", up ? "up" : "down"));
			}
		}
		for (Bus.Dir d : Bus.dirs()) {
			int i = d.index("宝安机场");
			if (i >= 0) {
				List<String> names = new ArrayList<String>();
				for (Map<String, Object> s : d.stops) {
					names.add(str(s, "name"));
				}
				out.add(o("id", d.id(), "line", d.name(), "station", d.first() + "-" + d.last(), "time", d.line.get("first") + "-" + d.line.get("last"),
						"discription", "每" + str(d.line, "headway") + "分钟一班，途经：" + String.join("、", names), "cost", str(d.line, "price").replace("元", ""), "direction", i < d.stops.size() / 2 ? "up" : "down"));
			}
		}
		return out;
	}
}
