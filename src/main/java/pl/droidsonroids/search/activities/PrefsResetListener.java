/*
 * Dialog button listener that starts a fresh LicenseInfoTask for its PrefsActivity whenever
 * clicked, as the delete and refresh listeners do.
 */
package pl.droidsonroids.search.activities;

import android.content.DialogInterface;

final class PrefsResetListener implements DialogInterface.OnClickListener {
	final PrefsActivity activity;

	PrefsResetListener(PrefsActivity targetActivity) {
		activity = targetActivity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		new LicenseInfoTask(activity).execute();
	}
}
