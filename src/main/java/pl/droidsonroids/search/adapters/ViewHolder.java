/*
 * Caches a URL row's child views so getView looks them up once per inflated row, not on every
 * bind.
 */
package pl.droidsonroids.search.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

final class ViewHolder {
	public TextView urlText;
	public TextView hostText;
	public View actionButton;
	public ViewGroup childContainer;
	public View expandIndicator;
}
