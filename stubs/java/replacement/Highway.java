// Replacement back-end (see ReplacementServer): highways — the index.aspx methodName operations, the SOAP getEventByRoadCode call, the getOffOn switch, highway cameras, stations and news.
package replacement;

import static replacement.ReplacementServer.dbl;
import static replacement.ReplacementServer.dis;
import static replacement.ReplacementServer.fail;
import static replacement.ReplacementServer.integer;
import static replacement.ReplacementServer.kept;
import static replacement.ReplacementServer.l;
import static replacement.ReplacementServer.near;
import static replacement.ReplacementServer.now;
import static replacement.ReplacementServer.o;
import static replacement.ReplacementServer.ok;
import static replacement.ReplacementServer.page;
import static replacement.ReplacementServer.point;
import static replacement.ReplacementServer.rows;
import static replacement.ReplacementServer.stamp;
import static replacement.ReplacementServer.str;
import static replacement.ReplacementServer.strings;
import static replacement.ReplacementServer.valid;

import replacement.ReplacementServer.Req;
import replacement.ReplacementServer.Res;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@SuppressWarnings("unchecked")
final class Highway {
	private Highway() {
	}

	static void routes(Map<String, Function<Req, Object>> m) {
		m.put("poi/allcamera", Highway::cameras);
		m.put("poi/getservicetollstation", Highway::stationsNear);
		m.put("highspeedway/fetchhighwaynews", r -> ok(news()));
	}

	static List<Map<String, Object>> roads() {
		return Store.table("highway", "roads");
	}

	static Map<String, Object> road(String idOrCode) {
		for (Map<String, Object> r : roads()) {
			if (str(r, "id").equals(idOrCode) || str(r, "code").equalsIgnoreCase(idOrCode)) {
				return r;
			}
		}
		return null;
	}

	/** The events in force now: each started hoursAgo before now and lasts its hours. */
	static List<Map<String, Object>> events() {
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		LocalDateTime t = now();
		for (Map<String, Object> e : Store.table("highway", "events")) {
			if (dbl(e, "hoursAgo") < dbl(e, "hours")) {
				Map<String, Object> row = road(str(e, "roadCode"));
				out.add(o("eventID", e.get("id"), "eventType", e.get("type"), "eventTitle", e.get("title"), "messageContent", e.get("content"),
						"happenTime", stamp(t.minusMinutes(Math.round(dbl(e, "hoursAgo") * 60))), "roadCode", e.get("roadCode"), "roadName", str(row, "name"),
						"roadDirection", "left".equals(str(e, "side")) ? "往" + str(row, "endCity") : "往" + str(row, "startCity"), "at", e.get("at"), "side", e.get("side")));
			}
		}
		return out;
	}

	/** 1 red, 2 yellow, 3 green for one way of one stretch: red with an accident or control there, yellow at rush hour on a busy road. */
	static String status(Map<String, Object> road, int at, String side) {
		for (Map<String, Object> e : events()) {
			if (str(e, "roadCode").equals(str(road, "code")) && integer(e, "at") == at && str(e, "side").equals(side)) {
				return "14".equals(str(e, "eventType")) || "16".equals(str(e, "eventType")) ? "1" : "2";
			}
		}
		int h = now().getHour();
		boolean rush = h >= 7 && h < 10 || h >= 17 && h < 20;
		return rush && dbl(road, "heavy") >= 1.1 && ("left".equals(side) == h < 12) ? "2" : "3";
	}

	/** A road as entity.CompositeSpeedRoadSec. */
	static Map<String, Object> composite(Map<String, Object> road) {
		List<String> types = new ArrayList<String>();
		int count = 0, control = 0;
		for (Map<String, Object> e : events()) {
			if (str(e, "roadCode").equals(str(road, "code"))) {
				count++;
				control += "16".equals(str(e, "eventType")) ? 1 : 0;
				if (!types.contains(str(e, "eventType"))) {
					types.add(str(e, "eventType"));
				}
			}
		}
		int worst = 3;
		List<?> stations = (List<?>) road.get("stations");
		for (int i = 0; i + 1 < stations.size(); i++) {
			worst = Math.min(worst, Math.min(Integer.parseInt(status(road, i, "left")), Integer.parseInt(status(road, i, "right"))));
		}
		int stick = 0;
		for (Map<String, Object> f : kept("speedTop")) {
			stick += str(f, "roadId").equals(str(road, "id")) ? 1 : 0;
		}
		List<?> first = (List<?>) stations.get(0), last = (List<?>) stations.get(stations.size() - 1);
		return o("idField", integer(road, "id"), "roadCodeField", road.get("code"), "roadNameField", road.get("name"), "roadNumberField", road.get("number"),
				"roadDescField", road.get("desc"), "roadPicField", Places.PICS + "highway/" + road.get("code") + ".png", "startCityField", road.get("startCity"),
				"endCityField", road.get("endCity"), "startNodeNameField", first.get(0), "endNodeNameField", last.get(0), "hasSAField", ((Map<?, ?>) road.get("areas")).isEmpty() ? 0 : 1,
				"roStatusField", worst, "eventCount", count, "eventTypeField", String.join(",", types), "stickupCount", stick, "controlCount", control, "regionID", integer(road, "regionID"));
	}

