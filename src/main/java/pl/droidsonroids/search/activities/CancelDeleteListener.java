/*
 * Negative button of the delete-URL confirmation. Its empty handler leaves the URL in place, and
 * the dialog just closes.
 */
package pl.droidsonroids.search.activities;

import android.content.DialogInterface;

final class CancelDeleteListener implements DialogInterface.OnClickListener {

	final UrlItemMenuListener parent;

	CancelDeleteListener(UrlItemMenuListener parent) {
		this.parent = parent;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {}
	
}
