// Replacement back-end (see ReplacementServer): the web pages the WebViews load and the pictures the app downloads (generated PNGs).
package replacement;

import static replacement.ReplacementServer.now;
import static replacement.ReplacementServer.rows;
import static replacement.ReplacementServer.str;

import replacement.ReplacementServer.Req;
import replacement.ReplacementServer.Res;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.ZoneId;
import java.util.List;
import java.util.Map;

final class Pages {
	private Pages() {
	}

	static Res page(Req r) {
		String p = r.lpath;
		if (p.matches(".*\\.(png|jpe?g|gif|bmp)") || p.contains("vecmap") || r.host.startsWith("php.")) {
			long moment = p.contains("/cctv/") ? now().atZone(ZoneId.systemDefault()).toEpochSecond() / 120 : 0;
			return new Res("image/png", Store.png(r.host + p, moment));
		}
		StringBuilder body = new StringBuilder();
		String title;
		if (p.equals("/more/subway")) {
			title = "地铁出行";
			for (Bus.Dir d : Bus.dirs()) {
				if (d.metro() && d.up) {
					body.append("<h3>").append(d.name()).append("（").append(d.first()).append("—").append(d.last()).append("）</h3><p>首班")
							.append(d.line.get("first")).append("，末班").append(d.line.get("last")).append("，票价").append(d.line.get("price")).append("</p><ol>");
					for (Map<String, Object> s : d.stops) {
						body.append("<li>").append(str(s, "name")).append("</li>");
					}
					body.append("</ol>");
				}
			}
		} else if (p.startsWith("/more/railway")) {
			title = "火车出行";
			body.append("<table><tr><th>车次</th><th>类型</th><th>出发</th><th>到达</th><th>开车</th><th>到站</th></tr>");
			for (Object t : Travel.trains(null, null)) {
				Map<?, ?> m = (Map<?, ?>) t;
				body.append("<tr><td>").append(m.get("train_code")).append("</td><td>").append(m.get("train_class")).append("</td><td>").append(m.get("FROMSTATION"))
						.append("</td><td>").append(m.get("TOSTATION")).append("</td><td>").append(m.get("left_time")).append("</td><td>").append(m.get("arrive_time")).append("</td></tr>");
			}
			body.append("</table>");
		} else if (p.equals("/more/轮船出行")) {
			title = "轮船出行";
			body.append("<ul>");
			for (Object s : Travel.docks("", "", false)) {
				Map<?, ?> m = (Map<?, ?>) s;
				body.append("<li>").append(m.get("leave_time")).append(" ").append(m.get("begin_dock")).append("—").append(m.get("end_dock")).append(" ").append(m.get("price")).append("</li>");
			}
			body.append("</ul>");
		} else if (p.equals("/more/航空出行/default.aspx")) {
			String id = r.get("id");
			title = "1".equals(id) ? "航班查询" : "2".equals(id) ? "航班动态" : "机场攻略";
			body.append("<ul>");
			if ("3".equals(id)) {
				for (Object t : Places.terminals()) {
					body.append("<li>").append(((Map<?, ?>) t).get("poiname")).append("：").append(((Map<?, ?>) t).get("descri")).append("</li>");
				}
				for (Object a : Travel.airportBuses()) {
					body.append("<li>").append(((Map<?, ?>) a).get("line")).append(" ").append(((Map<?, ?>) a).get("station")).append(" ").append(((Map<?, ?>) a).get("time")).append("</li>");
				}
			} else {
				for (Map<String, Object> f : rows(Store.data("intercity"), "flights")) {
					body.append("<li>").append(str(f, "fltno")).append(" ").append(str(f, "from")).append("—").append(str(f, "to")).append(" ").append(str(f, "dep")).append("—").append(str(f, "arr")).append("</li>");
				}
			}
			body.append("</ul>");
		} else if (p.equals("/web/flight/waitingsearch.aspx")) {
			// the flight search's waiting page: its script (the path from column 49 of its line) leads on to the results
			StringBuilder go = new StringBuilder("/WEB/Flight/FlightList.aspx?");
			for (Map.Entry<String, String> e : r.p.entrySet()) {
				go.append(e.getKey()).append('=').append(URLEncoder.encode(e.getValue(), StandardCharsets.UTF_8)).append('&');
			}
			return ReplacementServer.text("text/html", "<html><body><p>正在查询航班...</p>\n<script>    setTimeout(\"window.location.replace('"
					+ go.substring(0, go.length() - 1) + "')\",1000);</script>\n</body></html>");
		} else if (p.equals("/web/flight/flightlist.aspx")) {
			// the flights between the two airports (three-letter codes), leaving from the hour asked for
			title = "航班查询结果";
			Map<String, String> city = new java.util.HashMap<String, String>();
			for (Map<String, Object> c : rows(Store.data("intercity"), "airportCities")) {
				city.put(str(c, "CITYCODE"), str(c, "CITYNAME"));
			}
			body.append("<p>").append(city.get(r.get("OC"))).append("—").append(city.get(r.get("DC"))).append(" ").append(r.get("DD")).append("</p><ul>");
			for (Map<String, Object> f : rows(Store.data("intercity"), "flights")) {
				if (str(f, "from").equals(city.get(r.get("OC"))) && str(f, "to").equals(city.get(r.get("DC"))) && Integer.parseInt(str(f, "dep").substring(0, 2)) >= r.num("DT", 0)) {
					body.append("<li>").append(str(f, "fltno")).append(" ").append(str(f, "dep")).append("—").append(str(f, "arr")).append("</li>");
				}
			}
			body.append("</ul>");
		} else {
			List<?> known = (List<?>) ((Map<?, ?>) Store.data("info").get("pages")).get(p);
			if (known == null) {
				Res none = ReplacementServer.text("text/html", "<html><body><h1>页面不存在</h1><p>" + r.host + r.path + "</p></body></html>");
				none.code = 404;
				return none;
			}
			title = known.get(0).toString();
			body.append("<p>").append(known.get(1)).append("</p>");
			// the street view page names the place at the point it is asked for
			Object at = p.equals("/app") ? ((Map<?, ?>) Places.address(r)).get("data") : null;
			if (at instanceof Map) {
				body.append("<p>").append(r.get("lat")).append(",").append(r.get("lon")).append(" ").append(((Map<?, ?>) at).get("format_info")).append("</p>");
			}
			if (p.equals("/more/monitor")) {
				body.append("<table>");
				for (Object i : Places.trafficIndex()) {
					Map<?, ?> m = (Map<?, ?>) i;
					body.append("<tr><td>").append(m.get("NAME")).append("</td><td>").append(m.get("CONINDEX")).append("</td><td>").append(m.get("CONSTATUS")).append("</td></tr>");
				}
				body.append("</table>");
			}
		}
		return ReplacementServer.text("text/html", "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>" + title + "</h1>" + body + "</body></html>");
	}
}