	/** The station rows of a road (entity.Station): each station with the stretch after it both ways, its service area, events and camera ({url, roadName}). */
	static List<Object> stations(Map<String, Object> road) {
		List<?> st = (List<?>) road.get("stations");
		Map<?, ?> areas = (Map<?, ?>) road.get("areas");
		List<Object> out = new ArrayList<Object>();
		for (int i = 0; i < st.size(); i++) {
			List<?> s = (List<?>) st.get(i);
			String area = "", camera = "";
			if (areas.containsKey(Integer.toString(i))) {
				Map<String, Object> a = Store.find("highway", "serviceAreas", "name", areas.get(Integer.toString(i)).toString());
				area = a == null ? "" : ReplacementServer.GSON.toJson(a);
			}
			for (Map<String, Object> c : Store.table("highway", "cameras")) {
				if (str(c, "roadCode").equals(str(road, "code")) && integer(c, "at") == i) {
					camera = ReplacementServer.GSON.toJson(o("url", Places.PICS + "cctv/" + c.get("id") + ".png", "roadName", c.get("name")));
				}
			}
			List<Object> left = new ArrayList<Object>(), right = new ArrayList<Object>();
			for (Map<String, Object> e : events()) {
				if (str(e, "roadCode").equals(str(road, "code")) && integer(e, "at") == i) {
					("left".equals(str(e, "side")) ? left : right).add(o("eventType", e.get("eventType"), "eventTitle", e.get("eventTitle"),
							"happenTime", e.get("happenTime"), "messageContent", e.get("messageContent")));
				}
			}
			String id = road.get("code") + "-" + (i + 1);
			int miles = i + 1 < st.size() ? km(((List<?>) st.get(i + 1)).get(1)) - km(s.get(1)) : 0;
			out.add(o("leftId", id, "leftCode", id, "leftName", s.get(0), "leftStakeNo", s.get(1), "leftServerArea", area, "leftHasEvent", left.isEmpty() ? "" : ReplacementServer.GSON.toJson(left),
					"leftCCTVUrl", camera, "leftRoadStatu", i + 1 < st.size() ? status(road, i, "left") : "3",
					"rightId", id, "rightCode", id, "rightName", s.get(0), "rightStakeNo", s.get(1), "rightServerArea", area, "rightHasEvent", right.isEmpty() ? "" : ReplacementServer.GSON.toJson(right),
					"rightCCTVUrl", camera, "rightRoadStatu", i + 1 < st.size() ? status(road, i, "right") : "3", "miles", Integer.toString(miles)));
		}
		return out;
	}

	private static int km(Object stake) {
		return Integer.parseInt(stake.toString().replaceAll("\\D", ""));
	}

	private static boolean serves(Map<String, Object> road, String city) {
		if (city == null || city.trim().isEmpty() || "null".equals(city)) {
			return false;
		}
		for (String c : strings(road, "cities")) {
			if (city.contains(c) || c.contains(city.replace("市", ""))) {
				return true;
			}
		}
		return false;
	}

