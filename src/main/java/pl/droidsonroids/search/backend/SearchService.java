/*
 * Runs the stored URL and keyword updates on a shared thread pool, tracking each run by its uid in
 * futures and gating blocking runs with the running flag. cancelTask adds the uid to
 * cancelledUids, and the loops in performUpdate and processKeywords check that list between items
 * so they can stop early. performUpdate works in three passes over the URLs: page rank, then site
 * and link counts, then keyword SERP positions through processKeywords, sending progress
 * broadcasts throughout. An alarm reaches doWakefulWork, which runs performUpdate and waits for
 * its result, offers a retry notification if it failed, and then re-arms the alarms from
 * preferences.
 */
package pl.droidsonroids.search.backend;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.database.Cursor;
import android.database.SQLException;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.support.v4.app.NotificationCompat;

import java.io.IOException;
import java.text.ParseException;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.acra.ACRA;

import com.commonsware.cwac.wakeful.WakefulIntentService;

import pl.droidsonroids.search.UpdateNotifier;
import pl.droidsonroids.search.activities.UrlListActivity;
import pl.droidsonroids.search.ui.WidgetSmall;
import pl.droidsonroids.seoserp.drawables.DrawableResources;
import pl.droidsonroids.seoserp.drawables.StringIds;

public class SearchService extends WakefulIntentService {

	/**
	 * Tag of the latest blocking task; it is set only in submitTask.
	 */
	volatile public static String currentUid;
	/**
	 * Holds the uids whose runs should stop. finishUpdate removes a uid once its run has reported
	 * its end, so a later run with the same uid is not stopped.
	 */
	volatile public static CopyOnWriteArrayList<String> cancelledUids = new CopyOnWriteArrayList<String>();
	/**
	 * Each submit runs on an idle or new thread, so several tasks can run at once; only the
	 * running flag limits this.
	 */
	private static final ExecutorService executor = Executors.newCachedThreadPool();
	/**
	 * Cleared by cancelTask and on every exit from performUpdate.
	 */
	private static volatile boolean running = false;

	/**
	 * Maps each uid to its Future; entries that are done or cancelled are pruned only when the
	 * next task is submitted.
	 */
	private static final ConcurrentHashMap<String, Future<?>> futures = new ConcurrentHashMap<String, Future<?>>();
	/**
	 * SystemClock.elapsedRealtime() at the last start of performUpdate; cancelTask sets it only
	 * while it is still 0.
	 */
	private static long lastRunTime = 0;
	/**
	 * Future of the latest alarm-triggered run, created in doWakefulWork.
	 */
	private static Future<?> scheduledFuture;

	public SearchService() {
		super("SEO SERP Service");
	}

	/**
	 * Any run flagged as running turns away every new task, blocking or not. Only a blocking task
	 * sets the flag and currentUid. Submitting under an existing lockTag replaces that entry in
	 * futures.
	 */
	public static void submitTask(WakeLockTask task, boolean blocking) {
		if (isRunning()) {
			SearchApp.showToastText("You already have a check running. Either cancel it, or wait for it to finish.");
			return;
		}
		if (blocking) {
			setRunning(true);
			currentUid = task.lockTag;
		}
		// Removing entries while iterating is allowed here, because ConcurrentHashMap iterators
		// are weakly consistent.
		for (String uid: futures.keySet()) {
			Future<?> f = futures.get(uid);
			if (!f.isCancelled() && !f.isDone()) {
				continue;
			}
			futures.remove(uid);
		}
		futures.put(task.lockTag, executor.submit(task));
	}

	public static void submitTask(WakeLockTask task) {
		submitTask(task, true);
	}

