// J16 Get Pro: buy menu -> GetProActivity -> billing setup -> LicenseCheckTask -> subscribe, unpaid.
package pl.droidsonroids.search.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;

import pl.droidsonroids.search.JobSteps;
import pl.droidsonroids.search.backend.LicenseType;
import pl.droidsonroids.search.backend.SearchApp;
import pl.droidsonroids.seoserp.drawables.Id;
import pl.droidsonroids.seoserp.drawables.StringIds;

/**
 * Runs the whole purchase path in one test on Robolectric's main looper, using the static helpers
 * from JobSteps such as signPackage and until.
 */
@RunWith(RobolectricTestRunner.class)
public class GetProTest extends JobSteps {
	@Test
	public void subscribingEndsUnpaidAndTheAppStaysFree() {
		// signPackage is called before the main activity is built, so whatever it prepares is in
		// place for that activity's setup().
		JobSteps.signPackage();
		UrlListActivity main = Robolectric.buildActivity(UrlListActivity.class).setup().get();
		main.onOptionsItemSelected(new RoboMenuItem(Id.buy));
		// Robolectric records started activities instead of launching them, so the intent is read
		// from the shadow and handed to a new controller for GetProActivity.
		Intent intent = shadowOf(main).getNextStartedActivity();
		GetProActivity pro = Robolectric.buildActivity(GetProActivity.class, intent).setup().get();
		// The view is looked up once, but its text is read again on every evaluation of the lambda
		// below, so the wait sees the status the license check writes after setup.
		TextView state = (TextView) pro.findViewById(Id.lic_state_tv);
		// billing setup -> LicenseCheckTask: nothing owned, no account -> LACK
		JobSteps.until(() -> pro.getString(StringIds.lic_status_lack_long).equals(state.getText().toString()));

		// The handler gets null for its View, so the test relies on it not using that argument.
		pro.sub_btn_click(null);
		AlertDialog account = ShadowAlertDialog.getLatestAlertDialog();
		// The first dialog is the account prompt; comparing against the resource string keeps the
		// check valid in any locale.
		assertEquals(pro.getString(StringIds.acc_dial_msg), shadowOf(account).getMessage().toString());
		account.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Idling runs the work the positive click posted, so the failure dialog exists before the
		// next line fetches it.
		shadowOf(Looper.getMainLooper()).idle();

		AlertDialog failure = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(pro.getString(StringIds.act_err_title), shadowOf(failure).getTitle().toString());
		assertEquals(pro.getString(StringIds.lic_status_lack_long), shadowOf(failure).getMessage().toString());
		// Both the license type and the stored flag are checked; the flag defaults to false, so a
		// missing key also counts as unpaid.
		assertEquals(LicenseType.SerpFree, SearchApp.licenseManager.getLicenseType());
		assertFalse(SearchApp.prefs.getBoolean("is_subscription_valid", false));
	}
}
