// Replacement back-end (see ReplacementServer): news and notices, the weather, the microblog timeline and its pages, phone lists, metro stations, app version, feedback, SMS codes, statistics, and the app's settings calls (admin role, inner map URLs, bus database version).
package replacement;

import static replacement.ReplacementServer.fail;
import static replacement.ReplacementServer.dbl;
import static replacement.ReplacementServer.hhmm;
import static replacement.ReplacementServer.integer;
import static replacement.ReplacementServer.kept;
import static replacement.ReplacementServer.l;
import static replacement.ReplacementServer.minutes;
import static replacement.ReplacementServer.near;
import static replacement.ReplacementServer.now;
import static replacement.ReplacementServer.o;
import static replacement.ReplacementServer.ok;
import static replacement.ReplacementServer.point;
import static replacement.ReplacementServer.rows;
import static replacement.ReplacementServer.stamp;
import static replacement.ReplacementServer.str;
import static replacement.ReplacementServer.valid;

import replacement.ReplacementServer.Req;
import replacement.ReplacementServer.Res;

import java.security.SecureRandom;
import java.time.Duration;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;

final class Info {
	private static final Map<String, Object[]> CODES = new ConcurrentHashMap<String, Object[]>();
	private static final SecureRandom RANDOM = new SecureRandom();

	private Info() {
	}

	static void routes(Map<String, Function<Req, Object>> m) {
		m.put("news/fetchnews", r -> ok(news("news")));
		m.put("news/fetchnotice", r -> ok(news("notice")));
		m.put("news/fetchtips", r -> ok(news("tips")));
		m.put("info/fetchphonecatalist", r -> ok(phoneCategories()));
		m.put("info/fetchphonelistbycatacode", r -> ok(phones(r.get("catacode"))));
		m.put("texiorder/fetchtaxiphone", r -> ok(rows(Store.data("info"), "taxiPhones")));
		m.put("subwayinfo/fetchsubwaystationinfobystationid", Info::metroStation);
		m.put("subwayinfo/fetchexitinfobyexitcode", Info::metroExit);
		m.put("subwayinfo/fetchsubwaystationtimebystationid", Info::metroTimes);
		m.put("appversion/fetchandroidversion", Info::appVersion);
		m.put("w_feedback/feedbackb", Info::feedback);
		m.put("w_feedback/getfeedback", Info::feedbacks);
		m.put("sendsmsandvertify/sendmessage", Info::sendCode);
		m.put("sendsmsandvertify/verifycodes", Info::verifyCode);
		m.put("network/insertstatistics", r -> count("statistics", "moduleName", r));
		m.put("datacollect/getdata", r -> count("dataCollect", "data_type", r));
		m.put("user/isadmin", Info::admin);
		m.put("system/getinnerurl", Info::innerUrl);
		m.put("system/updatedb", Info::database);
	}

	/** News, notices or tips, newest first, dated from the data's days-ago. */
	static List<Object> news(String kind) {
		List<Object> out = new ArrayList<Object>();
		for (Map<String, Object> n : rows(Store.data("info"), "news")) {
			if (kind.equals(str(n, "kind"))) {
				out.add(o("title", n.get("title"), "simplecontent", n.get("simplecontent"), "detail", n.get("detail"),
						"created", now().toLocalDate().minusDays(integer(n, "daysAgo")).toString()));
			}
		}
		return out;
	}

	/** The phone categories as model.CommonPhone (phonename the category, phonenum its code). */
	static List<Object> phoneCategories() {
		List<Object> out = new ArrayList<Object>();
		for (Map<String, Object> c : rows(Store.data("info"), "phoneCategories")) {
			out.add(o("phonename", c.get("name"), "phonenum", c.get("code")));
		}
		return out;
	}

	static List<Object> phones(String code) {
		List<Object> out = new ArrayList<Object>();
		for (Map<String, Object> p : rows(Store.data("info"), "phones")) {
			if (str(p, "cata").equals(code)) {
				out.add(o("phonename", p.get("name"), "phonenum", p.get("number")));
			}
		}
		return out;
	}

	// ---- the weather ----

