/*
 * Provides data access over the schema opened by DatabaseHelper: it inserts urls, keywords and
 * position stats, updates each url's pr, link and site values, and returns cursors for listing.
 * Keyword and url ids arrive as strings and are bound as query arguments. Several queries cap
 * their row count when the license type is TextLinkFree, so SearchApp.licenseManager must be set
 * before they run. Each insert first tries a compiled statement. If that fails (for keywords and
 * stats, with anything other than a constraint violation), it runs a plain SQL insert and reads
 * the newest row to recover the id. Cursors returned by query methods belong to the caller, who
 * must close them.
 */
package pl.droidsonroids.search.backend;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteConstraintException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;

import org.acra.ACRA;

public final class SearchDatabase {
	/**
	 * Opened writable in the constructor and closed through DatabaseHelper.close.
	 */
	public final SQLiteDatabase db;
	
	public SearchDatabase(final Context context) {
		super();
		db = new DatabaseHelper(this, context).getWritableDatabase();
	}
	
	public final int getLatestPosition(final String keyword_id) {
		int ret = 0;
		// Reads only the newest stats row by timestamp; a keyword with no stats returns 0.
		final Cursor cursor = db.query("stats", new String[] {"position"}, "keyword_id=?", new String[] {keyword_id}, null, null, "timestamp desc", "1");
		if (cursor.moveToFirst()) {
			ret = cursor.getInt(0);
		}
		cursor.close();
		return ret;
	}
	
	public final long insertUrl(final String url, final int locale_idx) {
		long ret;
		final SQLiteStatement statement = db.compileStatement("insert into urls (url,locale_idx) values (?,?)");
		statement.bindString(1, url);
		statement.bindLong(2, locale_idx);
		try {
			// On success, ret is the new row id.
			ret = statement.executeInsert();
		} catch (final Exception e) {
			// fall back to a plain SQL insert when the prepared insert fails
			final String query = "insert into urls (url,locale_idx) values (" + DatabaseUtils.sqlEscapeString(url) + "," + locale_idx + ");";
			try {
				db.execSQL(query);
			} catch (final SQLException exc) {
				ACRA.getErrorReporter().putCustomData("query", query);
				throw exc;
			}
			// The plain insert gives no id, so the row with the highest id is read. It counts only
			// if its url equals the one just inserted; otherwise the result is -1.
			final Cursor cursor = db.query("urls",new String[] {"_id", "url"}, null, null, null, null, "_id desc", "1");
			if (cursor.moveToFirst()) {
				ret = url.equals(cursor.getString(1)) ? cursor.getInt(0) : -1;
			} else {
				cursor.close();
				throw new SQLException("Cannot select url");
			}
			cursor.close();
		} finally {
			statement.close();
		}
		return ret;
	}
	
	public final long insertKeyword(final String keyword, final String url_row_id) {
		long ret;
		final SQLiteStatement statement = db.compileStatement("insert into keywords (url_id,keyword) values (?,?)");
		// A url_row_id that is not numeric throws NumberFormatException here, before any insert is
		// tried.
		statement.bindLong(1, Long.parseLong(url_row_id));
		statement.bindString(2, keyword);
		try {
			ret = statement.executeInsert();
		} catch (final SQLiteConstraintException e) {
			// A constraint violation yields -1 instead of an error.
			ret = -1;
		} catch (final Exception e) {
			// fall back to a plain SQL insert when the prepared insert fails
			final String query = "insert into keywords (url_id,keyword) values (" + Long.parseLong(url_row_id) + "," + DatabaseUtils.sqlEscapeString(keyword) + ");";
			try {
				db.execSQL(query);
			} catch (final SQLiteConstraintException exc) {
				// Returning here still runs the finally block, which closes the statement.
				return -1;
			}
			final Cursor cursor = db.query("keywords",new String[] {"_id", "keyword"},null,null,null,null,"_id desc","1");
			if (cursor.moveToFirst()) {
			// As in insertUrl, the newest row is accepted only if its keyword matches; otherwise
			// -1.
			ret = keyword.equals(cursor.getString(1)) ? cursor.getInt(0) : -1;
			} else {
				cursor.close();
				return -1;
			}
			cursor.close();
		} finally {
			statement.close();
		}
		return ret;
	}
	
