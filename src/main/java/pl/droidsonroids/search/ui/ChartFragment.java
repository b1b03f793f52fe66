/*
 * Draws ranking-position line charts for keywords in one of two modes, picked by the argument that
 * newInstance stores. Single mode plots one keyword's whole stored history as one line, sorted by
 * time. Compare mode plots one line per keyword over a fixed 30-day window ending today, with -1
 * for days that have no row. Both modes turn on the chart's unknown-history flag and the unlock
 * overlay unless the license is Pro. onResume then scrolls the chart to its right end, where the
 * newest points are.
 */
package pl.droidsonroids.search.ui;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.format.DateUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.TimeZone;

import pl.droidsonroids.search.backend.LicenseType;
import pl.droidsonroids.search.backend.SearchApp;
import pl.droidsonroids.search.chart.LineView;
import pl.droidsonroids.seoserp.drawables.Id;
import pl.droidsonroids.seoserp.drawables.Layout;

public final class ChartFragment extends Fragment
{
    private LineView lineView;

    private RelativeLayout chartHolder;
    private TextView noDataView;
    private RelativeLayout unlockLayout;

    private String keywordId;
    private boolean compareMode;
    private List<Long> compareKeywords;
    private String compareLabel;

    private LinearLayout rootLayout;

    /**
     * Labels carry month and day only, so two points a year apart get the same label.
     */
    private DateFormat dateFormat = new SimpleDateFormat("MM-dd");

    /**
     * Package-private so ChartScrollRunnable can scroll it after layout.
     */
    HorizontalScrollView scrollView;

    public static ChartFragment newInstance(String keywordId)
    {
        ChartFragment f = new ChartFragment();

        Bundle args = new Bundle();
        args.putString("keyword_id", keywordId);
        f.setArguments(args);

        return f;
    }

