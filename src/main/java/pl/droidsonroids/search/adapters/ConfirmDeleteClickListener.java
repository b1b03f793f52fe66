/*
 * Deletes from the database the keyword held by the parent menu listener, then calls
 * refreshFragments on the URL list activity so the change is shown.
 */
package pl.droidsonroids.search.adapters;

import android.content.DialogInterface;

import pl.droidsonroids.search.backend.SearchApp;

final class ConfirmDeleteClickListener implements DialogInterface.OnClickListener {
	final DeleteKeywordClickListener parent;

	ConfirmDeleteClickListener(DeleteKeywordClickListener a) {
		parent = a;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		SearchApp.database.deleteKeyword(parent.keywordId);
		parent.adapter.activity.refreshFragments();
	}
}
