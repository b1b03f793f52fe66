/*
 * Dialog button listener that starts a LicenseCheckTask2 for its PrefsActivity on each click,
 * passing true to execute.
 */
package pl.droidsonroids.search.activities;

import android.content.DialogInterface;

final class PrefsLicenseListener implements DialogInterface.OnClickListener {

	final PrefsActivity activity;

	PrefsLicenseListener(PrefsActivity targetActivity) {
		activity = targetActivity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		new LicenseCheckTask2(activity).execute(true);
	}
}
