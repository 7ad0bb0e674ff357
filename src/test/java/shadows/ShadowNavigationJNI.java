// Stand-in, as a Robolectric shadow, for the navigation engine's native library txnavengine (not to be
// had). It keeps the route (points in the app's server space, event and accessory records), snaps each
// GPS fix to the nearest route stretch, writes the matched point and the next event and accessory with
// their distances into the caller's buffers, and calls back: 1 speak (before each event), 2 off the
// route (over 50 m away), 8 back on it, 7 arrived (within 20 m of the end). Metres come from the app's
// own TransformUtil.serverPointToGeoPoint; the byte layouts are those of RouteGuidance*.toBytes.
package shadows;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

@Implements(className = "com.tencent.map.ama.navigation.data.NavigationJNI")
public class ShadowNavigationJNI {
	private static final int OFF_ROUTE_METRES = 50, ARRIVED_METRES = 20;
	// offsets in the event record (1080 bytes) and the accessory record (552 bytes)
	private static final int EVENT_SEGMENT = 8, EVENT_ROAD = 16, EVENT_DISTANCE = 540, EVENT_LEFT = 544, EVENT_NEXT_ROAD = 548;
	private static final int ACC_SEGMENT = 4, ACC_DISTANCE = 12;

	@RealObject
	private Object jni;
	private final Map<Long, Engine> engines = new HashMap<Long, Engine>();
	private long nextHandle = 1;

	private static class Engine {
		int[] x, y;
		double[] lat, lon, along;
		byte[][] events, accessories;
		boolean offRoute, arrived;
		final Set<String> spoken = new HashSet<String>();
	}

	@Implementation
	protected long nativeInitEngine() {
		long h = nextHandle++;
		engines.put(h, new Engine());
		return h;
	}

	@Implementation
	protected void nativeDestroyEngine(long handle) {
		engines.remove(handle);
	}

	/** Returns the number of points kept (0 when the route is empty). */
	@Implementation
	protected int nativeSetNavData(long handle, int[] x, int[] y, int count, byte[][] events, int eventCount,
			byte[][] accessories, int accessoryCount) {
		Engine e = engines.get(handle);
		if (e == null || count <= 0) {
			return 0;
		}
		e.x = x.clone();
		e.y = y.clone();
		e.lat = new double[count];
		e.lon = new double[count];
		e.along = new double[count];
		for (int i = 0; i < count; i++) {
			double[] ll = toLatLon(x[i], y[i]);
			e.lat[i] = ll[0];
			e.lon[i] = ll[1];
			e.along[i] = i == 0 ? 0 : e.along[i - 1] + metres(e.lat[i - 1], e.lon[i - 1], e.lat[i], e.lon[i]);
		}
		e.events = Arrays.copyOf(events, eventCount);
		e.accessories = Arrays.copyOf(accessories, accessoryCount);
		e.offRoute = e.arrived = false;
		e.spoken.clear();
		return count;
	}

	@Implementation
	protected void nativeSetGPSPoint(long handle, byte[] gps, byte[] matched, byte[] nextEvent, byte[] nextAccessory,
			int voiceSetting) {
		Engine e = engines.get(handle);
		if (e == null || e.x == null) {
			return;
		}
		ByteBuffer in = ByteBuffer.wrap(gps).order(ByteOrder.LITTLE_ENDIAN);
		double[] here = toLatLon(in.getInt(4), in.getInt(8));
		// nearest stretch i..i+1, at fraction t, in a local flat frame around the fix
		int best = 0;
		double bestT = 0, bestD = Double.MAX_VALUE, k = Math.cos(Math.toRadians(here[0]));
		for (int i = 0; i == 0 || i < e.x.length - 1; i++) {
			int j = Math.min(i + 1, e.x.length - 1);
			double ax = (e.lon[i] - here[1]) * k, ay = e.lat[i] - here[0];
			double bx = (e.lon[j] - here[1]) * k, by = e.lat[j] - here[0];
			double len = (bx - ax) * (bx - ax) + (by - ay) * (by - ay);
			double t = len == 0 ? 0 : Math.max(0, Math.min(1, -(ax * (bx - ax) + ay * (by - ay)) / len));
			double px = ax + t * (bx - ax), py = ay + t * (by - ay), d = px * px + py * py;
			if (d < bestD) {
				bestD = d;
				best = i;
				bestT = t;
			}
		}
		int next = Math.min(best + 1, e.x.length - 1);
		double mLat = e.lat[best] + bestT * (e.lat[next] - e.lat[best]);
		double mLon = e.lon[best] + bestT * (e.lon[next] - e.lon[best]);
		double off = metres(here[0], here[1], mLat, mLon);
		double at = e.along[best] + bestT * (e.along[next] - e.along[best]);
		double left = e.along[e.x.length - 1] - at;

		ByteBuffer m = ByteBuffer.wrap(matched).order(ByteOrder.LITTLE_ENDIAN);
		m.put(gps, 0, Math.min(gps.length, matched.length));
		m.putInt(0, best);
		m.putInt(4, (int) Math.round(e.x[best] + bestT * (e.x[next] - e.x[best])));
		m.putInt(8, (int) Math.round(e.y[best] + bestT * (e.y[next] - e.y[best])));
		m.putFloat(12, (float) bearing(e.lat[best], e.lon[best], e.lat[next], e.lon[next]));

		byte[] event = nextAfter(e.events, best, EVENT_SEGMENT);
		if (event != null) {
			int eventDistance = (int) Math.round(Math.max(0, e.along[Math.min(segment(event, EVENT_SEGMENT), e.x.length - 1)] - at));
			System.arraycopy(event, 0, nextEvent, 0, Math.min(event.length, nextEvent.length));
			ByteBuffer ev = ByteBuffer.wrap(nextEvent).order(ByteOrder.LITTLE_ENDIAN);
			ev.putInt(EVENT_DISTANCE, eventDistance);
			ev.putInt(EVENT_LEFT, (int) Math.round(left));
			if (voiceSetting != 1 && !e.offRoute) { // 1: no voice
				speak(e, event, eventDistance);
			}
		}
		byte[] acc = nextAfter(e.accessories, best, ACC_SEGMENT);
		if (acc != null) {
			System.arraycopy(acc, 0, nextAccessory, 0, Math.min(acc.length, nextAccessory.length));
			ByteBuffer ac = ByteBuffer.wrap(nextAccessory).order(ByteOrder.LITTLE_ENDIAN);
			ac.putInt(ACC_DISTANCE, (int) Math.round(Math.max(0, e.along[Math.min(segment(acc, ACC_SEGMENT), e.x.length - 1)] - at)));
		}

		if (off > OFF_ROUTE_METRES) {
			if (!e.offRoute) {
				e.offRoute = true;
				callback(2, 0, "");
			}
		} else {
			if (e.offRoute) {
				e.offRoute = false;
				callback(8, 0, "");
			}
			if (left <= ARRIVED_METRES && !e.arrived) {
				e.arrived = true;
				callback(7, 0, "");
			}
		}
	}

