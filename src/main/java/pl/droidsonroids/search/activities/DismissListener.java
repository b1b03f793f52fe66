/*
 * Dialog button handler whose click does nothing, so the button only closes the dialog through
 * AlertDialog's own dismissal.
 */
package pl.droidsonroids.search.activities;

import android.content.DialogInterface;

final class DismissListener implements DialogInterface.OnClickListener {
    final UrlEditActivity activity;

    DismissListener(final UrlEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {}
}
