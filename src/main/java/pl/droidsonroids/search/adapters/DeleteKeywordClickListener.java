package pl.droidsonroids.search.adapters;

import android.app.AlertDialog;
import android.view.MenuItem;

import pl.droidsonroids.seoserp.drawables.StringIds;

/**
 * Context-menu delete only asks for confirmation. The row is removed only in
 * ConfirmDeleteClickListener.
 */
final class DeleteKeywordClickListener implements MenuItem.OnMenuItemClickListener {
	final KeywordListAdapter izlazu;
	final String keyword;

	DeleteKeywordClickListener(KeywordListAdapter a, String str) {
		izlazu = a;
		keyword = str;
	}

	@Override
	public final boolean onMenuItemClick(MenuItem menuItem) {

		final AlertDialog dialog = new AlertDialog.Builder(izlazu.activity)
				.setMessage(StringIds.del_keyword_conf)
				.setPositiveButton(StringIds.ok, new ConfirmDeleteClickListener(this))
				.setNegativeButton(StringIds.cancel, new CancelClickListener(this))
				.create();
		izlazu.activity.auxiliaryDialog = dialog;
		try {
			dialog.show();
		} catch (Exception ignored) {
		}

		// True marks the menu click as handled.
		return true;
	}
}
