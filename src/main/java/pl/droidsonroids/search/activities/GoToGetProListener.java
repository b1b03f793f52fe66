/*
 * Dialog button listener, created with a KeywordHistoryActivity, whose click passes
 * GetProActivity.class and that activity to BaseActivity.launchActivity.
 */
package pl.droidsonroids.search.activities;

import android.content.DialogInterface;

final class GoToGetProListener implements DialogInterface.OnClickListener {
	final KeywordHistoryActivity activity;

	GoToGetProListener(KeywordHistoryActivity targetActivity) {
		activity = targetActivity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		BaseActivity.launchActivity(GetProActivity.class, activity);
	}
}
