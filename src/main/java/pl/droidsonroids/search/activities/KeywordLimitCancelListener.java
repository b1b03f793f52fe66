/*
 * OK handler of the dialog from createKeywordLimitDialog; it does nothing, so the dialog just
 * closes.
 */
package pl.droidsonroids.search.activities;

import android.content.DialogInterface;

final class KeywordLimitCancelListener implements DialogInterface.OnClickListener {
    final BaseActivity activity;

    KeywordLimitCancelListener(BaseActivity activity) {this.activity = activity;}

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // don't do anything
    }
}
