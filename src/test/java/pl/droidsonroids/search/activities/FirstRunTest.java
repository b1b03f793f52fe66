// J20 first-run and reminder dialogs: tutorial steps, rate and new-version dialogs, widget/safe-mode/"Pro ended" reminders.
package pl.droidsonroids.search.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.github.amlcurran.showcaseview.ShowcaseView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import pl.droidsonroids.search.JobSteps;
import pl.droidsonroids.search.backend.SearchApp;
import pl.droidsonroids.search.backend.SearchService;
import pl.droidsonroids.search.ui.WidgetSmall;
import pl.droidsonroids.seoserp.drawables.Id;
import pl.droidsonroids.seoserp.drawables.Layout;
import pl.droidsonroids.seoserp.drawables.StringIds;

/**
 * Covers the dialogs and hints UrlListActivity shows at start or on a new intent, checked through
 * preferences and the dialogs Robolectric recorded. Dialogs are found by title, since several may
 * be shown together, and ShadowDialog.reset clears the record before a start that must show a
 * fresh set. A settings action is followed by taking the intent PrefsActivity started and handing
 * it to the running screen with pause, newIntent and resume, as singleTask launching would.
 */
@RunWith(RobolectricTestRunner.class)
public class FirstRunTest extends JobSteps {
	private static AlertDialog dialog(Context context, int title) {
		// Scans every dialog shown since the last reset and returns the first AlertDialog with
		// that title, or null. String.valueOf keeps a null title from throwing.
		for (Dialog d : ShadowDialog.getShownDialogs())
			if (d instanceof AlertDialog && context.getString(title).equals(String.valueOf(shadowOf((AlertDialog) d).getTitle())))
				return (AlertDialog) d;
		return null;
	}

	private static ShowcaseView showcase(UrlListActivity activity) {
		ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
		// The search runs from the last child backwards, so the newest ShowcaseView that is still
		// showing is returned, or null when none is showing.
		for (int i = content.getChildCount() - 1; i >= 0; i--)
			if (content.getChildAt(i) instanceof ShowcaseView && ((ShowcaseView) content.getChildAt(i)).isShowing())
				return (ShowcaseView) content.getChildAt(i);
		return null;
	}

	/** Settings' "Refresh now" with the main screen running: singleTask hands the started intent to that screen. The hint shown, if any. */
	private static AlertDialog refreshNow(ActivityController<UrlListActivity> main) {
		// It waits for SearchService to stop and then clears the dialog record, so any too_slow
		// hint found afterwards comes from this refresh.
		JobSteps.until(() -> !SearchService.isRunning());
		ShadowDialog.reset();
		PrefsActivity prefs = Robolectric.buildActivity(PrefsActivity.class).setup().get();
		prefs.findPreference(prefs.getString(StringIds.force_ref_key)).performClick(prefs.getPreferenceScreen());
		Intent started = shadowOf(prefs).getNextStartedActivity();
		// The started intent must carry prefs.act.force_ref_succ as true.
		assertTrue(started.getBooleanExtra("prefs.act.force_ref_succ", false));
		main.pause().newIntent(started).resume();
		return dialog(main.get(), StringIds.too_slow);
	}

	/** Hides each of the tutorial's four steps in turn; then none is left. */
	private static void walkTutorial(UrlListActivity main) {
		for (int step = 0; step < 4; step++) {
			ShowcaseView shown = showcase(main);
			assertTrue("step " + step, shown != null);
			shown.hide();
			// A second of main-looper time after each hide lets the next step's overlay appear
			// before it is looked up.
			shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
		}
		assertEquals(null, showcase(main));
	}

