/*
 * Background wake-lock task that checks one URL. It first fetches and stores the URL's site and
 * backlink result counts, broadcasting "ss.ls_*" progress. It then decides from the license state
 * which of the URL's stored keywords to check. For each of those keywords it fetches a SERP result
 * and stores it under one NTP timestamp, broadcasting "ss.progress_update" intents tagged with
 * lockTag and refreshing widgets and the notification. Interruption, cancellation through
 * SearchService.cancelledUids and errors all end the run early with an end broadcast.
 */
package pl.droidsonroids.search.activities;

import android.content.Intent;
import android.database.Cursor;
import android.database.SQLException;
import android.os.SystemClock;

import java.io.IOException;
import java.util.ArrayList;

import org.acra.ACRA;

import pl.droidsonroids.search.UpdateNotifier;
import pl.droidsonroids.search.backend.AccountHelper;
import pl.droidsonroids.search.backend.LicenseStore;
import pl.droidsonroids.search.backend.LicenseType;
import pl.droidsonroids.search.backend.LinkType;
import pl.droidsonroids.search.backend.ResponseException;
import pl.droidsonroids.search.backend.SearchApp;
import pl.droidsonroids.search.backend.SearchNetwork;
import pl.droidsonroids.search.backend.SearchService;
import pl.droidsonroids.search.backend.SerpFetcher;
import pl.droidsonroids.search.backend.SubscriptionChecker;
import pl.droidsonroids.search.backend.WakeLockTask;
import pl.droidsonroids.search.ui.WidgetSmall;
import pl.droidsonroids.seoserp.drawables.StringIds;

public final class CheckKeywordsTask extends WakeLockTask {
	final UrlEditActivity activity;
	final String url;
	final ArrayList<String> keywords;

	CheckKeywordsTask(UrlEditActivity activity,
			ArrayList keywords, String lockTag) {
		super(lockTag);
		this.activity = activity;
		// The URL is read from the field once, at construction, so edits made while the task runs
		// do not affect it.
		this.url = this.activity.urlField.getText().toString();
		this.keywords = keywords;
	}