	/**
	 * Clears running even when the uid is unknown. The uid is added to cancelledUids only when it
	 * has a Future, which cancel(true) then tries to interrupt.
	 */
	public synchronized static void cancelTask(String uid) {
		setRunning(false);
		Future<?> f = futures.get(uid);
		if (f != null) {
			cancelledUids.add(uid);
			boolean cancelled = f.cancel(true);
			// When a scheduled run is cancelled, the alarm schedule is reset: every entry holding
			// scheduledFuture is dropped, the alarms are cancelled and set again, and
			// scheduledFuture is put back under this uid.
			if (cancelled && uid.endsWith(RequestType.SCHEDULED.name())) {
				if (lastRunTime <= 0)
					lastRunTime = SystemClock.elapsedRealtime();
				for (Map.Entry<String, Future<?>> entry : futures.entrySet()) {
					if (scheduledFuture.equals(entry.getValue()))
						futures.remove(entry.getKey());
				}
				WakefulIntentService.cancelAlarms(SearchApp.instance);
				WakefulIntentService.scheduleAlarms(new SearchAlarmListener(), SearchApp.instance, true);
				futures.put(uid, scheduledFuture);
			}
			// Drops every entry that maps to the cancelled future f, whatever its key.
			for (Map.Entry<String, Future<?>> entry : futures.entrySet()) {
				if (f.equals(entry.getValue()))
					futures.remove(entry.getKey());
			}
		}
	}

	/**
	 * cancelTask removes entries during this loop, which the weakly consistent iterator allows;
	 * both methods lock the same class monitor, and that lock is reentrant.
	 */
	public synchronized static void cancelAllTasks() {
		for (String uid : futures.keySet()) {
			cancelTask(uid);
		}
	}

	/**
	 * cancel(false) does not interrupt a running update, but its waiting get() in doWakefulWork
	 * then throws CancellationException, so no retry is offered.
	 */
	public static void setAutoUpdate(boolean needed) {
		if (scheduledFuture != null)
			scheduledFuture.cancel(false);
		if (needed)
			WakefulIntentService.scheduleAlarms(new SearchAlarmListener(), SearchApp.instance, true);
		else
			WakefulIntentService.cancelAlarms(SearchApp.instance);
	}

