/*
 * Positive button of the rating dialog. It logs a rate_button_click event to the analytics
 * tracker, opens the app's store page, and stores -1 under last_rate_dialog.
 */
package pl.droidsonroids.search.activities;

import android.content.Context;
import android.content.DialogInterface;

import com.google.android.gms.analytics.HitBuilders;

import pl.droidsonroids.search.backend.SearchApp;

final class RateDialogListener implements DialogInterface.OnClickListener {

	final UrlListActivity activity;
	/**
	 * Held apart from the activity: openUrl uses this context, while the package name comes from
	 * the activity.
	 */
	final Context context;

	RateDialogListener(UrlListActivity activity, Context context) {
		this.activity = activity;
		this.context = context;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		SearchApp.instance.tracker.send(new HitBuilders.EventBuilder()
				.setCategory("Dialog").setAction("rate_button_click")
				.setLabel("Rating_dialog").setValue(1L).build());
		BaseActivity.openUrl("market://details?id="
				+ activity.getPackageName(),
				context);
		// Stores the fixed value -1 where LastRateListener stores a timestamp, so readers of
		// last_rate_dialog can tell the two buttons apart.
		SearchApp.prefs.edit().putLong("last_rate_dialog", -1L).commit();
	}
}
