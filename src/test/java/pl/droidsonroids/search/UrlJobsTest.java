// J2 add a URL, J3 choose the Google locale, J4 add keywords, J7 delete, J9 Google results in the browser.
package pl.droidsonroids.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import pl.droidsonroids.search.activities.KeywordHistoryActivity;
import pl.droidsonroids.search.activities.LocaleChooserActivity;
import pl.droidsonroids.search.activities.MainPagerAdapter;
import pl.droidsonroids.search.activities.UrlEditActivity;
import pl.droidsonroids.search.activities.UrlListActivity;
import pl.droidsonroids.search.backend.SearchApp;
import pl.droidsonroids.search.backend.SearchService;
import pl.droidsonroids.search.locale.LocaleDomains;
import pl.droidsonroids.seoserp.drawables.Id;
import pl.droidsonroids.seoserp.drawables.StringIds;

/**
 * Drives the URL list screen, the URL editor, the locale chooser and the keyword history screen
 * through Robolectric as a user would, with taps, menu items and dialog buttons. It then checks
 * the database through query and the rows through shown. The static helpers here are also used by
 * UrlRulesTest through a static import. Robolectric only records the activities a screen starts,
 * so each test reads the next started intent and builds that activity itself. Most tests call
 * openList first, because the start-up new-version dialog has to be closed before later dialogs
 * can be found as the latest one.
 */
@RunWith(RobolectricTestRunner.class)
public class UrlJobsTest extends JobSteps {
	/** The main screen, once its start-up version check has shown the new-version dialog and the user closed it. */
	static UrlListActivity openList() throws Exception {
		// setup() runs create, start and resume, so the start-up version check begins here.
		// Waiting for the new-version title, and not just any dialog, makes sure the dialog closed
		// next is that one.
		UrlListActivity list = Robolectric.buildActivity(UrlListActivity.class).setup().get();
		String title = list.getString(StringIds.new_ver_tit);
		until(() -> latestDialog() != null && title.equals(shadowOf(latestDialog()).getTitle()));
		// clickButton idles the main looper after the click, so the dismissal has run before the
		// caller looks for the next dialog.
		clickButton(latestDialog(), DialogInterface.BUTTON_NEGATIVE);
		return list;
	}