	/**
	 * Returns false if any URL or keyword step failed, or if an SQLException occurred. A cancelled
	 * run and an empty URL list both return true.
	 */
	static boolean performUpdate(String uid) {
		boolean fail = false;
		boolean completed = false;
		lastRunTime = SystemClock.elapsedRealtime();
		Cursor cursor = null;
		Cursor oldCursor = null;
		try {
			// Distinct urls in ascending order, at most SearchDatabase.getUrlLimit() rows.
			cursor = SearchApp.database.db.query(true, "urls", new String[] { "url" }, null, null, null, null,
							"url asc", SearchDatabase.getUrlLimit());
			// First pass: page rank for each URL. The cursor's row count is the total sent with
			// every progress broadcast.
			if (cursor.moveToFirst()) {
				int urlsCount = cursor.getCount();
				int successCount = 0;
				do {
					String url = cursor.getString(0);
					try {
						// Cancellation is checked before each URL. Returning true means
						// doWakefulWork offers no retry.
						if (cancelledUids.contains(uid)) {
							cursor.close();
							running = false;
							finishUpdate(0, -1, uid, false);
							completed = true;
							return true;
						}
						SearchApp.database.updatePageRank(url, SearchNetwork.getPageRank(url));
						successCount++;
						// progress broadcast
						Intent broadcast = new Intent("ss.pr_update");
						broadcast.putExtra("ss.progress_update.keywords_count", urlsCount);
						broadcast.putExtra("ss.progress_update.succ_count", successCount);
						SearchApp.instance.sendBroadcast(broadcast);
					} catch (IOException e) {
						fail = true;
					} catch (ParseException e) {
						ACRA.getErrorReporter().handleException(e);
						fail = true;
					}
				} while (cursor.moveToNext());
				Intent broadcast = new Intent("ss.pr_progress_end");
				broadcast.putExtra("ss.progress_update.keywords_count", urlsCount);
				broadcast.putExtra("ss.progress_update.succ_count", successCount);
				broadcast.putExtra("ss.uid", uid);
				SearchApp.instance.sendBroadcast(broadcast);
			} else if (cursor.getCount() == 0) {
				// no urls: the finally block ends the run without results
				return true;
			}
			// Rewinds the same cursor for the second pass over the URLs.
			if (cursor.moveToFirst()) {
				int keywordsCount = cursor.getCount();
				Intent broadcast = new Intent("ss.ls_update");
				broadcast.putExtra("ss.progress_update.keywords_count", keywordsCount);
				// A success count of -1 marks the start of this pass.
				broadcast.putExtra("ss.progress_update.succ_count", -1);
				broadcast.putExtra("ss.uid", uid);
				SearchApp.instance.sendBroadcast(broadcast);
				UpdateNotifier.showStarted(uid, 100, "All keywords");
				int successCount = 0;
				boolean first = true;
				do {
					String url = cursor.getString(0);
					if (cancelledUids.contains(uid)) {
						cursor.close();
						running = false;
						finishUpdate(0, -1, uid, false);
						completed = true;
						return true;
					}
					String site = null, link = null;
					try {
						site = SerpFetcher.fetchResultCount(url, LinkType.site, first);
						SearchApp.database.updateSite(url, site);
					} catch (IOException e) {
						fail = true;
					} catch (ResponseException e) {
						fail = true;
						SearchApp.reportError(e, e.body);
					}
					try {
						link = SerpFetcher.fetchResultCount(url, LinkType.link, false);
						SearchApp.database.updateLink(url, link);
					} catch (IOException e) {
						fail = true;
					} catch (ResponseException e) {
						fail = true;
						SearchApp.reportError(e, e.body);
					}
					// A URL counts as a success only when both its site count and its link count
					// were fetched.
					if (site != null && link != null) {
						successCount++;
					}
					// progress broadcast
					broadcast = new Intent("ss.ls_update");
					broadcast.putExtra("ss.progress_update.keywords_count", keywordsCount);
					broadcast.putExtra("ss.progress_update.succ_count", successCount);
					broadcast.putExtra("ss.uid", uid);
					SearchApp.instance.sendBroadcast(broadcast);
					first = false;
				} while (cursor.moveToNext());
				broadcast = new Intent("ss.ls_progress_end");
				broadcast.putExtra("ss.progress_update.keywords_count", keywordsCount);
				broadcast.putExtra("ss.progress_update.succ_count", successCount);
				broadcast.putExtra("ss.uid", uid);
				SearchApp.instance.sendBroadcast(broadcast);
			}
			// Cancellation is checked once more between the URL passes and the keyword pass.
			if (cancelledUids.contains(uid)) {
				finishUpdate(0, -1, uid, false);
				running = false;
				completed = true;
				return true;
			}
			// The TextLinkFree license limits the keyword rows to 10.
			final String limit = (SearchApp.licenseManager.getLicenseType() == LicenseType.TextLinkFree) ? " LIMIT 10" : "";
			// The URL cursor is kept in oldCursor so that the finally block closes both cursors.
			oldCursor = cursor;
			cursor = SearchApp.database.db.rawQuery(
					"select keywords._id, keywords.keyword, urls.url, urls.locale_idx, urls.pr, urls.link, urls.site from keywords "
							+ "inner join urls on urls._id=keywords.url_id order by urls.url asc,"
							+ "keywords.keyword asc" + limit, null);
			processKeywords(cursor, uid, "All keywords");
			// Setting completed makes the finally block update only the last-run time, because
			// processKeywords already sends its own end broadcast.
			completed = true;
			return !fail;
		} catch (SQLException e) {
			fail = true;
			ACRA.getErrorReporter().handleException(e);
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
			if (oldCursor != null && !oldCursor.isClosed()) {
				oldCursor.close();
			}
			// runs that did not get through are reported as ended without results
			if (completed)
				updateLastRunPref();
			else
				finishUpdate(0, 0, uid, true);
			// This runs on every exit, including the early returns.
			running = false;
		}
		// This line is reached only after the SQLException catch, so it returns false.
		return !fail;
	}

