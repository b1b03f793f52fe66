/*
 * Opens LocaleChooserActivity from UrlEditActivity for a result with request code 0, so the chosen
 * locale comes back through the edit screen's onActivityResult.
 */
package pl.droidsonroids.search.activities;

import android.content.Intent;
import android.view.View;

final class LocaleChooserClickListener implements View.OnClickListener {

	final UrlEditActivity activity;

	LocaleChooserClickListener(UrlEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		Intent localeActivityIntent = new Intent(this.activity,
				LocaleChooserActivity.class);
		this.activity.startActivityForResult(localeActivityIntent, 0);
	}

}
