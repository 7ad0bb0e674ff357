package com.belrero.yxw.util;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * Keeps the last downloaded text of each kind of data (by name), so a screen can show it before
 * the network answers.
 */
public class AppDataDao {
	private final SQLiteDatabase db;

	public AppDataDao(Context context) {
		db = context.openOrCreateDatabase("app_data.db", Context.MODE_PRIVATE, null);
		db.execSQL("CREATE TABLE IF NOT EXISTS app_data (name TEXT PRIMARY KEY, content TEXT)");
	}

	/**
	 * Stores the text under the name, replacing what was there.
	 */
	public void insert(String name, String content) {
		db.execSQL("INSERT OR REPLACE INTO app_data (name, content) VALUES (?, ?)", new Object[] { name, content });
	}

	/**
	 * The text stored under the name, or null.
	 */
	public String select(String name) {
		Cursor c = db.rawQuery("SELECT content FROM app_data WHERE name = ?", new String[] { name });
		try {
			return c.moveToFirst() ? c.getString(0) : null;
		} finally {
			c.close();
		}
	}
}
