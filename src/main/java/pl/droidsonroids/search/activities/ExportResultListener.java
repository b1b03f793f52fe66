/*
 * OK handler of the export success dialog; it does nothing, so pressing OK just closes the dialog.
 */
package pl.droidsonroids.search.activities;

import android.content.DialogInterface;

final class ExportResultListener implements DialogInterface.OnClickListener {

	final ExportTask owner;

	ExportResultListener(ExportTask owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// don't do anything
	}

}
