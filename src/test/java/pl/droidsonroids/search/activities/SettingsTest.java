// J15 settings: menu settings -> PrefsActivity; what force refresh, buy, what's new, suggestions, share and safe mode do.
package pl.droidsonroids.search.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

import pl.droidsonroids.search.JobSteps;
import pl.droidsonroids.search.backend.SearchApp;
import pl.droidsonroids.search.backend.SearchService;
import pl.droidsonroids.seoserp.drawables.Id;
import pl.droidsonroids.seoserp.drawables.StringIds;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest extends JobSteps {
	private PrefsActivity prefs;

	private Intent click(int key) {
		// Clicks the preference whose key is the resource string with this id, and returns the
		// intent it started, or null if it started none.
		prefs.findPreference(prefs.getString(key)).performClick(prefs.getPreferenceScreen());
		return shadowOf(prefs).getNextStartedActivity();
	}

	private static String target(Intent intent) {
		// Explicit intents name a component class; implicit ones, such as the share and suggestion
		// links, are told apart by their data URI.
		return intent.getComponent() != null ? intent.getComponent().getClassName() : intent.getDataString();
	}

	@Test
	public void preferencesDoWhatTheirBranchesSay() {
		UrlListActivity main = Robolectric.buildActivity(UrlListActivity.class).setup().get();
		// Discards the intent queued by the first start, so the next read returns the settings
		// intent.
		shadowOf(main).getNextStartedActivity();
		main.onOptionsItemSelected(new RoboMenuItem(Id.settings));
		prefs = Robolectric.buildActivity(PrefsActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();

		Intent forced = click(StringIds.force_ref_key);
		assertEquals(UrlListActivity.class.getName(), target(forced));
		// Force refresh returns to the main list with the success extra set; waiting for
		// SearchService to stop keeps the refresh from running into the later steps.
		assertTrue(forced.getBooleanExtra("prefs.act.force_ref_succ", false));
		JobSteps.until(() -> !SearchService.isRunning());
		assertEquals(GetProActivity.class.getName(), target(click(StringIds.prolong_buy_key)));
		assertEquals(WhatsNewActivity.class.getName(), target(click(StringIds.prefs_whatsnew_key)));
		assertEquals(prefs.getString(StringIds.uservoice), target(click(StringIds.sugg_key)));
		// %3f and %3d are the encoded ? and =, so the shared data ends with ?id= and the package
		// name in encoded form.
		assertTrue(target(click(StringIds.share_key)).endsWith("%3fid%3dpl.droidsonroids.seoserp"));
		click(StringIds.safe_key);
		// The read defaults to true, so the test passes only if the click actually wrote false
		// under safe_key.
		assertFalse(SearchApp.prefs.getBoolean(prefs.getString(StringIds.safe_key), true));
	}
}
