package com.belrero.yxw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.belrero.http.JsonHttpResponseHandler;
import com.belrero.yxw.webservice.EventWS;
import com.belrero.yxw.webservice.FetchAppVersionWS;
import com.belrero.yxw.webservice.HighwayWebService;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's HTTP clients reach the server named in http.proxyHost/http.proxyPort, whatever host
 * their URLs name.
 */
@RunWith(RobolectricTestRunner.class)
public class HttpClientsTest {
	private HttpServer server;
	private final List<String> seen = new ArrayList<String>();
	private volatile int status = 200;

	@Before
	public void startServer() throws Exception {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			InputStream in = exchange.getRequestBody();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			in.transferTo(body);
			String form = URLDecoder.decode(body.toString("UTF-8"), "UTF-8");
			// a proxied request names the whole URL; the Host header names the server meant
			seen.add(exchange.getRequestHeaders().getFirst("Host") + " " + exchange.getRequestURI().getPath() + " " + form);
			byte[] reply = ("{\"status\":\"" + (status == 200 ? "OK" : "ERROR") + "\",\"data\":\"" + form.length() + "\"}")
					.getBytes("UTF-8");
			exchange.sendResponseHeaders(status, reply.length);
			OutputStream out = exchange.getResponseBody();
			out.write(reply);
			out.close();
		});
		server.start();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
	}

	@After
	public void stopServer() {
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
		server.stop(0);
	}

	@Test
	public void eachClientReachesTheServerThroughTheProxySetting() throws Exception {
		// the blocking client (com.belrero.http.SyncHttpClient, over HttpURLConnection)
		String version = new FetchAppVersionWS().fetchAndroidAppVersion();
		assertEquals("OK", new JSONObject(version).getString("status"));
		assertTrue(seen.get(0), seen.get(0).startsWith("api.transit-one.example /api/v2/appversion/fetchAndroidVersion"));

		// the form post over HttpURLConnection
		JSONObject roads = new HighwayWebService().getRoadByRegion(3, 1);
		assertEquals("OK", roads.getString("status"));
		assertTrue(seen.get(1), seen.get(1).startsWith("traffic-api.example /index.aspx methodName=speedway/getRoadByRegion&regionId=3"));

		// loopj's asynchronous client, answering on the main thread
		final Object[] reply = new Object[1];
		new EventWS().GetRoundEvent("", "", 0, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(JSONObject response) {
				reply[0] = response;
			}
		});
		Wait.until(() -> reply[0] != null);
		assertTrue(seen.get(2), seen.get(2).startsWith("traffic-two.example /ego/phpwork/index.php data=[{"));
	}

	@Test
	public void aServerErrorReachesTheCallers() throws Exception {
		status = 500;
		try {
			new HighwayWebService().getRoadByRegion(3, 1);
			fail("an error reply must throw");
		} catch (RuntimeException expected) {
		}
		final Object[] failure = new Object[1];
		new EventWS().GetRoundEvent("", "", 0, new JsonHttpResponseHandler() {
			@Override
			public void onFailure(Throwable e, JSONObject errorResponse) {
				failure[0] = errorResponse;
			}
		});
		Wait.until(() -> failure[0] != null);
		assertEquals("ERROR", ((JSONObject) failure[0]).getString("status"));
	}
}
