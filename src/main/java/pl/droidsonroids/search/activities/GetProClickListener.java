/*
 * Dialog button that opens GetProActivity from the URL list screen. The dialog and button index it
 * receives are ignored.
 */
package pl.droidsonroids.search.activities;

import android.content.DialogInterface;

final class GetProClickListener implements DialogInterface.OnClickListener {
	
	final UrlListActivity activity;
	
	GetProClickListener(UrlListActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		BaseActivity.launchActivity(GetProActivity.class, activity);
	}
}
