package pl.droidsonroids.search.adapters;

import android.view.View;

/**
 * Toggles a row and records the new state so getView restores it after recycling.
 */
final class ExpandClickListener implements View.OnClickListener {
	final BaseUrlAdapter adapter;
	final String url;
	final ViewHolder holder;

	ExpandClickListener(BaseUrlAdapter a, String urlId, ViewHolder vh) {
		adapter = a;
		url = urlId;
		holder = vh;
	}

    @Override
	public final void onClick(View view) {
		if (adapter.isExpanded(url)) {
			adapter.expandedStates.put(url, false);
			BaseUrlAdapter.collapse(holder);
		} else {
			adapter.expandedStates.put(url, true);
			BaseUrlAdapter.expand(holder);
		}
	}
}
