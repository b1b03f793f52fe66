/*
 * Click handler for one keyword row. It passes the row position, fixed when the listener is made,
 * to the adapter's activity to confirm deleting that keyword.
 */
package pl.droidsonroids.search.activities;

import android.view.View;

final class RowClickListener implements View.OnClickListener {

	final KeywordAdapter adapter;
	final int position;
	
	RowClickListener(KeywordAdapter adapter, int position) {
		this.adapter = adapter;
		this.position =  position;
	}
	
	@Override
	public final void onClick(View v) {
		adapter.activity.confirmDeleteKeyword(position);
	}
}
