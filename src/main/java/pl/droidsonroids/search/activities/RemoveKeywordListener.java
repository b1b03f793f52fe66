/*
 * Confirmation-dialog handler that removes the keyword at a fixed list index from the activity.
 * When the URL is already saved, it also deletes every database keyword row of that URL with the
 * same text.
 */
package pl.droidsonroids.search.activities;

import android.content.DialogInterface;

import pl.droidsonroids.search.backend.SearchApp;

final class RemoveKeywordListener implements DialogInterface.OnClickListener {
    final UrlEditActivity activity;
    final int index;

    RemoveKeywordListener(final UrlEditActivity activity, final int index) {
        this.activity = activity;
        this.index = index;
    }

    @Override
    public synchronized final void onClick(final DialogInterface dialog, final int which) {
        // An index past the end, for example after an earlier removal shifted the list, removes
        // nothing. The adapter is still notified.
        if (activity.keywords.size() > index) {
            final String kw = activity.keywords.get(index);
            // Column 0 of the activity's cursor is the row id and column 1 the keyword text. Every
            // matching row is deleted, not just the first.
            if (UrlEditActivity.urlId != null && activity.keywordsCursor != null && activity.keywordsCursor.moveToFirst()) {
                do {
                    if (activity.keywordsCursor.getString(1).equals(kw)) {
                        SearchApp.database.deleteKeyword(activity.keywordsCursor.getString(0));
                    }
                } while (activity.keywordsCursor.moveToNext());
            }
            // Removal is by position, so the entry removed is whatever now sits at index.
            activity.keywords.remove(index);
        }

        activity.keywordAdapter.notifyDataSetChanged();
    }
}