	/**
	 * i.wxbug.net/REST/Direct/GetObs.ashx?la=&lo=: the observation of the weather station nearest the point
	 * (info.json's weather), temperatures in °F as the service gives them. The icon (img.weather...png) is a
	 * generated picture, as every other picture.
	 */
	static Object weather(Req r) {
		double[] pt = point(r, "lo", "la");
		if (!valid(pt)) {
			return fail("缺少经纬度");
		}
		Map<String, Object> s = near(Store.table("info", "weather"), pt, 0).get(0);
		return o("desc", s.get("desc"), "icon", s.get("icon"), "temperatureLow", s.get("lowF"), "temperatureHigh", s.get("highF"));
	}

	// ---- the microblog ----

	/**
	 * api.weibo.example/2/statuses/user_timeline.json: the posts of the one account in info.json's weibo,
	 * newest first, ids rising with time; since_id keeps the newer ones, max_id those not newer, feature 1
	 * the account's own posts, 2 those with a picture; count a page (page from 1). Errors as
	 * {"error", "error_code"} with a 4xx code.
	 */
	@SuppressWarnings("unchecked")
	static Res weibo(Req r) {
		Map<String, Object> w = (Map<String, Object>) Store.data("info").get("weibo");
		if (!r.lpath.endsWith("/statuses/user_timeline.json")) {
			return weiboError(r, 404, 10020, "Request Api not found!");
		}
		if (r.opt("access_token").isEmpty()) {
			return weiboError(r, 403, 21332, "invalid_access_token");
		}
		if (!str(w, "screenName").equals(r.get("screen_name"))) {
			return weiboError(r, 400, 20003, "User does not exists!");
		}
		List<Map<String, Object>> posts = posts(w);
		long since = id(r.get("since_id")), max = id(r.get("max_id"));
		int feature = r.num("feature", 0);
		Map<String, Object> user = o("id", w.get("userId"), "screen_name", w.get("screenName"), "name", w.get("screenName"));
		List<Object> out = new ArrayList<Object>();
		for (int i = 0; i < posts.size(); i++) {
			Map<String, Object> p = posts.get(i);
			long id = 4000000000000000L + posts.size() - i;
			List<String> retweet = ReplacementServer.strings(p, "retweet");
			if (since > 0 && id <= since || max > 0 && id > max || feature == 1 && !retweet.isEmpty() || feature == 2 && !p.containsKey("pic")) {
				continue;
			}
			String created = now().minusMinutes(Math.round(dbl(p, "hoursAgo") * 60)).atZone(ZoneId.systemDefault())
					.format(DateTimeFormatter.ofPattern("EEE MMM dd HH:mm:ss Z yyyy", Locale.US));
			Map<String, Object> status = o("id", id, "idstr", Long.toString(id), "created_at", created, "text", p.get("text"), "user", user);
			if (p.containsKey("pic")) {
				status.put("thumbnail_pic", Places.PICS + "weibo/thumbnail/" + id + ".png");
				status.put("original_pic", Places.PICS + "weibo/large/" + id + ".png");
			}
			if (!retweet.isEmpty()) {
				status.put("retweeted_status", o("id", id - 100000, "idstr", Long.toString(id - 100000), "created_at", created, "text", retweet.get(1),
						"user", o("screen_name", retweet.get(0), "name", retweet.get(0))));
			}
			out.add(status);
		}
		return ReplacementServer.json(o("statuses", ReplacementServer.page(out, r.num("page", 1), r.num("count", 20), 1), "total_number", out.size(),
				"previous_cursor", 0, "next_cursor", 0));
	}

	/**
	 * weibo.cn/u/ID and m.weibo.cn/u/ID: the account's posts as a plain page, newest first. The account goes
	 * under each of info.json's weibo pageIds (the two the app names); any other address is no page.
	 */
	@SuppressWarnings("unchecked")
	static Res weiboPage(Req r) {
		Map<String, Object> w = (Map<String, Object>) Store.data("info").get("weibo");
		if (!r.lpath.startsWith("/u/") || !ReplacementServer.strings(w, "pageIds").contains(r.lpath.substring(3))) {
			return Pages.page(r);
		}
		StringBuilder body = new StringBuilder("<ul>");
		for (Map<String, Object> p : posts(w)) {
			List<String> retweet = ReplacementServer.strings(p, "retweet");
			body.append("<li><p>").append(p.get("text")).append("</p>");
			if (!retweet.isEmpty()) {
				body.append("<blockquote>@").append(retweet.get(0)).append("：").append(retweet.get(1)).append("</blockquote>");
			}
			body.append("<small>").append(now().minusMinutes(Math.round(dbl(p, "hoursAgo") * 60)).format(DateTimeFormatter.ofPattern("MM-dd HH:mm"))).append("</small></li>");
		}
		String name = str(w, "screenName");
		return ReplacementServer.text("text/html", "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + name + "</title></head><body><h1>" + name + "</h1>" + body
				+ "</ul></body></html>");
	}

