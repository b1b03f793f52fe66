package pl.droidsonroids.search.activities;

import android.content.DialogInterface;

final class GetProReloadListener implements DialogInterface.OnClickListener {
	final GetProActivity activity;

	GetProReloadListener(GetProActivity targetActivity) {
		activity = targetActivity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Starts the subscription purchase again when the reload button is clicked.
		GetProActivity.launchSubscriptionPurchase(activity);
	}
}
