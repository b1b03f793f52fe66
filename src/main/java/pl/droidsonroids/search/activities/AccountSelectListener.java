/*
 * Handles a pick from the account chooser: stores the chosen name in SearchApp.lastQuery, disables
 * reminders, clears the license and starts LicenseCheckTask2 on the owning activity.
 */
package pl.droidsonroids.search.activities;

import android.content.DialogInterface;

import java.util.ArrayList;

import pl.droidsonroids.search.backend.SearchApp;

final class AccountSelectListener implements DialogInterface.OnClickListener {

	final AccountChooserListener owner;

	final ArrayList accounts;

	AccountSelectListener(AccountChooserListener owner, ArrayList accNames) {
		this.owner = owner;
		this.accounts = accNames;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// which is the tapped row, the same index as in the list the adapter was built from.
		SearchApp.lastQuery = (String) accounts.get(which);
		SearchApp.licenseManager.setReminderEnabled(Boolean.FALSE);
		SearchApp.licenseManager.clearLicense();
		new LicenseCheckTask2(owner.owner.activity).execute();
	}

}
