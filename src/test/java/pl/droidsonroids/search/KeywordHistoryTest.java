// J8: keyword history (KeywordHistoryActivity, ChartFragment, LineView).
package pl.droidsonroids.search;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import pl.droidsonroids.search.activities.KeywordHistoryActivity;
import pl.droidsonroids.search.activities.UrlListActivity;
import pl.droidsonroids.search.backend.SearchApp;
import pl.droidsonroids.search.backend.SearchDatabase;
import pl.droidsonroids.search.ui.widget.SlidingTabLayout;
import pl.droidsonroids.seoserp.drawables.Id;

/**
 * A keyword tap on the list opens the history screen. The chart must show each day's last
 * position, follow tab changes, and be redrawn when a check-finished broadcast arrives.
 */
@RunWith(RobolectricTestRunner.class)
public class KeywordHistoryTest extends JobSteps {
	@Test
	public void keywordTapShowsChartsThatFollowThePagerAndRedraw() throws Exception {
		SearchDatabase db = SearchApp.database;
		Calendar c = Calendar.getInstance();
		c.set(Calendar.HOUR_OF_DAY, 12);
		// Noon today and one day in milliseconds. Each stat offset below then falls on a distinct
		// calendar day.
		long noon = c.getTimeInMillis(), day = 86400000L;
		String garden = String.valueOf(db.insertUrl("http://www.garden-tools.com", 0));
		String bakery = String.valueOf(db.insertUrl("http://www.krakow-bakery.pl", 0));
		// The second URL and its keyword add two more pages. The tabs are: garden compare, garden
		// spades, bakery compare, bread, which makes the count of 4.
		db.insertKeyword("bread", bakery);
		String kw = String.valueOf(db.insertKeyword("garden spades", garden));
		db.insertStat(kw, 7, noon - 2 * day);
		// Yesterday holds 9 at 11:00 and then 5 at noon; only the later 5 is drawn, so the chart
		// reads 7, 5, 4.
		db.insertStat(kw, 9, noon - day - 3600000);
		db.insertStat(kw, 5, noon - day);
		db.insertStat(kw, 4, noon);

		UrlListActivity list = Robolectric.buildActivity(UrlListActivity.class).setup().get();
		View row = JobSteps.row(list, 1);
		// Expands the row so the keyword child views exist; each one is tagged with its keyword
		// id.
		row.findViewById(Id.expandable_clicker).performClick();
		((ViewGroup) row.findViewById(Id.child_container)).findViewWithTag(kw).performClick();
		// The history activity is built from the intent the list actually started.
		KeywordHistoryActivity h = Robolectric.buildActivity(KeywordHistoryActivity.class,
				JobSteps.started(list, KeywordHistoryActivity.class)).setup().get();
		JobSteps.idle();

		// One page per URL (compare page) followed by its keywords' pages; the tapped one is shown.
		ViewPager pager = (ViewPager) h.findViewById(Id.pager);
		ViewGroup tabs = ((SlidingTabLayout) h.findViewById(Id.tabs)).tabStrip;
		assertEquals(4, tabs.getChildCount());
		assertEquals("garden spades", ((TextView) tabs.getChildAt(1)).getText().toString());
		// Page 1 is the tapped keyword's page, following its URL's compare page at 0.
		assertEquals(1, pager.getCurrentItem());
		assertEquals("http://www.garden-tools.com", h.getSupportActionBar().getSubtitle());
		View chart = page(h, "keyword_id", kw);
		assertEquals(asList(asList(7, 5, 4)), values(chart));
		assertEquals(View.VISIBLE, chart.findViewById(Id.txtUnlockLayout).getVisibility());

		// A check of this keyword ends: its chart is drawn again with the new position.
		db.insertStat(kw, 2, noon + 60000);
		// new String gives a distinct object, so the receiver only matches the id if it compares
		// by content.
		h.sendBroadcast(new Intent("ss.progress_end").putExtra("ss.kid", new String(kw)));
		JobSteps.idle();
		assertEquals(asList(asList(7, 5, 2)), values(chart));

		tabs.getChildAt(2).performClick();
		JobSteps.idle();
		assertEquals("http://www.krakow-bakery.pl", h.getSupportActionBar().getSubtitle());
		tabs.getChildAt(0).performClick();
		JobSteps.idle();
		assertEquals("http://www.garden-tools.com", h.getSupportActionBar().getSubtitle());
		// The URL's compare page: the last 30 days, -1 where no check was stored.
		List<Integer> days = new ArrayList<>(Collections.nCopies(27, -1));
		days.addAll(asList(7, 5, 2));
		// The argument must be a list of Long, since Long.equals returns false for an Integer with
		// the same number.
		chart = page(h, "compare_keywords", new ArrayList<>(asList(Long.valueOf(kw))));
		assertEquals(asList(days), values(chart));
		assertEquals(View.VISIBLE, chart.findViewById(Id.txtUnlockLayout).getVisibility());
	}

	private static View page(KeywordHistoryActivity h, String key, Object value) {
		for (Fragment f : h.getSupportFragmentManager().getFragments()) {
			// The fragment list can hold nulls, which are skipped. A fragment matches when the
			// given argument equals value.
			if (f != null && value.equals(f.getArguments().get(key))) {
				return f.getView();
			}
		}
		// Fails the test when no fragment carries that argument.
		throw new AssertionError("no page for " + value);
	}

	private static Object values(View chart) {
		// Reads the line view's private values field by reflection; it holds one list of points
		// per series.
		return ReflectionHelpers.getField(chart.findViewById(Id.line_view), "values");
	}
}
