/*
 * Saves the hint checkbox state under the same dont_show_hint key as HintDialogListener, then
 * opens PrefsActivity.
 */
package pl.droidsonroids.search.activities;

import android.content.DialogInterface;
import android.widget.CheckBox;

import pl.droidsonroids.search.backend.SearchApp;

final class HintOkListener implements DialogInterface.OnClickListener {

	final UrlListActivity activity;
	final CheckBox checkBox;

	HintOkListener(UrlListActivity activity, CheckBox checkBox) {
		this.activity = activity;
		this.checkBox = checkBox;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// The preference is committed before the launch, so the choice is saved whichever screen
		// comes next.
		SearchApp.prefs.edit().putBoolean("dont_show_hint", checkBox.isChecked()).commit();
		BaseActivity.launchActivity(PrefsActivity.class, activity);
	}
}
