/*
 * Writes a checkbox's state into dont_show_widget_reminder_pref, committing on every change. A
 * ticked box stores true.
 */
package pl.droidsonroids.search.activities;

import android.widget.CompoundButton;

import pl.droidsonroids.search.backend.SearchApp;

final class WidgetReminderListener implements CompoundButton.OnCheckedChangeListener {

	final UrlListActivity activity;
	
	WidgetReminderListener(UrlListActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onCheckedChanged(CompoundButton buttonView,
			boolean isChecked) {
		SearchApp.prefs.edit().putBoolean("dont_show_widget_reminder_pref", isChecked).commit();
	}

}
