/*
 * Checks for a newer app version in the background. The fetched number is compared with the
 * installed versionCode; when it is larger, onPostExecute records the check time under
 * last_ver_check_pref. It then shows a dialog whose buttons either open the store page or set up a
 * notification.
 */
package pl.droidsonroids.search.activities;

import android.app.AlertDialog;
import android.os.AsyncTask;

import java.io.IOException;

import pl.droidsonroids.search.backend.SearchApp;
import pl.droidsonroids.search.backend.SubscriptionChecker;
import pl.droidsonroids.seoserp.drawables.StringIds;

final class VersionCheckTask extends AsyncTask {

	final UrlListActivity activity;

	VersionCheckTask(UrlListActivity activity) {
		this.activity = activity;
	}

	@Override
	protected final Integer doInBackground(Object[] params) {
		return fetchLatestVersion();
	}

	@Override
	public final void onPostExecute(Object latestVersion) {
		// Example: with 40 installed, a fetched 41 saves the time and shows the dialog. A fetched
		// 40, or an IOException (which yields 40), does neither.
		if ((Integer) latestVersion > SearchApp.versionCode) {
			SearchApp.prefs
					.edit()
					.putLong("last_ver_check_pref",
							System.currentTimeMillis()).commit();
			AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(
					activity);
			activity.infoDialog = dialogBuilder
					.setTitle(StringIds.new_ver_tit)
					.setMessage(StringIds.new_ver_msg)
					.setPositiveButton(StringIds.new_ver_dialog_pos,
							new UpdateClickListener(this))
					.setNegativeButton(StringIds.new_ver_dialog_neg,
							new NotifyLaterListener(this))
					.setCancelable(false).create();
			try {
				activity.infoDialog.show();
			} catch (Exception e) {

			}
		}
	}

	private static final Integer fetchLatestVersion() {
		try {
			// The static refreshing flag is raised for the network call and cleared in finally,
			// whether the call returns or throws.
			UrlListActivity.refreshing = true;
			return SubscriptionChecker.fetchVersion();
		} catch (IOException e) {
			// Only IOException is caught here; returning the installed version makes the
			// comparison in onPostExecute fail.
			return SearchApp.versionCode;
		} finally {
			UrlListActivity.refreshing = false;
		}
	}
}
