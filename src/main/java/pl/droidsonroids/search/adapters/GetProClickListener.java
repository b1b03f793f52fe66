/*
 * Dialog button handler that opens GetProActivity, started from the URL list activity reached
 * through the parent listener and its adapter.
 */
package pl.droidsonroids.search.adapters;

import android.content.DialogInterface;

import pl.droidsonroids.search.activities.BaseActivity;
import pl.droidsonroids.search.activities.GetProActivity;

final class GetProClickListener implements DialogInterface.OnClickListener {
	final UrlActionClickListener parent;

	GetProClickListener(UrlActionClickListener a) {
		parent = a;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		BaseActivity.launchActivity(GetProActivity.class, parent.adapter.activity);
	}
}
