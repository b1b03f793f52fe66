// J5/J6 rules: the position code of a phrase without results, cancelling a scheduled update, a failed update's retry.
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

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import pl.droidsonroids.search.activities.UrlListActivity;
import pl.droidsonroids.search.backend.SearchApp;
import pl.droidsonroids.search.backend.SerpFetcher;
import pl.droidsonroids.search.locale.LocaleDomains;

@RunWith(RobolectricTestRunner.class)
public class UpdateRulesTest extends JobSteps {
	/** A phrase with no results at all is an invalid phrase (position 0). */
	@Test
	public void noResultsIsAnInvalidPhrase() throws Exception {
		assertEquals(0, SerpFetcher.fetchSerp(SITE, "zzqqxx", LocaleDomains.currentDomainIndex(), 0));
	}

	@Test
	public void cancellingScheduledRunStopsItWithoutRetry() throws Exception {
		track(SITE, "garden tools");
		String uid;
		synchronized (SerpFetcher.class) {
			// SerpFetcher takes this lock before each Google request: the run waits at its first
			uid = fireAlarm();
			cancelFromNotification(uid);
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
