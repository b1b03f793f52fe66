package pl.droidsonroids.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import pl.droidsonroids.search.activities.UrlListActivity;
import pl.droidsonroids.search.backend.SearchApp;
import pl.droidsonroids.search.backend.SearchApplication;
import pl.droidsonroids.seoserp.drawables.Id;

/**
 * J1: the Application from the manifest starts and the launcher opens with its three tabs. Run
 * alone, this is the start command of the README.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest extends JobSteps {
	@Test
	public void launcherOpensWithThreeTabs() {
		assertTrue(RuntimeEnvironment.getApplication() instanceof SearchApplication);
		UrlListActivity activity = Robolectric.buildActivity(UrlListActivity.class).setup().get();
		ViewPager pager = (ViewPager) activity.findViewById(Id.pager);
		assertEquals(3, pager.getAdapter().getCount());
		assertTrue(SearchApp.database != null && SearchApp.licenseManager != null);
	}
}
