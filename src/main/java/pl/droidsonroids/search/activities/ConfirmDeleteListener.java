/*
 * Positive button of the delete-URL confirmation that UrlItemMenuListener builds. It deletes the
 * urls row whose _id equals the parent's urlId, clears the service's empty-last-run preference,
 * then redraws the list pages.
 */
package pl.droidsonroids.search.activities;

import android.content.DialogInterface;

import pl.droidsonroids.search.backend.SearchApp;
import pl.droidsonroids.search.backend.SearchService;

final class ConfirmDeleteListener implements DialogInterface.OnClickListener {

	final UrlItemMenuListener parent;

	ConfirmDeleteListener(UrlItemMenuListener parent) {
		this.parent = parent;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// The id is passed as a bound argument for the placeholder rather than joined into the
		// where text.
		SearchApp.database.db.delete("urls",
				"_id=?",
				new String[] { parent.urlId });
		SearchService.clearEmptyLastRunPref();
		parent.activity.refreshFragments();
	}
	
}
