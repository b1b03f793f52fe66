/*
 * Click listener that finishes its PrefsActivity when the view is clicked, closing that screen.
 */
package pl.droidsonroids.search.activities;

import android.view.View;

final class PrefsCloseListener implements View.OnClickListener {
	final PrefsActivity activity;

	PrefsCloseListener(PrefsActivity targetActivity) {
		activity = targetActivity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
