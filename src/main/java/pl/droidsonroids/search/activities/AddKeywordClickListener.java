/*
 * Button click handler that passes the clicked view to the activity's addKeywordClick.
 */
package pl.droidsonroids.search.activities;

import android.view.View;

final class AddKeywordClickListener implements View.OnClickListener {
    final UrlEditActivity activity;

    AddKeywordClickListener(final UrlEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View v) {
        activity.addKeywordClick(v);
    }
}
