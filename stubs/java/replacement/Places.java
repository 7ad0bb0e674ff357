// Replacement back-end (see ReplacementServer): places and nearby searches, cameras and the video platform's camera tree, traffic index, parking and the parking SDK's server, repair shops, drivers' reports, damage reports, taxis and taxi orders.
package replacement;

import static replacement.ReplacementServer.dbl;
import static replacement.ReplacementServer.dis;
import static replacement.ReplacementServer.fail;
import static replacement.ReplacementServer.kept;
import static replacement.ReplacementServer.l;
import static replacement.ReplacementServer.matches;
import static replacement.ReplacementServer.near;
import static replacement.ReplacementServer.now;
import static replacement.ReplacementServer.o;
import static replacement.ReplacementServer.ok;
import static replacement.ReplacementServer.point;
import static replacement.ReplacementServer.round;
import static replacement.ReplacementServer.stamp;
import static replacement.ReplacementServer.str;
import static replacement.ReplacementServer.valid;

import replacement.ReplacementServer.Req;
import replacement.ReplacementServer.Res;

import java.time.Duration;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;

@SuppressWarnings("unchecked")
final class Places {
	static final String PICS = "http://php.transit-one.example/";

	private Places() {
	}

	static void routes(Map<String, Function<Req, Object>> m) {
		m.put("poi/query", Places::query);
		m.put("route/searchnearbyservice", Places::nearbyService);
		m.put("poi/fetchallairterminal", r -> ok(terminals()));
		m.put("poi/fetchreservelocationaddress", Places::address);
		m.put("poi/searchnearbypetrolstation", r -> nearby(r, "petrol"));
		m.put("poi/fetchalldriverschool", r -> nearby(r, "school"));
		m.put("poi/getnearbysubwaystation", r -> nearby(r, "subway"));
		// the self-drive map tells its two repair searches apart by the reply's type (qcjx: car detection)
		m.put("poi/fetchallcardetectstation", r -> typed(nearby(r, "detect"), "qcjx"));
		m.put("poi/fetchallhighwaybusstation", r -> nearby(r, "coach"));
		m.put("poi/fetchallbikerenter", r -> nearby(r, "bike"));
		m.put("poi/searchnearbypark", r -> nearby(r, "park"));
		m.put("poi/searchnearbyformainpage", r -> nearby(r, null));
		m.put("poi/searchnearformainpage", r -> nearby(r, null));
		m.put("poi/getnearrepaires", Places::repairs);
		m.put("poi/roadsigns", Places::roadSigns);
		m.put("poi/berthbynearby", Places::berths);
		m.put("poi/fetchnearbyavailabletaxi", Places::taxis);
		m.put("camera/fetchallcamera", r -> ok(cameras(null)));
		m.put("camera/fetchcamerabyroad", r -> ok(cameras(r.opt("roadname"))));
		m.put("camera/fetchroadlist", r -> ok(roads()));
		m.put("trafficimage/fetchalltrafficimage", Places::trafficImages);
		m.put("trafficindex/fetchtrafficindex", r -> ok(trafficIndex()));
		m.put("trafficindex/*", Places::indexImage);
		m.put("userreport/userreport", Places::addReport);
		m.put("userreport/fileupload", Places::upload);
		m.put("userreport/alluserreport", r -> ok(reports(null, 0, false)));
		m.put("userreport/fetchalltodayuserreport", r -> ok(reports(null, 0, true)));
		m.put("userreport/fetchnearbyuserreport", r -> ok(reports(point(r, "lon", "lat"), r.num("dis", 5000), false)));
		m.put("texiorder/addneworder", Places::addOrder);
		m.put("texiorder/fetchorderhistory", Places::orderHistory);
		m.put("texiorder/queryorder", Places::queryOrder);
		m.put("texiorder/cancelorder", r -> cancelOrder(r.get("orderid")));
		m.put("weixiu/querybusiness", Places::weixiuSearch);
		m.put("weixiu/getallarea", Places::areas);
		m.put("weixiu/commitscore", Places::commitScore);
		m.put("weixiu/querybusinessdetail", Places::weixiuDetail);
		m.put("damage/sendbrokenews", Places::sendDamage);
		m.put("damage/getbrokenews", Places::damages);
	}

	static String category(String cat) {
		Object name = ((Map<?, ?>) Store.data("places").get("categories")).get(cat);
		return name == null ? cat : name.toString();
	}

	/** The places of a category; subway stations come from the metro stations of the bus data. */
	static List<Map<String, Object>> of(String cat) {
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		if (cat == null || cat.equals("subway")) {
			for (Map<String, Object> s : Store.table("bus", "stations")) {
				if (s.containsKey("metro")) {
					out.add(o("id", s.get("id"), "cat", "subway", "name", str(s, "name") + "地铁站", "district", s.get("district"),
							"addr", str(s, "district") + str(s, "name") + "站", "tel", "", "lon", s.get("lon"), "lat", s.get("lat"), "distcode", s.get("distcode")));
				}
			}
		}
		for (Map<String, Object> p : Store.table("places", "places")) {
			if (cat == null || cat.equals(str(p, "cat"))) {
				out.add(p);
			}
		}
		return out;
	}

