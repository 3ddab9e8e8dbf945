package it.shiny.appAnalytics;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The engine's SQLite database, named after the app: system values (GUID, opt-out, crash marker,
 * last hits), a log table and the hits kept for later while offline. The tables are created by the
 * engine on its first run (init*Table), not when the file is created.
 */
public class SS_DbHelper extends SQLiteOpenHelper {

	private static final String TAG = "SS_DbHelper";
	private static final int DB_VERSION = 1;
	/** The database of the engine's older releases, read once and removed by the engine. */
	static final String OLD_DB_NAME = "shinystat";

	static final String TB_SYSTEM = "TB_System";
	static final String TB_LOG = "TB_Log";
	static final String TB_WEB = "TB_Web";

	private final Context ctx;

	public SS_DbHelper(Context context, String appName) {
		super(context, appName, null, DB_VERSION);
		ctx = context;
	}

	/** Opens the older database of that name. */
	public SS_DbHelper(String oldDbName, Context context) {
		super(context, oldDbName, null, DB_VERSION);
		ctx = context;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/** The name of the older database when the device still has one, else null. */
	public String existOldDB() {
		for (String name : ctx.databaseList()) {
			if (OLD_DB_NAME.equals(name) && !name.equals(getDatabaseName())) return name;
		}
		return null;
	}

	private boolean existTable(String table) {
		Cursor c = getReadableDatabase().rawQuery("SELECT name FROM sqlite_master WHERE type = 'table' AND name = ?", new String[] {table});
		try {
			return c.moveToFirst();
		} finally {
			c.close();
		}
	}

	public boolean existSystemTable() {
		return existTable(TB_SYSTEM);
	}

	public void initSystemTable() {
		getWritableDatabase().execSQL("CREATE TABLE IF NOT EXISTS " + TB_SYSTEM + " (key TEXT PRIMARY KEY, value TEXT)");
	}

	public void initLogTable() {
		getWritableDatabase().execSQL("CREATE TABLE IF NOT EXISTS " + TB_LOG + " (id INTEGER PRIMARY KEY AUTOINCREMENT, message TEXT, ts INTEGER)");
	}

	public void initWebTable() {
		getWritableDatabase().execSQL("CREATE TABLE IF NOT EXISTS " + TB_WEB + " (id INTEGER PRIMARY KEY AUTOINCREMENT, url TEXT)");
	}

	/** The value stored under key, null when none is or the table is missing. */
	public String getSystemValue(String key) {
		if (!existSystemTable()) return null;
		Cursor c = getReadableDatabase().query(TB_SYSTEM, new String[] {"value"}, "key = ?", new String[] {key}, null, null, null);
		try {
			return c.moveToFirst() ? c.getString(0) : null;
		} finally {
			c.close();
		}
	}

	public void insertSystemRow(String key, String value) {
		ContentValues values = new ContentValues();
		values.put("key", key);
		values.put("value", value);
		getWritableDatabase().insertWithOnConflict(TB_SYSTEM, null, values, SQLiteDatabase.CONFLICT_REPLACE);
	}

	public void removeSystemRow(String key) {
		getWritableDatabase().delete(TB_SYSTEM, "key = ?", new String[] {key});
	}

	/** Keeps a hit for later; false when the table is missing or the row was not written. */
	public boolean insertWebRow(String url) {
		if (!existTable(TB_WEB)) return false;
		ContentValues values = new ContentValues();
		values.put("url", url);
		return getWritableDatabase().insert(TB_WEB, null, values) != -1;
	}

	/** The hits kept, by row id, oldest first. */
	public Map<String, String> getWebData() {
		Map<String, String> rows = new LinkedHashMap<String, String>();
		if (!existTable(TB_WEB)) return rows;
		Cursor c = getReadableDatabase().query(TB_WEB, new String[] {"id", "url"}, null, null, null, null, "id");
		try {
			while (c.moveToNext()) rows.put(c.getString(0), c.getString(1));
		} finally {
			c.close();
		}
		return rows;
	}

	public boolean removeWebRow(String rowId) {
		int n = getWritableDatabase().delete(TB_WEB, "id = ?", new String[] {rowId});
		if (n != 1) Log.w(TAG, "removeWebRow(" + rowId + "): " + n + " rows");
		return n == 1;
	}
}