	@Test
	public void tutorialOnFirstStartAndFromSettingsShowsItsStepsOnTheTabs() throws Exception {
		ActivityController<UrlListActivity> controller = Robolectric.buildActivity(UrlListActivity.class).setup();
		UrlListActivity main = controller.get();
		// Read with a default of true, the tutorial flag is false right after the first start.
		assertFalse(SearchApp.prefs.getBoolean(main.getString(StringIds.prefs_tutorial_key), true));
		walkTutorial(main);
		PrefsActivity prefs = Robolectric.buildActivity(PrefsActivity.class).setup().get();
		prefs.findPreference(prefs.getString(StringIds.prefs_tutorial_key)).performClick(prefs.getPreferenceScreen());
		Intent restart = shadowOf(prefs).getNextStartedActivity();
		// singleTask: the running main screen takes the intent and resumes
		ActivityInfo info = main.getPackageManager().getActivityInfo(new ComponentName(main, UrlListActivity.class), 0);
		assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, info.launchMode);
		// The tutorial must run again in full after the settings intent reaches the running
		// screen.
		controller.pause().newIntent(restart).resume();
		walkTutorial(main);
	}

	@Test
	public void firstStartThenNewVersionAndDueRateDialogs() {
		UrlListActivity main = Robolectric.buildActivity(UrlListActivity.class).setup().get();
		assertEquals(WhatsNewActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		long firstRate = SearchApp.prefs.getLong("last_rate_dialog", 0);
		// 2 * 86400000 ms is two days, so the first start backdates last_rate_dialog by two days,
		// within a minute, and the rate dialog stays hidden.
		assertTrue(Math.abs(System.currentTimeMillis() - 2 * 86400000L - firstRate) < 60000);
		assertEquals(null, dialog(main, StringIds.rate_dialog_title));
		// the version URL's stand-in answers a number above the manifest's versionCode
		JobSteps.until(() -> dialog(main, StringIds.new_ver_tit) != null);
		// Closing the new-version dialog with its negative button posts notification 2 with the
		// new-version text.
		dialog(main, StringIds.new_ver_tit).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		NotificationManager notifications = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
		assertEquals(main.getString(StringIds.new_version_notif_text),
				shadowOf(notifications).getNotification(2).extras.getString("android.text"));

		// firstRate is about two days back, so subtracting 86400001 puts it three days and 1 ms
		// back. That makes the rate dialog due on the next start. Accepting it opens the market
		// page and stores -1.
		SearchApp.prefs.edit().putLong("last_rate_dialog", firstRate - 86400001L).commit();
		UrlListActivity later = Robolectric.buildActivity(UrlListActivity.class).setup().get();
		dialog(later, StringIds.rate_dialog_title).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("market://details?id=pl.droidsonroids.seoserp", shadowOf(later).getNextStartedActivity().getDataString());
		assertEquals(-1, SearchApp.prefs.getLong("last_rate_dialog", 0));
	}

	@Test
	public void widgetSafeModeAndProEndedReminders() {
		// Tutorial and what's-new are off, safe mode is on, the widget reminder stamp is 15 days
		// back, and one small widget exists, so the widget reminder shows on start.
		SearchApp.prefs.edit().putBoolean(SearchApp.instance.getString(StringIds.prefs_tutorial_key), false)
				.putBoolean("dont_show_whatsnew", true).putBoolean(SearchApp.instance.getString(StringIds.safe_key), true)
				.putLong("last_widg_ct_pref", System.currentTimeMillis() - 15 * 86400000L).commit();
		shadowOf(AppWidgetManager.getInstance(SearchApp.instance)).createWidget(WidgetSmall.class, Layout.widget_small);
		ActivityController<UrlListActivity> controller = Robolectric.buildActivity(UrlListActivity.class).setup();
		UrlListActivity main = controller.get();
		((CheckBox) dialog(main, StringIds.reminder_tit).findViewById(Id.dont_show_reminder_cb)).setChecked(true);
		assertTrue(SearchApp.prefs.getBoolean("dont_show_widget_reminder_pref", false));
		// With safe mode on, Refresh now gives the too_slow hint. Its neutral button opens
		// settings, and the ticked box stores dont_show_hint.
		AlertDialog hint = refreshNow(controller);
		((CheckBox) hint.findViewById(Id.dont_show_again_cb)).setChecked(true);
		hint.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(PrefsActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		assertTrue(SearchApp.prefs.getBoolean("dont_show_hint", false));
		// No hint appears here because of dont_show_hint. After that flag is cleared, none appears
		// either, because safe mode is now off.
		assertEquals(null, refreshNow(controller));
		SearchApp.prefs.edit().putBoolean("dont_show_hint", false).putBoolean(SearchApp.instance.getString(StringIds.safe_key), false).commit();
		assertEquals(null, refreshNow(controller));

		// the activation couldn't be confirmed while Pro was pending: the reminder flag reads null
		SearchApp.licenseManager.setReminderEnabled(null);
		// After the refresh, the next start shows the Pro-ended dialog with the could-not-confirm
		// message. Its positive button opens GetProActivity with pay_act.launchact set, and
		// afterwards getFlag reads FALSE.
		SearchApp.licenseManager.refresh();
		// The record is cleared so that dialog finds the Pro-ended dialog from this start.
		ShadowDialog.reset();
		UrlListActivity again = Robolectric.buildActivity(UrlListActivity.class).setup().get();
		AlertDialog ended = dialog(again, StringIds.ptf_dial_title);
		assertEquals(again.getString(StringIds.ptf_dial_imposs_msg), shadowOf(ended).getMessage().toString());
		ended.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent pay = shadowOf(again).getNextStartedActivity();
		assertEquals(GetProActivity.class.getName(), pay.getComponent().getClassName());
		assertTrue(pay.getBooleanExtra("pay_act.launchact", false));
		assertEquals(Boolean.FALSE, SearchApp.licenseManager.getFlag());
	}
}
