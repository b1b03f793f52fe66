/*
 * Dialog button handler that does nothing, so pressing it only closes the dialog.
 */
package pl.droidsonroids.search.adapters;

import android.content.DialogInterface;

final class NoOpClickListener implements DialogInterface.OnClickListener {
	final UrlActionClickListener parent;

	NoOpClickListener(UrlActionClickListener a) {
		parent = a;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
	}
}
