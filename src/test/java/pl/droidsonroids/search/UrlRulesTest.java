// J2, J4, J5 rules: URL validity and registrable domain, duplicate keywords, proposals per URL, free-tier caps.
package pl.droidsonroids.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static pl.droidsonroids.search.UrlJobsTest.*;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;

import java.util.Arrays;
import java.util.HashSet;

import org.jsoup.nodes.Element;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import pl.droidsonroids.search.activities.UrlEditActivity;
import pl.droidsonroids.search.activities.UrlListActivity;
import pl.droidsonroids.search.backend.LicenseType;
import pl.droidsonroids.search.backend.SearchApp;
import pl.droidsonroids.search.backend.SearchNetwork;
import pl.droidsonroids.search.url.DomainUtils;
import pl.droidsonroids.search.url.UrlParser;
import pl.droidsonroids.seoserp.drawables.Id;
import pl.droidsonroids.seoserp.drawables.StringIds;

/**
 * Checks the rules behind adding URLs and keywords at two levels. UrlParser, DomainUtils and
 * SearchNetwork are called directly, while the database and the editor are driven through the
 * screens with helpers from UrlJobsTest. duplicateKeywordsAreDropped and freeTierCaps write rows
 * straight to SearchApp.database before opening the list, so the screens start from a known state.
 * proposalsFollowTheUrl chains propose calls, passing each earlier dialog so every wait ends on a
 * new one.
 */
@RunWith(RobolectricTestRunner.class)
public class UrlRulesTest extends JobSteps {
	static Element link(String href) {
		// A bare jsoup anchor whose only attribute is href, since isSameDomain takes elements
		// rather than strings.
		return new Element("a").attr("href", href);
	}

	@Test
	public void urlValidityAndRegistrableDomain() throws Exception {
		// These are valid: no scheme; https with path, query and fragment; an explicit numeric
		// port; a non-ASCII host.
		for (String url : new String[] { "www.garden-tools.com", "https://blog.urban-gardening.org/post-tools.html?a=1#top", "http://www.bike-repair.de:8080/", "bücher.de" })
			assertTrue(url, UrlParser.isValidUrl(url));
		// These are invalid: empty; a scheme with no host; a space; a single-label host; a
		// non-http scheme; a non-numeric port; a space in the path.
		for (String url : new String[] { "", "http://", "garden tools", "localhost", "ftp://www.garden-tools.com", "http://www.garden-tools.com:http/", "http://www.garden-tools.com/a b" })
			assertFalse(url, UrlParser.isValidUrl(url));
		// Each pair is a host and its expected registrable domain. Two-part suffixes such as co.uk
		// and com.pl keep one more label, case is folded, a trailing dot is dropped, and a bare
		// suffix returns itself.
		String[][] bases = { { "www.seaside-hotel.co.uk", "seaside-hotel.co.uk" }, { "blog.urban-gardening.org", "urban-gardening.org" },
				{ "WWW.Krakow-Bakery.PL.", "krakow-bakery.pl" }, { "shop.bakery.com.pl", "bakery.com.pl" }, { "co.uk", "co.uk" } };
		for (String[] base : bases)
			assertEquals(base[1], DomainUtils.parse(base[0]).getBaseDomain());
		// A results link, also in Google's /url?q= form, counts for the site when the registrable domains match.
		assertTrue(SearchNetwork.isSameDomain(link("http://www.seaside-hotel.co.uk"), link("/url?q=https://rooms.seaside-hotel.co.uk/a&sa=U")));
		// The suffix co.uk is shared but the registrable names differ, so the two links do not
		// match.
		assertFalse(SearchNetwork.isSameDomain(link("http://www.seaside-hotel.co.uk"), link("http://www.other-hotel.co.uk/")));
	}

