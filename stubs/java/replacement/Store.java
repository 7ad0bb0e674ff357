// Replacement back-end (see ReplacementServer): the data set in stubs/data, the files posted to the server, and the generated pictures.
package replacement;

import static replacement.ReplacementServer.GSON;
import static replacement.ReplacementServer.dataDir;
import static replacement.ReplacementServer.rows;

import com.google.gson.reflect.TypeToken;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.Reader;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

final class Store {
	private static final Map<String, Map<String, Object>> FILES = new ConcurrentHashMap<String, Map<String, Object>>();
	private static final Map<String, byte[]> POSTED = new ConcurrentHashMap<String, byte[]>();
	/** Base of the URLs of posted files and generated pictures. */
	static final String FILE_BASE = "http://api.transit-one.example/files/";

	private Store() {
	}

	/** One data file (stubs/data/name.json) as a map, read once. */
	static Map<String, Object> data(String name) {
		return FILES.computeIfAbsent(name, n -> {
			try (Reader in = Files.newBufferedReader(dataDir().resolve(n + ".json"), StandardCharsets.UTF_8)) {
				return GSON.fromJson(in, new TypeToken<Map<String, Object>>() {
				}.getType());
			} catch (IOException e) {
				throw new IllegalStateException("replacement data missing: " + dataDir().resolve(n + ".json").toAbsolutePath(), e);
			}
		});
	}

	static List<Map<String, Object>> table(String file, String key) {
		return rows(data(file), key);
	}

	/** The row of a table whose field equals the value, or null. */
	static Map<String, Object> find(String file, String key, String field, String value) {
		return find(table(file, key), field, value);
	}

	/** The first of the rows whose field equals the value, or null. */
	static Map<String, Object> find(List<Map<String, Object>> rows, String field, String value) {
		for (Map<String, Object> row : rows) {
			if (ReplacementServer.str(row, field).equals(value)) {
				return row;
			}
		}
		return null;
	}

	/** Keeps a posted file and returns the URL that serves it. */
	static String keep(String name, byte[] bytes) {
		String safe = safe(name);
		POSTED.put(safe, bytes);
		return FILE_BASE + safe;
	}

	/** The URL of a file posted under the name, or "" when none was. */
	static String keptUrl(String name) {
		String safe = safe(name);
		return POSTED.containsKey(safe) ? FILE_BASE + safe : "";
	}

	private static String safe(String name) {
		return name.replaceAll("[^A-Za-z0-9._-]", "_");
	}

	static ReplacementServer.Res file(String name) {
		byte[] b = POSTED.get(name);
		if (b == null) {
			if (name.matches(".*\\.(png|jpg|jpeg|gif)")) {
				return new ReplacementServer.Res("image/png", png(name, 0));
			}
			ReplacementServer.Res none = ReplacementServer.text("text/plain", "no such file: " + name);
			none.code = 404;
			return none;
		}
		String type = name.endsWith(".png") ? "image/png" : name.matches(".*\\.jpe?g") ? "image/jpeg" : name.endsWith(".amr") || name.endsWith(".wav") ? "audio/amr" : "application/octet-stream";
		return new ReplacementServer.Res(type, b);
	}

	/**
	 * A small picture for a name: a sky, a road with lane marks and a few cars whose places follow
	 * the name and the given moment, so a camera's snapshot changes as time goes by.
	 */
	static byte[] png(String name, long moment) {
		int w = 96, h = 72, seed = name.hashCode();
		int[] px = new int[w * h];
		int sky = 0x90b8e0 ^ (seed & 0x0f0f0f);
		for (int y = 0; y < h; y++) {
			for (int x = 0; x < w; x++) {
				int c = y < h / 3 ? sky : y < h / 3 + 3 ? 0x5a8a4a : 0x5c5c5c;
				if (y > h / 3 + 3 && (y - h / 3) % 12 == 7 && (x / 8) % 2 == 0) {
					c = 0xf0f0f0;
				}
				px[y * w + x] = c;
			}
		}
		long s = seed ^ moment;
		for (int car = 0; car < 5; car++) {
			s = s * 6364136223846793005L + 1442695040888963407L;
			int cx = (int) ((s >>> 33) % (w - 10)), lane = (int) ((s >>> 20) % 3), cy = h / 3 + 6 + lane * 12;
			int color = (int) (s >>> 40) & 0xffffff | 0x202020;
			for (int y = cy; y < cy + 6 && y < h; y++) {
				for (int x = cx; x < cx + 10; x++) {
					px[y * w + x] = color;
				}
			}
		}
		return encode(w, h, px);
	}

	private static byte[] encode(int w, int h, int[] px) {
		try {
			ByteArrayOutputStream raw = new ByteArrayOutputStream();
			try (DeflaterOutputStream z = new DeflaterOutputStream(raw)) {
				for (int y = 0; y < h; y++) {
					z.write(0);
					for (int x = 0; x < w; x++) {
						int c = px[y * w + x];
						z.write(c >> 16 & 0xff);
						z.write(c >> 8 & 0xff);
						z.write(c & 0xff);
					}
				}
			}
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			out.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
			chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(w).putInt(h).put((byte) 8).put((byte) 2).put((byte) 0).put((byte) 0).put((byte) 0).array());
			chunk(out, "IDAT", raw.toByteArray());
			chunk(out, "IEND", new byte[0]);
			return out.toByteArray();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
		byte[] t = type.getBytes(StandardCharsets.US_ASCII);
		out.write(ByteBuffer.allocate(4).putInt(data.length).array());
		out.write(t);
		out.write(data);
		CRC32 crc = new CRC32();
		crc.update(t);
		crc.update(data);
		out.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
	}
}
