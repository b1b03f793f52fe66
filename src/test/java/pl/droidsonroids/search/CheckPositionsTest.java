// J5: check keyword positions (after adding keywords, one keyword, one URL, all, cancel).
package pl.droidsonroids.search;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.android.internal.view.menu.ContextMenuBuilder;

import java.net.Proxy;
import java.net.URL;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;

import pl.droidsonroids.search.activities.KeywordHistoryActivity;
import pl.droidsonroids.search.activities.UrlEditActivity;
import pl.droidsonroids.search.activities.UrlListActivity;
import pl.droidsonroids.search.backend.SearchApp;
import pl.droidsonroids.search.backend.SearchService;
import pl.droidsonroids.search.backend.SerpFetcher;
import pl.droidsonroids.search.locale.LocaleDomains;
import pl.droidsonroids.seoserp.drawables.Id;

@RunWith(RobolectricTestRunner.class)
public class CheckPositionsTest extends JobSteps {
	/**
	 * The assertions expect this site at position 2 for "garden tools" and at 3 for "pruning".
	 */
	static final String SITE = "http://blog.urban-gardening.org/";

	/** Stores a URL with its keywords through the app's database. */
	static void track(String url, String... keywords) {
		// The URL is stored under the current locale's domain index, the same index used to build
		// the SERP URL in the last test. The returned row id links each keyword to it.
		String id = String.valueOf(SearchApp.database.insertUrl(url, LocaleDomains.currentDomainIndex()));
		for (String k : keywords)
			SearchApp.database.insertKeyword(k, id);
	}

	static String keywordId(String keyword) {
		return query("select _id from keywords where keyword=?", keyword);
	}

	/**
	 * Counts stats rows for all keywords, which is the number of positions stored so far.
	 */
	static int stats() {
		return Integer.parseInt(query("select count(*) from stats"));
	}

	/** True once the run uid sent its progress end. */
	static boolean ended(String uid) {
		// Both the action and this run's uid must match, so an earlier run's end in the same test
		// does not count.
		List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
		synchronized (sent) {
			for (Intent i : sent)
				if ("ss.progress_end".equals(i.getAction()) && uid.equals(i.getStringExtra("ss.uid")))
					return true;
		}
		return false;
	}

	/**
	 * Progress notifications use id 90210 with the run uid as tag, so each run has its own; a null
	 * tag finds an untagged one.
	 */
	static Notification notification(String tag, int id) {
		NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
		return shadowOf(nm).getNotification(tag, id);
	}

	/** Taps Cancel on the run's progress notification and runs the CancellerService start it sends. */
	static void cancelFromNotification(String uid) throws Exception {
		// The notification is posted asynchronously, so it is awaited first. Sending its first
		// action only queues a service start, so the loop consumes starts until one carries this
		// uid, then runs CancellerService on it by hand.
		JobSteps.until(() -> notification(uid, 90210) != null);
		notification(uid, 90210).actions[0].actionIntent.send();
		Intent cancel;
		do
			cancel = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		while (!uid.equals(cancel.getStringExtra("ss.uid")));
		Robolectric.buildService(CancellerService.class, cancel).create().startCommand(0, 1);
	}

	/**
	 * setup() carries the activity through create, start and resume, so the tabs are filled before
	 * rows are looked up.
	 */
	static UrlListActivity openList() {
		return Robolectric.buildActivity(UrlListActivity.class).setup().get();
	}

	/** The keyword's row in the keywords tab. */
	static View row(UrlListActivity activity, String keyword) {
		// Only tagged children count as keyword rows. A missing keyword gives null, which makes
		// shown fail.
		ViewGroup rows = (ViewGroup) JobSteps.row(activity, 1).findViewById(Id.child_container);
		for (int i = 0; i < rows.getChildCount(); i++)
			if (rows.getChildAt(i).getTag() != null && keyword.equals(text(rows.getChildAt(i), Id.keyword_tv)))
				return rows.getChildAt(i);
		return null;
	}

	/** Position, change and best as the keywords tab shows them. */
	static String[] shown(UrlListActivity activity, String keyword) {
		// For example, {"2","3","2"} means position 2, a rise of 3, and a best of 2.
		View r = row(activity, keyword);
		return new String[] { text(r, Id.pos_tv), text(r, Id.delta_tv), text(r, Id.best_tv) };
	}

