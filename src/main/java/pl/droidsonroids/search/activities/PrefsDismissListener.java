/*
 * Dialog button listener holding a PrefsActivity; its empty onClick leaves closing the dialog as
 * the button's only effect.
 */
package pl.droidsonroids.search.activities;

import android.content.DialogInterface;

final class PrefsDismissListener implements DialogInterface.OnClickListener {
	final PrefsActivity activity;

	PrefsDismissListener(PrefsActivity targetActivity) {
		activity = targetActivity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
