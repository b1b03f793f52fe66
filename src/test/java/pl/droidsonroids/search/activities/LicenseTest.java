// J17 licence: details dialog (LicenseInfoTask), account choice (AccountHelper); rules: refusals stay free, grace, caps.
package pl.droidsonroids.search.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.AlertDialog;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.TextView;

import com.android.vending.billing.InAppBillingService;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

import pl.droidsonroids.search.JobSteps;
import pl.droidsonroids.search.backend.LicenseType;
import pl.droidsonroids.search.backend.SearchApp;
import pl.droidsonroids.search.backend.SearchService;
import pl.droidsonroids.search.backend.SubscriptionChecker;
import pl.droidsonroids.seoserp.drawables.Id;
import pl.droidsonroids.seoserp.drawables.StringIds;

@RunWith(RobolectricTestRunner.class)
public class LicenseTest extends JobSteps {
	private static final String MAIL = "jan.kowalski@gmail.com";

	/**
	 * Runs before and after every test, because these SearchApp fields and the owned subscription
	 * are static and would carry a chosen account, a grace entry or an owned purchase into the
	 * next test; -1 is the cleared value of lastTime used here.
	 */
	@Before
	@After
	public void noAccountChecked() {
		SearchApp.lastQuery = null;
		SearchApp.lastUrl = null;
		SearchApp.lastTime = -1;
		InAppBillingService.setOwnedForTest(null, null, null);
	}

	private static void addAccount(String name) {
		// Registers a com.google account on Robolectric's shadow AccountManager, so the app's
		// account lookups find it.
		shadowOf(AccountManager.get(RuntimeEnvironment.getApplication())).addAccount(new Account(name, "com.google"));
	}

	/** Settings -> licence details; the dialog LicenseInfoTask shows. */
	private static AlertDialog details(PrefsActivity prefs) {
		// The looper is drained and alertDialog nulled first, so the wait below can end only on
		// the dialog this click opens, not on one left from an earlier step.
		shadowOf(Looper.getMainLooper()).idle();
		prefs.alertDialog = null;
		prefs.findPreference(prefs.getString(StringIds.lic_details_key)).performClick(prefs.getPreferenceScreen());
		JobSteps.until(() -> prefs.alertDialog != null);
		return prefs.alertDialog;
	}

	private static String status(AlertDialog dialog) {
		// The license state text sits in the status_val_tv view inside the details dialog.
		return ((TextView) dialog.findViewById(Id.status_val_tv)).getText().toString();
	}

	@Test
	public void detailsShowTheRefusalAndTheAccountChoice() {
		PrefsActivity prefs = Robolectric.buildActivity(PrefsActivity.class).setup().get();
		AlertDialog dialog = details(prefs);
		// With no account and nothing owned, the short LACK status shows and the negative button
		// offers buying.
		assertEquals(prefs.getString(StringIds.lic_status_lack), status(dialog));
		assertEquals(prefs.getString(StringIds.buy_button), dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
		assertEquals(LicenseType.SerpFree, SearchApp.licenseManager.getLicenseType());

		// The neutral button starts the account choice; with no account on the device, the
		// positive button of the next dialog starts Google's account intro screen for a result.
		dialog.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		prefs.alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("com.google.android.gsf.login.AccountIntroActivity",
				shadowOf(prefs).getNextStartedActivityForResult().intent.getComponent().getClassName());

		addAccount(MAIL);
		// With an account present, the neutral button opens a list of accounts; item 0 is the only
		// one.
		details(prefs).getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog accounts = prefs.alertDialog;
		shadowOf(accounts).clickOnItem(0);
		// Waiting until alertDialog is a different object shows that the follow-up dialog has
		// replaced the account list.
		JobSteps.until(() -> prefs.alertDialog != accounts);
		// The picked name ends up in lastQuery, yet the license stays SerpFree and the dialog
		// shows the long LACK text.
		assertEquals(MAIL, SearchApp.lastQuery);
		assertEquals(prefs.getString(StringIds.lic_status_lack_long), shadowOf(prefs.alertDialog).getMessage().toString());
		assertEquals(LicenseType.SerpFree, SearchApp.licenseManager.getLicenseType());
	}

	@Test
	public void refusalsAndUnverifiedPurchasesStayFree() throws Exception {
		// A failed activate returns false and leaves lastUrl null, so no grace entry exists and
		// getStatus answers SerpUnknown.
		assertFalse(SearchApp.licenseManager.activate(MAIL));
		assertNull(SearchApp.lastUrl);
		assertEquals(LicenseType.SerpUnknown, SubscriptionChecker.getStatus(MAIL));

		PrefsActivity prefs = Robolectric.buildActivity(PrefsActivity.class).setup().get();
		addAccount("anna@example.com");
		// lastQuery names an account the device lacks, since only the one just added exists, and
		// the details dialog reports it as deleted.
		SearchApp.lastQuery = "gone@example.com";
		assertEquals(prefs.getString(StringIds.lic_status_mail_deleted), status(details(prefs)));
		assertEquals(LicenseType.SerpFree, SearchApp.licenseManager.getLicenseType());

		// The owned subscription carries a signature that does not verify, so the status is
		// unknown, the negative button offers retry, and neither the license type nor the stored
		// flag turns Pro.
		InAppBillingService.setOwnedForTest("test_sub", "{\"productId\":\"test_sub\"}", "unverified");
		AlertDialog dialog = details(prefs);
		assertEquals(prefs.getString(StringIds.lic_status_unk), status(dialog));
		assertEquals(prefs.getString(StringIds.retry_button), dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
		assertEquals(LicenseType.SerpFree, SearchApp.licenseManager.getLicenseType());
		assertFalse(SearchApp.prefs.getBoolean("is_subscription_valid", false));
	}

	@Test
	public void graceNeverCoversAnotherAccountNorOutlivesSixHours() {
		// Grace is seeded for MAIL at the current elapsed time; a different mail is SerpUnknown at
		// once.
		SearchApp.lastUrl = MAIL;
		SearchApp.lastTime = SystemClock.elapsedRealtime();
		assertEquals(LicenseType.SerpUnknown, SubscriptionChecker.getStatus("anna@example.com"));
		// advanceBy moves elapsedRealtime forward without waiting, so after exactly six hours even
		// a mail that differs from MAIL only by a dot is SerpUnknown, and a null account maps to
		// SerpFree.
		ShadowSystemClock.advanceBy(Duration.ofHours(6));
		assertEquals(LicenseType.SerpUnknown, SubscriptionChecker.getStatus("jankowalski@gmail.com"));
		assertEquals(LicenseType.SerpFree, SubscriptionChecker.getStatus(null));
	}

	@Test
	public void freeAndUnconfirmedAccountsCheckThreeKeywords() {
		// Five keywords are stored, but each pass adds only three stats rows, so the expected
		// count runs 3 and then 6.
		String urlId = String.valueOf(SearchApp.database.insertUrl("http://www.garden-tools.com", 0));
		for (String keyword : new String[] { "garden tools", "spade", "rake", "hoe", "pruning shears" })
			SearchApp.database.insertKeyword(keyword, urlId);
		int checked = 0;
		for (String mail : new String[] { null, MAIL }) {
			SearchApp.lastQuery = mail;
			SearchService.processKeywords(SearchApp.database.getKeywordsWithUrl(urlId), "t4." + mail, "all");
			// query comes from JobSteps and returns the count as text, compared with the running
			// total.
			assertEquals(String.valueOf(checked += 3), query("select count(*) from stats"));
			// After each pass no license check is left pending.
			assertFalse(SearchApp.licenseManager.isPending());
		}
	}
}
