/*
 * Dialog button whose empty handler leaves only the dialog's own dismissal. The activity it holds
 * is not used by onClick.
 */
package pl.droidsonroids.search.activities;

import android.content.DialogInterface;

final class NoOpDialogListener implements DialogInterface.OnClickListener {
	
	final UrlListActivity activity;
	
	NoOpDialogListener(UrlListActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {}

}
