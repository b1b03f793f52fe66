/*
 * Holds a keyword row's label and icon views, plus a reference to its adapter.
 */
package pl.droidsonroids.search.activities;

import android.widget.ImageView;
import android.widget.TextView;

final class ViewHolder {

	final KeywordAdapter adapter;
	public TextView label;
	public ImageView icon;
	
	ViewHolder(KeywordAdapter adapter) {
		this.adapter = adapter;
	}
}
