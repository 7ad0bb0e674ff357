package com.belrero.yxw.util;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;

/**
 * Turns a Serializable object into text that can be stored in a database column.
 */
public class ObjectSerializeUtil {

	/**
	 * The object's Java serialization, Base64-encoded; null when it can't be serialized.
	 */
	public static String getStrFromObj(Object obj) {
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			ObjectOutputStream out = new ObjectOutputStream(bytes);
			out.writeObject(obj);
			out.close();
			return Base64.encodeToString(bytes.toByteArray(), Base64.DEFAULT);
		} catch (IOException e) {
			return null;
		}
	}
}
