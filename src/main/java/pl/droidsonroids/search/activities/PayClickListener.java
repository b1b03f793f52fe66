/*
 * Turns off the license reminder and refreshes the license manager as DismissReminderListener
 * does, then opens GetProActivity with the pay_act.launchact extra set to true.
 */
package pl.droidsonroids.search.activities;

import android.content.DialogInterface;
import android.content.Intent;

import pl.droidsonroids.search.backend.SearchApp;

final class PayClickListener implements DialogInterface.OnClickListener {

	final UrlListActivity activity;

	PayClickListener(UrlListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		SearchApp.licenseManager.setReminderEnabled(Boolean.FALSE);
		SearchApp.licenseManager.refresh();
		Intent payIntent = new Intent(activity, GetProActivity.class);
		payIntent.putExtra("pay_act.launchact", true);
		// An Intent is built here because the extra must travel with it; launchActivity, as called
		// elsewhere here, takes only a class.
		BaseActivity.startActivitySafely(payIntent, activity);
	}
}
