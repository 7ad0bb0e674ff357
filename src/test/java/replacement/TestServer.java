package replacement;

/**
 * Starts the replacement back-end in the test JVM (once) and points the JVM's HTTP proxy setting
 * at it. Every test that reaches the network calls start() first, e.g. in a @Before method.
 */
public final class TestServer {
	private TestServer() {
	}

	/** Starts the server unless this JVM already runs it, sets http.proxyHost/http.proxyPort, and returns the port. */
	public static synchronized int start() {
		String running = System.getProperty("replacement.port");
		if (running != null) {
			System.setProperty("http.proxyHost", "127.0.0.1");
			System.setProperty("http.proxyPort", running);
			return Integer.parseInt(running);
		}
		int port = ReplacementServer.start();
		System.setProperty("replacement.port", Integer.toString(port));
		return port;
	}

	/** The SMS verification code the server last sent to a mobile number, or null. */
	public static String smsCode(String mobile) {
		return Info.lastCode(mobile);
	}
}
