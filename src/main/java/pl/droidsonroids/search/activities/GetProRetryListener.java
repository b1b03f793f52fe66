/*
 * Retry button for the subscription-check dialog: each click runs a fresh LicenseCheckTask for the
 * same GetProActivity.
 */
package pl.droidsonroids.search.activities;

import android.content.DialogInterface;

final class GetProRetryListener implements DialogInterface.OnClickListener {
	final GetProActivity activity;

	GetProRetryListener(GetProActivity targetActivity) {
		activity = targetActivity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Passing true for refresh makes the finished check report its outcome in a dialog again,
		// so another UNK result offers retry once more.
		LicenseCheckTask task = new LicenseCheckTask(activity, true);
		task.execute(true);
	}
}