	/**
	 * Caps how many keyword rows are checked, using the subscription and license state, then
	 * fetches the SERP position for each row and stores it. Progress broadcasts and notifications
	 * are sent throughout. The cursor columns must follow the order of the query in performUpdate.
	 */
	public static void processKeywords(Cursor keywordsCursor, String uid, String urlCaption) {
		int keywordsCount = keywordsCursor.getCount();
		UpdateNotifier.showStarted(uid, keywordsCount, urlCaption);
		LicenseType license = SubscriptionChecker.getStatus(SearchApp.lastQuery);
		if (license.isFree()) {
			// A free license allows at most 3 keywords; for example, 10 rows give a count of 3.
			keywordsCount = Math.min(keywordsCount, 3);
		}
		if (keywordsCount > 0) {
			// A license of SerpUnknown that is not free gets no keywords at all when there are
			// more than 3 rows.
			if (license == LicenseType.SerpUnknown && keywordsCount > 3) {
				keywordsCount = 0;
			}
			// A reset broadcast with count 0 and step -1 is sent before the real progress starts.
			Intent broadcast = new Intent("ss.progress_update");
			broadcast.putExtra("ss.progress_update.keywords_count", 0);
			broadcast.putExtra("ss.progress_update.steps_idx", -1);
			broadcast.putExtra("ss.uid", uid);
			SearchApp.instance.sendBroadcast(broadcast);
		}
		Boolean needed;
		try {
			needed = SearchApp.licenseManager.activate(SearchApp.lastQuery) == false;
			// Because && binds tighter than ||, the license is refreshed either when needed is
			// true and the license is Pro, or whenever an ls_email is stored.
			if (needed && SearchApp.licenseManager.getLicenseType() == LicenseType.Pro
					|| SearchApp.privatePrefs.getString("ls_email", null) != null) {
				SearchApp.licenseManager.setReminderEnabled(false);
				SearchApp.licenseManager.refresh();
			}
		} catch (IOException e) {
			// Offline, needed stays false only when lastQuery and lastUrl normalize to the same
			// email and lastTime falls within 72 hours (259,200,000 ms); this product fits in an
			// int.
			if (SearchApp.lastQuery == null || SearchApp.lastUrl == null || !AccountHelper.normalizeEmail(SearchApp.lastQuery).equals(AccountHelper.normalizeEmail(SearchApp.lastUrl))
					|| SearchApp.lastTime <= 0 || SystemClock.elapsedRealtime() - SearchApp.lastTime >= 72 * 60 * 60 * 1000) {
				needed = true;
				if (SearchApp.licenseManager.isPending()) {
					SearchApp.licenseManager.setReminderEnabled(null);
				}
			} else {
				needed = false;
			}
		}
		// When needed is true, the pending license becomes SerpFree and the count is capped at 3
		// below.
		if (needed == true) {
			SearchApp.licenseManager.setPendingLicense(LicenseType.SerpFree);
		} else {
			SearchApp.licenseManager.setPendingLicense(LicenseType.Pro);
		}
		if (needed == true) {
			keywordsCount = Math.min(keywordsCount, 3);
		}
		if (cancelledUids.contains(uid)) {
			keywordsCursor.close();
			finishUpdate(keywordsCount, 0, uid, false);
			running = false;
			return;
		}
		// One NTP time stamps every stat stored in this run. A value of -1 sends an ss.error
		// broadcast and returns without a progress_end broadcast or a completion notice.
		long requestStartTime = SearchNetwork.getNtpTime();
		if (requestStartTime == -1L) {
			keywordsCursor.close();
			Intent broadcast = new Intent("ss.error");
			broadcast.putExtra("ss.progress_update.keywords_count", keywordsCount);
			broadcast.putExtra("ss.uid", uid);
			SearchApp.instance.sendBroadcast(broadcast);
			return;
		}
		int successCount = 0;
		int stepsIdx = 0;
		// The loop runs only when rows exist and the count is positive. The while condition stops
		// after keywordsCount steps even if more rows remain, for example after 3 of 10 rows.
		if (keywordsCursor.moveToFirst() && keywordsCount > 0) {
			Intent broadcast = new Intent("ss.progress_update");
			broadcast.putExtra("ss.progress_update.keywords_count", keywordsCount);
			broadcast.putExtra("ss.progress_update.steps_idx", stepsIdx);
			broadcast.putExtra("ss.uid", uid);
			SearchApp.instance.sendBroadcast(broadcast);
			AppWidgetManager wm = AppWidgetManager.getInstance(SearchApp.instance);
			ComponentName widget = new ComponentName(SearchApp.instance, WidgetSmall.class);
			do {
				// Columns follow the select: 0 is keywords._id, 1 is the keyword, 2 is urls.url
				// (held in site) and 3 is locale_idx.
				int locale = keywordsCursor.getInt(3);
				String site = keywordsCursor.getString(2), kw = keywordsCursor.getString(1);
				String id = keywordsCursor.getString(0);
				if (cancelledUids.contains(uid)) {
					keywordsCursor.close();
					finishUpdate(keywordsCount, successCount, uid, true);
					running = false;
					return;
				}
				Intent keywordIntent = new Intent("ss.kw_check_start");
				keywordIntent.putExtra("ss.kid", id);
				SearchApp.instance.sendBroadcast(keywordIntent);
				try {
					int pos = SearchApp.database.getLatestPosition(id);
					// The latest stored position is passed to fetchSerp. When insertStat returns
					// -1 the row was not stored, so it is not counted as a success.
					if (SearchApp.database.insertStat(id, SerpFetcher.fetchSerp(site, kw, locale, pos), requestStartTime) != -1) {
						successCount++;
					}
				} catch (ResponseException e) {
					SearchApp.reportError(e, e.body);
				} catch (IOException e) {
					// the keyword is skipped and counted as not updated
				}
				// Every small widget is redrawn after each keyword.
				for (int i : wm.getAppWidgetIds(widget)) {
					WidgetSmall.updateWidget(SearchApp.instance, i);
				}
				broadcast = new Intent("ss.progress_update");
				broadcast.putExtra("ss.progress_update.keywords_count", keywordsCount);
				// The pre-increment means the broadcast carries the number of keywords processed
				// so far, from 1 up to keywordsCount.
				broadcast.putExtra("ss.progress_update.steps_idx", ++stepsIdx);
				broadcast.putExtra("ss.uid", uid);
				broadcast.putExtra("ss.kid", id);
				SearchApp.instance.sendBroadcast(broadcast);
				UpdateNotifier.updateProgress(uid, keywordsCount, stepsIdx);
			} while (keywordsCursor.moveToNext() && stepsIdx < keywordsCount);
		}

		// progress broadcast
		Intent broadcast = new Intent("ss.progress_end");
		broadcast.putExtra("ss.progress_update.keywords_count", keywordsCount);
		broadcast.putExtra("ss.progress_update.succ_count", successCount);
		broadcast.putExtra("ss.uid", uid);
		SearchApp.instance.sendBroadcast(broadcast);

		UpdateNotifier.showCompleted(uid, "Update has finished.");
	}

