/*
 * Base list adapter that shows one row per URL from a database cursor, where each row can expand
 * to show child views that subclasses fill in. getView moves the cursor to the row and reuses or
 * inflates the row with a ViewHolder. It then fills in the host and the URL, restores the
 * expansion state from expandedStates and hands the child container to bindChildViews.
 * ExpandClickListener flips the same map and calls expand or collapse. getPrText, getLinkText and
 * getSiteText read whichever row the cursor is on, so they give this row's values only after
 * getView has moved the cursor.
 */
package pl.droidsonroids.search.adapters;

import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.HashMap;

import pl.droidsonroids.search.activities.UrlListActivity;
import pl.droidsonroids.search.backend.SearchApp;
import pl.droidsonroids.search.locale.LocaleDomains;
import pl.droidsonroids.seoserp.drawables.Id;
import pl.droidsonroids.seoserp.drawables.StringIds;

public abstract class BaseUrlAdapter
		extends
		BaseAdapter {
	private final Cursor cursor;
	public final UrlListActivity activity;
	private final int layoutResId;

	public BaseUrlAdapter(UrlListActivity ac, int layoutResId, Cursor c) {
		this.activity = ac;
		this.cursor = c;
		this.layoutResId = layoutResId;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public int getCount() {
		return cursor.getCount();
	}

	@Override
	public Object getItem(int i) {
		// Rows are read through the cursor directly, so no item object is returned.
		return null;
	}

	@Override
	public long getItemId(int i) {
		// Column 0 holds the URL id, which is what lets hasStableIds return true.
		cursor.moveToPosition(i);
		return cursor.getLong(0);
	}

	/**
	 * Get PR label
	 *
	 * @return PR label
	 */
	public final String getPrText() {
		return formatPr(cursor.getString(3));
	}

	/**
	 * A null or empty PR gives the default stat text and a negative number gives the n/a text;
	 * anything else is returned as is. For example, "3" stays "3" and "-1" becomes n/a. A string
	 * that is not an integer makes parseInt throw NumberFormatException.
	 */
	public static String formatPr(String pr) {
		if (pr == null || pr.length() == 0) {
			pr = SearchApp.instance.getString(StringIds.def_stat_val);
		} else {
			final int prInt = Integer.parseInt(pr);
			if (prInt < 0) {
				pr = SearchApp.instance.getString(StringIds.na);
			}
		}

		return pr;
	}

	public final String getLinkText() {
		return formatStat(cursor.getString(4));
	}


	public final String getSiteText() {
		return formatStat(cursor.getString(5));
	}

	public static String formatStat(String stat) {
		if (stat == null || stat.length() == 0) {
			stat = SearchApp.instance.getString(StringIds.def_stat_val);
		}

		return stat;
	}

	/**
	 * Expansion is keyed by URL id, so it survives view recycling. A missing key means collapsed.
	 */
	final HashMap<String, Boolean> expandedStates = new HashMap<String, Boolean>();

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		this.cursor.moveToPosition(position);
		ViewHolder holder;

		if (convertView == null) {
			LayoutInflater inflater = this.activity.getLayoutInflater();
			convertView = inflater.inflate(layoutResId, null);
			holder = new ViewHolder();
			holder.urlText = (TextView) convertView.findViewById(Id.url_tv);
			holder.hostText = (TextView) convertView.findViewById(Id.host_tv);
			holder.actionButton = convertView.findViewById(Id.url_action_btn);
			holder.childContainer = (ViewGroup) convertView.findViewById(Id.child_container);
			holder.expandIndicator = convertView.findViewById(Id.expand_url_indicator);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// moveToPosition leaves the cursor before the first row or after the last one when the
		// position is out of range, and this check catches that.
		if (!this.cursor.isAfterLast() && !this.cursor.isBeforeFirst()) {
			final ViewHolder viewHolder = holder;
			String url = this.cursor.getString(1);
			final String urlId = this.cursor.getString(0);
			// Column 2 is used as an index into the list of locale domains.
			viewHolder.hostText.setText(LocaleDomains.domains.get(this.cursor.getInt(2)).domainLabel);
			viewHolder.urlText.setText(url.replaceFirst("https?://", ""));
			// The button carries the URL id as its tag.
			viewHolder.actionButton.setTag(urlId);

			// Grouped adapters rebuild their children on each bind, so a recycled row does not
			// keep another URL's children.
			if (isGroupEnabled()) {
				viewHolder.childContainer.removeAllViews();
			}
			// Visibility is reset on every bind, because a recycled view may come from a row in
			// the other state.
			if (isExpanded(urlId)) {
				expand(viewHolder);
			} else {
				collapse(viewHolder);
			}
			View v = convertView.findViewById(Id.expandable_clicker);
			// A new listener on each bind ties the click to this row's URL id and holder.
			v.setOnClickListener(new ExpandClickListener(this, urlId, viewHolder));
			bindChildViews(convertView, viewHolder.childContainer, urlId);

		} else {
			// cursor position is out of range, reload the data
			this.cursor.requery();
			this.notifyDataSetChanged();
		}

		return convertView;
	}

	final boolean isExpanded(final String urlId) {
		return expandedStates.containsKey(urlId) ? expandedStates.get(urlId) : false;
	}

	static void expand(ViewHolder holder) {
		holder.childContainer.setVisibility(View.VISIBLE);
		holder.actionButton.setVisibility(View.VISIBLE);
		holder.expandIndicator.setVisibility(View.INVISIBLE);
	}

	static void collapse(ViewHolder holder) {
		holder.childContainer.setVisibility(View.GONE);
		holder.actionButton.setVisibility(View.INVISIBLE);
		holder.expandIndicator.setVisibility(View.VISIBLE);
	}

	protected abstract void bindChildViews(View convertView, ViewGroup childContainer, String urlId);

	protected abstract boolean isGroupEnabled();
}
