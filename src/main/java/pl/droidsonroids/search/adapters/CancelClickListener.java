/*
 * Dialog button handler that does nothing, so pressing it only closes the dialog and the keyword
 * is not deleted.
 */
package pl.droidsonroids.search.adapters;

import android.content.DialogInterface;

final class CancelClickListener implements DialogInterface.OnClickListener {
	final DeleteKeywordClickListener parent;

	CancelClickListener(DeleteKeywordClickListener a) {
		parent = a;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
	}
}