	/**
	 * Optionally records the last run time, then broadcasts the end of the run. Removing the uid
	 * from cancelledUids lets a later run with the same uid proceed.
	 */
	public static void finishUpdate(int keywordsCount, int successCount, String uid, boolean updateTime) {
		if (updateTime)
			updateLastRunPref();
		Intent broadcast = new Intent("ss.progress_end");
		broadcast.putExtra("ss.progress_update.keywords_count", keywordsCount);
		broadcast.putExtra("ss.progress_update.succ_count", successCount);
		broadcast.putExtra("ss.uid", uid);
		SearchApp.instance.sendBroadcast(broadcast);
		cancelledUids.remove(uid);
	}

	/**
	 * Stores wall-clock milliseconds, and removes the entry instead when no URLs are stored.
	 */
	private static void updateLastRunPref() {
		if (SearchApp.database.countUrls() > 0)
			SearchApp.prefs.edit().putLong("last_update_prefs", System.currentTimeMillis()).commit();
		else
			SearchApp.prefs.edit().remove("last_update_prefs").commit();
	}

	/**
	 * Uses the class monitor, although performUpdate and processKeywords write running directly.
	 */
	public static synchronized boolean isRunning() {
		return running;
	}

	public static synchronized void setRunning(boolean scanRunning) {
		SearchService.running = scanRunning;
	}

