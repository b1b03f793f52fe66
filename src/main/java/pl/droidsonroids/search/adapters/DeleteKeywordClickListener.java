/*
 * Menu action that asks for confirmation before a keyword is deleted. The OK button's
 * ConfirmDeleteClickListener does the delete, and the cancel button's CancelClickListener does
 * nothing.
 */
package pl.droidsonroids.search.adapters;

import android.app.AlertDialog;
import android.view.MenuItem;

import pl.droidsonroids.seoserp.drawables.StringIds;

final class DeleteKeywordClickListener implements MenuItem.OnMenuItemClickListener {
	final KeywordListAdapter adapter;
	final String keywordId;

	DeleteKeywordClickListener(KeywordListAdapter a, String id) {
		adapter = a;
		keywordId = id;
	}

	@Override
	public final boolean onMenuItemClick(MenuItem menuItem) {

		final AlertDialog dialog = new AlertDialog.Builder(adapter.activity)
				.setMessage(StringIds.del_keyword_conf)
				.setPositiveButton(StringIds.ok, new ConfirmDeleteClickListener(this))
				.setNegativeButton(StringIds.cancel, new CancelClickListener(this))
				.create();
		// The dialog is stored on the activity before it is shown.
		adapter.activity.auxiliaryDialog = dialog;
		try {
			dialog.show();
		} catch (Exception ignored) {
		}

		// Returning true marks the menu click as handled.
		return true;
	}
}
