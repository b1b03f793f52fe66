/*
 * Opens the app's SQLite file at schema version 3 and creates three tables: urls, keywords and
 * stats. Each keyword row points at a url and each stats row at a keyword, and both are removed by
 * cascade when their parent row is deleted. Foreign keys are switched on at every open so those
 * cascades take effect. Upgrades from version 1 or 2 add the missing url columns in place, and any
 * other version pair drops and rebuilds all three tables. close also closes the owning
 * SearchDatabase's handle before the helper's own.
 */
package pl.droidsonroids.search.backend;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

final class DatabaseHelper extends SQLiteOpenHelper {
	final SearchDatabase owner;
	
	DatabaseHelper(
		final SearchDatabase owner,
		final Context context
	) {
		// When the stored file has an older version than 3, opening it runs onUpgrade with both
		// numbers.
		super(context, "database.db", null, 3);
		this.owner = owner;
	}
	
	@Override
	public final void onCreate(final SQLiteDatabase db) {
		db.execSQL("CREATE TABLE IF NOT EXISTS urls ('_id' INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,'url' TEXT NOT NULL,'locale_idx' INTEGER NOT NULL,'pr' INTEGER,'link' TEXT,'site' TEXT);");
		// ON CONFLICT IGNORE makes a duplicate (url_id, keyword) pair get skipped silently instead
		// of raising an error.
		db.execSQL("CREATE TABLE IF NOT EXISTS keywords ('_id' INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,'url_id' INTEGER NOT NULL REFERENCES urls(_id) ON DELETE CASCADE,'keyword' TEXT NOT NULL, UNIQUE (url_id, keyword) ON CONFLICT IGNORE);");
		db.execSQL("CREATE TABLE IF NOT EXISTS stats ('_id' INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,'keyword_id' INTEGER NOT NULL REFERENCES keywords(_id) ON DELETE CASCADE,'position' INTEGER NOT NULL,'timestamp' TEXT NOT NULL);");
	}
	
	@Override
	public final void onOpen(final SQLiteDatabase db) {
		// SQLite leaves foreign key enforcement off on each new connection, so without this the ON
		// DELETE CASCADE clauses would not remove keywords or stats.
		db.execSQL("PRAGMA foreign_keys = ON;");
	}
	
	@Override
	public final void onUpgrade(final SQLiteDatabase db, final int oldVersion, final int newVersion) {
		// Only these three pairs keep existing rows: 2 to 3 adds link and site, and 1 to 3 also
		// adds pr.
		if (oldVersion == 2 && newVersion == 3) {
			db.execSQL("ALTER TABLE urls ADD 'link' TEXT;");
			db.execSQL("ALTER TABLE urls ADD 'site' TEXT;");
		} else if (oldVersion == 1 && newVersion == 3) {
			db.execSQL("ALTER TABLE urls ADD 'pr' INTEGER;");
			db.execSQL("ALTER TABLE urls ADD 'link' TEXT;");
			db.execSQL("ALTER TABLE urls ADD 'site' TEXT;");
		} else if (oldVersion == 1 && newVersion == 2) {
			db.execSQL("ALTER TABLE urls ADD 'pr' INTEGER;");
		} else {
			// Any other pair, a downgrade for example, loses all stored data, since the tables are
			// recreated empty.
			db.execSQL("DROP TABLE IF EXISTS urls;");
			db.execSQL("DROP TABLE IF EXISTS keywords;");
			db.execSQL("DROP TABLE IF EXISTS stats;");
			onCreate(db);
		}
	}
	
	@Override
	public final synchronized void close() {
		// owner.db is assigned only after getWritableDatabase returns, so it can still be null
		// while the helper is opening.
		if (owner.db != null) {
			owner.db.close();
		}
		super.close();
	}
}