	/**
	 * Only a start without a uid re-arms the alarms, including a sticky restart with a null
	 * intent.
	 */
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		super.onStartCommand(intent, flags, startId);
		String uid = intent != null ? intent.getStringExtra("ss.uid") : null;
		if (uid == null)
			scheduleFromPreferences();
		return START_STICKY;
	}

	private static void scheduleFromPreferences() {
		setAutoUpdate(SearchApp.prefs.getBoolean(SearchApp.instance.getString(StringIds.auto_update_key), true));
	}

	public static void clearEmptyLastRunPref() {
		if (SearchApp.database.countUrls() <= 0) {
			SearchApp.prefs.edit().remove("last_update_prefs").commit();
		}
	}

	/**
	 * Reads running directly. A new FORCED uid is used for each forced run, and the task is always
	 * blocking.
	 */
	public static boolean forceUpdate() {
		boolean success = !running;
		if (success) {
			SearchTask task = new SearchTask(RequestIdGenerator.nextId(RequestType.FORCED));
			SearchService.submitTask(task, true);
		} else {
			SearchApp.showToast(StringIds.update_already_running);
		}
		return success;
	}

	@Override
	protected final void doWakefulWork(Intent intent) {
        // Clears an earlier retry notification, which uses the same id 4 as the one posted below.
        NotificationManager nm = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);
        nm.cancel(4);
		// Nothing runs when auto update is turned off; the preference defaults to on.
		if (!PreferenceManager.getDefaultSharedPreferences(this).getBoolean(getResources().getString(StringIds.auto_update_key), true))
			return;
		final String uid = intent != null ? intent.getStringExtra("ss.uid") : null;
		if (uid != null) {
			// The run goes through futures like submitted tasks, so cancelTask(uid) finds it; a
			// cancelled run offers no retry.
			scheduledFuture = executor.submit(new Callable<Boolean>() { public Boolean call() { return performUpdate(uid); } });
			futures.put(uid, scheduledFuture);
			boolean retry;
			try {
				// A retry is offered only when performUpdate returned false. Cancellation and
				// interruption offer no retry, and a failure inside the task is rethrown with its
				// cause.
				retry = !((Boolean) scheduledFuture.get());
			} catch (CancellationException | InterruptedException e) {
				retry = false;
			} catch (ExecutionException e) {
				throw new RuntimeException(e.getCause());
			}
			if (retry) {
				NotificationCompat.Builder nb = new NotificationCompat.Builder(this);
				Intent retryIntent = new Intent(SearchService.this, UrlListActivity.class).setAction(UrlListActivity.rescheduleAction);
				// The notification opens UrlListActivity with rescheduleAction, using request code
				// 1.
				PendingIntent pi = PendingIntent.getActivity(SearchService.this, 1, retryIntent, 0);
				nb.setContentText(getString(StringIds.err_notif_text)).setContentTitle(getString(StringIds.err_notif_title)).setSmallIcon(DrawableResources.ic_launcher);
				nb.setContentIntent(pi);
				nb.setAutoCancel(true);
				nm.notify(4, nb.build());
			}
			// The retry flag is saved under the rescheduleAction key, so false clears it. The
			// alarms are then re-armed from preferences.
			SearchApp.prefs.edit().putBoolean(UrlListActivity.rescheduleAction, retry).commit();
			scheduleFromPreferences();
		}
	}
}
