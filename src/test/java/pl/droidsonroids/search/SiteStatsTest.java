// J10: site stats (stats tab refresh -> ActionClickListener -> StatsTask -> SearchCounters).
package pl.droidsonroids.search;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.database.Cursor;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import pl.droidsonroids.search.activities.UrlListActivity;
import pl.droidsonroids.search.adapters.StatsCursorAdapter;
import pl.droidsonroids.search.backend.SearchApp;
import pl.droidsonroids.search.backend.SearchCounters;
import pl.droidsonroids.seoserp.drawables.Id;
import pl.droidsonroids.seoserp.drawables.StringIds;

@RunWith(RobolectricTestRunner.class)
public class SiteStatsTest extends JobSteps {
	@Test
	public void refreshFillsStatRowsAndAFailingServerShowsNa() throws Exception {
		SearchApp.database.insertUrl("http://www.garden-tools.com", 0);
		UrlListActivity list = Robolectric.buildActivity(UrlListActivity.class).setup().get();
		// Tab 0 is the stats tab; its URL action button refreshes every stat.
		View row = JobSteps.row(list, 0);
		// Alexa's server refuses (403) for this run; every other stat comes from the stand-ins.
		try (AutoCloseable refusing = JobSteps.serverAnswers("xml.alexa.com", 403, "")) {
			// The wait stays inside the try, so Alexa requests hit the refusing server for the
			// whole task. Closing it then restores the default ProxySelector.
			row.findViewById(Id.url_action_btn).performClick();
			Dialog progress = ShadowDialog.getLatestDialog();
			JobSteps.until(() -> !progress.isShowing());
		}

		String na = SearchCounters.notAvailable;
		// The expected values follow the iteration order of StatsCursorAdapter.labelByViewId's
		// keys, with other_whois left out.
		List<String> expected = Arrays.asList("4", na, na, "3|30", "4", "4", "1", "5", na, "42", "18", "30", "24", "12", "12",
				"66", "10", "20 Jan 2015 00:00:00", "April 2, 2008", "127.0.0.1       - localhost");
		List<String> shown = new ArrayList<>();
		for (int id : StatsCursorAdapter.labelByViewId.keySet()) {
			// The whois row is skipped and not compared.
			if (id != Id.other_whois) {
				shown.add(((TextView) row.findViewById(id).findViewById(Id.data_val_tv)).getText().toString());
			}
		}
		assertEquals(expected, shown);
		// Google's link: and site: counts are stored with the URL.
		Cursor url = SearchApp.database.getAllUrls();
		url.moveToFirst();
		// Columns 4 and 5 of the URL cursor hold the link: and site: counts.
		assertEquals(Arrays.asList("5", "4"), Arrays.asList(url.getString(4), url.getString(5)));
		url.close();

		// Tapping the Yandex rank label shows its description in a dialog.
		row.findViewById(Id.ranks_yandex).performClick();
		assertEquals(list.getString(StringIds.ranks_yandex_desc),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}
}
