/*
 * Dialog button handler that merges the ticked entries of a suggested-keyword list into the
 * activity's keyword list. It then refreshes the list adapter once.
 */
package pl.droidsonroids.search.activities;

import android.content.DialogInterface;

final class AddCheckedKeywordsListener implements DialogInterface.OnClickListener {
    final UrlEditActivity activity;
    final String[] keywords;
    final boolean[] checked;

    AddCheckedKeywordsListener(final UrlEditActivity activity, final String[] keywords, final boolean[] checked) {
        this.activity = activity;
        this.keywords = keywords;
        this.checked = checked;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        // keywords and checked are parallel arrays, so checked must be at least as long as
        // keywords. The contains test skips entries already present, so adding the same
        // suggestions twice leaves no duplicates.
        for (int i = 0; i < keywords.length; ++i) {
            if (checked[i] && !activity.keywords.contains(keywords[i])) {
                activity.keywords.add(keywords[i]);
            }
        }
        activity.keywordAdapter.notifyDataSetChanged();
    }
}
