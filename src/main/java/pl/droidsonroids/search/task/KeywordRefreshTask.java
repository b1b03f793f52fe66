/*
 * Refreshes the stored page rank of one URL under a wake lock and announces the outcome with a
 * broadcast.
 */
package pl.droidsonroids.search.task;

import android.content.Intent;

import java.io.IOException;

import org.acra.ACRA;

import pl.droidsonroids.search.backend.RequestIdGenerator;
import pl.droidsonroids.search.backend.RequestType;
import pl.droidsonroids.search.backend.SearchApp;
import pl.droidsonroids.search.backend.SearchNetwork;
import pl.droidsonroids.search.backend.WakeLockTask;

public final class KeywordRefreshTask extends WakeLockTask {

	final String url;

	public KeywordRefreshTask(final String url) {
		super(RequestIdGenerator.nextId(RequestType.NORMAL));
		this.url = url;
	}

	@Override
	public final void doWork() {
		int progressSuccCount = 0;
		// Every failure caught here still ends in the broadcast. The keywords count is 1, and the
		// success count is 1 only when the rank was fetched and stored, else 0. An IOException is
		// dropped silently, and any other exception is reported through ACRA.
		try {
			SearchApp.database.updatePageRank(url,
			    SearchNetwork.getPageRank(url));
			progressSuccCount = 1;
		} catch (final IOException e) {
		} catch (Exception e) {
			ACRA.getErrorReporter().handleException(e);
		}
		Intent progressEnd = new Intent("ss.pr_progress_end");
		progressEnd.putExtra(
		    "ss.progress_update.keywords_count", 1);
		progressEnd.putExtra(
		    "ss.progress_update.succ_count",
		    progressSuccCount);
		SearchApp.instance.sendBroadcast(progressEnd);
	}

}