	@Override
	public void doWork() {
		try {
			try {
				final Intent lsUpdateIntent = new Intent("ss.ls_update");
				lsUpdateIntent.putExtra("ss.progress_update.keywords_count", 1);
				lsUpdateIntent.putExtra("ss.progress_update.succ_count", -1);
				lsUpdateIntent.putExtra("ss.uid", this.lockTag);
				SearchApp.instance.sendBroadcast(lsUpdateIntent);
				String siteResult = null;
				String backlinks = null;
				// A swallowed IOException leaves siteResult null, and the same applies to
				// backlinks below. Either null makes lsSuccCount 0.
				try {
					siteResult = SerpFetcher.fetchResultCount(this.url,
							LinkType.site, true);
					SearchApp.database.updateSite(this.url, siteResult);
				} catch (IOException e) {
				} catch (ResponseException e) {
					SearchApp.reportError(e, e.body);
				}
				try {
					backlinks = SerpFetcher.fetchResultCount(this.url,
							LinkType.link, false);
					SearchApp.database.updateLink(this.url, backlinks);
				} catch (IOException e) {
				} catch (ResponseException e) {
					SearchApp.reportError(e, e.body);
				}
				int lsSuccCount = 0;
				if (siteResult != null && backlinks != null) {
					lsSuccCount = 1;
				}
				final Intent lsEndIntent = new Intent("ss.ls_progress_end");
				lsEndIntent.putExtra("ss.progress_update.keywords_count", 1);
				lsEndIntent.putExtra("ss.progress_update.succ_count", lsSuccCount);
				lsEndIntent.putExtra("ss.uid", this.lockTag);
				SearchApp.instance.sendBroadcast(lsEndIntent);
				// Thread.interrupted clears the flag, so each later check sees only an interrupt
				// that arrives after this point.
				if (Thread.interrupted()) {
					UrlEditActivity.sendProgressEnd(0, 0, this.lockTag);
					return;
				}
				// ids of the three oldest keywords
				final Cursor keywordsCursor = SearchApp.database
						.db.query(
								"keywords", new String[] { "_id" },
								null, null, null, null,
								"_id asc", "3");
				// Returns without checking anything when the keywords table is empty or no URL id
				// is set.
				if (!keywordsCursor.moveToFirst() || UrlEditActivity.urlId == null) {
					keywordsCursor.close();
					return;
				}
				final Cursor cursor = SearchApp.database
						.getKeywordsForUrl(UrlEditActivity.urlId);
				int maxSearches = 0;
				final ArrayList<String> allKw = new ArrayList<String>(
						3);
				// maxSearches becomes the number of this URL's keywords whose ids are among the
				// three lowest in the whole table. For example, with lowest ids 1, 2 and 3 and URL
				// keywords 2 and 5, it is 1.
				do {
					allKw.add(keywordsCursor.getString(0));
				} while (keywordsCursor.moveToNext());
				keywordsCursor.close();
				if (cursor.moveToFirst()) {
					do {
						if (allKw.contains(cursor.getString(0))) {
							maxSearches++;
						}
					} while (cursor.moveToNext());
				}

				int startCount;
				// A free status announces only the restricted count. Otherwise it announces the
				// size of the list passed in.
				if (SubscriptionChecker.getStatus(SearchApp.lastQuery).isFree()) {
					startCount = maxSearches;
				} else {
					startCount = this.keywords.size();
				}

				final Intent startIntent = new Intent("ss.progress_update");
				startIntent.putExtra("ss.progress_update.keywords_count", startCount);
				startIntent.putExtra("ss.uid", this.lockTag);
				startIntent.putExtra("ss.progress_update.steps_idx", -1);
				UpdateNotifier.showStarted(this.lockTag, startCount, url.replaceFirst("^(http://www\\.|http://|www\\.)", ""));
				SearchApp.instance.sendBroadcast(startIntent);

				LicenseStore manager = SearchApp.licenseManager;
				Boolean licenseChecked = null;
				try {
					// licenseChecked is true when activate returns false. True selects the
					// restricted path below.
					licenseChecked = !SearchApp.licenseManager
							.activate(SearchApp.lastQuery);
					// && binds tighter than ||, so the reminder is disabled and the license
					// refreshed either when the check passed on a Pro license or whenever an
					// "ls_email" preference is stored.
					if (licenseChecked
							&& SearchApp.licenseManager.getLicenseType() == LicenseType.Pro
							|| SearchApp.privatePrefs.getString("ls_email",
									null) != null) {
						SearchApp.licenseManager
								.setReminderEnabled(Boolean.FALSE);
						SearchApp.licenseManager.refresh();
					}
				} catch (IOException e) {
					// On a network failure, licenseChecked falls back to TRUE (restricted) if any
					// of these hold: a stored value is missing, the two normalized emails differ,
					// lastTime is not positive, or at least 259200000 ms of elapsed realtime have
					// passed since lastTime. Otherwise it falls back to FALSE.
					if (SearchApp.lastQuery == null
							|| SearchApp.lastUrl == null
							|| !AccountHelper
									.normalizeEmail(SearchApp.lastQuery)
									.equals(AccountHelper
											.normalizeEmail(SearchApp.lastUrl))
							|| SearchApp.lastTime <= 0
							|| SystemClock.elapsedRealtime()
									- SearchApp.lastTime >= 259200000L) {
						licenseChecked = Boolean.TRUE;
						if (manager.isPending()) {
							manager.setReminderEnabled((Boolean) null);
						}
					} else {
						licenseChecked = Boolean.FALSE;
					}
				}
				// Identity comparison works because autoboxing a boolean yields the shared
				// Boolean.TRUE or Boolean.FALSE instance.
				if (licenseChecked == Boolean.TRUE) {
					manager.setPendingLicense(LicenseType.SerpFree);
				} else {
					manager.setPendingLicense(LicenseType.Pro);
				}
				// When not restricted, every keyword in the passed list counts toward the total.
				if (licenseChecked != Boolean.TRUE) {
					maxSearches = this.keywords.size();
				}

				// A count of zero ends the run here, with the end broadcast carrying 0 checked.
				if (Thread.interrupted() || maxSearches <= 0) {
					cursor.close();
					UrlEditActivity.sendProgressEnd(maxSearches, 0, this.lockTag);
					return;
				}

				// One timestamp is taken for all stats of this run. Failure sends "ss.error"
				// instead of a normal end.
				final long now = SearchNetwork.getNtpTime();
				if (now == -1) {
					cursor.close();
					final Intent errorIntent = new Intent("ss.error");
					errorIntent.putExtra("ss.progress_update.keywords_count", maxSearches);
					errorIntent.putExtra("ss.uid", this.lockTag);
					SearchApp.instance.sendBroadcast(errorIntent);
					return;
				}

				if (Thread.interrupted()) {
					cursor.close();
					UrlEditActivity.sendProgressEnd(maxSearches, 0, this.lockTag);
					return;
				}

				int succCount = 0;
				int currentProgress = 0;
				final Intent progressUpdateIntent = new Intent("ss.progress_update");
				progressUpdateIntent.putExtra("ss.progress_update.keywords_count", maxSearches);
				progressUpdateIntent.putExtra("ss.uid", this.lockTag);
				progressUpdateIntent.putExtra("ss.progress_update.steps_idx", 0);
				SearchApp.instance.sendBroadcast(progressUpdateIntent);
				if (cursor.moveToFirst()) {
					do {
						if (SearchService.cancelledUids.contains(lockTag)) {
							cursor.close();
							SearchService.finishUpdate(0, -1,
									this.lockTag, false);
							SearchService.setRunning(false);
							return;
						}
						// Cursor column 0 is the keyword id and column 1 the text. A row is
						// skipped when it is restricted and not among the three lowest ids, or
						// when its text is not in the passed list. Skipped rows do not advance the
						// progress index.
						if (licenseChecked == Boolean.TRUE
								&& !allKw.contains(cursor.getString(0))
								|| !keywords.contains(cursor.getString(1))) {
							continue;
						}
						if (Thread.interrupted()) {
							cursor.close();
							for (final int widgetId : activity.widgetManager
									.getAppWidgetIds(activity.widgetComponent)) {
								WidgetSmall.updateWidget(activity
										.getApplicationContext(), widgetId);
							}
							UrlEditActivity.sendProgressEnd(maxSearches, succCount,
									this.lockTag);
							return;
						}
						final String curKwId = cursor.getString(0);
						final Intent kwCheckStartIntent = new Intent(
								"ss.kw_check_start");
						kwCheckStartIntent.putExtra("ss.kid", curKwId);
						SearchApp.instance.sendBroadcast(kwCheckStartIntent);

						try {
							SearchApp.prefs.getBoolean(
									SearchApp.instance.getString(StringIds.safe_key), true);
							// Only a returned id above -1 counts as a success. Fetch failures
							// count as nothing but still advance progress.
							final long newId = SearchApp.database.insertStat(curKwId,
									SerpFetcher.fetchSerp(
											this.url, cursor.getString(1),
											this.activity.localeIndex, 0), now);
							if (newId > -1) {
								succCount++;
							}
						} catch (IOException e) {
						} catch (ResponseException e) {
							SearchApp.reportError(e, e.body);
						}
						for (final int widgetId : activity.widgetManager
								.getAppWidgetIds(activity.widgetComponent)) {
							WidgetSmall.updateWidget(activity
									.getApplicationContext(), widgetId);
						}
						final Intent progressIntent = new Intent(
								"ss.progress_update");
						progressIntent.putExtra("ss.kid", curKwId);
						progressIntent.putExtra("ss.progress_update.keywords_count", maxSearches);
						// steps_idx runs from 1 to the number of keywords actually checked. 0 was
						// announced before the loop.
						progressIntent.putExtra("ss.progress_update.steps_idx", ++currentProgress);
						progressIntent.putExtra("ss.uid", this.lockTag);
						UpdateNotifier.updateProgress(this.lockTag, maxSearches, currentProgress);
						SearchApp.instance.sendBroadcast(progressIntent);
					} while (cursor.moveToNext());
				}

				cursor.close();

				final Intent progressEndIntent = new Intent("ss.progress_end");
				progressEndIntent.putExtra("ss.progress_update.keywords_count", maxSearches);
				progressEndIntent.putExtra("ss.progress_update.succ_count", succCount);
				progressEndIntent.putExtra("ss.uid", this.lockTag);
				SearchApp.instance.sendBroadcast(progressEndIntent);
			} catch (SQLException e) {
				ACRA.getErrorReporter().handleException(e);
				UrlEditActivity.sendProgressEnd(0, 0, this.lockTag);
				return;
			}
		} catch (Throwable e) {
			UrlEditActivity.sendProgressEnd(0, 0, this.lockTag);
			throw e;
		}
		// Reached only when the loop ran to its end.
		UpdateNotifier.showCompleted(this.lockTag, "Finished checking keywords.");
	}
}
