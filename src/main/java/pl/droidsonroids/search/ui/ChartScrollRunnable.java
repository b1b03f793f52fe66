/*
 * Scrolls the fragment's chart scroller to its right end when run; ChartFragment posts it from
 * onResume.
 */
package pl.droidsonroids.search.ui;

import android.view.View;

final class ChartScrollRunnable implements Runnable
{
    final ChartFragment owner;

    ChartScrollRunnable(ChartFragment owner)
    {
        this.owner = owner;
    }

    @Override
    public final void run()
    {
        owner.scrollView.fullScroll(View.FOCUS_RIGHT);
    }
}
