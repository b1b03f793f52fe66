/*
 * Expandable list for WidgetListActivity in which each group is a row of the activity's cursor and
 * each child is a keyword row for that group. Group rows use column 0 as the key passed to
 * getKeywordsForUrl, column 1 as the shown text and column 2 as a LocaleDomains.domains key for
 * the host label. Children come from a fresh query on each call, showing column 1 and tagged with
 * column 0. Tapping a child saves that tag under the widget id, updates the widget, returns
 * RESULT_OK and finishes. Several methods move activity.cursor, so its position changes between
 * calls.
 */
package pl.droidsonroids.search.activities;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import pl.droidsonroids.search.backend.SearchApp;
import pl.droidsonroids.search.locale.LocaleDomains;
import pl.droidsonroids.search.ui.WidgetSmall;
import pl.droidsonroids.seoserp.drawables.Id;
import pl.droidsonroids.seoserp.drawables.Layout;

public final class WidgetListAdapter extends BaseExpandableListAdapter implements View.OnClickListener {
	final WidgetListActivity activity;

	protected WidgetListAdapter(WidgetListActivity activity) {
		this.activity = activity;
	}

	@Override
	public int getGroupCount() {
		return activity.cursor.getCount();
	}

	@Override
	public int getChildrenCount(final int groupPosition) {
		// Moves the shared cursor to this group so its column 0 can be read; its earlier position
		// is lost.
		activity.cursor.moveToPosition(groupPosition);
		Cursor cursor = SearchApp.database.getKeywordsForUrl(activity.cursor.getString(0));
		int count = cursor.getCount();
		// Each call runs its own query and closes it after counting.
		cursor.close();
		return count;
	}

	@Override
	public Object getGroup(final int groupPosition) {
		// No item objects are exposed; the views read the cursors themselves.
		return null;
	}

	@Override
	public Object getChild(final int groupPosition, final int childPosition) {
		return null;
	}

	@Override
	public long getGroupId(final int groupPosition) {
		// Ids are packed from positions by BaseExpandableListAdapter's helper.
		return getCombinedGroupId(groupPosition);
	}

	@Override
	public long getChildId(final int groupPosition, final int childPosition) {
		return getCombinedChildId(groupPosition, childPosition);
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public View getGroupView(final int groupPosition, final boolean isExpanded, View convertView, final ViewGroup parent) {
		if (convertView == null) {
			convertView = activity.getLayoutInflater().inflate(Layout.group_item, null);
		}
		TextView urlTv = (TextView) convertView.findViewById(Id.url_tv);
		TextView hostTv = (TextView) convertView.findViewById(Id.host_tv);
		// The expand arrow in group_item is hidden in this list.
		convertView.findViewById(Id.expand_url_indicator).setVisibility(View.GONE);
		activity.cursor.moveToPosition(groupPosition);
		// Column 2 is an int key into LocaleDomains.domains, and the host text shows its domain
		// label.
		hostTv.setText(LocaleDomains.domains.get(activity.cursor.getInt(2)).domainLabel);
		urlTv.setText(activity.cursor.getString(1));
		return convertView;
	}

	@Override
	public View getChildView(final int groupPosition, final int childPosition, final boolean isLastChild, View convertView, final ViewGroup parent) {
		if (convertView == null) {
			convertView = activity.getLayoutInflater().inflate(Layout.widget_child_item, null);
		}
		activity.cursor.moveToPosition(groupPosition);
		// Queried again for each child view and closed below once the text and tag are read.
		Cursor cursor = SearchApp.database.getKeywordsForUrl(activity.cursor.getString(0));
		cursor.moveToPosition(childPosition);
		((TextView) convertView.findViewById(Id.kw_tv)).setText(cursor.getString(1));
		// This String tag is what onClick checks for; group views get no tag here.
		convertView.setTag(cursor.getString(0));
		cursor.close();
		convertView.setOnClickListener(this);
		return convertView;
	}

	@Override
	public boolean isChildSelectable(final int groupPosition, final int childPosition) {
		return true;
	}

	@Override
	public void onClick(final View v) {
		// Only child rows, which carry a String tag, act on a click.
		if (v.getTag() instanceof String) {
			// The key is the widget id as text, so id 17 gives key "17"; commit writes
			// synchronously before the widget is updated.
			SearchApp.prefs.edit().putString(String.valueOf(activity.appWidgetId), (String) v.getTag()).commit();
			// Asks WidgetSmall to update this widget only after the choice is stored.
			WidgetSmall.updateWidget(activity.getApplicationContext(), activity.appWidgetId);
			Intent resultValue = new Intent();
			// The widget id goes back in the result intent with RESULT_OK, as the app widget
			// configuration flow expects.
			resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, activity.appWidgetId);
			activity.setResult(Activity.RESULT_OK, resultValue);
			activity.finish();
		}
	}


}
