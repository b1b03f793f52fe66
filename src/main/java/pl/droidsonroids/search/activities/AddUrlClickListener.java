/*
 * Handles the add-URL button. On the TextLinkFree license, once the stored URL count reaches that
 * license's maximum, it shows the limit dialog; otherwise it opens UrlEditActivity.
 */
package pl.droidsonroids.search.activities;

import android.content.Intent;
import android.view.View;

import pl.droidsonroids.search.backend.LicenseType;
import pl.droidsonroids.search.backend.SearchApp;

final class AddUrlClickListener implements View.OnClickListener {

	final UrlListActivity activity;

	AddUrlClickListener(UrlListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
			
		// The limit applies only to TextLinkFree. Example: with a maximum of 5, the sixth add with
		// 5 stored URLs opens the dialog instead.
		if (SearchApp.licenseManager.getLicenseType() == LicenseType.TextLinkFree && 
				SearchApp.database.countUrls() >= LicenseType.TextLinkFree.getMaxTextLinks()) {
			activity.createKeywordLimitDialog().show();
		} else {
			// UrlItemMenuListener sets this same static id when editing, so setting it to null
			// here keeps a previously chosen URL's id out of this launch.
			UrlEditActivity.urlId = null;
			activity.startActivity(new Intent(activity, UrlEditActivity.class));
		}
	}
}
