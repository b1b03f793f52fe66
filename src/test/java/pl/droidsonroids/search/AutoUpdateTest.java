// J6: auto-update on an alarm; the auto_update_key preference switches it off.
package pl.droidsonroids.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static pl.droidsonroids.search.CheckPositionsTest.*;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.preference.CheckBoxPreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import pl.droidsonroids.search.activities.PrefsActivity;
import pl.droidsonroids.search.activities.UrlListActivity;
import pl.droidsonroids.search.backend.SearchApp;
import pl.droidsonroids.search.backend.SearchService;
import pl.droidsonroids.seoserp.drawables.StringIds;

@RunWith(RobolectricTestRunner.class)
public class AutoUpdateTest extends JobSteps {
	/**
	 * Shadow of the system AlarmManager, so tests can inspect and fire scheduled alarms without
	 * waiting for them.
	 */
	static ShadowAlarmManager alarms() {
		return shadowOf((AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE));
	}

	/** The service of the latest run. */
	static SearchService service;

	/** Runs the SearchService start that carries a run's uid (the wakeful work); returns the uid. */
	static String runStartedUpdate() {
		// getNextStartedService consumes each start it returns, so the starts skipped here are
		// gone. The loop expects a start carrying "ss.uid" to be queued; otherwise it ends on a
		// null intent.
		Intent i;
		do
			i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		while (i.getStringExtra("ss.uid") == null);
		// Robolectric does not run started services by itself, so the service is built from the
		// intent and given one start command by hand.
		service = Robolectric.buildService(SearchService.class, i).create().startCommand(0, 1).get();
		return i.getStringExtra("ss.uid");
	}

	/** Fires the scheduled alarm and starts the run it asks for; returns the run's uid. */
	static String fireAlarm() {
		// idle runs the main-looper work the alarm's receiver posted, so its service start is
		// queued before runStartedUpdate looks for it.
		alarms().fireAlarm(alarms().peekNextScheduledAlarm());
		JobSteps.idle();
		return runStartedUpdate();
	}

	static void waitForRunEnd() throws InterruptedException {
		// Uses the service from the latest runStartedUpdate, so call it only after fireAlarm.
		JobSteps.until(() -> shadowOf(service).isStoppedBySelf());
	}

	@Test
	public void alarmRunsTheUpdateAndPreferenceOffCancelsIt() throws Exception {
		track(SITE, "garden tools");
		fireAlarm();
		waitForRunEnd();
		// One run stored position 2 and cleared the reschedule flag. It posted no untagged
		// notification 4, and left the next alarm scheduled.
		assertEquals("2", positions("garden tools"));
		assertFalse(SearchApp.prefs.getBoolean(UrlListActivity.rescheduleAction, true));
		assertNull(notification(null, 4));
		assertNotNull(alarms().peekNextScheduledAlarm());

		// Clicking the checkbox toggles auto_update_key; the final assertion requires that the
		// toggle leaves no alarm scheduled.
		PrefsActivity prefs = Robolectric.buildActivity(PrefsActivity.class).setup().get();
		((CheckBoxPreference) prefs.findPreference(prefs.getString(StringIds.auto_update_key))).performClick(prefs.getPreferenceScreen());
		assertNull(alarms().peekNextScheduledAlarm());
	}
}
