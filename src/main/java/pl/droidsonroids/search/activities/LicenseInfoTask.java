/*
 * Checks the subscription for the account name in SearchApp.lastQuery in the background, then
 * shows a license dialog on PrefsActivity. onPreExecute opens a progress dialog stored on the
 * activity, and onPostExecute dismisses it, updates the license manager's type and reminder from
 * the result, and fills in dates, days left and status. The dialog's negative button retries or
 * opens the purchase screen, and its neutral button opens the account chooser, which can start a
 * fresh check.
 */
package pl.droidsonroids.search.activities;

import android.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import java.io.IOException;
import java.text.DateFormat;

import org.json.JSONException;

import pl.droidsonroids.search.backend.BackgroundTask;
import pl.droidsonroids.search.backend.LicenseType;
import pl.droidsonroids.search.backend.SearchApp;
import pl.droidsonroids.search.backend.Subscription;
import pl.droidsonroids.search.backend.SubscriptionChecker;
import pl.droidsonroids.search.billing.BillingException;
import pl.droidsonroids.seoserp.drawables.Id;
import pl.droidsonroids.seoserp.drawables.Layout;
import pl.droidsonroids.seoserp.drawables.StringIds;

final class LicenseInfoTask extends BackgroundTask {

	final PrefsActivity activity;

	LicenseInfoTask(PrefsActivity activity) {
		this.activity = activity;
	}

	@Override
	protected final Object runTask(Object[] params)
			throws IOException, JSONException, BillingException {
		return SubscriptionChecker.checkSubscription(PrefsActivity.billingHelper, SearchApp.lastQuery);
	}

	@Override
	public final void onPostExecute(Object result) {
		final Subscription subscription = (Subscription) result;
		super.onPostExecute(subscription);
		final View dialView = activity.getLayoutInflater().inflate(Layout.lic_info_dial,
				null);
		final TextView fromText = (TextView) dialView.findViewById(Id.from_val_tv);
		final TextView toText = (TextView) dialView.findViewById(Id.to_val_tv);
		final TextView leftText = (TextView) dialView.findViewById(Id.left_val_tv);
		final TextView statusText = (TextView) dialView.findViewById(Id.status_val_tv);

		// Both defaults remain when the result is null or its status matches no case below, and
		// the retry label is what later makes the negative button rerun this task.
		int proButtonText = StringIds.retry_button;
		int statusVal = StringIds.lic_status_unk;

		if (subscription != null) {
			// An empty subscription counts as a valid Pro license without details, so no dates are
			// filled in.
			if (subscription.empty) {
				statusVal = StringIds.sub_status_ok;
				SearchApp.licenseManager.setLicenseType(LicenseType.Pro);
				proButtonText = StringIds.prolong_button;
			} else {
				switch (subscription.status) {
					// Expired: the license drops to SerpFree and reminders turn off, but the
					// stored license is kept, unlike LACK, which clears it.
					case EXPIRED:
						fromText.setText(DateFormat.getDateTimeInstance().format(
								subscription.validFrom));
						toText.setText(DateFormat.getDateTimeInstance().format(
								subscription.validFrom));
						proButtonText = StringIds.prolong_button;
						statusVal = StringIds.lic_status_expired;
						SearchApp.licenseManager.setReminderEnabled(Boolean.FALSE);
						SearchApp.licenseManager.setLicenseType(LicenseType.SerpFree);
						break;
					case LACK:
						proButtonText = StringIds.buy_button;
						statusVal = StringIds.lic_status_lack;
						SearchApp.licenseManager.setReminderEnabled(Boolean.FALSE);
						SearchApp.licenseManager.clearLicense();
						SearchApp.licenseManager.setLicenseType(LicenseType.SerpFree);
						break;
					case MAIL_DEL:
						statusVal = StringIds.lic_status_mail_deleted;
						proButtonText = StringIds.buy_button;
						SearchApp.licenseManager.setReminderEnabled(Boolean.FALSE);
						SearchApp.licenseManager.setLicenseType(LicenseType.SerpFree);
						break;
					// Valid but without details, so the date and days fields stay unset.
					case OK_NO_DET:
						statusVal = StringIds.lic_status_ok;
						proButtonText = StringIds.prolong_button;
						SearchApp.licenseManager.setLicenseType(LicenseType.Pro);
						break;
					case OK:
					case OK_SUB:
						fromText.setText(DateFormat.getDateTimeInstance().format(
								subscription.validFrom));
						toText.setText(DateFormat.getDateTimeInstance().format(
								subscription.validTo));
						proButtonText = StringIds.prolong_button;
						leftText.setText(String.valueOf(subscription.daysLeft));
						statusVal = StringIds.lic_status_ok;
						SearchApp.licenseManager.setLicenseType(LicenseType.Pro);
						break;
				}
			}
		}

		// Only the null or unmatched case gives retry=true; every other branch sets a buy or
		// prolong label, whose button opens GetProActivity.
		final boolean retry = proButtonText == StringIds.retry_button;

		statusText.setText(statusVal);

		final android.app.AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity);
		// Not cancelable, so the user must leave through one of the three buttons.
		dialogBuilder.setView(dialView).setPositiveButton(StringIds.ok,
				new LicenseOkListener(this)).setNegativeButton(
				proButtonText, new RetryLicenseListener(this, retry)).setCancelable(false);

		// Always added, so the user can pick an account and re-check even after a successful
		// check.
		dialogBuilder.setNeutralButton(StringIds.activate, new AccountChooserListener(this));

		activity.alertDialog = dialogBuilder.create();

		try {
			// The progress dialog from onPreExecute closes only once the result dialog is built,
			// just before it is shown.
			activity.progressDialog.dismiss();
		} catch (Exception e) {
			// swallow
		}

		try {
			activity.alertDialog.show();
		} catch (Exception e) {
			// swallow
		}
	}

	@Override
	public final void onPreExecute() {

		final String title = activity.getResources().getString(
				StringIds.chk_lic_pdial_tit);
		activity.progressDialog = BaseActivity.showProgressDialog(activity, title,
				false);
	}

}
