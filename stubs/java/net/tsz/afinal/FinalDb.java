// Replacement for afinal's FinalDb (afinal is not served): keeps entity objects in SQLite tables.
package net.tsz.afinal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import net.tsz.afinal.annotation.sqlite.Property;
import net.tsz.afinal.annotation.sqlite.Table;
import net.tsz.afinal.db.sqlite.DbModel;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * An entity's table is its @Table name (else its class name with '_' for '.'); each field of a
 * plain type (text, number, boolean, Date) is a column named by @Property or else by the field;
 * the field "id" is the integer key that save fills in. Tables are made on first use.
 */
public class FinalDb {
	private static final Map<String, FinalDb> DBS = new HashMap<String, FinalDb>();
	private final SQLiteDatabase db;
	private final boolean debug;
	private final Set<Class<?>> tables = new HashSet<Class<?>>();

	private FinalDb(SQLiteDatabase db, boolean debug) {
		this.db = db;
		this.debug = debug;
	}

	/**
	 * One instance per database file.
	 */
	public static synchronized FinalDb create(Context context, String dbName, boolean isDebug) {
		String path = context.getDatabasePath(dbName).getPath();
		FinalDb finalDb = DBS.get(path);
		if (finalDb == null || !finalDb.db.isOpen()) {
			finalDb = new FinalDb(context.openOrCreateDatabase(dbName, Context.MODE_PRIVATE, null), isDebug);
			DBS.put(path, finalDb);
		}
		return finalDb;
	}

	public void save(Object entity) {
		ContentValues values = new ContentValues();
		Field id = null;
		for (Field f : columns(entity.getClass())) {
			Object v = get(f, entity);
			if (isId(f) && (v == null || ((Number) v).longValue() == 0)) {
				id = f;
			} else {
				put(values, column(f), v);
			}
		}
		long rowId = db.insert(table(entity.getClass()), null, values);
		if (id != null && rowId != -1) {
			set(id, entity, rowId);
		}
	}

	public void update(Object entity) {
		Field id = idField(entity.getClass());
		ContentValues values = new ContentValues();
		for (Field f : columns(entity.getClass())) {
			if (f != id) {
				put(values, column(f), get(f, entity));
			}
		}
		db.update(table(entity.getClass()), values, "\"id\"=?", new String[] { String.valueOf(get(id, entity)) });
	}

	public void delete(Object entity) {
		Field id = idField(entity.getClass());
		db.delete(table(entity.getClass()), "\"id\"=?", new String[] { String.valueOf(get(id, entity)) });
	}

	public void deleteByWhere(Class<?> clazz, String strWhere) {
		db.delete(table(clazz), empty(strWhere) ? null : strWhere, null);
	}

	public void deleteAll(Class<?> clazz) {
		deleteByWhere(clazz, null);
	}

	public <T> List<T> findAll(Class<T> clazz) {
		return findAllByWhere(clazz, null, null);
	}

	public <T> List<T> findAll(Class<T> clazz, String orderBy) {
		return findAllByWhere(clazz, null, orderBy);
	}

	public <T> List<T> findAllByWhere(Class<T> clazz, String strWhere) {
		return findAllByWhere(clazz, strWhere, null);
	}

	public <T> List<T> findAllByWhere(Class<T> clazz, String strWhere, String orderBy) {
		String sql = "SELECT * FROM " + table(clazz) + (empty(strWhere) ? "" : " WHERE " + strWhere)
				+ (empty(orderBy) ? "" : " ORDER BY " + orderBy);
		List<T> list = new ArrayList<T>();
		Cursor c = query(sql);
		try {
			while (c.moveToNext()) {
				T entity = clazz.newInstance();
				for (Field f : columns(clazz)) {
					int i = c.getColumnIndex(column(f));
					if (i >= 0 && !c.isNull(i)) {
						set(f, entity, c.getString(i));
					}
				}
				list.add(entity);
			}
		} catch (ReflectiveOperationException e) {
			throw new IllegalArgumentException(clazz + " needs a public no-argument constructor", e);
		} finally {
			c.close();
		}
		return list;
	}

	/**
	 * The first row of the query, or null when it has none.
	 */
	public DbModel findDbModelBySQL(String strSQL) {
		List<DbModel> list = findDbModelListBySQL(strSQL);
		return list.isEmpty() ? null : list.get(0);
	}

