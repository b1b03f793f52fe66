package pl.droidsonroids.search.activities;

import android.content.DialogInterface;

final class GetProReloadListener implements DialogInterface.OnClickListener {
	final GetProActivity activity;

	GetProReloadListener(GetProActivity targetActivity) {
		activity = targetActivity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Calls activity.activate() again when the reload button is clicked.
		activity.activate();
	}
}
