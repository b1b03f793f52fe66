/*
 * Positive button of VersionCheckTask's new-version dialog. It opens this app's store listing
 * through a market link built from the activity's package name.
 */
package pl.droidsonroids.search.activities;

import android.content.DialogInterface;

final class UpdateClickListener implements DialogInterface.OnClickListener {

	final VersionCheckTask parent;

	UpdateClickListener(VersionCheckTask parent) {
		this.parent = parent;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		BaseActivity.openUrl("market://details?id="
				+ parent.activity.getPackageName(),
				parent.activity);
	}
}
