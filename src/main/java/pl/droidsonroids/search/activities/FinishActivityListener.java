/*
 * Dialog button handler that finishes the GetProActivity it was built with.
 */
package pl.droidsonroids.search.activities;

import android.content.DialogInterface;

final class FinishActivityListener implements DialogInterface.OnClickListener {
    final GetProActivity activity;

    FinishActivityListener(final GetProActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        activity.finish();
    }
}
