/*
 * Data-set observer that shows the activity's keyword list only while the list holds at least one
 * keyword.
 */
package pl.droidsonroids.search.activities;

import android.database.DataSetObserver;

final class KeywordsObserver extends DataSetObserver {
    final UrlEditActivity activity;

    KeywordsObserver(final UrlEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onChanged() {
        activity.setKeywordListVisible(activity.keywords.size() > 0);
    }
}
