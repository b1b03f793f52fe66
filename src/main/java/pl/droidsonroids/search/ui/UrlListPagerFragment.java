/*
 * Shows one page of a URL pager. Each instance queries all URLs, picks an adapter by its "num"
 * argument, and requeries the cursor on every resume. onCreate opens the cursor, onActivityCreated
 * wraps it in an adapter and registers a forwarder so requery notifications reach that adapter,
 * and onDestroy closes it. A scroll listener attached in onCreateView hides or shows the host
 * activity's add button.
 */
package pl.droidsonroids.search.ui;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import org.acra.ACRA;

import pl.droidsonroids.search.activities.UrlListActivity;
import pl.droidsonroids.search.adapters.BaseUrlAdapter;
import pl.droidsonroids.search.adapters.KeywordListAdapter;
import pl.droidsonroids.search.adapters.StatsCursorAdapter;
import pl.droidsonroids.search.adapters.UrlListAdapter;
import pl.droidsonroids.search.backend.SearchApp;
import pl.droidsonroids.seoserp.drawables.Layout;

public final class UrlListPagerFragment extends ListFragment
{
    /**
     * Owned by this fragment: opened in onCreate and closed in onDestroy.
     */
    public Cursor urlCursor;
    /**
     * 0 selects the stats adapter, 1 the keyword adapter, and any other value the health adapter.
     */
    private int listType;
    public View emptyView;

    @Override
    public final void onResume()
    {
        super.onResume();
        // Re-runs the query on each resume. The observer registered in onActivityCreated passes
        // the change on to the adapter.
        urlCursor.requery();
    }

    @Override
    public final void onDestroy()
    {
        // The isClosed check keeps a second close from running.
        if (urlCursor != null && !urlCursor.isClosed())
        {
            urlCursor.close();
        }

        super.onDestroy();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // A cursor left from an earlier onCreate on this instance is closed before it is replaced.
        if (urlCursor != null && !urlCursor.isClosed())
        {
            urlCursor.close();
        }

        urlCursor = SearchApp.database.getAllUrls();

        // Missing arguments, or a missing "num" key, both give type 0, the stats list.
        listType = getArguments() != null ? getArguments().getInt("num") : 0;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View v = inflater.inflate(Layout.fragment_pager_list, container, false);
        ListView lv = (ListView) v.findViewById(android.R.id.list);
        // The listener keeps this fragment to reach its activity's add button.
        lv.setOnScrollListener(new ListScrollListener(this));

        // ListFragment itself shows the android.R.id.empty view when the adapter has no rows.
        emptyView = v.findViewById(android.R.id.empty);

        return v;
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        BaseUrlAdapter listAdapter = null;
        // With no open cursor, no adapter is set and the problem is reported through ACRA instead
        // of being thrown.
        if (urlCursor != null && !urlCursor.isClosed())
        {
            switch (listType)
            {
                case 0:
                    // Every adapter casts the host to UrlListActivity, so the fragment must be
                    // hosted by that activity.
                    listAdapter = new StatsCursorAdapter((UrlListActivity) getActivity(), Layout.group_stats_item, urlCursor);
                    break;

                case 1:
                    listAdapter = new KeywordListAdapter((UrlListActivity) getActivity(), Layout.group_item, urlCursor);
                    break;

                default:
                    listAdapter = new UrlListAdapter((UrlListActivity) getActivity(), Layout.group_health_item, urlCursor);
            }

            // onActivityCreated runs before onResume, so the forwarder is in place before the
            // first requery.
            urlCursor.registerDataSetObserver(new AdapterChangeForwarder(listAdapter));

            setListAdapter(listAdapter);
        }
        else
        {
            ACRA.getErrorReporter().handleException(new IllegalStateException("plUrlListCursor not initalized"));
        }
    }
}
