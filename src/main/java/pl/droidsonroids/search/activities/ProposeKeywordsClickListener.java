/*
 * Button click handler that passes the clicked view to the activity's proposeKeywordsClick.
 */
package pl.droidsonroids.search.activities;

import android.view.View;

final class ProposeKeywordsClickListener implements View.OnClickListener {
    final UrlEditActivity activity;

    ProposeKeywordsClickListener(final UrlEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View v) {
            activity.proposeKeywordsClick(v);
    }
}
