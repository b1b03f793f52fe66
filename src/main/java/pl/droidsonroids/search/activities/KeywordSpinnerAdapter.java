package pl.droidsonroids.search.activities;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.widget.ResourceCursorAdapter;
import android.widget.TextView;

/**
 * Binds the rows of the activity's keywordCursor to the keyword spinner. Column 1 is the keyword.
 */
final class KeywordSpinnerAdapter extends ResourceCursorAdapter {

	KeywordSpinnerAdapter(ReportActivity activity) {
		// The activity closes keywordCursor itself, so no requery is asked for.
		super(activity, android.R.layout.simple_spinner_item, activity.keywordCursor, false);
		setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	}

	@Override
	public final void bindView(View view, Context context, Cursor cursor) {
		((TextView) view.findViewById(android.R.id.text1)).setText(cursor.getString(1));
	}
}