	/** The index.aspx operations, chosen by the methodName field. */
	static Object operation(Req r) {
		String m = r.get("methodName");
		switch (m) {
		case "speedway/getRoadByRegion":
		case "api/getCompositeRoadByRegion":
			List<Object> list = new ArrayList<Object>();
			for (Map<String, Object> road : roads()) {
				int region = r.num("regionId", 0);
				Map<String, Object> c = composite(road);
				if ((region == 0 || region == integer(road, "regionID")) && (r.num("eventFlag", 0) == 0 || integer(c, "eventCount") > 0)) {
					list.add(c);
				}
			}
			if (r.num("orderFlag", 0) == 1) {
				list.sort((a, b) -> integer((Map<String, Object>) a, "roStatusField") - integer((Map<String, Object>) b, "roStatusField"));
			}
			return ok(list);
		case "speedway/getEventByRoadCode":
			List<Object> found = new ArrayList<Object>();
			for (Map<String, Object> e : events()) {
				if ((r.opt("roadCode").isEmpty() || r.get("roadCode").equals(str(e, "roadCode"))) && (r.opt("eventID").isEmpty() || r.get("eventID").equals(str(e, "eventID")))
						&& (r.opt("keyword").isEmpty() || ReplacementServer.matches(e, r.opt("keyword"), "eventTitle", "messageContent", "roadName"))) {
					found.add(e);
				}
			}
			return ok(page(found, Math.max(1, r.num("pageIndex", 1)), r.num("pageSize", 10), 1));
		case "api/getStations":
			Map<String, Object> road = road(r.get("roadCode"));
			return road == null ? fail("没有该道路") : ok(stations(road));
		case "api/searchRoadByCity":
		case "api/searchCompositeRoadByCity":
		case "api/findSpeedRoadListByCity":
			List<Object> roads = new ArrayList<Object>();
			for (Map<String, Object> x : roads()) {
				if (serves(x, r.opt("startCity")) && serves(x, r.opt("endCity"))) {
					roads.add(m.endsWith("ListByCity") ? o("roadId", str(x, "id"), "roadCode", x.get("code"), "roadName", x.get("name")) : composite(x));
				}
			}
			return ok(roads);
		case "api/modifySpeedTop":
			return keepChoice("speedTop", r.get("mobile"), r.get("roadId"), "", "1".equals(r.get("flag")), road(r.get("roadId")) != null);
		case "api/findSpeedTop":
			return ok(chosen("speedTop", r.get("mobile"), ""));
		case "api/modifySpeedListens":
			return keepChoice("listens", r.get("mobile"), r.get("roadCode"), r.get("projectNum"), "1".equals(r.get("flag")), road(r.get("roadCode")) != null);
		case "api/findSpeedListens":
			return ok(chosen("listens", r.get("mobile"), r.get("projectNum")));
		case "api/getSpeedListenInfos":
			return ok(listenInfos(r.get("mobile"), r.num("projectNum", 1)));
		case "api/queryUserRoadInfo":
			return ok(page(userRoadInfos(r.opt("areaId"), r.opt("roadId"), r.opt("keyword")), Math.max(1, r.num("pageIndex", 1)), r.num("pageSize", 10), 1));
		case "api/addUserRoadInfo":
			Map<String, Object> target = road(r.opt("roadId"));
			if (target == null || r.opt("eventMsg").isEmpty()) {
				return o("status", "OK", "msg", "请选择道路并填写路况", "data", "1");
			}
			kept("userRoadInfo").add(o("roadId", integer(target, "id"), "eventType", r.num("eventType", 0), "eventMsg", r.get("eventMsg"), "person", r.opt("person"),
					"roadDirection", r.opt("roadDirection"), "at", now(), "duration", ""));
			return o("status", "OK", "msg", "提交成功", "data", "0");
		default:
			return fail("unknown methodName: " + m);
		}
	}

	/** Adds or removes one choice (a favourite road, a listened road) of a phone number. */
	private static Object keepChoice(String store, String mobile, String what, String project, boolean add, boolean known) {
		if (!known) {
			return ok(o("returnCode", "1", "msg", "没有该道路"));
		}
		List<Map<String, Object>> all = kept(store);
		all.removeIf(f -> str(f, "mobile").equals(mobile) && str(f, "roadId").equals(what) && str(f, "project").equals(project));
		if (add) {
			all.add(o("mobile", mobile, "roadId", what, "project", project));
		}
		return ok(o("returnCode", "0", "roadId", what));
	}

	private static List<Object> chosen(String store, String mobile, String project) {
		List<Object> out = new ArrayList<Object>();
		for (Map<String, Object> f : kept(store)) {
			if (str(f, "mobile").equals(mobile) && str(f, "project").equals(project)) {
				out.add(str(f, "roadId"));
			}
		}
		return out;
	}