	public final void updatePageRank(final String url, final int pr) {
		// Updates every row whose url matches exactly; if no url matches, nothing changes.
		final SQLiteStatement statement = db.compileStatement("update urls set pr=? where url==?");
		statement.bindLong(1, pr);
		statement.bindString(2, url);
		statement.execute();
		statement.close();
	}
	
	public final void updateLink(final String url, final String link) {
		final SQLiteStatement statement = db.compileStatement("update urls set link=? where url==?");
		statement.bindString(1, link);
		statement.bindString(2, url);
		statement.execute();
		statement.close();
	}
	
	public final void updateSite(final String url, final String site) {
		final SQLiteStatement statement = db.compileStatement("update urls set site=? where url==?");
		statement.bindString(1, site);
		statement.bindString(2, url);
		statement.execute();
		statement.close();
	}
	
	public final long insertStat(final String keyword_id, final int position, final long timestamp) {
		long ret;
		final SQLiteStatement stat = db.compileStatement("insert into stats (keyword_id,position,timestamp) values (?,?,?)");
		// Parameters bind by index, so their order here does not matter.
		stat.bindLong(3, timestamp);
		stat.bindLong(2, position);
		stat.bindString(1, keyword_id);
		try {
			ret = stat.executeInsert();
		} catch (final SQLiteConstraintException e) {
			ret = -1;
		} catch (final Exception e) {
			// An SQLException from this fallback is not caught and reaches the caller.
			db.execSQL("insert into stats (keyword_id,position,timestamp) values (" + DatabaseUtils.sqlEscapeString(keyword_id) + "," + position + "," + timestamp + ")");
			final Cursor cursor = db.query("stats",new String[] {"_id", "timestamp"},null,null, null,null, "_id desc", "1");
			if (cursor.moveToFirst()) {
				// The newest stats row is accepted only if its timestamp equals the one inserted.
				ret = timestamp == cursor.getLong(1) ? cursor.getInt(0) : -1;
			} else {
				cursor.close();
				return -1;
			}
			cursor.close();
		} finally {
			stat.close();
		}
		return ret;
	}
	
	public final int deleteKeyword(final String keyword_id) {
		// Returns the number of rows removed, 0 or 1. Its stats rows go by cascade because onOpen
		// enables foreign keys.
		return db.delete("keywords", "_id=?", new String[] {keyword_id});
	}

	public final int countUrls() {
		int ret = 0;
		final Cursor cursor = db.query("urls", new String[] {"_id"}, null, null, null, null, null);
		// Counts by loading every url id; there is no row limit here.
		ret = cursor.getCount();
		cursor.close();
		return ret;
	}
	
	public final Cursor getAllUrls() {
		final Cursor cursor = db.query(
			"urls",
			new String[] {
				"_id","url","locale_idx","pr","link","site"
			},
			null,
			null,
			null,
			null,
			"url asc",
			getUrlLimit()
		);
		return cursor;
	}
	
	static String getUrlLimit() {
		final String ret;
		// A TextLinkFree license caps the list at 2 urls, so with "url asc" only the first two
		// alphabetically are returned. null means no LIMIT.
		if (SearchApp.licenseManager.getLicenseType() == LicenseType.TextLinkFree) {
			ret = "2";
		} else {
			ret = null;
		}
		return ret;
	}

	public final int countKeywords() {
		int ret = 0;
		final Cursor cursor = db.query(
			"keywords",
			new String[]{"_id"},
			null,
			null,
			null,
			null,
			null,
			(SearchApp.licenseManager.getLicenseType() == LicenseType.TextLinkFree) ? "10" : null
		);
		ret  = cursor.getCount();
		cursor.close();
		return ret;
	}


	public final Cursor getKeywordsWithUrl(
		final String url_row_id
	) {
		final String limit;
		if (SearchApp.licenseManager.getLicenseType() == LicenseType.TextLinkFree) {
			// The leading space is needed because the clause is appended straight onto the SQL
			// text.
			limit = " LIMIT 5";
		} else {
			limit = "";
		}
		// Returns one row per keyword of the url, each joined with that url's columns, and at most
		// 5 rows under TextLinkFree.
		return db.rawQuery("select keywords._id, keywords.keyword, urls.url, urls.locale_idx, urls.pr, urls.link, urls.site from keywords inner join urls on urls._id=keywords.url_id where keywords.url_id=? order by urls.url asc,keywords.keyword asc" + limit, new String[] {url_row_id});
	}
	
