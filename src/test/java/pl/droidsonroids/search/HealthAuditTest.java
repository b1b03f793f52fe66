// J11: health audit (health tab button -> UrlActionClickListener; HealthTask, PageAudit, SiteInfo).
package pl.droidsonroids.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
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

import pl.droidsonroids.search.activities.GetProActivity;
import pl.droidsonroids.search.activities.UrlListActivity;
import pl.droidsonroids.search.adapters.UrlListAdapter;
import pl.droidsonroids.search.backend.PageAudit;
import pl.droidsonroids.search.backend.SearchApp;
import pl.droidsonroids.search.task.HealthTask;
import pl.droidsonroids.seoserp.drawables.Colors;
import pl.droidsonroids.seoserp.drawables.Id;
import pl.droidsonroids.seoserp.drawables.StringIds;

@RunWith(RobolectricTestRunner.class)
public class HealthAuditTest extends JobSteps {
	@Test
	public void freeUserGetsGetProDialogInsteadOfAudit() {
		SearchApp.database.insertUrl("http://www.bike-repair.de", 0);
		UrlListActivity list = Robolectric.buildActivity(UrlListActivity.class).setup().get();
		View row = JobSteps.row(list, 2);
		row.findViewById(Id.url_action_btn).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(list.getString(StringIds.get_pro_dial_tit), shadowOf(dialog).getTitle().toString());
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		JobSteps.idle();
		assertNotNull(JobSteps.started(list, GetProActivity.class));
	}

	/** HealthTask's rows for a page with faults: value and colour (green pass, primary fail, black no rule). */
	@Test
	public void auditRowsShowThePageFaults() throws Exception {
		String id = String.valueOf(SearchApp.database.insertUrl("http://www.bike-repair.de", 0));
		SearchApp.database.insertUrl("http://www.garden-tools.com", 0);
		UrlListActivity list = Robolectric.buildActivity(UrlListActivity.class).setup().get();
		View row = JobSteps.row(list, 2);
		ViewGroup rows = (ViewGroup) row.findViewById(Id.child_container);
		new HealthTask(rows, id, list).execute();
		Dialog progress = ShadowDialog.getLatestDialog();
		JobSteps.until(() -> !progress.isShowing());
		int green = list.getResources().getColor(Colors.green), red = list.getResources().getColor(Colors.primary);
		List<String> shown = new ArrayList<>();
		for (int k : UrlListAdapter.healthLabels.keySet()) {
			TextView v = (TextView) rows.findViewById(k).findViewById(Id.data_val_tv);
			int c = v.getCurrentTextColor();
			shown.add(v.getText() + (c == green ? "+" : c == red ? "!" : ""));
		}
		// description, analytics, h1 (an empty one isn't counted), h2-h5, keywords meta, robots.txt
		// (404), title, images without alt, W3C HTML/CSS errors, feed
		assertEquals(Arrays.asList("yes+", "no!", "0+", "2", "0", "0", "0", "no!", "no!", "yes+", "1!", "3!", "0+",
				list.getString(StringIds.no_feed_txt)), shown);

		// the list recycles the row for the next URL, which has no audit: none of these values stay
		ListView listView = (ListView) row.getParent();
		listView.getAdapter().getView(1, row, listView);
		for (int k : UrlListAdapter.healthLabels.keySet())
			assertEquals("-", ((TextView) rows.findViewById(k).findViewById(Id.data_val_tv)).getText().toString());
	}

	/** PageAudit of a healthy page: analytics id, robots.txt, W3C counts, the linked feed checked, the page's address. */
	@Test
	public void pageAuditReadsAHealthyPage() throws Exception {
		PageAudit a = new PageAudit("http://www.garden-tools.com");
		assertEquals("true true true true 1 2 1 0 0 0 true", a.hasTitle + " " + a.hasDescriptionMeta + " " + a.hasKeywordsMeta + " "
				+ a.hasAnalyticsId + " " + a.h1Count + " " + a.h2Count + " " + a.h3Count + " " + a.h4Count + " " + a.h5Count + " "
				+ a.imagesWithoutAlt + " " + a.robotsAllowed);
		// W3C markup errors, CSS errors (style.css holds one), errors of the linked feed
		assertEquals(Arrays.asList("0", "1", "0"), Arrays.asList(a.w3cStatus, a.cssStatus, a.feedStatus));
		assertEquals("http://www.garden-tools.com", a.finalUrl);
	}
}
