/*
 * Maps beans to SQLite rows by reflection: values() turns a bean's instance fields into
 * ContentValues for insert and update, and query() builds one new bean per row, matching each
 * column name to a declared field. create() caches one instance per database file, opened writable
 * when first built, so every caller with the same file shares it.
 */
package cn.com.tx.aus.dao.orm;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The app's SQLite store. Columns are the bean field names; booleans are kept as the text
 * "true"/"false". Tables are created by the DAOs, and an upgrade only runs the listener.
 */
public class TxDb {

	// one open database per file, since DAOs are built on every use
	private static final Map<String, TxDb> dbs = new HashMap<String, TxDb>();

	private SQLiteDatabase db;
	private boolean debug;

	/**
	 * Keyed by absolute path; only the first config for a path takes effect, so later debug,
	 * version or listener values are ignored. Synchronized so two threads cannot open the same
	 * file twice.
	 */
	public static synchronized TxDb create(DaoConfig config) {
		String path = config.context.getDatabasePath(config.dbName).getPath();
		TxDb txDb = dbs.get(path);
		if (txDb == null) {
			txDb = new TxDb(config);
			dbs.put(path, txDb);
		}
		return txDb;
	}

	private TxDb(final DaoConfig config) {
		debug = config.debug;
		// Opening here runs onUpgrade when the file's version is below dbVersion; SQLiteOpenHelper
		// throws IllegalArgumentException for a version below 1, the default if setDbVersion is
		// never called.
		db = new SQLiteOpenHelper(config.context, config.dbName, null, config.dbVersion) {
			@Override
			public void onCreate(SQLiteDatabase db) {
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
				if (config.dbUpdateListener != null) {
					config.dbUpdateListener.onUpgrade(db, oldVersion, newVersion);
				}
			}
		}.getWritableDatabase();
	}

	public void execSql(String sql, Object... bindArgs) {
		if (debug) {
			Log.d("TxDb", sql);
		}
		db.execSQL(sql, bindArgs);
	}

	/** @return the new row id, or -1 when the insert failed */
	public long insert(String table, Object bean) {
		// With no writable fields the values are empty, and insert with a null nullColumnHack then
		// fails and returns -1.
		return db.insert(table, null, values(bean));
	}

	/** Writes the bean's non-null fields into the rows matching where. */
	public int update(String table, Object bean, String where, String... whereArgs) {
		return db.update(table, values(bean), where, whereArgs);
	}

	/** Rows as beans: each column goes into the field of the same name, when there is one. */
	public <T> List<T> query(Class<T> clazz, String sql, String... args) {
		if (debug) {
			Log.d("TxDb", sql);
		}
		List<T> list = new ArrayList<T>();
		Cursor c = db.rawQuery(sql, args);
		try {
			while (c.moveToNext()) {
				T bean = clazz.newInstance();
				for (int i = 0; i < c.getColumnCount(); i++) {
					Field f = field(clazz, c.getColumnName(i));
					// A SQL NULL, an unmatched column or an unhandled type leaves the field at its
					// default: null for boxed fields, 0 or false for primitives.
					Object v = f == null || c.isNull(i) ? null : value(c, i, f.getType());
					if (v != null) {
						f.set(bean, v);
					}
				}
				list.add(bean);
			}
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException(e);
		} finally {
			c.close();
		}
		return list;
	}

	/** @return the first row, or null */
	public <T> T queryFirst(Class<T> clazz, String sql, String... args) {
		List<T> list = query(clazz, sql, args);
		return list.isEmpty() ? null : list.get(0);
	}

	/** The first column of each row, as text. */
	public List<String> queryStrings(String sql, String... args) {
		List<String> list = new ArrayList<String>();
		Cursor c = db.rawQuery(sql, args);
		try {
			while (c.moveToNext()) {
				list.add(c.getString(0));
			}
		} finally {
			c.close();
		}
		return list;
	}

	private static ContentValues values(Object bean) {
		ContentValues values = new ContentValues();
		try {
			for (Field f : bean.getClass().getDeclaredFields()) {
				if (Modifier.isStatic(f.getModifiers())) {
					continue;
				}
				f.setAccessible(true);
				Object v = f.get(bean);
				// Null fields fail every instanceof and are dropped, and so are Date, List and
				// nested-bean fields, so a Date that value() can read is never written.
				if (v instanceof String || v instanceof Number || v instanceof Boolean) {
					// Stored as text, e.g. Integer 5 as "5" and Boolean true as "true"; the
					// column's declared type decides what SQLite keeps.
					values.put(f.getName(), v.toString());
				}
			}
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
		return values;
	}

	private static Field field(Class<?> clazz, String name) {
		try {
			// Finds private fields of clazz but not inherited ones; a miss returns null and the
			// column is skipped.
			Field f = clazz.getDeclaredField(name);
			f.setAccessible(true);
			return f;
		} catch (NoSuchFieldException e) {
			return null;
		}
	}

	private static Object value(Cursor c, int i, Class<?> type) {
		if (type == String.class) {
			return c.getString(i);
		} else if (type == Integer.class || type == int.class) {
			return c.getInt(i);
		} else if (type == Long.class || type == long.class) {
			return c.getLong(i);
		} else if (type == Byte.class || type == byte.class) {
			// Narrows to 8 bits: a stored 300 becomes 44.
			return (byte) c.getInt(i);
		} else if (type == Double.class || type == double.class) {
			return c.getDouble(i);
		} else if (type == Boolean.class || type == boolean.class) {
			// Only "true", in any case, gives true; a stored 1 reads as "1" and becomes false.
			return Boolean.valueOf(c.getString(i));
		} else if (type == Date.class) {
			return new Date(c.getLong(i));
		}
		return null;
	}

	/**
	 * Has setters only; TxDb reads its private fields directly, and create() dereferences context
	 * at once, so it must be set first.
	 */
	public static class DaoConfig {
		private Context context;
		private String dbName;
		private boolean debug;
		private int dbVersion;
		private DbUpdateListener dbUpdateListener;

		public void setContext(Context context) {
			this.context = context;
		}

		public void setDbName(String dbName) {
			this.dbName = dbName;
		}

		public void setDebug(boolean debug) {
			this.debug = debug;
		}

		public void setDbVersion(int dbVersion) {
			this.dbVersion = dbVersion;
		}

		public void setDbUpdateListener(DbUpdateListener dbUpdateListener) {
			this.dbUpdateListener = dbUpdateListener;
		}
	}

	public interface DbUpdateListener {
		void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion);
	}
}