	static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/**
	 * Comma-joined positions in timestamp order: an older 5 and a fresh 2 give "5,2". SQLite's
	 * group_concat gives null when the keyword has no rows.
	 */
	static String positions(String keyword) {
		return query("select group_concat(position) from (select position from stats where keyword_id=? order by timestamp)", keywordId(keyword));
	}

	@Test
	public void menuRefreshChecksAllKeywords() throws Exception {
		track(SITE, "garden tools", "bread");
		// yesterday's position 5, so today's 2 shows a rise of 3
		SearchApp.database.insertStat(keywordId("garden tools"), 5, System.currentTimeMillis() - 86400000L);
		UrlListActivity activity = openList();
		activity.onOptionsItemSelected(new RoboMenuItem(Id.refresh));
		// The uid is read right after the run starts, while it is still current.
		String uid = SearchService.currentUid;
		JobSteps.until(() -> !SearchService.isRunning());
		assertEquals("5,2", positions("garden tools"));
		assertArrayEquals(new String[] { "2", "3", "2" }, shown(activity, "garden tools"));
		// A keyword the site does not rank for shows ">100", with dashes for change and best.
		assertArrayEquals(new String[] { ">100", "-", "-" }, shown(activity, "bread"));
		assertEquals("Update has finished.", shadowOf(notification(uid, 90210)).getContentText());
		// Both actions must still have receivers registered with the application after the run.
		for (String action : new String[] { "ss.ls_update", "ss.ls_progress_end" })
			assertFalse(action, shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(new Intent(action)).isEmpty());
	}

	@Test
	public void urlActionRefreshChecksThatUrl() throws Exception {
		track(SITE, "pruning");
		track("http://www.krakow-bakery.pl/", "bread");
		UrlListActivity activity = openList();
		JobSteps.row(activity, 1).findViewById(Id.url_action_btn).performClick();
		// Item 2 of the URL's action dialog refreshes only that URL; one stats row afterwards
		// shows the other site was not checked.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
		JobSteps.until(() -> !SearchService.isRunning());
		assertEquals(1, stats());
		assertEquals("3", positions("pruning"));
		assertArrayEquals(new String[] { "3", "-", "3" }, shown(activity, "pruning"));
		// the notification names the site without its scheme and www.
		View bakery = ((ViewGroup) JobSteps.row(activity, 1).getParent()).getChildAt(1);
		bakery.findViewById(Id.url_action_btn).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
		String uid = SearchService.currentUid;
		JobSteps.until(() -> !SearchService.isRunning());
		assertEquals("krakow-bakery.pl/", shadowOf(notification(uid, 90210)).getContentTitle());
	}

	/** Refresh from the menu of a URL deleted meanwhile: the run still ends, with nothing checked. */
	@Test
	public void refreshOfAUrlDeletedMeanwhileEnds() throws Exception {
		track(SITE, "pruning");
		UrlListActivity activity = openList();
		JobSteps.row(activity, 1).findViewById(Id.url_action_btn).performClick();
		// All URL rows are removed after the dialog opened but before its item is chosen.
		SearchApp.database.db.delete("urls", null, null);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
		String uid = SearchService.currentUid;
		// This waits for the run's end broadcast rather than for isRunning, confirming the run
		// completes with nothing to check.
		JobSteps.until(() -> ended(uid));
		assertEquals(0, stats());
	}

	@Test
	public void oneKeywordFromContextItemAndHistoryMenu() throws Exception {
		track(SITE, "garden tools", "pruning");
		UrlListActivity activity = openList();
		ContextMenuBuilder menu = new ContextMenuBuilder(activity);
		row(activity, "pruning").createContextMenu(menu);
		// The context menu's refresh item checks only the pressed keyword, so one stats row
		// appears.
		menu.performIdentifierAction(Id.refresh_keyword, 0);
		JobSteps.until(() -> !SearchService.isRunning());
		assertEquals(1, stats());
		assertEquals("3", positions("pruning"));
		assertEquals("3", shown(activity, "pruning")[0]);
		String uid = SearchService.currentUid;
		assertEquals("Refreshed keyword \"pruning\"", shadowOf(notification(uid, 90210)).getContentText());

		row(activity, "garden tools").performClick();
		// The intent the row click launched opens the history screen for "garden tools", and that
		// screen's menu refreshes that keyword alone.
		Robolectric.buildActivity(KeywordHistoryActivity.class, JobSteps.started(activity, KeywordHistoryActivity.class)).setup().get()
				.onOptionsItemSelected(new RoboMenuItem(Id.refresh_one_keyword));
		JobSteps.until(() -> !SearchService.isRunning());
		assertEquals("2", positions("garden tools"));
	}

