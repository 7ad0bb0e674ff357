// Replacement back-end (see ReplacementServer): the legacy gateway (traffic-two.example/ego/phpwork/index.php), one form field data=[{interid,type,flag,...}] answered with [payload, {"status":{"mark":..,"msg":..}}].
package replacement;

import static replacement.ReplacementServer.kept;
import static replacement.ReplacementServer.l;
import static replacement.ReplacementServer.now;
import static replacement.ReplacementServer.o;
import static replacement.ReplacementServer.rows;
import static replacement.ReplacementServer.stamp;
import static replacement.ReplacementServer.str;

import replacement.ReplacementServer.Req;
import replacement.ReplacementServer.Res;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@SuppressWarnings("unchecked")
final class Legacy {
	/** One "key":"value" pair of the data field; values are JSON strings, escaped by the app. */
	private static final Pattern PAIR = Pattern.compile("\"([^\"]+)\":\"((?:[^\"\\\\]|\\\\.)*)\"(?=\\s*[,}])");

	private Legacy() {
	}

	static Res gateway(Req r) {
		Map<String, String> d = new LinkedHashMap<String, String>();
		Matcher m = PAIR.matcher(r.get("data"));
		while (m.find()) {
			d.put(m.group(1), ReplacementServer.GSON.fromJson("\"" + m.group(2) + "\"", String.class));
		}
		String id = d.getOrDefault("interid", ""), flag = d.getOrDefault("flag", "");
		switch (id + "/" + flag) {
		case "R001/0":
			return reply(roads());
		case "R001/1":
			return reply(cameras(d.get("road_id")));
		case "R001/2":
			return reply(cameras(null));
		case "R003/3":
			return reply(Bus.legacyBuses());
		case "R005/2":
			return reply(Travel.airportBuses());
		case "R010/0":
			List<Object> starts = new ArrayList<Object>();
			for (Object s : (List<?>) ((Map<?, ?>) ((Map<?, ?>) Store.data("intercity").get("coach"))).get("stations")) {
				starts.add(o("START_ST_CODE", ((Map<?, ?>) s).get("code"), "START_ST_NAME", ((Map<?, ?>) s).get("name")));
			}
			return reply(starts);
		case "R010/1":
			return reply(Travel.schedule(d.getOrDefault("START_ST_NAME", ""), d.getOrDefault("DST_CITY", ""), "", "", d.getOrDefault("TIME", ""), false));
		case "R010/4":
			return reply(Travel.schedule(d.getOrDefault("NDStation", ""), d.getOrDefault("NDCode", ""), "", d.getOrDefault("SchDate", ""), d.getOrDefault("SchTime", ""), false));
		case "R011/1":
			return reply(Travel.docks(d.getOrDefault("begin_dock", ""), d.getOrDefault("end_dock", ""), null));
		case "R012/1":
			List<Object> trains = new ArrayList<Object>();
			for (Object t : Travel.trains(d.getOrDefault("FROM_STATION", ""), d.getOrDefault("TO_STATION", ""))) {
				if (d.getOrDefault("TRAIN_CODE", "").isEmpty() || str((Map<String, Object>) t, "train_code").equalsIgnoreCase(d.get("TRAIN_CODE"))) {
					trains.add(t);
				}
			}
			return reply(trains);
		case "R013/0":
			Map<String, String> none = new LinkedHashMap<String, String>();
			return reply(((Map<?, ?>) Travel.flights(new Req("api.transit-one.example", "/api/v2/dynamic/fetchPlainDynamic", none))).get("data"));
		case "R014/0":
			return reply(roundEvents());
		case "R017/0":
			return reply(rows(Store.data("info"), "eventTypes"));
		case "W001/0":
			return result(Places.order(d.getOrDefault("pickupPlace", ""), d.getOrDefault("gotonAddress", ""), d.getOrDefault("phone", ""), d.getOrDefault("deviceid", ""),
					d.getOrDefault("customerName", ""), d.getOrDefault("gender", ""), new double[] {ReplacementServer.deg(d.getOrDefault("custLongitude", "")), ReplacementServer.deg(d.getOrDefault("custLatitude", ""))}));
		case "W001/1":
			return result(Places.cancelOrder(d.getOrDefault("ORDERID", "")));
		case "W001/2":
			Map<String, String> device = new LinkedHashMap<String, String>();
			device.put("deviceid", d.getOrDefault("deviceid", ""));
			return result(Places.orderHistory(new Req("api.transit-one.example", "/api/v2/texiorder/fetchOrderHistory", device)));
		case "W002/0":
			if (d.getOrDefault("content", "").isEmpty() && d.getOrDefault("event_type", "").isEmpty()) {
				return fail("请填写报料内容");
			}
			kept("roundEvents").add(o("OCC_PLACE", d.get("occ_place"), "EVENT_TYPE", d.get("event_type"), "REMARK", d.get("content"), "USER_NAME", d.get("phone"),
					"COOR_X", d.get("coor_x"), "COOR_Y", d.get("coor_y"), "at", now()));
			return reply(l(o("EVENT_ID", Integer.toString(kept("roundEvents").size()))));
		default:
			return fail("unknown request " + id + " flag " + flag);
		}
	}