	public final Cursor getKeywordInfo(final String keyword_id) {
		return db.rawQuery("select keywords.keyword, urls.url, urls.locale_idx from keywords inner join urls on urls._id=keywords.url_id where keywords._id=?", new String[] {keyword_id});
	}
	
	public final Cursor getKeywordsForUrl(final String url_row_id) {
		return db.query(
			"keywords",
			new String[] {"_id", "keyword"},
			"url_id=?",
			new String[] {url_row_id},
			null,
			null,
			"keyword asc",
			(SearchApp.licenseManager.getLicenseType() == LicenseType.TextLinkFree) ? "5" : null
		);
	}
	
	/**
	 * Column 0 holds the keyword ids of one url, as getKeywordsForUrl gives them.
	 */
	public final Cursor getResultIds(final String url_row_id) {
		return getKeywordsForUrl(url_row_id);
	}
	
	/**
	 * Returns [] when the keyword has no stats, [latest] when no row from an earlier GMT date is
	 * found, or [latest, older] otherwise. Rows are walked newest first, and each row's GMT day,
	 * month and year are compared with the newest row's. The first row where any of them is
	 * smaller supplies the second value. For example, with the newest row on 10 March, other 10
	 * March rows are skipped and a 9 March row yields {latest, thatPosition}.
	 */
	public final int[] getPositionTrend(final String keywordId) {
		// The single projection string is placed into the SELECT text as written, so it gives two
		// columns, position and timestamp.
		final Cursor cursor = db.query("stats", new String[] {"position, timestamp"}, "keyword_id=?", new String[] {keywordId}, null, null, "timestamp desc");
		try {
			if (cursor.moveToFirst()) {
				final int position = cursor.getInt(0);
				
				final Date d = new Date(cursor.getLong(1));
				final GregorianCalendar cal = new GregorianCalendar(TimeZone.getTimeZone("GMT"));;
				cal.setTime(d);
				
				final int day = cal.get(Calendar.DAY_OF_MONTH);
				final int month = cal.get(Calendar.MONTH);
				final int year = cal.get(Calendar.YEAR);
				
				// Steps past the newest row; if it was the only row, isAfterLast is true and the
				// loop is skipped.
				cursor.moveToNext();
				
				while (!cursor.isAfterLast()) {
					final int pos2 = cursor.getInt(0);
					final Date t = new Date(cursor.getLong(1));
					final GregorianCalendar rowCal = new GregorianCalendar(TimeZone.getTimeZone("GMT"));
					rowCal.setTime(t);
					if (
						rowCal.get(Calendar.DAY_OF_MONTH) < day ||
						rowCal.get(Calendar.MONTH) < month ||
						rowCal.get(Calendar.YEAR) < year
					) {
						return new int[] {position, pos2};
					}
					cursor.moveToNext();
				}
				return new int[] {position};
			} else {
				return new int[] {};
			}
		} finally {
			// Closes the cursor on every return path, including the early returns inside the loop.
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}
	}
	
	public final Cursor getUrlById(final String id) {
		return db.query("urls", new String[]{"_id","url","locale_idx"}, "_id=?", new String[] {id}, null, null, null, null);
	}
	
	public final Cursor getStatHistory(String kw_id) {
		// The self-join keeps, for each local calendar date, only the stat with no later timestamp
		// on the same date for the keyword. Timestamps are milliseconds, so they are divided by
		// 1000 for 'unixepoch'. For example, checks at 09:00, 12:00 and 18:00 on one day leave
		// only the 18:00 row. The cast to real orders the rows numerically, newest first.
		return db.rawQuery("SELECT t1.position, t1.timestamp, t1._id FROM stats t1 LEFT OUTER JOIN stats t2 ON (DATE(t1.timestamp/1000,'unixepoch','localtime') = DATE(t2.timestamp/1000,'unixepoch','localtime') AND t1.timestamp < t2.timestamp) and  t1.keyword_id=t2.keyword_id WHERE t2.timestamp IS NULL and t1.keyword_id=? order by cast (t1.timestamp as real) desc",new String[] {kw_id});
	}
}
