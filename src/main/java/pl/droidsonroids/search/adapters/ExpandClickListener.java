/*
 * Toggles a URL row between expanded and collapsed, and writes the new state into the adapter's
 * expandedStates so that getView restores it when the row is bound again.
 */
package pl.droidsonroids.search.adapters;

import android.view.View;

final class ExpandClickListener implements View.OnClickListener {
	final BaseUrlAdapter adapter;
	final String urlId;
	final ViewHolder holder;

	ExpandClickListener(BaseUrlAdapter a, String urlId, ViewHolder vh) {
		adapter = a;
		this.urlId = urlId;
		holder = vh;
	}

    @Override
	public final void onClick(View view) {
		if (adapter.isExpanded(urlId)) {
			adapter.expandedStates.put(urlId, false);
			BaseUrlAdapter.collapse(holder);
		} else {
			adapter.expandedStates.put(urlId, true);
			BaseUrlAdapter.expand(holder);
		}
	}
}