	public List<DbModel> findDbModelListBySQL(String strSQL) {
		List<DbModel> list = new ArrayList<DbModel>();
		Cursor c = query(strSQL);
		try {
			while (c.moveToNext()) {
				DbModel model = new DbModel();
				for (int i = 0; i < c.getColumnCount(); i++) {
					model.set(c.getColumnName(i), c.isNull(i) ? null : c.getString(i));
				}
				list.add(model);
			}
		} finally {
			c.close();
		}
		return list;
	}

	private Cursor query(String sql) {
		if (debug) {
			Log.d("FinalDb", sql);
		}
		return db.rawQuery(sql, null);
	}

	/**
	 * The quoted table name, made when this database first meets the class.
	 */
	private String table(Class<?> clazz) {
		Table t = clazz.getAnnotation(Table.class);
		String name = "\"" + (t != null ? t.name() : clazz.getName().replace('.', '_')) + "\"";
		if (tables.add(clazz)) {
			StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS " + name + " (");
			String sep = "";
			for (Field f : columns(clazz)) {
				sql.append(sep).append('"').append(column(f)).append('"')
						.append(isId(f) ? " INTEGER PRIMARY KEY AUTOINCREMENT" : "");
				sep = ",";
			}
			if (debug) {
				Log.d("FinalDb", sql + ")");
			}
			db.execSQL(sql.append(')').toString());
		}
		return name;
	}

	private static List<Field> columns(Class<?> clazz) {
		List<Field> list = new ArrayList<Field>();
		for (Field f : clazz.getDeclaredFields()) {
			Class<?> t = f.getType();
			if (!Modifier.isStatic(f.getModifiers()) && !Modifier.isTransient(f.getModifiers())
					&& (t.isPrimitive() || t == String.class || Number.class.isAssignableFrom(t) || t == Boolean.class
							|| t == Date.class)) {
				f.setAccessible(true);
				list.add(f);
			}
		}
		return list;
	}

	private static String column(Field f) {
		Property p = f.getAnnotation(Property.class);
		return p != null && p.column().length() > 0 ? p.column() : f.getName();
	}

	private static boolean isId(Field f) {
		return f.getName().equals("id") && (f.getType() == int.class || f.getType() == Integer.class
				|| f.getType() == long.class || f.getType() == Long.class);
	}

	private static Field idField(Class<?> clazz) {
		for (Field f : columns(clazz)) {
			if (isId(f)) {
				return f;
			}
		}
		throw new IllegalArgumentException(clazz + " has no id field");
	}

	private static boolean empty(String s) {
		return s == null || s.trim().length() == 0;
	}

	private static Object get(Field f, Object entity) {
		try {
			Object v = f.get(entity);
			if (v instanceof Boolean) {
				return ((Boolean) v) ? 1 : 0;
			}
			return v instanceof Date ? ((Date) v).getTime() : v;
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
	}

	private static void put(ContentValues values, String column, Object v) {
		String key = "\"" + column + "\"";
		if (v == null) {
			values.putNull(key);
		} else if (v instanceof Double || v instanceof Float) {
			values.put(key, ((Number) v).doubleValue());
		} else if (v instanceof Number) {
			values.put(key, ((Number) v).longValue());
		} else {
			values.put(key, v.toString());
		}
	}

	/**
	 * Sets a field from its stored text (or the new row id).
	 */
	private static void set(Field f, Object entity, Object stored) {
		String s = stored.toString();
		Class<?> t = f.getType();
		Object v;
		if (t == String.class) {
			v = s;
		} else if (t == int.class || t == Integer.class) {
			v = (int) Double.parseDouble(s);
		} else if (t == long.class || t == Long.class) {
			v = (long) Double.parseDouble(s);
		} else if (t == short.class || t == Short.class) {
			v = (short) Double.parseDouble(s);
		} else if (t == double.class || t == Double.class) {
			v = Double.parseDouble(s);
		} else if (t == float.class || t == Float.class) {
			v = Float.parseFloat(s);
		} else if (t == boolean.class || t == Boolean.class) {
			v = s.equals("1") || s.equalsIgnoreCase("true");
		} else if (t == Date.class) {
			v = new Date(Long.parseLong(s));
		} else if (t == char.class) {
			v = s.isEmpty() ? '\0' : s.charAt(0);
		} else {
			return;
		}
		try {
			f.set(entity, v);
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
	}
}