	/** Figures for the listened roads: 1 length (km), 2 fuel (litres at 8 per 100 km), 3 congested stretches now, 4 listeners, 5 straight-line km end to end. */
	private static List<Object> listenInfos(String mobile, int project) {
		List<Object> out = new ArrayList<Object>();
		for (Object code : chosen("listens", mobile, Integer.toString(project))) {
			Map<String, Object> road = road(code.toString());
			List<?> st = (List<?>) road.get("stations");
			List<?> a = (List<?>) st.get(0), b = (List<?>) st.get(st.size() - 1);
			int length = km(b.get(1)), congested = 0, listeners = 0;
			for (int i = 0; i + 1 < st.size(); i++) {
				congested += ("1".equals(status(road, i, "left")) ? 1 : 0) + ("1".equals(status(road, i, "right")) ? 1 : 0);
			}
			for (Map<String, Object> f : kept("listens")) {
				listeners += str(f, "roadId").equals(code.toString()) ? 1 : 0;
			}
			double crow = ReplacementServer.dist(dbl(o("v", a.get(2)), "v"), dbl(o("v", a.get(3)), "v"), dbl(o("v", b.get(2)), "v"), dbl(o("v", b.get(3)), "v")) / 1000;
			String[] units = {"公里", "升", "处", "人", "公里"};
			double[] values = {length, length * 0.08, congested, listeners, crow};
			out.add(o("roadCode", road.get("code"), "roadName", road.get("name"), "projectNum", project, "value", ReplacementServer.round(values[project < 1 || project > 5 ? 0 : project - 1], 1), "unit", units[project < 1 || project > 5 ? 0 : project - 1]));
		}
		return out;
	}

