/*
 * Keeps a SQLite table of pack events, each row holding the pack id, the event type's name and the
 * time in milliseconds. SQLiteOpenHelper creates the table the first time the database is opened.
 */
package mobi.selvito.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import mobi.selvito.domain.Pack;

/**
 * Records progress events in the app's database.
 */
public class ProgressManager extends SQLiteOpenHelper {
	private static final String DATABASE = "progress.db";
	private static final int VERSION = 1;

	public ProgressManager(Context context) {
		super(context, DATABASE, null, VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// The type column stores the enum name, such as LOAD_PACK_FINISHED, which is what the
		// tests query by.
		db.execSQL("CREATE TABLE progress (_id INTEGER PRIMARY KEY AUTOINCREMENT, pack TEXT NOT NULL, type TEXT NOT NULL, time INTEGER NOT NULL)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// only version 1 exists
	}

	public void addPackEvent(Pack pack, Activity.ActivityType type) {
		getWritableDatabase().execSQL("INSERT INTO progress (pack, type, time) VALUES (?, ?, ?)",
				new Object[] { pack.getId(), type.name(), System.currentTimeMillis() });
		// The helper is closed after each insert, so every event opens the database again.
		close();
	}
}