    public static ChartFragment newInstance(ArrayList<Long> compareKeywords)
    {
        ChartFragment f = new ChartFragment();

        Bundle args = new Bundle();
        args.putSerializable("compare_keywords", compareKeywords);
        f.setArguments(args);

        return f;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // With no arguments, both fields keep their defaults, so onCreateView takes the
        // single-keyword path with a null id.
        if (args != null)
        {
            if (args.containsKey("keyword_id"))
            {
                keywordId = getArguments().getString("keyword_id");
                compareMode = false;
            }
            else if (args.containsKey("compare_keywords"))
            {
                // Unchecked cast; it matches the ArrayList<Long> that the second newInstance
                // stores.
                compareKeywords = (ArrayList<Long>) args.getSerializable("compare_keywords");
                compareMode = true;
            }
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        rootLayout = (LinearLayout) inflater.inflate(Layout.fragment_charts, container, false);

        chartHolder = (RelativeLayout)rootLayout.findViewById(Id.rlChartHolder);
        lineView = (LineView) rootLayout.findViewById(Id.line_view);
        noDataView = (TextView) rootLayout.findViewById(Id.txtvNoData);
        unlockLayout = (RelativeLayout) rootLayout.findViewById(Id.txtUnlockLayout);
        scrollView = (HorizontalScrollView) rootLayout.findViewById(Id.scrollView);
        if (compareMode)
        {
            compareLabel = "";

            ArrayList<ArrayList<Integer>> lineValues = new ArrayList<ArrayList<Integer>>();
            ArrayList<String> labels = new ArrayList<String>();

            // Moves to 23:59:59 of the current local day. Milliseconds keep their current value,
            // so today sits just under a second before midnight.
            Calendar calendar = Calendar.getInstance(TimeZone.getDefault());
            calendar.setTimeInMillis(System.currentTimeMillis());

            calendar.set(Calendar.HOUR_OF_DAY, 23);
            calendar.set(Calendar.MINUTE, 59);
            calendar.set(Calendar.SECOND, 59);
            long today = calendar.getTimeInMillis();

            // Builds 30 labels, oldest first: i = 29 gives today minus 29 days and i = 0 gives
            // today.
            for (int i = 29; i >= 0; i --)
            {
                // The long literals keep the product from overflowing int: 25 days is
                // 2,160,000,000 ms, which is above 2,147,483,647.
                labels.add(dateFormat.format(new Date(today - i * 24L * 60L * 60L * 1000L)));
            }

            for(long keywordId : compareKeywords)
            {
                // Column 0 is read as the position and column 1 as the timestamp, here and in
                // showKeywordHistory.
                Cursor keywordCursor = SearchApp.database.getStatHistory(String.valueOf(keywordId));
                SparseArray<Integer> values = new SparseArray<Integer>();

                keywordCursor.moveToFirst();
                while (!keywordCursor.isAfterLast())
                {
                    long timestamp = keywordCursor.getLong(1);
                    // Integer division gives whole days back. A timestamp after the end of today
                    // yields a negative daysAgo. Its slot then exceeds 29 and the loop below
                    // never reads it.
                    int daysAgo = (int)((today - timestamp) / DateUtils.DAY_IN_MILLIS);
                    // Example: a row from yesterday at noon is about 36 hours old, so daysAgo is 1
                    // and the row goes to slot 28.
                    if (daysAgo < 30)
                    {
                        int position = keywordCursor.getInt(0);

                        // Negative positions are plotted as 101.
                        if (position < 0)
                        {
                            position = 101;
                        }

                        // Slot 29 is today and slot 0 is 29 days ago, the same order as the
                        // labels. When a day has several rows, the later row in cursor order
                        // overwrites the earlier one.
                        values.put(29 - daysAgo, position);
                    }

                    keywordCursor.moveToNext();
                }

                ArrayList<Integer> lineValuesArray = new ArrayList<Integer>();
                // Each line gets exactly 30 values, one per label. Days with no row get -1.
                for (int i = 0; i < 30; i++)
                {
                    Integer value = values.get(i);
                    if (value != null)
                    {
                        lineValuesArray.add(value);
                    }
                    else
                    {
                        lineValuesArray.add(-1);
                    }
                }

                keywordCursor.close();
                lineValues.add(lineValuesArray);
            }

            // Only a Pro license hides the unlock overlay and turns off the unknown-history flag.
            if (SearchApp.licenseManager.getLicenseType() == LicenseType.Pro)
            {
                lineView.setUnknownHistory(false);
                unlockLayout.setVisibility(View.INVISIBLE);
            }
            else
            {
                lineView.setUnknownHistory(true);
                unlockLayout.setVisibility(View.VISIBLE);
            }

            lineView.setLabels(labels);
            lineView.setValues(lineValues); lineView.setShowPopup(1);
            lineView.drawGridLines = false;
            lineView.setHideDots(true);

            // Compare mode always shows the chart. A keyword with no rows becomes a line of thirty
            // -1 values, not the no-data text.
            lineView.setVisibility(View.VISIBLE);
            noDataView.setVisibility(View.GONE);
        }
        else
        {
            showKeywordHistory();
        }

        return rootLayout;
    }

    /**
     * Posting puts the scroll on the view's message queue, so it runs after the freshly created
     * views are laid out and the scroll width is known.
     */
    @Override
    public final void onResume()
    {
        super.onResume();
        scrollView.post(new ChartScrollRunnable(this));
    }

    /**
     * Plots every stored row for keywordId as one point with its own label. There is no fixed
     * window and no gap filling, so points sit evenly spaced whatever the time between them. It is
     * public and can be called again to redraw.
     */
    public final void showKeywordHistory()
    {
        Cursor keywordCursor = SearchApp.database.getStatHistory(keywordId);
        ArrayList<String> labels = new ArrayList<String>();
        ArrayList<ArrayList<Integer>> values = new ArrayList<ArrayList<Integer>>();
        ArrayList<Integer> mainValues = new ArrayList<Integer>();
        values.add(mainValues);

        List<DatedValue> datedValues = new LinkedList<DatedValue>();

        keywordCursor.moveToFirst();
        while (!keywordCursor.isAfterLast())
        {
            int position = keywordCursor.getInt(0);

            if (position < 0)
            {
                position = 101;
            }

            datedValues.add(new DatedValue(keywordCursor.getLong(1), position));
            keywordCursor.moveToNext();
        }

        keywordCursor.close();
        // Cursor order is not relied on. DatedValue sorts by timestamp ascending, and
        // Collections.sort is stable, so equal timestamps keep cursor order.
        Collections.sort(datedValues);

        for(DatedValue value: datedValues)
        {
            labels.add(dateFormat.format(new Date(value.timestamp)));
            mainValues.add(value.position);
        }

        // An empty history hides the whole chart holder and shows the no-data text instead.
        if (mainValues.size() > 0)
        {
            if (SearchApp.licenseManager.getLicenseType() == LicenseType.Pro)
            {
                lineView.setUnknownHistory(false);
                unlockLayout.setVisibility(View.INVISIBLE);
            }
            else
            {
                lineView.setUnknownHistory(true);
                unlockLayout.setVisibility(View.VISIBLE);
            }

            lineView.setLabels(labels);
            lineView.setValues(values);
            lineView.setShowPopup(1);
            lineView.drawGridLines = false;
            chartHolder.setVisibility(View.VISIBLE);
            noDataView.setVisibility(View.GONE);
        }
        else
        {
            chartHolder.setVisibility(View.GONE);
            noDataView.setVisibility(View.VISIBLE);
        }
    }
}
