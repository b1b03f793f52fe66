/*
 * Resolves host information for the string passed as the first parameter, on BackgroundTask's
 * worker, with a progress dialog shown meanwhile. A non-null result is handed to WhoisActivity
 * through a static field, and that screen is opened.
 */
package pl.droidsonroids.search.activities;

import java.io.IOException;

import pl.droidsonroids.search.backend.BackgroundTask;
import pl.droidsonroids.search.backend.SearchCounters;
import pl.droidsonroids.search.backend.WhoisResult;
import pl.droidsonroids.seoserp.drawables.StringIds;

final class WhoisTask extends BackgroundTask {
	
	final UrlListActivity activity;

	WhoisTask(UrlListActivity activity) {
		this.activity = activity;
	}

	@Override
	protected final WhoisResult runTask(Object[] params) throws IOException {
		return SearchCounters
				.resolveHost((String) params[0]);
	}

	@Override
	public final void onPostExecute(Object result) {
		WhoisResult whoisResult = (WhoisResult) result;
		try {
			// Any exception from dismiss is swallowed so the rest of the result handling still
			// runs.
			activity.progressDialog.dismiss();
		} catch (Exception e) {
		}
		// The superclass gets the result after the dialog closes and before any launch.
		super.onPostExecute(whoisResult);
		if (whoisResult != null) {
			// Stored before the launch so the static field holds this result when WhoisActivity
			// starts.
			WhoisActivity.whoisInfo = whoisResult;
			BaseActivity.launchActivity(WhoisActivity.class, activity);
		}
	}

	@Override
	public final void onPreExecute() {
		activity.progressDialog = activity
				.createProgressDialog(StringIds.whois_pdial_tit);
	}
}
