// J5/J6 rules: position codes from a results page, cancelling a scheduled update, a failed update's retry.
package pl.droidsonroids.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static pl.droidsonroids.search.AutoUpdateTest.*;
import static pl.droidsonroids.search.CheckPositionsTest.*;

import android.app.Notification;
import android.content.Intent;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import pl.droidsonroids.search.activities.UrlListActivity;
import pl.droidsonroids.search.backend.SearchApp;
import pl.droidsonroids.search.backend.SerpFetcher;
import pl.droidsonroids.search.locale.LocaleDomains;
import stubs.server.StubServers;

@RunWith(RobolectricTestRunner.class)
public class UpdateRulesTest {
	@BeforeClass
	public static void startServers() throws Exception {
		StubServers.start();
	}

	@AfterClass
	public static void stopServers() {
		StubServers.stop();
	}

	@Test
	public void positionFromResultsPage() throws Exception {
		int locale = LocaleDomains.currentDomainIndex();
		// found: the 1-based place of the site's first result
		assertEquals(2, SerpFetcher.fetchSerp(SITE, "garden tools", locale, 0));
		// results, none on the site: beyond the depth read
		assertEquals(-100, SerpFetcher.fetchSerp(SITE, "bread", locale, 0));
		// no results at all: an invalid phrase
		assertEquals(0, SerpFetcher.fetchSerp(SITE, "zzqqxx", locale, 0));
	}

	@Test
	public void cancellingScheduledRunStopsItWithoutRetry() throws Exception {
		track(SITE, "garden tools");
		String uid;
		synchronized (SerpFetcher.class) {
			// SerpFetcher takes this lock before each Google request: the run waits at its first
			uid = fireAlarm();
			JobSteps.until(() -> notification(uid, 90210) != null);
			notification(uid, 90210).actions[0].actionIntent.send();
			Intent cancel = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
			Robolectric.buildService(CancellerService.class, cancel).create().startCommand(0, 1);
			waitForRunEnd();
		}
		JobSteps.until(() -> ended(uid) && notification(uid, 90210) == null);
		assertEquals(0, stats());
		assertFalse(SearchApp.prefs.getBoolean(UrlListActivity.rescheduleAction, true));
		assertNull(notification(null, 4));
		assertNotNull(alarms().peekNextScheduledAlarm());
	}

	@Test
	public void failedRunPostsRetryThatRunsAgain() throws Exception {
		track(SITE, "garden tools");
		// the web servers fail: page requests go through a proxy whose name does not resolve
		System.setProperty("http.proxyHost", "proxy.invalid");
		System.setProperty("http.proxyPort", "80");
		try {
			fireAlarm();
			waitForRunEnd();
		} finally {
			System.clearProperty("http.proxyHost");
			System.clearProperty("http.proxyPort");
		}
		assertEquals(0, stats());
		assertTrue(SearchApp.prefs.getBoolean(UrlListActivity.rescheduleAction, false));
		Notification retry = notification(null, 4);
		retry.contentIntent.send();
		Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(UrlListActivity.rescheduleAction, open.getAction());
		Robolectric.buildActivity(UrlListActivity.class, open).setup();
		runStartedUpdate();
		waitForRunEnd();
		assertEquals("2", positions("garden tools"));
	}
}
