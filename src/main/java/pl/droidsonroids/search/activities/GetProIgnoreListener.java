/*
 * Dialog button listener bound to a GetProActivity; onClick is empty, so choosing this button does
 * nothing beyond closing the dialog.
 */
package pl.droidsonroids.search.activities;

import android.content.DialogInterface;

final class GetProIgnoreListener implements DialogInterface.OnClickListener {
	final GetProActivity activity;

	GetProIgnoreListener(GetProActivity targetActivity) {
		activity = targetActivity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
