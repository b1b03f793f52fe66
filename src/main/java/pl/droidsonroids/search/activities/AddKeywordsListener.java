/*
 * Dialog button handler that turns the text typed into the add-keyword dialog into new keywords on
 * the activity. It enforces the current plan's keyword limit, reports duplicates or empty input
 * with toasts, and hides the soft keyboard afterwards.
 */
package pl.droidsonroids.search.activities;

import android.content.Context;
import android.content.DialogInterface;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import java.util.HashSet;

import pl.droidsonroids.search.backend.LicenseType;
import pl.droidsonroids.search.backend.SearchApp;
import pl.droidsonroids.seoserp.drawables.StringIds;

final class AddKeywordsListener implements DialogInterface.OnClickListener {
    final UrlEditActivity activity;
    final EditText input;
    final LicenseType plan;

    AddKeywordsListener(final UrlEditActivity activity, final EditText input, final LicenseType plan) {
        this.activity = activity;
        this.input = input;
        this.plan = plan;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        // Only the whole input is trimmed, so spaces at the ends of inner lines stay part of each
        // keyword.
        final String kwInput = this.input.getText().toString().trim();

        if (kwInput.length() > 0) {
            // Each run of CR/LF characters separates one keyword from the next, so blank lines
            // between entries produce no empty keywords.
            final String[] inputs = kwInput.split("[\r\n]+");
            final HashSet<String> newkws = new HashSet<String>(inputs.length);
            boolean dupsFound = false;
            // Lines already in the activity list are counted as duplicates and dropped. Lines
            // repeated within the input collapse silently in the HashSet without raising the
            // duplicate toast.
            for (final String input : inputs) {
                boolean isDup;
                if ((isDup = activity.keywords.contains(input))) {
                    dupsFound = true;
                }
                if (input.length() > 0 && !isDup) {
                    newkws.add(input);
                }
            }
            int newkwCount = newkws.size();
            // On a free plan the limit dialog is shown once the new total would reach the maximum,
            // and the capped add below still runs. The duplicate toast appears only when that
            // dialog is not shown.
            if (this.plan.isFree() && (activity.keywords.size() + newkwCount >= this.plan.getMaxSearches())) {
                activity.showAddKeywordDialog();
            } else if (dupsFound) {
                SearchApp.showToast(StringIds.dup_kws_not_added);
            }
            if (this.plan != LicenseType.Pro) {
                // Non-Pro plans add only as many keywords as are left under the limit. For
                // example, with a maximum of 5, 3 existing keywords and 4 new ones, available is
                // 2, so two are added and the loop breaks. HashSet order is unspecified, so which
                // two get in is not the typing order.
                int available = this.plan.getMaxSearches()
                        - activity.keywords.size();
                if (available > 0) {
                    for (final String newkw : newkws) {
                        activity.keywords.add(newkw);
                        if (--available <= 0) {
                            break;
                        }
                    }
                }
            } else {
                for (final String kw : newkws) {
                    activity.keywords.add(kw);
                }
            }

            // newkwCount counts candidates, not keywords actually added, so the adapter is also
            // notified when the cap let none in.
            if (newkwCount > 0) {
                activity.keywordAdapter.notifyDataSetChanged();
            }
        } else {
            SearchApp.showToast(StringIds.empty_keyword);
        }

        final InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(this.input.getWindowToken(), 0);
    }
}
