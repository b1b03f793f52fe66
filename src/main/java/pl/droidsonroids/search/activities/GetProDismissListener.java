/*
 * Dialog button listener holding a GetProActivity with an empty click handler, so the dialog's own
 * closing is the only effect.
 */
package pl.droidsonroids.search.activities;

import android.content.DialogInterface;

final class GetProDismissListener implements DialogInterface.OnClickListener {
	final GetProActivity activity;

	GetProDismissListener(GetProActivity targetActivity) {
		activity = targetActivity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