	@Test
	public void duplicateKeywordsAreDropped() throws Exception {
		String url = String.valueOf(SearchApp.database.insertUrl("http://www.garden-tools.com", 0));
		// insertKeyword returns a positive row id for a new keyword and -1 for the same keyword
		// under the same URL.
		assertTrue(SearchApp.database.insertKeyword("spades", url) > 0);
		assertEquals(-1, SearchApp.database.insertKeyword("spades", url));
		UrlListActivity list = openList();
		JobSteps.row(list, 1).findViewById(Id.url_action_btn).performClick();
		shadowOf(latestDialog()).clickOnItem(0);
		UrlEditActivity edit = Robolectric.buildActivity(UrlEditActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
		edit.findViewById(Id.btn_add_keyword).performClick();
		AlertDialog add = latestDialog();
		((EditText) add.findViewById(Id.keyword_et)).setText("spades");
		// Typing the duplicate in the add dialog gives the not-added toast, and the editor list
		// stays unchanged.
		clickButton(add, DialogInterface.BUTTON_POSITIVE);
		assertEquals(edit.getString(StringIds.dup_kws_not_added), ShadowToast.getTextOfLatestToast());
		assertEquals("[spades]", editorKeywords(edit).toString());
		// The same keyword for another URL is its own row.
		assertTrue(SearchApp.database.insertKeyword("spades", String.valueOf(SearchApp.database.insertUrl("http://www.bike-repair.de", 0))) > 0);
	}

	static AlertDialog propose(UrlEditActivity edit, String url, AlertDialog previous) throws Exception {
		((EditText) edit.findViewById(Id.et_url)).setText(url);
		edit.findViewById(Id.btn_prop_keyword).performClick();
		until(() -> latestDialog() != previous && latestDialog().getListView() != null);
		return latestDialog();
	}

	@Test
	public void proposalsFollowTheUrl() throws Exception {
		UrlEditActivity edit = openEditor(openList());
		AlertDialog first = propose(edit, "http://www.garden-tools.com", null);
		clickButton(first, DialogInterface.BUTTON_NEGATIVE);
		// no scheme: read as http://, the address Send would store
		AlertDialog second = propose(edit, "blog.urban-gardening.org", first);
		// The second call must produce a new dialog whose items come from the second URL, not the
		// first.
		assertNotSame(first, second);
		assertEquals(new HashSet<Object>(Arrays.asList("urban gardening", "balcony garden", "roof garden", "city garden")),
				new HashSet<Object>(Arrays.asList(shadowOf(second).getItems())));
		// a page that can't be read (404) gives the error, and no dialog of the earlier proposals
		clickButton(second, DialogInterface.BUTTON_NEGATIVE);
		((EditText) edit.findViewById(Id.et_url)).setText("http://www.bike-repair.de/price.html");
		// No list dialog comes for the unreadable page. The wait ends on the error toast instead,
		// and the latest dialog is still the dismissed second one.
		edit.findViewById(Id.btn_prop_keyword).performClick();
		until(() -> edit.getString(StringIds.prop_kw_error).equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(latestDialog().isShowing());
	}

	@Test
	public void freeTierCaps() throws Exception {
		// SerpFree: 3 keywords over all URLs; the add button then shows the limit dialog.
		String first = String.valueOf(SearchApp.database.insertUrl("http://www.bike-repair.de", 0));
		// Three keywords under one URL use up the SerpFree total, so even a new URL's editor shows
		// the limit dialog at once.
		for (String kw : new String[] { "bike repair", "bike service", "tyres" })
			SearchApp.database.insertKeyword(kw, first);
		UrlListActivity list = openList();
		UrlEditActivity edit = openEditor(list);
		edit.findViewById(Id.btn_add_keyword).performClick();
		assertEquals(edit.getString(StringIds.add_above3_kw_tit), shadowOf(latestDialog()).getTitle());
		// TextLinkFree: 2 URLs shown and no third added, 5 keywords a URL, 10 in all.
		SearchApp.licenseManager.setLicenseType(LicenseType.TextLinkFree);
		SearchApp.database.insertUrl("http://www.krakow-bakery.pl", 0);
		String third = String.valueOf(SearchApp.database.insertUrl("http://www.garden-tools.com", 0));
		// The counts come from the read methods. Eight keywords go in under the third URL but the
		// per-URL read gives 5, and three plus eight inserted give a total read of 10.
		for (int i = 0; i < 8; i++)
			SearchApp.database.insertKeyword("tool " + i, third);
		assertEquals(2, SearchApp.database.getAllUrls().getCount());
		assertEquals(5, SearchApp.database.getKeywordsForUrl(third).getCount());
		assertEquals(10, SearchApp.database.countKeywords());
		// With the URL cap reached, the add button shows the limit dialog. The loop drains every
		// recorded intent and checks that none targets the editor.
		list.addButton.performClick();
		assertEquals(list.getString(StringIds.add_above3_kw_tit), shadowOf(latestDialog()).getTitle());
		for (Intent started; (started = shadowOf(list).getNextStartedActivity()) != null;)
			assertNotEquals(UrlEditActivity.class.getName(), started.getComponent().getClassName());
	}
}
