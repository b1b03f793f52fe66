// J19 Info and What's New: menu info and the first start open the raw pages; "don't show again" stops What's New.
package pl.droidsonroids.search.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.CheckBox;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

import pl.droidsonroids.search.JobSteps;
import pl.droidsonroids.search.backend.SearchApp;
import pl.droidsonroids.seoserp.drawables.Id;

@RunWith(RobolectricTestRunner.class)
public class InfoPagesTest extends JobSteps {
	/**
	 * Returns the HTML last passed to loadDataWithBaseURL on the activity's webView; a page loaded
	 * any other way would not be seen here.
	 */
	private static String page(BaseActivity activity) {
		return shadowOf((WebView) activity.findViewById(Id.webView)).getLastLoadDataWithBaseURL().data;
	}

	@Test
	public void infoAndWhatsNewShowTheirPagesUntilDismissedForGood() {
		UrlListActivity main = Robolectric.buildActivity(UrlListActivity.class).setup().get();
		// The first start of the main activity queues WhatsNewActivity by itself; that intent is
		// taken before the info menu is used, because getNextStartedActivity hands out started
		// intents in order.
		Intent whatsNew = shadowOf(main).getNextStartedActivity();
		assertEquals(WhatsNewActivity.class.getName(), whatsNew.getComponent().getClassName());
		main.onOptionsItemSelected(new RoboMenuItem(Id.info));
		InfoActivity info = Robolectric.buildActivity(InfoActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
		// Only a heading is matched, so edits to the page body do not break the test.
		assertTrue(page(info).contains("<h2>About</h2>"));

		WhatsNewActivity news = Robolectric.buildActivity(WhatsNewActivity.class, whatsNew).setup().get();
		assertTrue(page(news).contains("<h2>What's new</h2>"));
		((CheckBox) news.findViewById(Id.dont_show_again_cb)).setChecked(true);
		// The box is ticked before the click; the checks that follow expect the activity to be
		// finishing and dont_show_whatsnew stored as true.
		news.onDontShowClick(null);
		assertTrue(news.isFinishing());
		assertTrue(SearchApp.prefs.getBoolean("dont_show_whatsnew", false));

		// A new main activity shares SearchApp.prefs, so with the flag set nothing is started and
		// the next started intent is null.
		UrlListActivity again = Robolectric.buildActivity(UrlListActivity.class).setup().get();
		assertNull(shadowOf(again).getNextStartedActivity());
	}
}
