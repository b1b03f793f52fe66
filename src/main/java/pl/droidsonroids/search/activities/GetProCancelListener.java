/*
 * Dialog button listener holding a GetProActivity; its click does nothing, so the button just
 * closes the dialog.
 */
package pl.droidsonroids.search.activities;

import android.content.DialogInterface;

final class GetProCancelListener implements DialogInterface.OnClickListener {
	final GetProActivity activity;

	GetProCancelListener(GetProActivity targetActivity) {
		activity = targetActivity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