	/** Every named point: the places and the bus and metro stations. */
	static List<Map<String, Object>> named() {
		List<Map<String, Object>> all = new ArrayList<Map<String, Object>>(of(null));
		all.addAll(Store.table("bus", "stations"));
		return all;
	}

	/** The district code of a Shenzhen district name. */
	static String distcode(String district) {
		Map<String, Object> a = Store.find("places", "areas", "name", district);
		return a == null ? "" : str(a, "code");
	}

	/** Places as bean.PoiSearchResult reads them. */
	static Map<String, Object> poiRow(Map<String, Object> p) {
		return o("poiname", p.get("name"), "id", p.get("id"), "lon", str(p, "lon"), "lat", str(p, "lat"), "addr", p.get("addr"), "tel", str(p, "tel"),
				"dis", dis(p), "distname", p.get("district"), "distcode", distcode(str(p, "district")),
				"linkNo", "", "class", category(str(p, "cat")));
	}

	/** A category near the posted point (within dis, default 3000 m), or all of it when no point is posted. */
	static Object nearby(Req r, String cat) {
		double[] pt = point(r, "lon", "lat");
		List<Map<String, Object>> found = valid(pt) ? near(of(cat), pt, r.num("dis", 3000)) : of(cat);
		List<Object> out = new ArrayList<Object>();
		for (Map<String, Object> p : found) {
			out.add(poiRow(p));
		}
		return ok(out);
	}

