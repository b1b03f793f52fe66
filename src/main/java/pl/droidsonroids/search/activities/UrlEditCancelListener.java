/*
 * Cancel handler for a dialog on UrlEditActivity; it does nothing, so the dialog simply closes.
 */
package pl.droidsonroids.search.activities;

import android.content.DialogInterface;

final class UrlEditCancelListener implements DialogInterface.OnClickListener {

	final UrlEditActivity activity;

	UrlEditCancelListener(UrlEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// don't do anything
	}

}