	private static Res reply(Object data) {
		return ReplacementServer.json(l(o("data", data), o("status", o("mark", "ok", "msg", "成功"))));
	}

	private static Res fail(String msg) {
		return ReplacementServer.json(l(o("data", l()), o("status", o("mark", "error", "msg", msg))));
	}

	/** A REST-style result ({status,msg,data}) in the gateway's form. */
	private static Res result(Object rest) {
		Map<?, ?> m = (Map<?, ?>) rest;
		Object data = m.get("data");
		return "OK".equals(m.get("status")) ? reply(data instanceof List ? data : l(data)) : fail(String.valueOf(m.get("msg")));
	}

	private static List<Object> roads() {
		List<Object> out = new ArrayList<Object>();
		int id = 1;
		for (Object r : Places.roads()) {
			Map<?, ?> m = (Map<?, ?>) r;
			out.add(o("road_id", Integer.toString(id++), "ROAD_NAME", m.get("roadname"), "CAMERA_COUNT", String.valueOf(m.get("cameranum"))));
		}
		return out;
	}

	/** City cameras in the gateway's upper-case form (Json2EntitiesUtil.GetCCTVMDLs), all or those of one road id. */
	private static List<Object> cameras(String roadId) {
		List<Object> roads = roads(), out = new ArrayList<Object>();
		for (Object c : Places.cameras(null)) {
			Map<?, ?> m = (Map<?, ?>) c;
			String road = "";
			for (Object r : roads) {
				if (((Map<?, ?>) r).get("ROAD_NAME").equals(m.get("roadname"))) {
					road = ((Map<?, ?>) r).get("road_id").toString();
				}
			}
			if (roadId == null || roadId.equals(road)) {
				String url = m.get("cameraurl").toString();
				out.add(o("CAMERA_ID", m.get("cameraid"), "order_id", m.get("cameranum"), "CAMERA_NAME", m.get("cameraname"), "DEV_NAME", m.get("roadname"),
						"DISTRICT", m.get("district"), "road_id", road, "WEB_URL", url, "WAP_URL", url, "IPHONE_URL", url, "WEB_URL_EXPIREDTIME", "",
						"WAP_URL_EXPIREDTIME", "", "IPHONE_URL_EXPIREDTIME", "", "COOR_X", m.get("longitude"), "COOR_Y", m.get("latitude")));
			}
		}
		return out;
	}

	/** Events reported through W002 and the drivers' reports of the last day, newest first. */
	private static List<Object> roundEvents() {
		LocalDateTime t = now();
		List<Object> out = new ArrayList<Object>();
		List<Map<String, Object>> posted = new ArrayList<Map<String, Object>>(kept("roundEvents"));
		for (int i = posted.size() - 1; i >= 0; i--) {
			Map<String, Object> e = new LinkedHashMap<String, Object>(posted.get(i));
			e.put("OCC_TIME", stamp((LocalDateTime) e.remove("at")));
			out.add(e);
		}
		for (Object x : Places.reports(null, 0, false)) {
			Map<?, ?> m = (Map<?, ?>) x;
			if (Long.parseLong(m.get("time").toString()) < 24 * 60) {
				out.add(o("OCC_PLACE", m.get("address"), "EVENT_TYPE", m.get("type"), "OCC_TIME", m.get("modified"), "REMARK", m.get("descri"),
						"USER_NAME", m.get("nickyname"), "COOR_X", m.get("longitude"), "COOR_Y", m.get("latitude")));
			}
		}
		return out;
	}
}