	/** Says once at 500 m and once at 100 m (or the first fix under) what comes: "前方300米进入深南大道". */
	private void speak(Engine e, byte[] event, int distance) {
		int mark = distance <= 100 ? 100 : distance <= 500 ? 500 : 0;
		String key = segment(event, EVENT_SEGMENT) + "/" + mark;
		if (mark == 0 || !e.spoken.add(key)) {
			return;
		}
		String road = text(event, EVENT_NEXT_ROAD);
		if (road.isEmpty()) {
			road = text(event, EVENT_ROAD);
		}
		callback(1, distance, "前方" + distance + "米进入" + road);
	}

	private static byte[] nextAfter(byte[][] records, int stretch, int segmentOffset) {
		for (byte[] r : records) {
			if (segment(r, segmentOffset) > stretch) {
				return r;
			}
		}
		return null;
	}

	private static int segment(byte[] record, int offset) {
		return ByteBuffer.wrap(record).order(ByteOrder.LITTLE_ENDIAN).getInt(offset);
	}

	/** A name slot: 512 bytes of UTF-16 with a byte-order mark, zero padded. */
	private static String text(byte[] record, int offset) {
		int end = offset;
		while (end + 1 < offset + 512 && (record[end] != 0 || record[end + 1] != 0)) {
			end += 2;
		}
		return end == offset ? "" : new String(record, offset, end - offset, StandardCharsets.UTF_16).trim();
	}

	private void callback(int action, int param, String msg) {
		try {
			jni.getClass().getMethod("callback", int.class, int.class, String.class).invoke(jni, action, param, msg);
		} catch (ReflectiveOperationException ex) {
			throw new IllegalStateException(ex);
		}
	}

	/** The app's own server point to {lat, lon}. */
	private double[] toLatLon(int x, int y) {
		try {
			ClassLoader cl = jni.getClass().getClassLoader();
			Method toGeo = Class.forName("com.tencent.tencentmap.navisdk.navigation.internal2.TransformUtil", true, cl)
					.getMethod("serverPointToGeoPoint", int.class, int.class);
			Object p = toGeo.invoke(null, x, y);
			return new double[] { (Integer) p.getClass().getMethod("getLatitudeE6").invoke(p) / 1e6,
					(Integer) p.getClass().getMethod("getLongitudeE6").invoke(p) / 1e6 };
		} catch (ReflectiveOperationException ex) {
			throw new IllegalStateException(ex);
		}
	}

	private static double metres(double lat1, double lon1, double lat2, double lon2) {
		double dLat = Math.toRadians(lat2 - lat1), dLon = Math.toRadians(lon2 - lon1);
		double a = Math.pow(Math.sin(dLat / 2), 2)
				+ Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLon / 2), 2);
		return 2 * 6371008.8 * Math.asin(Math.min(1, Math.sqrt(a)));
	}

	private static double bearing(double lat1, double lon1, double lat2, double lon2) {
		double y = Math.sin(Math.toRadians(lon2 - lon1)) * Math.cos(Math.toRadians(lat2));
		double x = Math.cos(Math.toRadians(lat1)) * Math.sin(Math.toRadians(lat2))
				- Math.sin(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.cos(Math.toRadians(lon2 - lon1));
		return (Math.toDegrees(Math.atan2(y, x)) + 360) % 360;
	}
}
