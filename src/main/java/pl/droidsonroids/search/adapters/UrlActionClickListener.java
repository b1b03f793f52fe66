/*
 * Handles the action button of an expanded URL row. It first plays a rotation animation on the
 * button. With a Pro license it then starts a HealthTask for the URL, passing the row's child
 * container; otherwise it shows a dialog that offers the Pro version. In that dialog, OK does
 * nothing and the other button opens GetProActivity.
 */
package pl.droidsonroids.search.adapters;

import android.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;

import pl.droidsonroids.search.backend.LicenseType;
import pl.droidsonroids.search.backend.SearchApp;
import pl.droidsonroids.search.task.HealthTask;
import pl.droidsonroids.seoserp.drawables.Animations;
import pl.droidsonroids.seoserp.drawables.StringIds;

final class UrlActionClickListener implements View.OnClickListener {
    final UrlListAdapter adapter;
    final ViewGroup group;
    final String urlId;

    UrlActionClickListener(UrlListAdapter a, ViewGroup viewGroup, String urlId) {
        adapter = a;
        group = viewGroup;
        this.urlId = urlId;
    }

    @Override
    public final void onClick(View view) {
        view.startAnimation(
                AnimationUtils.loadAnimation(SearchApp.instance, Animations.fr_rotate));
        // The license type comes from the shared license manager, which LicenseCheckTask2 sets.
        if (SearchApp.licenseManager.getLicenseType() == LicenseType.Pro) {
            new HealthTask(group, urlId, adapter.activity).execute(
                    new Void[0]);
        } else {
            // The dialog is kept in the activity's externalDialog field.
            adapter.activity.externalDialog = new AlertDialog.Builder(
                    adapter.activity).setTitle(
                    StringIds.get_pro_dial_tit)
                    .setMessage(StringIds.get_pro_dial_msg)
                    .setPositiveButton(StringIds.ok, new NoOpClickListener(
                            this))
                    .setNegativeButton(StringIds.get_pro,
                            new GetProClickListener(this)).create();
            // A failure to show the dialog is ignored.
            try {
                adapter.activity.externalDialog.show();
            } catch (Exception e) {
            }
        }
    }
}
