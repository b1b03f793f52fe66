/*
 * Multi-choice dialog handler that records each tick in a shared checked array. For non-Pro plans
 * it refuses a tick that would push the keyword total past the plan maximum, showing the limit
 * dialog instead.
 */
package pl.droidsonroids.search.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;

import pl.droidsonroids.search.backend.LicenseType;
import pl.droidsonroids.search.backend.SearchApp;

final class KeywordSelectionListener implements DialogInterface.OnMultiChoiceClickListener {
    final UrlEditActivity activity;
    final boolean[] checked;

    KeywordSelectionListener(final UrlEditActivity activity, final boolean[] checked) {
        this.activity = activity;
        this.checked = checked;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which, boolean isChecked) {
        if (isChecked) {
            // The count covers earlier ticks only, because checked[which] is written at the end.
            int selectedCount = 0;
            for (final boolean kw : checked) {
                if (kw) {
                    selectedCount++;
                }
            }
            LicenseType plan = SearchApp.licenseManager.getLicenseType();
            // With a maximum of 5 and 3 existing keywords, the first two ticks pass (counts 0 and
            // 1 give 3 and 4), and a third tick (count 2 gives 5) is refused.
            if (plan != LicenseType.Pro && (selectedCount + activity.keywords.size()) >= plan.getMaxSearches()) {
                activity.addKeywordDialog = activity.createKeywordLimitDialog();
                try {
                    // A failure to show the limit dialog is swallowed, and the tick is still
                    // reverted.
                    activity.addKeywordDialog.show();
                } catch (Exception e) {}
                ((AlertDialog) dialog).getListView().setItemChecked(which, false);
                isChecked = false;
            }
        }
        checked[which] = isChecked;
    }
}
