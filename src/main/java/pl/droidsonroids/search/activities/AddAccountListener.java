/*
 * Opens the Google add-account screen from the account chooser's add button, started for a result
 * with request code 2 on the owning prefs activity; if that screen can't be found a toast reports
 * it instead of crashing.
 */
package pl.droidsonroids.search.activities;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;

import pl.droidsonroids.search.backend.SearchApp;
import pl.droidsonroids.seoserp.drawables.StringIds;

final class AddAccountListener implements DialogInterface.OnClickListener {

	final AccountChooserListener owner;

	AddAccountListener(AccountChooserListener owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		final Intent generalMailIntent = new Intent();
		// Targets an explicit class in the Google services package, so it resolves only where that
		// package provides it.
		generalMailIntent.setClassName("com.google.android.gsf",
				"com.google.android.gsf.login.AccountIntroActivity");
		try {
			owner.owner.activity.startActivityForResult(generalMailIntent,
					2);
		} catch (ActivityNotFoundException notFound) {
			SearchApp.showToast(StringIds.activity_nf_error);
		}
	}

}