	/** The account's posts, newest first. */
	private static List<Map<String, Object>> posts(Map<String, Object> w) {
		List<Map<String, Object>> posts = new ArrayList<Map<String, Object>>(rows(w, "posts"));
		Collections.sort(posts, (a, b) -> Double.compare(dbl(a, "hoursAgo"), dbl(b, "hoursAgo")));
		return posts;
	}

	private static Res weiboError(Req r, int code, int errorCode, String error) {
		Res res = ReplacementServer.json(o("error", error, "error_code", errorCode, "request", r.path));
		res.code = code;
		return res;
	}

	private static long id(String s) {
		try {
			return Long.parseLong(s);
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	// ---- metro stations (ids as the metro database gives them: "0101", or "0104\0226" for a change station) ----

	static Map<String, Object> metro(String id) {
		for (String part : id.split("[\\\\/,]")) {
			Map<String, Object> s = Store.find("bus", "stations", "id", part.trim());
			if (s != null && s.containsKey("metro")) {
				return s;
			}
		}
		return null;
	}

	@SuppressWarnings("unchecked")
	static List<List<Object>> exits(Map<String, Object> station) {
		Object v = ((Map<String, Object>) Store.data("info").get("metroExits")).get(str(station, "id"));
		return v == null ? new ArrayList<List<Object>>() : (List<List<Object>>) v;
	}

	static Object metroStation(Req r) {
		Map<String, Object> s = metro(r.get("stationid"));
		if (s == null) {
			return fail("没有该地铁站");
		}
		List<Object> list = new ArrayList<Object>();
		for (List<Object> e : exits(s)) {
			list.add(o("exitcode", e.get(0), "name", e.get(0) + "出口", "handelevatorinfo", str(o("v", e.get(1)), "v"), "disableelevatorinfo", str(o("v", e.get(2)), "v"),
					"directelevatorinfo", str(o("v", e.get(3)), "v")));
		}
		return ok(o("metrostationname", s.get("name"), "mapimageurl", Places.PICS + "metro/" + s.get("id") + ".png", "exitlist", list));
	}

	/** What an exit leads to, and the bus lines at the bus stations within 500 m of the station. */
	static Object metroExit(Req r) {
		Map<String, Object> s = metro(r.get("stationid"));
		if (s == null) {
			return fail("没有该地铁站");
		}
		for (List<Object> e : exits(s)) {
			if (e.get(0).toString().equalsIgnoreCase(r.get("exitcode"))) {
				List<String> bus = new ArrayList<String>();
				for (Map<String, Object> b : ReplacementServer.near(Store.table("bus", "stations"), new double[] {ReplacementServer.dbl(s, "lon"), ReplacementServer.dbl(s, "lat")}, 500)) {
					if (!b.containsKey("metro") && !Bus.linesAt(str(b, "id")).isEmpty()) {
						bus.add(str(b, "name") + "站：" + String.join("、", Bus.linesAt(str(b, "id"))));
					}
				}
				return ok(l(o("exitcode", e.get(0), "exitinfo", e.get(4), "businfo", bus.isEmpty() ? "附近暂无公交站" : String.join("；", bus))));
			}
		}
		return fail("没有该出口");
	}

	/** First and last trains each way at a station, from the metro lines' timetables. */
	static Object metroTimes(Req r) {
		Map<String, Object> s = metro(r.get("stationid"));
		if (s == null) {
			return fail("没有该地铁站");
		}
		List<Object> out = new ArrayList<Object>();
		for (Bus.Dir d : Bus.dirs()) {
			int i = d.index(str(s, "id"));
			if (d.metro() && i >= 0 && i < d.stops.size() - 1) {
				int head = integer(d.line, "headway");
				out.add(o("direction", "往" + d.last(), "first_emit", hhmm(minutes(str(d.line, "first")) + d.at[i]), "last_emit", hhmm(minutes(str(d.line, "last")) + d.at[i]),
						"line_name", d.name(), "peak_interval", Math.max(2, head - 2) + "分钟", "general_interval", head + "分钟"));
			}
		}
		return ok(out);
	}

	/** The current version: an object for the POST of the update check, a list for the GET of the older controller. */
	static Object appVersion(Req r) {
		Object v = Store.data("info").get("appVersion");
		return ok("GET".equals(r.method) ? l(v) : v);
	}

	// ---- feedback ----

	static Object feedback(Req r) {
		if (r.opt("content").isEmpty()) {
			return fail("反馈内容不能为空");
		}
		kept("feedback").add(o("deviceId", r.get("deviceId"), "content", r.get("content"), "contact", r.opt("contact"), "lon", r.opt("lon"), "lat", r.opt("lat"),
				"note", r.opt("note"), "createtime", stamp(now())));
		return ok(o("msg", "提交成功"));
	}

	/** A device's feedback, newest first (bean.FeedBacks); no reply has been written yet. */
	static Object feedbacks(Req r) {
		List<Object> out = new ArrayList<Object>();
		List<Map<String, Object>> all = new ArrayList<Map<String, Object>>(kept("feedback"));
		Collections.reverse(all);
		for (Map<String, Object> f : all) {
			if (str(f, "deviceId").equals(r.get("deviceId"))) {
				out.add(o("content", f.get("content"), "contact", f.get("contact"), "createtime", f.get("createtime"), "fbReply", l()));
			}
		}
		return ok(out);
	}

	// ---- SMS codes ----

	/** Sends a six-digit code to a mobile number (field mobile or moblies); the reply carries it as the ticket screens read it. */
	static Object sendCode(Req r) {
		String mobile = r.opt("mobile").isEmpty() ? r.opt("moblies") : r.opt("mobile");
		if (!mobile.matches("1\\d{10}")) {
			return fail("手机号码格式不正确");
		}
		String code = String.format("%06d", RANDOM.nextInt(1000000));
		CODES.put(mobile, new Object[] {code, now()});
		return o("status", "OK", "msg", "验证码已发送", "data", code);
	}

	/** The code last sent to a number (for tests in this JVM), or null. */
	static String lastCode(String mobile) {
		Object[] c = CODES.get(mobile);
		return c == null ? null : (String) c[0];
	}

	/** "OK" when the code is the one last sent to the number within ten minutes. */
	static Object verifyCode(Req r) {
		Object[] c = CODES.get(r.get("mobile"));
		if (c == null || !c[0].equals(r.get("code")) || Duration.between((LocalDateTime) c[1], now()).toMinutes() >= 10) {
			return fail("验证码错误");
		}
		CODES.remove(r.get("mobile"));
		return ok(o("mobile", r.get("mobile")));
	}

	/** Keeps a statistics record and returns how many of its kind have come in. */
	static Object count(String store, String key, Req r) {
		kept(store).add(o(key, r.get(key), "fields", new java.util.LinkedHashMap<String, String>(r.p), "at", stamp(now())));
		int n = 0;
		for (Map<String, Object> s : kept(store)) {
			n += str(s, key).equals(r.get(key)) ? 1 : 0;
		}
		return ok(o(key, r.get(key), "count", n));
	}

	// ---- settings calls of HttpManager ----

	/** The role of a device (bean.Admin): 0-2 for the monitoring staff the data lists, 3 for everyone else. */
	static Object admin(Req r) {
		int role = 3;
		for (Map<String, Object> a : rows(Store.data("info"), "admins")) {
			if (str(a, "deviceId").equals(r.get("deviceId"))) {
				role = integer(a, "role");
			}
		}
		return ok(o("user_role_type", role, "url", role < 3 ? Store.data("info").get("monitorUrl") : ""));
	}

	static Object innerUrl(Req r) {
		Object url = ((Map<?, ?>) Store.data("info").get("innerUrls")).get(r.get("type"));
		return url == null ? fail("没有该服务") : ok(l(o("type", r.get("type"), "service_url", url)));
	}

	/** The bus database of a source ("jtzs" or "baidu"): its current version and where to fetch it; update says whether it is newer than the posted one. */
	static Object database(Req r) {
		Object db = ((Map<?, ?>) Store.data("info").get("databases")).get(r.get("name"));
		if (db == null) {
			return fail("没有该数据库");
		}
		Map<?, ?> d = (Map<?, ?>) db;
		String version = d.get("version").toString();
		return ok(l(o("version", version, "url", Store.FILE_BASE + d.get("file"), "update", version.compareTo(r.get("version")) > 0 ? "1" : "0")));
	}
}
