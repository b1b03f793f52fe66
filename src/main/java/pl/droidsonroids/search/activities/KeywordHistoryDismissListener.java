/*
 * Dialog button listener tied to a KeywordHistoryActivity with an empty onClick, so this button
 * only closes the dialog.
 */
package pl.droidsonroids.search.activities;

import android.content.DialogInterface;

final class KeywordHistoryDismissListener implements DialogInterface.OnClickListener {
	final KeywordHistoryActivity activity;

	KeywordHistoryDismissListener(KeywordHistoryActivity targetActivity) {
		activity = targetActivity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