	/** The floating add button of the list opens the editor for a new URL. */
	static UrlEditActivity openEditor(UrlListActivity list) {
		list.addButton.performClick();
		// The click only records an intent. It is checked to target UrlEditActivity, and the
		// editor is built from that same intent, so the editor gets the extras the list passed.
		Intent intent = shadowOf(list).getNextStartedActivity();
		assertEquals(UrlEditActivity.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(UrlEditActivity.class, intent).setup().get();
	}

	static void typeUrlAndSend(UrlEditActivity edit, String url) {
		((EditText) edit.findViewById(Id.et_url)).setText(url);
		// add_new is the editor's send item. idle drains the main looper, so the refusal toast or
		// the finish call has happened before the caller asserts.
		shadowOf(edit).clickMenuItem(Id.add_new);
		idle();
	}

	static ListView tab(UrlListActivity list, int page) {
		// Reaches the ListView of one pager page through MainPagerAdapter.getFragment. The shown
		// helper calls this for pages 0 to 2.
		return ((MainPagerAdapter) ((ViewPager) list.findViewById(Id.pager)).getAdapter()).getFragment(page).getListView();
	}

	/** The texts of the id views in the rows of the three tabs. */
	static List<String> shown(UrlListActivity list, int id) {
		// Each row is inflated anew from the adapter with no parent, so this reads the adapter's
		// data rather than what is laid out. Rows without the id view are skipped. A URL listed
		// once on each of the three tabs therefore yields three entries.
		List<String> texts = new ArrayList<String>();
		for (int page = 0; page < 3; page++)
			for (int r = 0; r < tab(list, page).getCount(); r++) {
				TextView tv = (TextView) tab(list, page).getAdapter().getView(r, null, null).findViewById(id);
				if (tv != null)
					texts.add(tv.getText().toString());
			}
		return texts;
	}

	@Test
	public void addUrl() throws Exception {
		UrlListActivity list = openList();
		UrlEditActivity edit = openEditor(list);
		// spaces around a pasted address: refused, as the parser reads exactly the text that would be stored
		for (String url : new String[] { "garden tools", " www.garden-tools.com " }) {
			// Each refused input must leave the editor open and the urls table empty, so nothing
			// is written before the valid send below.
			typeUrlAndSend(edit, url);
			assertEquals(edit.getString(StringIds.invalid_url), ShadowToast.getTextOfLatestToast());
			assertFalse(edit.isFinishing());
			assertEquals(0, SearchApp.database.countUrls());
		}
		typeUrlAndSend(edit, "www.garden-tools.com");
		assertTrue(edit.isFinishing());
		assertEquals(String.valueOf(LocaleDomains.currentDomainIndex()), query("select locale_idx from urls where url=?", "http://www.garden-tools.com"));
		// KeywordRefreshTask stores the toolbar PageRank; its end broadcast refreshes the tabs.
		until(() -> shown(list, Id.url_tv).size() == 3);
		// The three identical entries are the same URL row, shown once on each tab.
		assertEquals("[www.garden-tools.com, www.garden-tools.com, www.garden-tools.com]", shown(list, Id.url_tv).toString());
		// query returns the column as a string. It must parse to a positive int and appear among
		// the pr_val texts of the rows.
		String pr = query("select pr from urls");
		assertTrue(Integer.parseInt(pr) > 0);
		assertTrue(shown(list, Id.pr_val).contains(pr));
	}

	/** Scrolling a tab down slides the add button out, also as the next row comes first. */
	@Test
	public void addButtonSlidesOutWhileScrollingDown() {
		// The rows are written straight to the database before the activity is built, so the list
		// shows them on start without going through the editor.
		for (String site : new String[] { "http://www.bike-repair.de", "http://www.garden-tools.com", "http://www.krakow-bakery.pl" })
			SearchApp.database.insertUrl(site, 0);
		UrlListActivity list = Robolectric.buildActivity(UrlListActivity.class).setup().get();
		// The ListView is reached as the parent of the row view that row returns.
		ListView rows = (ListView) row(list, 0).getParent();
		int height = rows.getChildAt(0).getHeight();
		// the list one row high
		rows.layout(0, 0, 1080, height + rows.getPaddingTop() + rows.getPaddingBottom());
		rows.scrollListBy(height - 15);
		// the second row comes first, a few px above the top
		rows.scrollListBy(20);
		// A second of main-looper time lets the slide animation end before the translation is
		// read. A positive translationY means the button moved down.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertTrue(list.addButton.getTranslationY() > 0);
	}

	@Test
	public void chooseLocale() throws Exception {
		UrlListActivity list = openList();
		UrlEditActivity edit = openEditor(list);
		// The indicator starts the chooser for a result with request code 0. The chooser is built
		// from that intent and its answer fed back through receiveResult, since Robolectric does
		// not route results between activities.
		edit.findViewById(Id.locale_indicator).performClick();
		ShadowActivity.IntentForResult request = shadowOf(edit).getNextStartedActivityForResult();
		assertEquals(0, request.requestCode);
		LocaleChooserActivity chooser = Robolectric.buildActivity(LocaleChooserActivity.class, request.intent).setup().get();
		ListView locales = (ListView) chooser.findViewById(Id.locale_lv);
		// The unfiltered count is kept so that until can wait for the filter to shrink the list
		// after the text is typed.
		int all = locales.getAdapter().getCount();
		((EditText) chooser.findViewById(Id.locale_et)).setText("Poland");
		until(() -> locales.getAdapter().getCount() < all);
		View row = locales.getAdapter().getView(0, null, locales);
		assertEquals("google.pl", ((TextView) row.findViewById(Id.domain_tv)).getText().toString());
		row.performClick();
		assertTrue(chooser.isFinishing());
		// The data is null, so the indicator showing google.pl afterwards cannot come from result
		// extras.
		shadowOf(edit).receiveResult(request.intent, shadowOf(chooser).getResultCode(), null);
		assertTrue(((TextView) edit.findViewById(Id.locale_indicator)).getText().toString().contains("google.pl"));
		typeUrlAndSend(edit, "http://www.krakow-bakery.pl");
		// locale_idx indexes LocaleDomains.domains, so the stored row must point at the google.pl
		// entry.
		int idx = Integer.parseInt(query("select locale_idx from urls"));
		assertEquals("google.pl", LocaleDomains.domains.get(idx).domainLabel);
		// The label reaches the host_tv views once the tabs refresh after the send.
		until(() -> shown(list, Id.host_tv).contains("google.pl"));
	}

	static AlertDialog latestDialog() {
		// This is the most recently shown alert dialog, even if it has since been dismissed.
		// Callers therefore check its title or compare it with an earlier instance.
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	static void clickButton(AlertDialog dialog, int which) {
		dialog.getButton(which).performClick();
		idle();
	}

	static List<String> editorKeywords(UrlEditActivity edit) {
		// The adapter items are Strings, read in adapter order. Tests compare that order, as in
		// [hoes, rakes].
		Adapter a = ((ListView) edit.findViewById(Id.lv)).getAdapter();
		List<String> kws = new ArrayList<String>();
		for (int i = 0; i < a.getCount(); i++)
			kws.add((String) a.getItem(i));
		return kws;
	}

	@Test
	public void addKeywords() throws Exception {
		// Safe mode off (a setting) so the check the new keywords start ends quickly.
		SearchApp.prefs.edit().putBoolean(SearchApp.instance.getString(StringIds.safe_key), false).commit();
		UrlEditActivity edit = openEditor(openList());
		((EditText) edit.findViewById(Id.et_url)).setText("http://www.garden-tools.com");
		// The proposals button fetches suggestions for the typed URL. until waits for the list
		// dialog, and its items are compared as a set, so their order does not matter.
		edit.findViewById(Id.btn_prop_keyword).performClick();
		until(() -> latestDialog().getListView() != null);
		AlertDialog proposals = latestDialog();
		List<CharSequence> items = Arrays.asList(shadowOf(proposals).getItems());
		assertEquals(new HashSet<Object>(Arrays.asList("garden tools", "spades", "pruning shears", "rakes", "watering cans")), new HashSet<Object>(items));
		// Only spades is ticked before OK, so the editor list holds just that keyword.
		shadowOf(proposals).clickOnItem(items.indexOf("spades"));
		clickButton(proposals, DialogInterface.BUTTON_POSITIVE);
		assertEquals("[spades]", editorKeywords(edit).toString());

		edit.findViewById(Id.btn_add_keyword).performClick();
		AlertDialog add = latestDialog();
		((EditText) add.findViewById(Id.keyword_et)).setText("rakes\n\nspades\nrakes\nhoes\nforks\n");
		clickButton(add, DialogInterface.BUTTON_POSITIVE);
		// The free tier's cap of 3 keywords: the limit dialog, and only two of the three new ones.
		assertEquals(edit.getString(StringIds.add_above3_kw_tit), shadowOf(latestDialog()).getTitle());
		List<String> kws = editorKeywords(edit);
		assertEquals(3, new HashSet<String>(kws).size());
		assertEquals(3, kws.size());
		assertTrue(kws.contains("spades"));

		// Sending saves the URL and its keywords. The sorted editor list must equal the keywords
		// table read in order, joined by group_concat with ", " so it matches List.toString.
		shadowOf(edit).clickMenuItem(Id.add_new);
		idle();
		Collections.sort(kws);
		assertEquals(kws.toString(), "[" + query("select group_concat(keyword, ', ') from (select keyword from keywords order by keyword)") + "]");
		// Saving starts a check in SearchService, and the test waits for it to stop before it
		// ends.
		until(() -> !SearchService.isRunning());
	}

	/** Long-presses a view and picks the context menu entry with that title. */
	static void contextMenu(View view, int title) {
		// performLongClick must report the event as handled. The menu is then the latest alert
		// dialog. Its entry is found by comparing item text with the title string, and fail is
		// reached only when no entry matches.
		assertTrue(view.performLongClick());
		idle();
		AlertDialog menu = latestDialog();
		Adapter items = menu.getListView().getAdapter();
		for (int i = 0; i < items.getCount(); i++)
			if (items.getItem(i).toString().equals(view.getContext().getString(title))) {
				shadowOf(menu).clickOnItem(i);
				idle();
				return;
			}
		fail("no menu entry");
	}

	static String count(String table) {
		// The table name is pasted into the SQL. The names passed in this file are always the
		// fixed urls, keywords or stats.
		return query("select count(*) from " + table);
	}

	@Test
	public void deleteKeywordsAndUrl() throws Exception {
		// insertUrl returns the new row id, used as the keyword's URL key. Each keyword gets one
		// stats row, so the stats counts of 2 and then 1 show that deleting a keyword also removes
		// its stats.
		String url = String.valueOf(SearchApp.database.insertUrl("http://www.garden-tools.com", 0));
		for (String kw : new String[] { "hoes", "rakes", "spades" })
			SearchApp.database.insertStat(String.valueOf(SearchApp.database.insertKeyword(kw, url)), 3, System.currentTimeMillis());
		UrlListActivity list = openList();
		// The URL action dialog's "Edit" opens the editor; its keyword context menu deletes after the confirm dialog.
		JobSteps.row(list, 1).findViewById(Id.url_action_btn).performClick();
		// Item 0 of the URL action dialog is the one that starts the editor, read back from the
		// list's next started intent.
		shadowOf(latestDialog()).clickOnItem(0);
		UrlEditActivity edit = Robolectric.buildActivity(UrlEditActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
		ListView lv = (ListView) edit.findViewById(Id.lv);
		// The keyword's row view is picked by the adapter position of spades.
		contextMenu(lv.getChildAt(editorKeywords(edit).indexOf("spades")), StringIds.delete_keyword);
		assertEquals(edit.getString(StringIds.del_keyword_conf), shadowOf(latestDialog()).getMessage());
		clickButton(latestDialog(), DialogInterface.BUTTON_POSITIVE);
		assertEquals("[hoes, rakes]", editorKeywords(edit).toString());
		assertEquals("2", count("keywords"));
		assertEquals("2", count("stats"));
		// The keywords tab: a keyword row's context menu, then the confirm dialog.
		View row = JobSteps.row(list, 1);
		// Expanding the row fills child_container. After the editor deleted spades, hoes and rakes
		// remain, and deleting child 2 leaves hoes, so child 2 holds rakes.
		row.findViewById(Id.expandable_clicker).performClick();
		ViewGroup children = (ViewGroup) row.findViewById(Id.child_container);
		contextMenu(children.getChildAt(2), StringIds.delete_keyword);
		clickButton(latestDialog(), DialogInterface.BUTTON_POSITIVE);
		assertEquals("hoes", query("select keyword from keywords"));
		assertEquals("1", count("stats"));
		// The URL action dialog's "Delete", confirmed: the URL, its keywords and stats go.
		JobSteps.row(list, 1).findViewById(Id.url_action_btn).performClick();
		// Item 1 of the action dialog asks for the delete confirmation. Confirming it empties all
		// three tables, and the tabs then show no URL rows.
		shadowOf(latestDialog()).clickOnItem(1);
		assertEquals(list.getString(StringIds.del_url_conf), shadowOf(latestDialog()).getMessage());
		clickButton(latestDialog(), DialogInterface.BUTTON_POSITIVE);
		assertEquals("0 0 0", count("urls") + " " + count("keywords") + " " + count("stats"));
		assertEquals("[]", shown(list, Id.url_tv).toString());
	}

	static String nextViewUrl(android.app.Activity activity) {
		// No browser opens. The recorded ACTION_VIEW intent's data string is the address it would
		// show.
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		return intent.getDataString();
	}

	@Test
	public void openGoogleResults() throws Exception {
		int uk = 0;
		// The google.co.uk index is looked up by label, so the test follows the order of
		// LocaleDomains.domains. If the label were absent, get would throw once uk ran past the
		// end.
		while (!LocaleDomains.domains.get(uk).domainLabel.equals("google.co.uk"))
			uk++;
		String url = String.valueOf(SearchApp.database.insertUrl("http://www.garden-tools.com", uk));
		SearchApp.database.insertKeyword("garden tools", url);
		UrlListActivity list = openList();
		// A keyword row opens its history; there link_preview shows its results page.
		View row = JobSteps.row(list, 1);
		row.findViewById(Id.expandable_clicker).performClick();
		((ViewGroup) row.findViewById(Id.child_container)).getChildAt(1).performClick();
		Intent history = shadowOf(list).getNextStartedActivity();
		KeywordHistoryActivity hist = Robolectric.buildActivity(KeywordHistoryActivity.class, history).setup().get();
		shadowOf(hist).clickMenuItem(Id.link_preview);
		// The history link follows the URL's locale: the co.uk domain, hl=en and gl=UK, num=100,
		// and the keyword with its space encoded as +.
		assertEquals("http://www.google.co.uk/search?pws=0&filter=0&nfpr=1&num=100&q=garden+tools&hl=en&gl=UK", nextViewUrl(hist));
		// The URL action dialog's inbound (link:) and site (site:) items.
		String[] expected = { "link:", "site:" };
		// Items 4 and 5 of the action dialog open the link: and site: searches. Unlike the history
		// link, they use google.com without num and append the stored URL right after the
		// operator.
		for (int item = 4; item <= 5; item++) {
			JobSteps.row(list, 1).findViewById(Id.url_action_btn).performClick();
			shadowOf(latestDialog()).clickOnItem(item);
			assertEquals("http://www.google.com/search?pws=0&filter=0&nfpr=1&q=" + expected[item - 4] + "http://www.garden-tools.com", nextViewUrl(list));
		}
	}
}
