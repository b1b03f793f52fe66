/*
 * Checks the current subscription for GetProActivity and updates the app-wide license type and the
 * screen to match. onPreExecute opens a progress dialog and stores it on the activity. runTask
 * asks SubscriptionChecker, using the activity's billingHelper and SearchApp.lastQuery.
 * onPostExecute turns the reminder off, refreshes the license manager, sets Pro or SerpFree from
 * the status and closes the progress dialog.
 */
package pl.droidsonroids.search.activities;

import android.app.AlertDialog;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;

import pl.droidsonroids.search.backend.BackgroundTask;
import pl.droidsonroids.search.backend.LicenseType;
import pl.droidsonroids.search.backend.SearchApp;
import pl.droidsonroids.search.backend.Subscription;
import pl.droidsonroids.search.backend.SubscriptionChecker;
import pl.droidsonroids.search.backend.SubscriptionStatus;
import pl.droidsonroids.search.billing.BillingException;
import pl.droidsonroids.seoserp.drawables.StringIds;

final class LicenseCheckTask extends BackgroundTask {
	final GetProActivity activity;
	/**
	 * When true, success opens the activation dialog and failure opens an error or retry dialog;
	 * when false, only the license type and status text change.
	 */
	final boolean refresh;

	@Override
	protected Object runTask(final Object[] params) throws IOException,
			JSONException, BillingException {
		return SubscriptionChecker.checkSubscription(activity.billingHelper, SearchApp.lastQuery);
	}

	@Override
	public void onPostExecute(final Object result) {
		Subscription subscription = (Subscription) result;
		super.onPostExecute(subscription);
		SearchApp.licenseManager.setReminderEnabled(Boolean.FALSE);
		SearchApp.licenseManager.refresh();
		// A null result counts as UNK, so it lands in the last branch and, with refresh on, offers
		// retry.
		SubscriptionStatus status = subscription != null ? subscription.status : SubscriptionStatus.UNK;

		// subscription is non-null here because a null result became UNK; the text is the status
		// string, a space, then validTo as "dd MMMM yyyy" in the default locale.
		if (status == SubscriptionStatus.OK || status == SubscriptionStatus.OK_NO_DET) {
			SearchApp.licenseManager.setLicenseType(LicenseType.Pro);
			Date endDate = subscription.validTo;
			activity.licenseStatusView.setText(activity.getResources().getString(
					GetProActivity.getStatusStringRes(status)) + ' '
											   + new SimpleDateFormat("dd MMMM yyyy").format(endDate));
			if (refresh) {
				activity.showActivationDialog();
			}
		} else if (status == SubscriptionStatus.OK_SUB) {
			activity.showStatus(status);
			SearchApp.licenseManager.setLicenseType(LicenseType.Pro);
			if (refresh) {
				activity.showActivationDialog();
			}
		} else {
			SearchApp.licenseManager.setLicenseType(LicenseType.SerpFree);
			activity.showStatus(status);
			if (refresh) {
				if (status == SubscriptionStatus.UNK) {
					AlertDialog.Builder builder = new AlertDialog.Builder(activity);
					// Any exception from closing the previous result dialog is swallowed so the
					// new one can still replace it.
					try {
						activity.resultDialog.dismiss();
					} catch (Exception ignored) {
					}
					// Not cancelable, so the user must pick retry, which reruns this check with
					// refresh on, or cancel, which only closes the dialog.
					activity.resultDialog = builder.setTitle(StringIds.act_err_title)
							.setMessage(StringIds.act_unk_msg).setCancelable(false)
							.setPositiveButton(StringIds.retry_button, new GetProRetryListener(activity))
							.setNegativeButton(StringIds.cancel, new GetProCancelListener(activity)).create();
					try {
						activity.resultDialog.show();
					} catch (Exception ignored) {
					}
				} else {
					activity.showError(status);
				}
			}
		}
		// Runs after every branch, so the progress dialog from onPreExecute is closed whatever the
		// status.
		try {
			activity.progressDialog.dismiss();
		} catch (Exception ignored) {
		}
	}

	LicenseCheckTask(GetProActivity targetActivity, boolean refreshWebsite) {
		activity = targetActivity;
		refresh = refreshWebsite;
	}

	@Override
	public void onPreExecute() {
		// Kept on the activity so onPostExecute can dismiss it.
		activity.progressDialog = activity.createProgressDialog(StringIds.chk_lic_pdial_tit);
	}
}
