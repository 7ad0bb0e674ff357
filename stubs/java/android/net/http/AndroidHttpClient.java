// Stand-in for android.net.http.AndroidHttpClient (gone from the Android SDK since API 23): the two gzip helpers the bus-online client calls.
package android.net.http;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpRequest;

public final class AndroidHttpClient {

	private AndroidHttpClient() {
	}

	/** Asks the server for a gzip-compressed reply. */
	public static void modifyRequestToAcceptGzipResponse(HttpRequest request) {
		request.addHeader("Accept-Encoding", "gzip");
	}

	/** The entity's body, unzipped when the server sent it gzip-encoded. */
	public static InputStream getUngzippedContent(HttpEntity entity) throws IOException {
		InputStream in = entity.getContent();
		Header encoding = entity.getContentEncoding();
		if (in != null && encoding != null && encoding.getValue().toLowerCase().contains("gzip")) {
			in = new GZIPInputStream(in);
		}
		return in;
	}
}
