/*
 * Handles a tap on a row's action button: it spins the tapped view with a rotate animation and
 * then starts a StatsTask for that row's stat group, url id and the adapter's activity.
 */
package pl.droidsonroids.search.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;

import pl.droidsonroids.search.backend.SearchApp;
import pl.droidsonroids.search.task.StatsTask;
import pl.droidsonroids.seoserp.drawables.Animations;

final class ActionClickListener implements View.OnClickListener {

    final StatsCursorAdapter adapter;
    final ViewGroup group;
    final String urlId;

    ActionClickListener(StatsCursorAdapter adapter, ViewGroup group, String urlId) {
        this.adapter = adapter;
        this.group = group;
        this.urlId = urlId;
    }

    @Override
    public final void onClick(View v) {
        v.startAnimation(AnimationUtils.loadAnimation(SearchApp.instance, Animations
                .fr_rotate));
        // A new task is built on every click, so repeated taps start separate tasks rather than
        // reusing one.
        new StatsTask(group, urlId, adapter.activity).execute();
    }
}
