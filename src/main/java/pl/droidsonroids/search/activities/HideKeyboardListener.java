/*
 * Dialog button handler that hides the soft keyboard opened for the given text field. The field's
 * window token identifies which window's input to close.
 */
package pl.droidsonroids.search.activities;

import android.content.Context;
import android.content.DialogInterface;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

final class HideKeyboardListener implements DialogInterface.OnClickListener {
    final UrlEditActivity activity;
    final EditText text;

    HideKeyboardListener(final UrlEditActivity activity, final EditText text) {
        this.activity = activity;
        this.text = text;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        final InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Flags 0 requests an unconditional hide.
        imm.hideSoftInputFromWindow(this.text.getWindowToken(), 0);
    }
}
