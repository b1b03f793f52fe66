/*
 * Background wake-lock task that refreshes one keyword of one URL. It takes an NTP timestamp,
 * fetches a SERP result starting from the keyword's last stored position, and stores it as a new
 * stat. The finally block always broadcasts "ss.progress_end" and shows a completion notification,
 * whether the run succeeded or failed.
 */
package pl.droidsonroids.search.activities;

import android.content.Intent;
import android.database.Cursor;

import java.io.IOException;

import pl.droidsonroids.search.UpdateNotifier;
import pl.droidsonroids.search.backend.ResponseException;
import pl.droidsonroids.search.backend.SearchApp;
import pl.droidsonroids.search.backend.SearchNetwork;
import pl.droidsonroids.search.backend.SerpFetcher;
import pl.droidsonroids.search.backend.WakeLockTask;
import pl.droidsonroids.seoserp.drawables.StringIds;

final class RefreshKeywordTask extends WakeLockTask {
	final String url;
	final String keywordId;
	final String keyword;
	final int localeIndex;

	RefreshKeywordTask(final String uid, final String url, final String keywordId, final String keyword, final int localeIndex) {
		super(uid);
		this.url = url;
		this.keywordId = keywordId;
		this.keyword = keyword;
		this.localeIndex = localeIndex;
	}

	@Override
	public final void doWork() {
		// Stays 0 unless the fetch and insert finish, so the end broadcast reports a failure
		// otherwise.
		int succCount = 0;
		UpdateNotifier.showStarted(this.lockTag, 1, this.url);
		try {
			final long now = SearchNetwork.getNtpTime();
			// On NTP failure the return still runs the finally block, so an end broadcast with 0
			// successes and the completion notification follow the error intent.
			if (now == -1) {
				final Intent errorIntent = new Intent("ss.error");
				errorIntent.putExtra("ss.progress_update.keywords_count", -1);
				errorIntent.putExtra("ss.uid", this.lockTag);
				SearchApp.instance.sendBroadcast(errorIntent);
				return;
			}
			final Intent intent = new Intent("ss.progress_update");
			intent.putExtra("ss.progress_update.keywords_count", 1);
			intent.putExtra("ss.progress_update.steps_idx", 0);
			intent.putExtra("ss.uid", this.lockTag);
			SearchApp.instance.sendBroadcast(intent);

			final Intent startIntent = new Intent("ss.kw_check_start");
			startIntent.putExtra("ss.kid", this.keywordId);
			SearchApp.instance.sendBroadcast(startIntent);

			// The last recorded position is passed to the fetch together with localeIndex.
			int pos = SearchApp.database.getLatestPosition(this.keywordId);

			SearchApp.prefs.getBoolean(
					SearchApp.instance.getString(StringIds.safe_key), true);
			SearchApp.database.insertStat(this.keywordId, SerpFetcher.fetchSerp(this.url, this.keyword,
					this.localeIndex, pos), now);
			// Set after insertStat returns, whatever id it returned.
			succCount = 1;
		} catch (final IOException e) {} catch (final ResponseException e) {
			SearchApp.reportError(e, e.body);
		} finally {
			final Intent endIntent = new Intent("ss.progress_end");
			endIntent.putExtra("ss.kid", this.keywordId);
			endIntent.putExtra("ss.progress_update.keywords_count", 1);
			endIntent.putExtra("ss.progress_update.succ_count", succCount);
			endIntent.putExtra("ss.uid", this.lockTag);
			SearchApp.instance.sendBroadcast(endIntent);
			// The notification names the keyword as read back from the database by id, not the
			// constructor's keyword field.
			final Cursor cursor = SearchApp.database.getKeywordInfo(this.keywordId);
			cursor.moveToFirst();
			final String keyword = cursor.getString(0);
			cursor.close();
			UpdateNotifier.showCompleted(this.lockTag,
					"Refreshed keyword " + '\"' + keyword + '\"');
		}
	}
}