	/** Places and stations whose name, address or category holds the key. */
	static List<Map<String, Object>> search(String key) {
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> p : of(null)) {
			if (matches(p, key, "name", "addr") || matches(o("c", category(str(p, "cat"))), key, "c")) {
				out.add(p);
			}
		}
		for (Map<String, Object> s : Store.table("bus", "stations")) {
			if (!s.containsKey("metro") && "深圳市".equals(str(s, "city")) && (matches(s, key, "name") || key.trim().startsWith("公交"))) {
				Map<String, Object> row = new LinkedHashMap<String, Object>(s);
				row.put("name", str(s, "name") + "公交站");
				row.put("addr", str(s, "district") + str(s, "name") + "公交站");
				row.put("linkNo", String.join(",", Bus.linesAt(str(s, "id"))));
				out.add(row);
			}
		}
		return out;
	}

	static Object query(Req r) {
		List<Object> out = new ArrayList<Object>();
		for (Map<String, Object> p : search(r.opt("key"))) {
			out.add(o("name", p.get("name"), "addr", p.get("addr"), "lon", str(p, "lon"), "lat", str(p, "lat")));
		}
		return ok(out);
	}

	/** Places matching the key within dis metres of the point, nearest first. */
	static Object nearbyService(Req r) {
		double[] pt = point(r, "lon", "lat");
		if (!valid(pt)) {
			return fail("缺少经纬度");
		}
		List<Object> out = new ArrayList<Object>();
		for (Map<String, Object> p : near(search(r.opt("key")), pt, r.num("dis", 5000))) {
			out.add(o("poiname", p.get("name"), "tel", str(p, "tel"), "addr", p.get("addr"), "distname", p.get("district"), "distcode", distcode(str(p, "district")),
					"linkNo", str(p, "linkNo"), "lon", str(p, "lon"), "lat", str(p, "lat"), "dis", dis(p)));
		}
		return ok(out);
	}

	static List<Object> terminals() {
		List<Object> out = new ArrayList<Object>();
		for (Map<String, Object> p : of("terminal")) {
			out.add(o("poiname", p.get("name"), "lon", str(p, "lon"), "lat", str(p, "lat"), "descri", p.get("descri"), "addr", p.get("addr")));
		}
		return out;
	}

	/** The address of a point: its district and the nearest named place. */
	static Object address(Req r) {
		double[] pt = point(r, "lon", "lat");
		if (!valid(pt)) {
			return fail("缺少经纬度");
		}
		Map<String, Object> p = near(named(), pt, 0).get(0);
		double d = dbl(p, "_dis");
		String city = str(Bus.city(str(p, "city")), "name");
		return ok(o("format_info", (p.containsKey("city") ? city : "深圳市") + str(p, "district") + str(p, "name") + (d < 150 ? "" : "附近"), "district", p.get("district")));
	}

	// ---- repair shops ----

	static Object repairs(Req r) {
		double[] pt = point(r, "lon", "lat");
		List<Map<String, Object>> shops = valid(pt) ? near(Store.table("places", "repairs"), pt, r.num("dis", 3000)) : Store.table("places", "repairs");
		List<Object> out = new ArrayList<Object>();
		for (Map<String, Object> s : shops) {
			List<Object> credit = new ArrayList<Object>(), items = new ArrayList<Object>();
			for (Object c : (List<?>) s.get("credit")) {
				credit.add(o("companyLevel", ((List<?>) c).get(0), "filingDate", ((List<?>) c).get(1)));
			}
			for (Object c : (List<?>) s.get("items")) {
				List<?> i = (List<?>) c;
				items.add(o("repaireName", i.get(0), "gsf", i.get(1), "pjf", i.get(2), "note", i.get(3)));
			}
			Map<String, Object> pics = new LinkedHashMap<String, Object>();
			for (String k : ReplacementServer.strings(s, "pics")) {
				pics.put(k, PICS + "repair/" + s.get("id") + "-" + k + ".png");
			}
			List<?> eval = (List<?>) s.get("eval");
			out.add(o("code", s.get("id"), "name", s.get("name"), "address", s.get("address"), "zige", s.get("zige"), "phone", s.get("phone"), "status", s.get("status"),
					"main_type", s.get("main_type"), "xkdate", s.get("xkdate"), "issecond", s.get("issecond"), "hourlyWages", s.get("hourlyWages"), "area", s.get("district"),
					"lat", str(s, "lat"), "lon", str(s, "lon"), "dis", dis(s),
					"xykh", credit, "repaireItem", items, "repairePic", pics, "allEvaluation", eval.get(0).toString(), "price", eval.get(1).toString(),
					"quality", eval.get(2).toString(), "service", eval.get(3).toString()));
		}
		return typed(ok(out), "wxz");
	}

	@SuppressWarnings("unchecked")
	static Object typed(Object reply, String type) {
		((Map<String, Object>) reply).put("type", type);
		return reply;
	}

	/** The repair-shop finder: keyword, area code, distance from a point (0: any), nearest first when a point is given. */
	static Object weixiuSearch(Req r) {
		double[] pt = point(r, "lon", "lat");
		String kw = r.opt("keyword"), area = r.opt("areaCode");
		List<Map<String, Object>> shops = valid(pt) ? near(Store.table("places", "repairs"), pt, r.num("distance", 0)) : Store.table("places", "repairs");
		List<Object> out = new ArrayList<Object>();
		for (Map<String, Object> s : shops) {
			if ((kw.isEmpty() || matches(s, kw, "name", "address", "main_type")) && (area.isEmpty() || area.equals(str(s, "area")))) {
				out.add(o("bussinessId", s.get("id"), "bussinessName", s.get("name"), "address", s.get("address"), "lat", str(s, "lat"), "lon", str(s, "lon"),
						"distance", s.containsKey("_dis") ? dis(s) : null, "score", round(score(s), 1),
						"picUrl", PICS + "repair/" + s.get("id") + ".png", "telephone", s.get("phone")));
			}
		}
		return ok(ReplacementServer.page(out, r.num("pageIndex", 1), r.num("pageSize", 0), 1));
	}

	/** A shop's score: its data score averaged with the scores posted for it. */
	static double score(Map<String, Object> shop) {
		double sum = dbl(shop, "score");
		int n = 1;
		for (Map<String, Object> s : kept("scores")) {
			if (str(s, "id").equals(str(shop, "id"))) {
				sum += dbl(s, "score");
				n++;
			}
		}
		return sum / n;
	}

	static Object areas(Req r) {
		List<Object> out = new ArrayList<Object>();
		for (Map<String, Object> a : Store.table("places", "areas")) {
			out.add(o("area_Code", a.get("code"), "area_Name", a.get("name")));
		}
		return ok(out);
	}

	/** Keeps one device's score (0-5) for a shop, replacing its earlier one, and returns the shop's new score. */
	static Object commitScore(Req r) {
		Map<String, Object> shop = Store.find("places", "repairs", "id", r.get("bussinessId"));
		double score = ReplacementServer.deg(r.get("score"));
		if (shop == null || Double.isNaN(score) || score < 0 || score > 5) {
			return fail("评分无效");
		}
		List<Map<String, Object>> scores = kept("scores");
		scores.removeIf(s -> str(s, "id").equals(r.get("bussinessId")) && str(s, "device").equals(r.get("deviceId")));
		scores.add(o("id", r.get("bussinessId"), "device", r.get("deviceId"), "score", score));
		return ok(l(o("bussinessId", shop.get("id"), "carCaptailScore", round(score(shop), 1))));
	}

	static Object weixiuDetail(Req r) {
		Map<String, Object> s = Store.find("places", "repairs", "id", r.get("bussinessId"));
		if (s == null) {
			return fail("没有该商户");
		}
		List<Object> projects = new ArrayList<Object>();
		for (Object c : (List<?>) s.get("items")) {
			List<?> i = (List<?>) c;
			int total = Integer.parseInt(i.get(1).toString()) + Integer.parseInt(i.get(2).toString());
			projects.add(o("projectName", i.get(0), "price", total + "元", "remark", i.get(3)));
		}
		List<?> credit = (List<?>) ((List<?>) s.get("credit")).get(0);
		return ok(l(o("bussinessId", s.get("id"), "title", s.get("name"), "creditLevel", credit.get(0), "telephone", s.get("phone"), "address", s.get("address"),
				"operateType", s.get("operateType"), "picUrl", PICS + "repair/" + s.get("id") + ".png", "permissionNo", s.get("permissionNo"),
				"openingDate", s.get("xkdate"), "licenseTerminationDate", s.get("expire"), "lat", str(s, "lat"), "lon", str(s, "lon"), "businessProject", projects)));
	}

	// ---- signs, parking, cameras, traffic index ----

	static Object roadSigns(Req r) {
		List<Object> out = new ArrayList<Object>();
		for (Map<String, Object> c : Store.table("places", "inducecards")) {
			out.add(o("name", c.get("name"), "url", PICS + "induce/" + c.get("id") + ".png", "lat", str(c, "lat"), "lon", str(c, "lon")));
		}
		return ok(out);
	}

	/** Roadside parking within dis of the point; the free bays follow the hour (fuller in working hours). */
	static Object berths(Req r) {
		double[] pt = point(r, "lon", "lat");
		if (!valid(pt)) {
			return fail("缺少经纬度");
		}
		List<Object> out = new ArrayList<Object>();
		for (Map<String, Object> b : near(Store.table("places", "berths"), pt, r.num("dis", 1000))) {
			int total = ReplacementServer.integer(b, "berthTotal");
			int vacant = vacant(total, str(b, "sectionId"));
			out.add(o("sectionId", b.get("sectionId"), "sectionName", b.get("sectionName"), "seationAddr", b.get("seationAddr"), "lat", str(b, "lat"), "lon", str(b, "lon"),
					"berthTotal", Integer.toString(total), "berthVacant", Integer.toString(vacant), "chargingRules", b.get("chargingRules"),
					"imgtype", vacant == 0 ? "3" : vacant * 5 < total ? "2" : "1", "imgUrl", PICS + "berth/" + b.get("sectionId") + ".png", "type", b.get("type"), "pCode", b.get("pCode"),
					"dis", dis(b)));
		}
		return ok(out);
	}

	// ---- the parking SDK's server ----

	private static final Map<String, String> PARK_TOKENS = new ConcurrentHashMap<String, String>();
	private static final double X_PI = Math.PI * 3000 / 180;

	/**
	 * pwsdk.example/[debug/]getAccessToken|getParkList|getParkDetail|getParkDetailHtml, forms keyed by the
	 * SDK's bean fields. Status 0 ok, 1000 no such call, 1001 no app id or key, 1002 no point, 1003 no car
	 * park there, 1005 a token this server never gave (the app then asks for a new one). The list's
	 * centre comes in map coordinates; park points go out, and come back, in Baidu coordinates, which
	 * the app turns into map ones (BDLngLat2GCJLngLat).
	 */
	static Object parkSdk(Req r) {
		String call = r.path.substring(r.path.lastIndexOf('/') + 1);
		if (!Arrays.asList("getAccessToken", "getParkList", "getParkDetail", "getParkDetailHtml").contains(call)) {
			return o("status", 1000, "message", "没有该接口：" + call);
		}
		if ("getAccessToken".equals(call)) {
			if (r.opt("appid").isEmpty() || r.opt("appkey").isEmpty()) {
				return o("status", 1001, "message", "appid或appkey为空");
			}
			return o("status", 0, "message", "成功", "accessToken", PARK_TOKENS.computeIfAbsent(r.opt("appid"), k -> UUID.randomUUID().toString().replace("-", "")));
		}
		if (!PARK_TOKENS.containsValue(r.opt("accessToken"))) {
			return o("status", 1005, "message", "accessToken无效，请重新获取");
		}
		double[] pt = point(r, "longitude", "latitude");
		if (!valid(pt)) {
			return o("status", 1002, "message", "缺少经纬度");
		}
		if ("getParkList".equals(call)) {
			List<Object> list = new ArrayList<Object>();
			for (Map<String, Object> p : near(of("park"), pt, r.num("distance", 0))) {
				double[] bd = gcj2bd(dbl(p, "lon"), dbl(p, "lat"));
				list.add(o("name", p.get("name"), "longitude", round(bd[0], 6), "latitude", round(bd[1], 6)));
			}
			return o("status", 0, "message", list.isEmpty() ? "附近没有停车场" : "成功", "parkInfoList", list);
		}
		List<Map<String, Object>> at = near(of("park"), bd2gcj(pt[0], pt[1]), 50);
		if (at.isEmpty()) {
			return o("status", 1003, "message", "该位置没有停车场");
		}
		Map<String, Object> p = at.get(0);
		String hours = str(p, "hours");
		int total = ReplacementServer.integer(p, "spaces");
		boolean open = !hours.contains("-") || ReplacementServer.minuteOfDay() >= ReplacementServer.minutes(hours.split("-")[0])
				&& ReplacementServer.minuteOfDay() < ReplacementServer.minutes(hours.split("-")[1]);
		String spaces = open ? "空车位 " + vacant(total, str(p, "id")) + "/" + total : "未开放（" + hours + "）";
		if ("getParkDetail".equals(call)) {
			return o("status", 0, "message", "成功", "popoHTML", "<html><body style=\"color:#fff\"><b>" + p.get("name") + "</b><br>" + spaces + "<br>" + p.get("fee") + "</body></html>");
		}
		return o("status", 0, "message", "成功", "detailHTML", "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + p.get("name") + "</title></head><body><h1>" + p.get("name")
				+ "</h1><p>地址：" + p.get("addr") + "</p><p>电话：" + p.get("tel") + "</p><p>车位：共" + total + "个，" + ReplacementServer.hhmm(ReplacementServer.minuteOfDay()) + " " + spaces
				+ "</p><p>收费：" + p.get("fee") + "</p><p>开放时间：" + hours + "</p></body></html>");
	}

	/** Map (GCJ-02) to Baidu (BD-09) coordinates, {lon, lat}. */
	static double[] gcj2bd(double lon, double lat) {
		double z = Math.sqrt(lon * lon + lat * lat) + 0.00002 * Math.sin(lat * X_PI), t = Math.atan2(lat, lon) + 0.000003 * Math.cos(lon * X_PI);
		return new double[] {z * Math.cos(t) + 0.0065, z * Math.sin(t) + 0.006};
	}

	static double[] bd2gcj(double lon, double lat) {
		double x = lon - 0.0065, y = lat - 0.006;
		double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * X_PI), t = Math.atan2(y, x) - 0.000003 * Math.cos(x * X_PI);
		return new double[] {z * Math.cos(t), z * Math.sin(t)};
	}

	/** Free bays now of total: fuller in working hours, varying a little by place and hour. */
	static int vacant(int total, String place) {
		LocalDateTime t = now();
		double busy = t.getHour() >= 8 && t.getHour() < 20 ? 0.85 : 0.4;
		return Math.min(total, (int) Math.max(0, Math.round(total * (1 - busy) + (Math.abs((place + t.getHour()).hashCode()) % 7) - 3)));
	}

	/** City cameras, all or those of one road, as Json2EntitiesUtil.GetCCTVS reads them. */
	static List<Object> cameras(String road) {
		List<Object> out = new ArrayList<Object>();
		for (Map<String, Object> c : Store.table("places", "cameras")) {
			if (road == null || matches(c, road, "road")) {
				boolean video = ReplacementServer.integer(c, "video") == 1;
				out.add(o("cameraid", c.get("id"), "cameraname", c.get("name"), "district", c.get("district"), "roadname", c.get("road"),
						"cameraurl", PICS + "cctv/" + c.get("id") + ".png", "cameranum", c.get("id"), "latitude", str(c, "lat"), "longitude", str(c, "lon"),
						"has_video", video ? 1 : 0, "video_name", video ? c.get("name") : "", "video_url", video ? "rtsp://video.transit-one.example/live/" + c.get("id") : ""));
			}
		}
		return out;
	}

	/**
	 * The video platform's resource tree (GET /vms/resources?type=&id=&sessionID=) from the city cameras:
	 * type 3 the root's control units (the districts, id the district code), type 1 a district's regions
	 * (its roads, id district code * 100 + n), type 2 a region's cameras, online where they have video.
	 */
	static Res videoResources(Req r) {
		if (r.get("sessionID").isEmpty()) {
			Res refused = ReplacementServer.json(o("list", l()));
			refused.code = 401;
			return refused;
		}
		Map<String, List<String>> tree = new LinkedHashMap<String, List<String>>();
		for (Map<String, Object> c : Store.table("places", "cameras")) {
			List<String> roads = tree.computeIfAbsent(str(c, "district"), k -> new ArrayList<String>());
			if (!roads.contains(str(c, "road"))) {
				roads.add(str(c, "road"));
			}
		}
		int type = r.num("type", 0), id = r.num("id", 0);
		List<Object> list = new ArrayList<Object>();
		for (Map.Entry<String, List<String>> unit : tree.entrySet()) {
			int code = Integer.parseInt(distcode(unit.getKey()));
			if (type == 3) {
				list.add(o("kind", "controlUnit", "id", code, "name", unit.getKey()));
			}
			for (int i = 0; i < unit.getValue().size(); i++) {
				String road = unit.getValue().get(i);
				if (type == 1 && id == code) {
					list.add(o("kind", "region", "id", code * 100 + i + 1, "name", road));
				}
				for (Map<String, Object> c : Store.table("places", "cameras")) {
					if (type == 2 && id == code * 100 + i + 1 && unit.getKey().equals(str(c, "district")) && road.equals(str(c, "road"))) {
						list.add(o("kind", "camera", "id", c.get("id"), "name", c.get("name"), "cameraID", c.get("id"), "deviceID", "DVR-" + c.get("id"),
								"channelNo", 1, "cameraType", 0, "isOnline", ReplacementServer.integer(c, "video") == 1));
					}
				}
			}
		}
		Res res = ReplacementServer.json(o("list", list));
		res.code = list.isEmpty() ? 404 : 200;
		return res;
	}

	/** The roads that have cameras, with how many each has. */
	static List<Object> roads() {
		Map<String, Integer> count = new LinkedHashMap<String, Integer>();
		for (Map<String, Object> c : Store.table("places", "cameras")) {
			count.merge(str(c, "road"), 1, Integer::sum);
		}
		List<Object> out = new ArrayList<Object>();
		for (Map.Entry<String, Integer> e : count.entrySet()) {
			out.add(o("roadname", e.getKey(), "cameranum", e.getValue()));
		}
		return out;
	}

	/** Pictures of the highway cameras (model.SimpleImageMDL). */
	static Object trafficImages(Req r) {
		List<Object> out = new ArrayList<Object>();
		for (Map<String, Object> c : Store.table("highway", "cameras")) {
			String url = PICS + "cctv/" + c.get("id") + ".png";
			out.add(o("id", c.get("id"), "name", c.get("name"), "fullPath", url, "imagePath", url, "roadname", c.get("road"), "lat", str(c, "lat"), "lon", str(c, "lon")));
		}
		return ok(out);
	}

	/** Congestion index now (0-10) per area: base level, higher in the morning and evening peaks. */
	static List<Object> trafficIndex() {
		LocalDateTime t = now();
		double h = t.getHour() + t.getMinute() / 60.0;
		double peak = Math.max(Math.exp(-Math.pow((h - 8.5) / 1.0, 2)), Math.exp(-Math.pow((h - 18.3) / 1.2, 2)));
		List<Object> out = new ArrayList<Object>();
		for (Map<String, Object> a : Store.table("places", "trafficindex")) {
			double idx = Math.min(10, dbl(a, "base") * (h < 6 ? 0.4 : 1) + dbl(a, "peak") * peak);
			int cls = Math.min(5, (int) (idx / 2) + 1);
			String[] names = {"畅通", "基本畅通", "轻度拥堵", "中度拥堵", "严重拥堵"};
			out.add(o("ID", a.get("ID"), "NAME", a.get("NAME"), "CONINDEX", round(idx, 1), "CONSTATUS", names[cls - 1],
					"AVGSPEED", round(Math.max(8, 56 - 4.8 * idx), 1), "CONCLASS", Integer.toString(cls)));
		}
		return out;
	}

	/** The traffic-index pictures: a new one every quarter hour. */
	static Object indexImage(Req r) {
		String name = r.lpath.substring(r.lpath.lastIndexOf('/') + 1).replace("fetch", "").replace("imageurl", "");
		LocalDateTime t = now();
		String stamp = t.format(DateTimeFormatter.ofPattern("yyyyMMddHH")) + String.format("%02d", t.getMinute() / 15 * 15);
		return ok(o("imageurl", PICS + "trafficindex/" + name + "-" + stamp + ".png", "time", stamp(t)));
	}

	// ---- drivers' reports ----

	/** Keeps a report (both the UserReport/UserReport and the userreport/UserReport forms); the photo and the named recording get URLs. */
	static Object addReport(Req r) {
		double[] pt = point(r, "longitude", "latitude");
		if (!valid(pt) || r.opt("type").isEmpty()) {
			return fail("报料缺少位置或类型");
		}
		List<Map<String, Object>> all = kept("reports");
		String id = Integer.toString(1000 + all.size());
		String image = "";
		try {
			byte[] png = Base64.getMimeDecoder().decode(r.get("imagebase64data"));
			if (png.length > 0) {
				image = Store.keep("report-" + id + ".png", png);
			}
		} catch (IllegalArgumentException e) {
			// no usable picture
		}
		String sound = r.opt("speechsound");
		sound = sound.startsWith("http") ? sound : Store.keptUrl(new java.io.File(sound).getName());
		all.add(o("id", id, "type", r.get("type"), "address", r.opt("address"), "descri", r.opt("descri").isEmpty() ? r.opt("desc") : r.opt("descri"),
				"nickyname", r.opt("nickyname").isEmpty() ? r.opt("username") : r.opt("nickyname"), "phone", r.opt("phone"), "macaddress", r.opt("macaddress"),
				"lon", pt[0], "lat", pt[1], "imageurl", image, "speechsound", sound, "at", now()));
		return ok(o("eventid", id, "id", id));
	}

	/** A posted recording (multipart field "audio"); a later report names it by file name. */
	static Object upload(Req r) {
		for (Map.Entry<String, byte[]> f : r.files.entrySet()) {
			String name = f.getKey().substring(f.getKey().indexOf(':') + 1);
			return ok(o("url", Store.keep(new java.io.File(name).getName(), f.getValue()), "filename", name));
		}
		return fail("没有上传文件");
	}

	/** Reports newest first: the seed ones (placed before now) and the posted ones; near a point or from today only when asked. */
	static List<Object> reports(double[] pt, int dis, boolean today) {
		LocalDateTime t = now();
		List<Map<String, Object>> all = new ArrayList<Map<String, Object>>();
		int n = 0;
		for (Map<String, Object> s : Store.table("places", "reports")) {
			Map<String, Object> row = new LinkedHashMap<String, Object>(s);
			row.put("id", Integer.toString(n++));
			row.put("at", t.minusMinutes(ReplacementServer.integer(s, "minutesAgo")));
			row.put("imageurl", PICS + "report/seed-" + row.get("id") + ".png");
			row.put("speechsound", "");
			all.add(row);
		}
		all.addAll(kept("reports"));
		if (pt != null && valid(pt)) {
			all = near(all, pt, dis);
		} else {
			all.sort((a, b) -> ((LocalDateTime) b.get("at")).compareTo((LocalDateTime) a.get("at")));
		}
		List<Object> out = new ArrayList<Object>();
		for (Map<String, Object> s : all) {
			LocalDateTime at = (LocalDateTime) s.get("at");
			if (today && !at.toLocalDate().equals(t.toLocalDate())) {
				continue;
			}
			out.add(o("id", s.get("id"), "imageurl", s.get("imageurl"), "type", s.get("type"), "reporttype", s.get("type"), "address", s.get("address"),
					"descri", s.get("descri"), "nickyname", s.get("nickyname"), "phone", s.get("phone"), "speechsound", s.get("speechsound"),
					"modified", stamp(at), "time", Long.toString(Math.max(0, Duration.between(at, t).toMinutes())), "longitude", str(s, "lon"), "latitude", str(s, "lat")));
		}
		return out;
	}

	// ---- damage reports ----

	/** Keeps a damage report posted as one JSON text (field brokenewsinfo); its status moves on with time (1 after 30 minutes, 2 after 2 hours). */
	static Object sendDamage(Req r) {
		Map<String, Object> in;
		try {
			in = ReplacementServer.GSON.fromJson(r.get("brokenewsinfo").isEmpty() ? r.text() : r.get("brokenewsinfo"), Map.class);
		} catch (RuntimeException e) {
			in = null;
		}
		if (in == null || first(in, "event_description", "content", "eventDescription").isEmpty()) {
			return fail("报料内容不能为空");
		}
		String address = first(in, "address");
		if (address.isEmpty()) {
			address = first(in, "district") + first(in, "street") + first(in, "street_no", "streetNo");
		}
		String image = "";
		try {
			byte[] png = Base64.getMimeDecoder().decode(first(in, "img_base64", "imagebase64data", "image"));
			image = png.length > 0 ? Store.keep("damage-" + kept("damage").size() + ".png", png) : "";
		} catch (IllegalArgumentException e) {
			// no usable picture
		}
		kept("damage").add(o("device", first(in, "device_id", "deviceId", "deviceid"), "address", address, "event_description", first(in, "event_description", "content", "eventDescription"),
				"name", first(in, "name"), "phone", first(in, "phone"), "img_url", image, "at", now()));
		return ok(o("id", Integer.toString(kept("damage").size())));
	}

	private static String first(Map<String, Object> m, String... keys) {
		for (String k : keys) {
			if (!str(m, k).isEmpty()) {
				return str(m, k);
			}
		}
		return "";
	}

	static Object damages(Req r) {
		LocalDateTime t = now();
		List<Object> out = new ArrayList<Object>();
		List<Map<String, Object>> mine = new ArrayList<Map<String, Object>>(kept("damage"));
		Collections.reverse(mine);
		for (Map<String, Object> d : mine) {
			if (str(d, "device").equals(r.get("deviceId"))) {
				LocalDateTime at = (LocalDateTime) d.get("at");
				long age = Duration.between(at, t).toMinutes();
				out.add(o("address", d.get("address"), "event_description", d.get("event_description"), "event_status", age >= 120 ? "2" : age >= 30 ? "1" : "0",
						"broke_news_time", stamp(at), "handling_time", age >= 120 ? stamp(at.plusMinutes(120)) : "", "img_url", d.get("img_url")));
			}
		}
		return ok(out);
	}

	// ---- taxis ----

	/** Where a taxi is now: it circles slowly around its stand; about one in three is busy in each ten-minute slot. */
	static List<Map<String, Object>> freeTaxis() {
		long minute = now().atZone(ZoneId.systemDefault()).toEpochSecond() / 60;
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> t : Store.table("places", "taxis")) {
			int h = Math.abs(str(t, "no").hashCode());
			if (Math.abs((str(t, "no") + minute / 10).hashCode()) % 3 == 0) {
				continue;
			}
			double a = h % 360 * Math.PI / 180 + minute / 7.0;
			out.add(o("no", t.get("no"), "lon", dbl(t, "lon") + 0.004 * Math.cos(a), "lat", dbl(t, "lat") + 0.003 * Math.sin(a)));
		}
		return out;
	}

	static Object taxis(Req r) {
		double[] pt = point(r, "lon", "lat");
		if (!valid(pt)) {
			return fail("缺少经纬度");
		}
		List<Object> out = new ArrayList<Object>();
		for (Map<String, Object> t : near(freeTaxis(), pt, r.num("dis", 1000))) {
			out.add(o("no", t.get("no"), "lat", round(dbl(t, "lat"), 6), "lon", round(dbl(t, "lon"), 6), "dis", dis(t)));
		}
		return ok(out);
	}

	/** Keeps an order; with no free taxi within 3 km of the caller it is marked 3 (no taxi), else 1 (sent). */
	static Object addOrder(Req r) {
		return order(r.opt("pickupaddress"), r.opt("gotoaddress"), r.opt("callbackphone"), r.opt("macaddress"), "", "", point(r, "custlongitude", "custlatitude"));
	}

	static Object order(String pickup, String goTo, String phone, String device, String name, String gender, double[] pt) {
		if (pickup.isEmpty()) {
			return fail("上车地点不能为空");
		}
		if (!phone.matches("1\\d{10}|0\\d{2,3}-?\\d{7,8}")) {
			return fail("请填写正确的联系电话");
		}
		List<Map<String, Object>> orders = kept("taxiOrders");
		String id = "T" + (10001 + orders.size());
		boolean taxi = valid(pt) && !near(freeTaxis(), pt, 3000).isEmpty();
		orders.add(o("orderid", id, "phone", phone, "cusname", name, "gender", gender, "state", taxi ? "1" : "3", "pickupaddress", pickup,
				"gotoaddress", goTo, "macaddress", device, "at", now()));
		return ok(o("orderid", id, "state", taxi ? "1" : "3", "msg", taxi ? "召车请求已发送给附近的出租车" : "附近暂无空车"));
	}

	/** An order as the order list reads it; a sent order ends (4) an hour after it was made. */
	static Map<String, Object> orderRow(Map<String, Object> ord) {
		LocalDateTime at = (LocalDateTime) ord.get("at");
		String state = str(ord, "state");
		if ("1".equals(state) && Duration.between(at, now()).toMinutes() >= 60) {
			state = "4";
		}
		return o("orderid", ord.get("orderid"), "phone", ord.get("phone"), "cusname", ord.get("cusname"), "gender", ord.get("gender"), "state", state,
				"modified", stamp(at), "pickupaddress", ord.get("pickupaddress"), "gotoaddress", ord.get("gotoaddress"));
	}

	static Object orderHistory(Req r) {
		List<Object> out = new ArrayList<Object>();
		List<Map<String, Object>> orders = new ArrayList<Map<String, Object>>(kept("taxiOrders"));
		Collections.reverse(orders);
		for (Map<String, Object> ord : orders) {
			if (str(ord, "macaddress").equals(r.get("macaddress")) || str(ord, "macaddress").equals(r.get("deviceid"))) {
				out.add(orderRow(ord));
			}
		}
		return ok(out);
	}

	static Map<String, Object> orderById(String id) {
		return Store.find(kept("taxiOrders"), "orderid", id);
	}

	static Object queryOrder(Req r) {
		Map<String, Object> ord = orderById(r.get("orderid"));
		return ord == null ? fail("订单不存在") : ok(orderRow(ord));
	}

	/** Cancels an order that is still open (1 sent or 3 no taxi). */
	static Object cancelOrder(String id) {
		Map<String, Object> ord = orderById(id);
		if (ord == null) {
			return fail("订单不存在");
		}
		String state = str(orderRow(ord), "state");
		if (!"1".equals(state) && !"3".equals(state)) {
			return fail("订单已结束，不能取消");
		}
		ord.put("state", "2");
		return ok(orderRow(ord));
	}
}
