/*
 * Hides the activity's add button while the list scrolls down and brings it back when it scrolls
 * up. Each onScroll compares the first visible row index and that row's top offset with the last
 * values it recorded. The button moves only when the offset changes by more than 10 pixels or the
 * first row changes. The recorded values then advance to the current ones.
 */
package pl.droidsonroids.search.ui;

import android.os.Build;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;

import pl.droidsonroids.search.activities.UrlListActivity;

final class ListScrollListener implements AbsListView.OnScrollListener
{
    /**
     * lastTop and lastFirst start at 0, which matches a list that has not been scrolled.
     */
    private int scrollThreshold;
    private int lastTop;
    private int lastFirst;

    final UrlListPagerFragment pager;

    ListScrollListener(UrlListPagerFragment pagerFragment)
    {
        this.pager = pagerFragment;
        scrollThreshold = 10;
    }

    /**
     * Scroll state changes are ignored; only the position reported to onScroll matters.
     */
    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState)
    {
    }

    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
    {
        // An empty list gives nothing to compare, and the recorded values stay as they were.
        if (totalItemCount == 0)
        {
            return;
        }

        boolean scroll = false;

        int top;

        // Before any child view exists, the offset is taken as 0.
        if (view.getChildAt(0) == null)
        {
            top = 0;
        }
        else
        {
            top = view.getChildAt(0).getTop();
        }

        // Moves of 10 px or less are ignored. lastTop only advances once the threshold is passed,
        // so small steps add up, e.g. 4 + 4 + 4 = 12 triggers.
        // A new first row is a move too: its offset isn't comparable with the last row's.
        if (Math.abs(lastTop - top) > scrollThreshold || firstVisibleItem != lastFirst)
        {
            scroll = true;
        }

        if (scroll)
        {
            // Scrolling down means a larger first index, or the same row moving up. Example:
            // lastTop 0 and top -15 on the same row hide the button.
            if (firstVisibleItem > lastFirst || firstVisibleItem == lastFirst && lastTop > top)
            {
                UrlListActivity uAct = (UrlListActivity)pager.getActivity();

                // View.animate() exists from API 12; older devices leave the button where it is.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1)
                {
                    // Slides the button down by twice its own height, speeding up as it goes.
                    uAct.addButton.animate().translationY(uAct.addButton.getHeight() * 2).setInterpolator(new AccelerateInterpolator());
                }
            }
            else
            {
                UrlListActivity uAct = (UrlListActivity)pager.getActivity();

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1)
                {
                    uAct.addButton.animate().translationY(0).setInterpolator(new DecelerateInterpolator());
                }
            }

            lastTop = top;
            lastFirst = firstVisibleItem;
        }
    }
}