	@Test
	public void addingKeywordsChecksTheNewOnes() throws Exception {
		track(SITE, "garden tools");
		UrlListActivity activity = openList();
		JobSteps.row(activity, 1).findViewById(Id.url_action_btn).performClick();
		// Item 0 of the action dialog opens the editor for the URL.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		UrlEditActivity editor = Robolectric.buildActivity(UrlEditActivity.class, JobSteps.started(activity, UrlEditActivity.class)).setup().get();
		editor.findViewById(Id.btn_add_keyword).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) dialog.findViewById(Id.keyword_et)).setText("pruning");
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// idle lets the dialog's click handling finish before the editor's menu saves.
		JobSteps.idle();
		// Saving checks only the newly added keyword, so "garden tools" keeps "n/a" as it was
		// never checked.
		editor.onOptionsItemSelected(new RoboMenuItem(Id.add_new));
		JobSteps.until(() -> !SearchService.isRunning());
		assertEquals(1, stats());
		assertEquals("3", positions("pruning"));
		assertArrayEquals(new String[] { "3", "-", "3" }, shown(activity, "pruning"));
		assertEquals("n/a", shown(activity, "garden tools")[0]);
	}

	@Test
	public void notificationCancelStopsTheUpdate() throws Exception {
		track(SITE, "garden tools", "pruning");
		UrlListActivity activity = openList();
		String uid;
		// Nothing inside this block may wait for the update to progress. ended is awaited after
		// the lock is released, so the blocked worker can see the cancel and finish.
		synchronized (SerpFetcher.class) {
			// SerpFetcher takes this lock before each Google request: the update waits at its first
			activity.onOptionsItemSelected(new RoboMenuItem(Id.refresh));
			uid = SearchService.currentUid;
			// another run's notification comes up after this one's; this run's Cancel still works
			JobSteps.until(() -> notification(uid, 90210) != null);
			UpdateNotifier.showStarted("other", 1, SITE);
			cancelFromNotification(uid);
			// The notification's removal shows the cancel was handled while the worker is still
			// blocked.
			JobSteps.until(() -> notification(uid, 90210) == null);
		}
		JobSteps.until(() -> ended(uid));
		assertEquals(0, stats());
		// the interrupted site: and link: requests store no count
		assertNull(query("select coalesce(site, link) from urls"));
		assertFalse(SearchService.isRunning());
	}

	@Test
	public void cancelDuringAGoogleRequestStoresNothingForThatKeyword() throws Exception {
		track(SITE, "garden tools", "pruning");
		// underWay signals that the "pruning" request has arrived, and released lets it go on once
		// the run is cancelled.
		CountDownLatch underWay = new CountDownLatch(1), released = new CountDownLatch(1);
		// getSerpUrl with an empty query yields only the host of the Google domain used, which is
		// the host whose requests the handler answers.
		String google = new URL(SerpFetcher.getSerpUrl("", LocaleDomains.currentDomainIndex())).getHost();
		// The stand-in's answers, but the request for "pruning" is held until the run is cancelled.
		try (AutoCloseable holding = JobSteps.serverAnswers(google, ex -> {
			if (ex.getRequestURI().getQuery().contains("q=pruning")) {
				underWay.countDown();
				try {
					released.await();
				} catch (InterruptedException e) {
				}
			}
			// The handler fetches the same URI directly with Proxy.NO_PROXY and returns its bytes
			// with status 200.
			byte[] page = ex.getRequestURI().toURL().openConnection(Proxy.NO_PROXY).getInputStream().readAllBytes();
			ex.sendResponseHeaders(200, page.length);
			ex.getResponseBody().write(page);
			ex.close();
		})) {
			UrlListActivity activity = openList();
			JobSteps.row(activity, 1).findViewById(Id.url_action_btn).performClick();
			shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
			String uid = SearchService.currentUid;
			JobSteps.until(() -> underWay.getCount() == 0);
			cancelFromNotification(uid);
			// The held request is released only after the cancel, so its answer arrives for a
			// cancelled run.
			released.countDown();
			JobSteps.until(() -> ended(uid));
		}
		// "garden tools" was checked before the held request and keeps its position; "pruning" has
		// none.
		assertEquals("2", positions("garden tools"));
		assertNull(positions("pruning"));
	}
}
