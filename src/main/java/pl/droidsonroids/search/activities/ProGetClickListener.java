/*
 * Positive button of the keyword-limit dialog; it opens GetProActivity from the activity that
 * built the dialog.
 */
package pl.droidsonroids.search.activities;

import android.content.DialogInterface;

final class ProGetClickListener implements DialogInterface.OnClickListener {
    final BaseActivity activity;

    ProGetClickListener(BaseActivity activity) {this.activity = activity;}

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        BaseActivity.launchActivity(GetProActivity.class, activity);
    }
}