	/** Drivers' highway reports (entity.UserRoadInfo), newest first: the seed ones and the posted ones. */
	static List<Object> userRoadInfos(String area, String roadId, String keyword) {
		LocalDateTime t = now();
		List<Map<String, Object>> all = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> s : Store.table("highway", "userRoadInfo")) {
			Map<String, Object> row = new java.util.LinkedHashMap<String, Object>(s);
			row.put("at", t.minusMinutes(integer(s, "minutesAgo")));
			all.add(row);
		}
		all.addAll(kept("userRoadInfo"));
		all.sort((a, b) -> ((LocalDateTime) b.get("at")).compareTo((LocalDateTime) a.get("at")));
		List<Object> out = new ArrayList<Object>();
		int id = 1;
		for (Map<String, Object> u : all) {
			Map<String, Object> road = road(str(u, "roadId"));
			boolean hit = (area.isEmpty() || "0".equals(area) || area.equals(str(road, "regionID"))) && (roadId.isEmpty() || roadId.equals(str(u, "roadId")))
					&& (keyword.isEmpty() || ReplacementServer.matches(u, keyword, "eventMsg", "roadDirection") || str(road, "name").contains(keyword));
			if (hit) {
				String at = stamp((LocalDateTime) u.get("at"));
				out.add(o("id", id++, "idSpecified", true, "roadId", integer(u, "roadId"), "roadIdSpecified", true, "roadName", road.get("name"), "eventType", integer(u, "eventType"),
						"eventTypeSpecified", true, "eventMsg", u.get("eventMsg"), "person", u.get("person"), "roadDirection", u.get("roadDirection"), "duration", str(u, "duration"),
						"createTime", at, "updateTime", at, "checkStatus", 1, "checkStatusSpecified", true));
			}
		}
		return out;
	}

	/** Highway cameras nearest the point first (Json2EntitiesUtil.GetSpeedWayAllPic). */
	static Object cameras(Req r) {
		double[] pt = point(r, "lon", "lat");
		List<Map<String, Object>> all = valid(pt) ? near(Store.table("highway", "cameras"), pt, 0) : Store.table("highway", "cameras");
		List<Object> out = new ArrayList<Object>();
		for (Map<String, Object> c : all) {
			out.add(o("cameraid", c.get("id"), "cameraname", c.get("name"), "cameraurl", Places.PICS + "cctv/" + c.get("id") + ".png", "roadname", c.get("road"),
					"lat", str(c, "lat"), "lon", str(c, "lon")));
		}
		return ok(out);
	}

	/** Service areas (type 1) and toll stations (type 2) within dis of the point, nearest first (bean.PoiSpeedWayNear). */
	static Object stationsNear(Req r) {
		List<Map<String, Object>> all = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> road : roads()) {
			List<?> st = (List<?>) road.get("stations");
			Map<?, ?> areas = (Map<?, ?>) road.get("areas");
			for (int i = 0; i < st.size(); i++) {
				List<?> s = (List<?>) st.get(i);
				all.add(o("type", 2, "name", s.get(0) + "收费站", "addr", str(road, "name") + s.get(1), "lon", s.get(2), "lat", s.get(3)));
				if (areas.containsKey(Integer.toString(i))) {
					all.add(o("type", 1, "name", areas.get(Integer.toString(i)), "addr", str(road, "name") + s.get(1), "lon", dbl(o("v", s.get(2)), "v") + 0.002, "lat", s.get(3)));
				}
			}
		}
		double[] pt = point(r, "lon", "lat");
		List<Object> out = new ArrayList<Object>();
		for (Map<String, Object> s : valid(pt) ? near(all, pt, r.num("dis", 0)) : all) {
			out.add(o("type", s.get("type"), "name", s.get("name"), "addr", s.get("addr"), "lon", str(s, "lon"), "lat", str(s, "lat"),
					"dis", dis(s)));
		}
		return ok(out);
	}

	static List<Object> news() {
		List<Object> out = new ArrayList<Object>();
		for (Map<String, Object> n : Store.table("highway", "news")) {
			out.add(o("shortname", n.get("shortname"), "remark", n.get("remark"), "createtime", now().toLocalDate().minusDays(integer(n, "daysAgo")).toString()));
		}
		return out;
	}

	/** The old debug list (testdebug.ashx): events in force, of a type when given, ten a page from page 1. */
	static Object debugInfo(Req r) {
		List<Object> out = new ArrayList<Object>();
		for (Map<String, Object> e : events()) {
			if (r.opt("eventType").isEmpty() || r.get("eventType").equals(str(e, "eventType"))) {
				out.add(e);
			}
		}
		Map<String, Object> reply = ok(page(out, Math.max(1, r.num("pageid", 1)), r.num("pagesize", 10), 1));
		reply.put("Success", "true");
		return reply;
	}

	/** The highway-traffic switch: on for the client types the data lists. */
	static Object offOn(Req r) {
		Object v = ((Map<?, ?>) Store.data("info").get("switches")).get(r.get("type"));
		return ok(l(o("type", r.get("type"), "offon", v == null ? "0" : v.toString())));
	}

	private static final Pattern ARG = Pattern.compile("<(?:\\w+:)?arg(\\d)[^>]*>([^<]*)</(?:\\w+:)?arg\\d>");

	/** SOAP getEventByRoadCode(auth, pageSize, pageIndex, roadCode, keyword, eventId): the events in force as a return with resultList entries. */
	static Res soap(Req r) {
		String body = r.text();
		String[] args = new String[6];
		Matcher m = ARG.matcher(body);
		while (m.find()) {
			args[Integer.parseInt(m.group(1))] = m.group(2).trim();
		}
		StringBuilder sb = new StringBuilder();
		int size = parse(args[1], 1000), index = parse(args[2], 1), total = 0;
		List<Map<String, Object>> hits = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> e : events()) {
			if ((args[3] == null || args[3].isEmpty() || args[3].equals(str(e, "roadCode"))) && (args[5] == null || args[5].isEmpty() || args[5].equals(str(e, "eventID")))
					&& (args[4] == null || args[4].isEmpty() || str(e, "eventTitle").contains(args[4]))) {
				hits.add(e);
			}
		}
		total = hits.size();
		for (Map<String, Object> e : page(hits, index, size, 1)) {
			sb.append("<resultList><eventId>").append(str(e, "eventID")).append("</eventId><roadCode>").append(str(e, "roadCode")).append("</roadCode><roadName>")
					.append(str(e, "roadName")).append("</roadName><eventType>").append(str(e, "eventType")).append("</eventType><eventTitle>").append(str(e, "eventTitle"))
					.append("</eventTitle><eventContent>").append(str(e, "messageContent")).append("</eventContent><happenTime>").append(str(e, "happenTime"))
					.append("</happenTime><isShow>true</isShow></resultList>");
		}
		boolean known = body.contains("getEventByRoadCode");
		String inner = known ? "<ns2:getEventByRoadCodeResponse xmlns:ns2=\"http://impl.services.biz.provider.example/\"><return><totalCount>" + total + "</totalCount>" + sb
				+ "</return></ns2:getEventByRoadCodeResponse>" : "<soap:Fault><faultcode>soap:Client</faultcode><faultstring>unknown operation</faultstring></soap:Fault>";
		Res res = ReplacementServer.text("text/xml", "<?xml version=\"1.0\" encoding=\"UTF-8\"?><soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body>"
				+ inner + "</soap:Body></soap:Envelope>");
		res.code = known ? 200 : 500;
		return res;
	}

	private static int parse(String s, int def) {
		try {
			return Integer.parseInt(s.trim());
		} catch (RuntimeException e) {
			return def;
		}
	}
}
