/*
 * Dialog button listener that runs a new LicenseInfoTask for its PrefsActivity on each click; the
 * delete and reset listeners do the same.
 */
package pl.droidsonroids.search.activities;

import android.content.DialogInterface;

final class PrefsRefreshListener implements DialogInterface.OnClickListener {
	final PrefsActivity activity;

	PrefsRefreshListener(PrefsActivity targetActivity) {
		activity = targetActivity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		new LicenseInfoTask(activity).execute();
	}
}
