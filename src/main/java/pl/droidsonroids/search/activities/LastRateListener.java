/*
 * Stores the time given at construction under last_rate_dialog when its dialog button is pressed.
 */
package pl.droidsonroids.search.activities;

import android.content.DialogInterface;

import pl.droidsonroids.search.backend.SearchApp;

final class LastRateListener implements DialogInterface.OnClickListener {

	final UrlListActivity activity;
	/**
	 * Captured when the listener is built, not when it is clicked. RateDialogListener writes -1 to
	 * the same key instead.
	 */
	final long timestamp;

	LastRateListener(UrlListActivity activity, long timestamp) {
		this.activity = activity;
		this.timestamp = timestamp;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		SearchApp.prefs.edit().putLong("last_rate_dialog", timestamp)
				.commit();
	}
}
