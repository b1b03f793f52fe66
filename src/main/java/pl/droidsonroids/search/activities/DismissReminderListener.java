/*
 * Turns off the license reminder, then refreshes the license manager so it picks up the change.
 * PayClickListener runs the same two steps in the same order.
 */
package pl.droidsonroids.search.activities;

import android.content.DialogInterface;

import pl.droidsonroids.search.backend.SearchApp;

final class DismissReminderListener implements DialogInterface.OnClickListener {

	final UrlListActivity activity;

	DismissReminderListener(UrlListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		SearchApp.licenseManager.setReminderEnabled(Boolean.FALSE);
		SearchApp.licenseManager.refresh();
	}
}
