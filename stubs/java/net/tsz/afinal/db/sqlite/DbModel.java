// Replacement for afinal's DbModel (afinal is not served): one row of a free SQL query.
package net.tsz.afinal.db.sqlite;

import java.util.HashMap;
import java.util.Map;

/**
 * Column values by column name; a missing or NULL value reads as null text or 0.
 */
public class DbModel {
	private final Map<String, String> values = new HashMap<String, String>();

	public void set(String column, String value) {
		values.put(column, value);
	}

	public String getString(String column) {
		return values.get(column);
	}

	public int getInt(String column) {
		String v = values.get(column);
		return v == null ? 0 : (int) Double.parseDouble(v);
	}

	public double getDouble(String column) {
		String v = values.get(column);
		return v == null ? 0 : Double.parseDouble(v);
	}
}
