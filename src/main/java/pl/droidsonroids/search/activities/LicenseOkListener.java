/*
 * OK handler of the license info dialog; it does nothing, so pressing it only closes the dialog.
 */
package pl.droidsonroids.search.activities;

import android.content.DialogInterface;

final class LicenseOkListener implements DialogInterface.OnClickListener {

	final LicenseInfoTask owner;

	LicenseOkListener(LicenseInfoTask owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// don't do anything
	}

}
