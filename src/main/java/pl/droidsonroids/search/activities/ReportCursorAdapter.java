/*
 * Binds the report screen's URL cursor to group_item rows, showing each row's URL and the label of
 * its search domain, with the expand indicator hidden.
 */
package pl.droidsonroids.search.activities;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.widget.ResourceCursorAdapter;
import android.widget.TextView;

import pl.droidsonroids.search.locale.LocaleDomains;
import pl.droidsonroids.seoserp.drawables.Id;
import pl.droidsonroids.seoserp.drawables.Layout;

final class ReportCursorAdapter extends ResourceCursorAdapter {

	public ReportCursorAdapter(ReportActivity activity) {
		// The final true turns on auto-requery; activity.urlCursor must already be set when this
		// constructor runs.
		super(activity, Layout.group_item, activity.urlCursor, true);
	}

	@Override
	public final void bindView(View view, Context context, Cursor cursor) {
		final TextView urlText = (TextView) view.findViewById(Id.url_tv);
		final TextView hostText = (TextView) view.findViewById(Id.host_tv);
		view.findViewById(Id.expand_url_indicator).setVisibility(View.GONE);

		// Column 1 holds the URL text and column 2 an index into LocaleDomains.domains.
		urlText.setText(cursor.getString(1));
		hostText.setText(LocaleDomains.domains.get(cursor.getInt(2)).domainLabel);
	}

}
