/*
 * Shows a dialog listing the device's Google accounts when pressed, wired by LicenseInfoTask as
 * the license dialog's neutral button. Picking an entry hands the same list to
 * AccountSelectListener, and when no account exists an add-account button is offered instead.
 */
package pl.droidsonroids.search.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.ArrayAdapter;

import java.util.ArrayList;

import pl.droidsonroids.search.backend.AccountHelper;
import pl.droidsonroids.seoserp.drawables.StringIds;

final class AccountChooserListener implements DialogInterface.OnClickListener {

	final LicenseInfoTask owner;

	AccountChooserListener(LicenseInfoTask owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {

		final ArrayList accNames = AccountHelper.getGoogleAccounts();

		final android.app.AlertDialog.Builder adb = new AlertDialog.Builder(owner.activity).setTitle(
				StringIds.maildial_title).setAdapter(
				new ArrayAdapter<String>(owner.activity,
						android.R.layout.simple_list_item_1, accNames),
				new AccountSelectListener(this, accNames));

		// The add button appears only for an empty list, so the user still has a way forward.
		if (accNames.size() <= 0)
			adb.setPositiveButton(StringIds.add_mail, new AddAccountListener(this));

		owner.activity.alertDialog = adb.create();

		// A failing show() is ignored, leaving the dialog created but not displayed.
		try {
			owner.activity.alertDialog.show();
		} catch (Exception e) {
			// swallow
		}
	}

}
