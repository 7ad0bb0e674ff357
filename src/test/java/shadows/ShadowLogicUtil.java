// Stand-in, as a Robolectric shadow, for the natives of the parking SDK's library PWSDK (not to be had).
// The addresses only the library knew become the placeholder host pwsdk.example, which the replacement
// server answers; a request's safe code is an MD5 signature over its index and fields.
package shadows;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.UUID;

@Implements(className = "com.dratavik.pwsdk.util.LogicUtil")
public class ShadowLogicUtil {

	/** 4096 access token, 4097 park list, 4098 park detail, 4099 park detail page. */
	@Implementation
	protected static String getUrl4Index(int index, boolean isDebugMode) {
		String[] paths = { "getAccessToken", "getParkList", "getParkDetail", "getParkDetailHtml" };
		String path = index >= 4096 && index < 4096 + paths.length ? paths[index - 4096] : "api/" + index;
		return "http://pwsdk.example/" + (isDebugMode ? "debug/" : "") + path;
	}

	/** A new user code for this install (the caller keeps it). */
	@Implementation
	protected static String getCode4User() {
		return UUID.randomUUID().toString().replace("-", "");
	}

	/** MD5 (hex) of "index;" and each instance field "name=value;" but safecode, subclass fields first. */
	@Implementation
	protected static String getCode4Index(Object parameterObject, int index) {
		StringBuilder text = new StringBuilder().append(index).append(';');
		for (Class<?> c = parameterObject.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
			for (Field f : c.getDeclaredFields()) {
				if (Modifier.isStatic(f.getModifiers()) || f.getName().equals("safecode")) {
					continue;
				}
				try {
					f.setAccessible(true);
					text.append(f.getName()).append('=').append(f.get(parameterObject)).append(';');
				} catch (IllegalAccessException e) {
					throw new IllegalStateException(e);
				}
			}
		}
		try {
			byte[] md5 = MessageDigest.getInstance("MD5").digest(text.toString().getBytes("UTF-8"));
			return String.format("%032x", new BigInteger(1, md5));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
