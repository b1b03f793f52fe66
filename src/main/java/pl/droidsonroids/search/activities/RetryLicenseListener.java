/*
 * Negative button of the license dialog: when retry is set it runs a new LicenseInfoTask on the
 * same activity, otherwise it opens GetProActivity to buy or prolong.
 */
package pl.droidsonroids.search.activities;

import android.content.DialogInterface;

final class RetryLicenseListener implements DialogInterface.OnClickListener {

	final LicenseInfoTask owner;
	final boolean retry;

	RetryLicenseListener(LicenseInfoTask owner, boolean retry) {
		this.owner = owner;
		this.retry = retry;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		if (retry)
			new LicenseInfoTask(owner.activity).execute();
		else
			BaseActivity.launchActivity(GetProActivity.class, owner.activity);
	}

}
