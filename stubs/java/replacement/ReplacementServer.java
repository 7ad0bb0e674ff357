// Replacement for the app's back-end servers (the maker's hosts cannot be had): one HTTP forward proxy on 127.0.0.1 that answers every host the code names from the data set in stubs/data.
package replacement;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.ToNumberPolicy;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The app reaches this server as an HTTP proxy (http.proxyHost/http.proxyPort), so each request
 * carries the absolute URL and the Host header of the placeholder host it was meant for; the router
 * picks the handler on host and path. Data folder: system property replacement.data, else
 * stubs/data under the working directory. Clock: system property replacement.now
 * ("yyyy-MM-dd HH:mm" or "HH:mm"), else the system clock.
 */
public final class ReplacementServer {
	static final Gson GSON = new GsonBuilder().disableHtmlEscaping().serializeNulls()
			.setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE).create();
	private static final Pattern API = Pattern.compile("/api/v(\\d)/(.+)");
	private static final Map<String, Function<Req, Object>> ROUTES = new HashMap<String, Function<Req, Object>>();
	private static int port;

	private ReplacementServer() {
	}

	/** Starts the server once per JVM, points the JVM's HTTP proxy at it and returns its port. */
	public static synchronized int start() {
		if (port == 0) {
			try {
				HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 50);
				server.createContext("/", ReplacementServer::handle);
				server.setExecutor(Executors.newCachedThreadPool(ReplacementServer::daemon));
				server.start();
				Bus.routes(ROUTES);
				Places.routes(ROUTES);
				Travel.routes(ROUTES);
				Info.routes(ROUTES);
				Highway.routes(ROUTES);
				port = relay(server.getAddress().getPort());
			} catch (IOException e) {
				throw new IllegalStateException("replacement server did not start", e);
			}
		}
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", Integer.toString(port));
		return port;
	}

	public static void main(String[] args) throws InterruptedException {
		System.out.println(start());
		Thread.sleep(Long.MAX_VALUE);
	}

	private static Thread daemon(Runnable r) {
		Thread t = new Thread(r, "replacement-server");
		t.setDaemon(true);
		return t;
	}

	/**
	 * The JDK server refuses request lines with raw UTF-8 or spaces, which the app's clients send
	 * for unencoded query strings; this front percent-encodes the request target and hands the
	 * connection on.
	 */
	private static int relay(final int backend) throws IOException {
		final ServerSocket front = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
		daemon(() -> {
			while (true) {
				try {
					final Socket client = front.accept();
					daemon(() -> pipe(client, backend)).start();
				} catch (IOException e) {
					return;
				}
			}
		}).start();
		return front.getLocalPort();
	}

	private static void pipe(Socket client, int backend) {
		try (Socket server = new Socket(InetAddress.getLoopbackAddress(), backend); Socket c = client) {
			final InputStream cin = c.getInputStream();
			ByteArrayOutputStream line = new ByteArrayOutputStream();
			int b;
			while ((b = cin.read()) != -1 && b != '\n') {
				line.write(b);
			}
			String head = new String(line.toByteArray(), StandardCharsets.ISO_8859_1).trim();
			int a = head.indexOf(' '), z = head.lastIndexOf(' ');
			if (a < 0 || z <= a) {
				return;
			}
			StringBuilder fixed = new StringBuilder(head.substring(0, a + 1));
			// an absolute URL with no path (http://host:8080) gets "/", which the JDK server needs
			String target = head.substring(a + 1, z).replaceFirst("^(?i)(https?://[^/?]+)(?=\\?|$)", "$1/");
			for (byte x : target.getBytes(StandardCharsets.ISO_8859_1)) {
				int v = x & 0xff;
				if (v <= 0x20 || v >= 0x7f || "\"<>\\^`{|}".indexOf(v) >= 0) {
					fixed.append('%').append(String.format("%02X", v));
				} else {
					fixed.append((char) v);
				}
			}
			fixed.append(head.substring(z)).append("\r\nConnection: close\r\n");
			final OutputStream sout = server.getOutputStream();
			sout.write(fixed.toString().getBytes(StandardCharsets.ISO_8859_1));
			sout.flush();
			Thread up = daemon(() -> {
				try {
					cin.transferTo(sout);
				} catch (IOException e) {
					// the client or the server closed the connection
				}
			});
			up.start();
			server.getInputStream().transferTo(c.getOutputStream());
		} catch (IOException e) {
			// the client went away
		}
	}

	// ---- one exchange ----

	private static void handle(HttpExchange ex) throws IOException {
		Res res;
		try {
			res = route(new Req(ex));
		} catch (RuntimeException e) {
			res = json(o("status", "error", "msg", String.valueOf(e), "data", l()));
			res.code = 500;
		}
		ex.getResponseHeaders().set("Content-Type", res.type);
		// the relay closes each connection after one exchange: tell the client, or it reuses a closed socket
		ex.getResponseHeaders().set("Connection", "close");
		ex.sendResponseHeaders(res.code, res.body.length == 0 ? -1 : res.body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(res.body);
		}
	}

	static Res route(Req r) {
		String h = r.host, p = r.lpath;
		if (h.startsWith("route-service")) {
			return Drive.route(r);
		}
		if (h.startsWith("pwsdk")) {
			return wrap(Places.parkSdk(r));
		}
		if (p.contains("/vms/resources")) {
			return Places.videoResources(r);
		}
		if (h.startsWith("api.weibo")) {
			return Info.weibo(r);
		}
		if (h.endsWith("weibo.cn")) {
			return Info.weiboPage(r);
		}
		if (p.contains("/wpcserver")) {
			return wrap(Bus.wpc(r));
		}
		if (h.startsWith("traffic-two")) {
			return p.contains("jtzsapiserver") ? wrap(Travel.purchase(r)) : Legacy.gateway(r);
		}
		if (p.endsWith("/index.aspx")) {
			return wrap(Highway.operation(r));
		}
		if (p.endsWith("/getobs.ashx")) {
			return wrap(Info.weather(r));
		}
		if (p.endsWith("testdebug.ashx")) {
			return wrap(Highway.debugInfo(r));
		}
		if (h.startsWith("busapi")) {
			return wrap(Bus.online(r));
		}
		if (p.endsWith("/getoffon")) {
			return wrap(Highway.offOn(r));
		}
		if (p.contains("serviceimplport")) {
			return Highway.soap(r);
		}
		if (p.contains("/elebussta/")) {
			return wrap(Bus.elebussta(r));
		}
		if (p.startsWith("/files/")) {
			return Store.file(r.path.substring(7));
		}
		Matcher m = API.matcher(r.path);
		if (m.matches()) {
			r.version = Integer.parseInt(m.group(1));
			String method = m.group(2).toLowerCase(Locale.ROOT);
			Function<Req, Object> f = ROUTES.get(method);
			if (f == null && method.contains("/")) {
				f = ROUTES.get(method.substring(0, method.lastIndexOf('/')) + "/*");
			}
			if (f != null) {
				return wrap(f.apply(r));
			}
			Res res = json(o("status", "error", "msg", "no such method: " + method, "data", l()));
			res.code = 404;
			return res;
		}
		return Pages.page(r);
	}

	private static Res wrap(Object o) {
		return o instanceof Res ? (Res) o : json(o);
	}

	// ---- request and reply ----

	/** One request: host, path (double slashes and a trailing slash dropped), query and form fields. */
	static final class Req {
		final String method, host, path, lpath, contentType;
		final byte[] body;
		final Map<String, String> p = new LinkedHashMap<String, String>();
		final Map<String, byte[]> files = new LinkedHashMap<String, byte[]>();
		int version;

		Req(HttpExchange ex) throws IOException {
			method = ex.getRequestMethod();
			String h = ex.getRequestHeaders().getFirst("Host");
			if (h == null) {
				h = ex.getRequestURI().getHost();
			}
			host = h == null ? "" : h.replaceAll(":\\d+$", "").toLowerCase(Locale.ROOT);
			String raw = ex.getRequestURI().getRawPath();
			String path = decode(raw == null ? "/" : raw).replaceAll("/{2,}", "/");
			this.path = path.length() > 1 && path.endsWith("/") ? path.substring(0, path.length() - 1) : path;
			lpath = this.path.toLowerCase(Locale.ROOT);
			form(ex.getRequestURI().getRawQuery());
			try (InputStream in = ex.getRequestBody()) {
				body = in.readAllBytes();
			}
			String ct = ex.getRequestHeaders().getFirst("Content-Type");
			contentType = ct == null ? "" : ct.toLowerCase(Locale.ROOT);
			if (contentType.startsWith("multipart/")) {
				multipart(ct);
			} else if (!contentType.contains("xml") && !contentType.contains("json")) {
				form(new String(body, StandardCharsets.ISO_8859_1));
			}
		}

		/** Builds a request without a connection (for the legacy gateway's inner calls). */
		Req(String host, String path, Map<String, String> fields) {
			method = "POST";
			this.host = host;
			this.path = path;
			lpath = path.toLowerCase(Locale.ROOT);
			contentType = "";
			body = new byte[0];
			p.putAll(fields);
		}

		private void form(String s) {
			if (s == null || s.isEmpty()) {
				return;
			}
			for (String pair : s.split("&")) {
				int eq = pair.indexOf('=');
				String k = decode(eq < 0 ? pair : pair.substring(0, eq)).trim();
				if (!k.isEmpty()) {
					p.put(k, eq < 0 ? "" : decode(pair.substring(eq + 1).replace('+', ' ')));
				}
			}
		}

		private void multipart(String ct) {
			int i = ct.indexOf("boundary=");
			if (i < 0) {
				return;
			}
			String boundary = "--" + ct.substring(i + 9).replace("\"", "").split(";")[0].trim();
			String all = new String(body, StandardCharsets.ISO_8859_1);
			for (String part : all.split(Pattern.quote(boundary))) {
				int split = part.indexOf("\r\n\r\n");
				if (split < 0) {
					continue;
				}
				String head = part.substring(0, split);
				String content = part.substring(split + 4);
				if (content.endsWith("\r\n")) {
					content = content.substring(0, content.length() - 2);
				}
				Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(head);
				if (!name.find()) {
					continue;
				}
				Matcher file = Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
				byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
				if (file.find()) {
					files.put(name.group(1) + ":" + new String(file.group(1).getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8), bytes);
				} else {
					p.put(name.group(1), new String(bytes, StandardCharsets.UTF_8));
				}
			}
		}

		String get(String k) {
			String v = p.get(k);
			return v == null ? "" : v.trim();
		}

		/** The value, with the texts "null" and "undefined" that the callers send for null read as empty. */
		String opt(String k) {
			String v = get(k);
			return "null".equals(v) || "undefined".equals(v) ? "" : v;
		}

		int num(String k, int def) {
			try {
				return (int) Double.parseDouble(get(k));
			} catch (NumberFormatException e) {
				return def;
			}
		}

		String text() {
			return new String(body, StandardCharsets.UTF_8);
		}
	}

	/** Percent-decodes UTF-8 text. */
	static String decode(String s) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] in = s.getBytes(StandardCharsets.ISO_8859_1);
		for (int i = 0; i < in.length; i++) {
			if (in[i] == '%' && i + 2 < in.length && Character.digit(in[i + 1], 16) >= 0 && Character.digit(in[i + 2], 16) >= 0) {
				out.write(Character.digit(in[i + 1], 16) * 16 + Character.digit(in[i + 2], 16));
				i += 2;
			} else {
				out.write(in[i]);
			}
		}
		return new String(out.toByteArray(), StandardCharsets.UTF_8);
	}

	static final class Res {
		int code = 200;
		final String type;
		final byte[] body;

		Res(String type, byte[] body) {
			this.type = type;
			this.body = body;
		}
	}

	static Res json(Object o) {
		return new Res("application/json; charset=utf-8", GSON.toJson(o).getBytes(StandardCharsets.UTF_8));
	}

	static Res text(String type, String s) {
		return new Res(type + "; charset=utf-8", s.getBytes(StandardCharsets.UTF_8));
	}

	/** The REST envelope: {"status":"OK","msg":..,"data":..}. */
	static Map<String, Object> ok(Object data) {
		return o("status", "OK", "msg", "成功", "data", data);
	}

	static Map<String, Object> fail(String msg) {
		return o("status", "error", "msg", msg, "data", l());
	}

	static Map<String, Object> o(Object... kv) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		for (int i = 0; i + 1 < kv.length; i += 2) {
			m.put((String) kv[i], kv[i + 1]);
		}
		return m;
	}

	static List<Object> l(Object... items) {
		return new ArrayList<Object>(Arrays.asList(items));
	}

	// ---- shared helpers ----

	/** Metres between two points. */
	static double dist(double lon1, double lat1, double lon2, double lat2) {
		double r = Math.PI / 180, a = Math.sin((lat2 - lat1) * r / 2), b = Math.sin((lon2 - lon1) * r / 2);
		return 2 * 6371000 * Math.asin(Math.sqrt(a * a + Math.cos(lat1 * r) * Math.cos(lat2 * r) * b * b));
	}

	/** Degrees from text in degrees or in micro-degrees (E6); NaN when there is none. */
	static double deg(String s) {
		try {
			double v = Double.parseDouble(s.trim());
			return Math.abs(v) > 1000 ? v / 1e6 : v;
		} catch (RuntimeException e) {
			return Double.NaN;
		}
	}

	/** The posted point as {lon, lat}; a pair given the other way round (lat in the lon field) is turned back. */
	static double[] point(Req r, String lonKey, String latKey) {
		double lon = deg(r.get(lonKey)), lat = deg(r.get(latKey));
		if (Math.abs(lon) < 60 && Math.abs(lat) > 60) {
			return new double[] {lat, lon};
		}
		return new double[] {lon, lat};
	}

	static boolean valid(double[] pt) {
		return !Double.isNaN(pt[0]) && !Double.isNaN(pt[1]) && (pt[0] != 0 || pt[1] != 0);
	}

	/** Rows within max metres of the point (max <= 0: any distance), nearest first, each with its distance under "_dis". */
	static List<Map<String, Object>> near(List<Map<String, Object>> rows, double[] pt, double max) {
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> row : rows) {
			double d = dist(pt[0], pt[1], dbl(row, "lon"), dbl(row, "lat"));
			if (max <= 0 || d <= max) {
				Map<String, Object> copy = new LinkedHashMap<String, Object>(row);
				copy.put("_dis", d);
				out.add(copy);
			}
		}
		Collections.sort(out, (x, y) -> Double.compare(dbl(x, "_dis"), dbl(y, "_dis")));
		return out;
	}

	/** The distance near() put on a row, in whole metres as text; "" when it has none. */
	static String dis(Map<String, Object> row) {
		return row.containsKey("_dis") ? Long.toString(Math.round(dbl(row, "_dis"))) : "";
	}

	/** Case-insensitive "contains" over the given fields of a row; an empty needle matches nothing. */
	static boolean matches(Map<String, Object> row, String needle, String... fields) {
		if (needle == null || needle.trim().isEmpty()) {
			return false;
		}
		String n = needle.trim().toLowerCase(Locale.ROOT);
		for (String f : fields) {
			if (str(row, f).toLowerCase(Locale.ROOT).contains(n)) {
				return true;
			}
		}
		return false;
	}

	/** One page of a list: index from base (0 or 1), size <= 0 gives everything. */
	static <T> List<T> page(List<T> all, int index, int size, int base) {
		if (size <= 0) {
			return all;
		}
		int from = Math.max(0, (index - base) * size);
		return from >= all.size() ? new ArrayList<T>() : new ArrayList<T>(all.subList(from, Math.min(all.size(), from + size)));
	}

	static String str(Map<String, Object> m, String k) {
		Object v = m.get(k);
		if (v == null) {
			return "";
		}
		if (v instanceof Double && (Double) v == Math.rint((Double) v) && Math.abs((Double) v) < 1e15) {
			return Long.toString(((Double) v).longValue());
		}
		return v.toString();
	}

	static double dbl(Map<String, Object> m, String k) {
		Object v = m.get(k);
		if (v instanceof Number) {
			return ((Number) v).doubleValue();
		}
		try {
			return Double.parseDouble(String.valueOf(v));
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	static int integer(Map<String, Object> m, String k) {
		return (int) Math.round(dbl(m, k));
	}

	@SuppressWarnings("unchecked")
	static List<Map<String, Object>> rows(Map<String, Object> m, String k) {
		Object v = m.get(k);
		return v instanceof List ? (List<Map<String, Object>>) v : new ArrayList<Map<String, Object>>();
	}

	@SuppressWarnings("unchecked")
	static List<String> strings(Map<String, Object> m, String k) {
		Object v = m.get(k);
		return v instanceof List ? (List<String>) v : new ArrayList<String>();
	}

	static String round(double v, int places) {
		return String.format(Locale.ROOT, "%." + places + "f", v);
	}

	// ---- the clock ----

	static LocalDateTime now() {
		String fixed = System.getProperty("replacement.now", "").trim();
		if (fixed.isEmpty()) {
			return LocalDateTime.now();
		}
		if (fixed.length() <= 5) {
			String[] hm = fixed.split(":");
			return LocalDateTime.now().withHour(Integer.parseInt(hm[0])).withMinute(Integer.parseInt(hm[1])).withSecond(0).withNano(0);
		}
		return LocalDateTime.parse(fixed, DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm"));
	}

	/** Minutes since midnight now. */
	static int minuteOfDay() {
		LocalDateTime t = now();
		return t.getHour() * 60 + t.getMinute();
	}

	static int minutes(String hhmm) {
		String[] p = hhmm.trim().split(":");
		return Integer.parseInt(p[0]) * 60 + (p.length > 1 ? Integer.parseInt(p[1]) : 0);
	}

	static String hhmm(int minutes) {
		int m = ((minutes % 1440) + 1440) % 1440;
		return String.format(Locale.ROOT, "%02d:%02d", m / 60, m % 60);
	}

	static String stamp(LocalDateTime t) {
		return t.format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
	}

	/** In-memory stores of what is posted, kept for the life of the JVM. */
	static final Map<String, List<Map<String, Object>>> KEPT = new ConcurrentHashMap<String, List<Map<String, Object>>>();

	static List<Map<String, Object>> kept(String name) {
		return KEPT.computeIfAbsent(name, k -> new CopyOnWriteArrayList<Map<String, Object>>());
	}

	static Path dataDir() {
		return Paths.get(System.getProperty("replacement.data", "stubs/data"));
	}
}
