/*
 * Checks the subscription in the background and, back on the UI thread, applies the result to the
 * license manager and the preferences screen. onPreExecute shows a progress dialog on the
 * activity. runTask asks SubscriptionChecker using the activity's billing helper and the last
 * query. onPostExecute sets the license type to Pro or SerpFree and replaces the activity's
 * alertDialog with one that matches the status, then dismisses the progress dialog. The task and
 * the activity share the activity's alertDialog and progressDialog fields.
 */
package pl.droidsonroids.search.activities;

import android.app.AlertDialog;

import java.io.IOException;

import org.json.JSONException;

import pl.droidsonroids.search.backend.BackgroundTask;
import pl.droidsonroids.search.backend.LicenseType;
import pl.droidsonroids.search.backend.SearchApp;
import pl.droidsonroids.search.backend.Subscription;
import pl.droidsonroids.search.backend.SubscriptionChecker;
import pl.droidsonroids.search.backend.SubscriptionStatus;
import pl.droidsonroids.search.billing.BillingException;
import pl.droidsonroids.seoserp.drawables.StringIds;

public final class LicenseCheckTask2 extends BackgroundTask {
	final PrefsActivity activity;
	/**
	 * The constructor sets this to true, so every outcome is reported with a dialog.
	 */
	final boolean showDialog;

	@Override
	protected final Object runTask(Object[] objects) throws IOException, JSONException, BillingException {
		return SubscriptionChecker.checkSubscription(PrefsActivity.billingHelper, SearchApp.lastQuery);
	}

	@Override
	public final void onPostExecute(Object obj) {
		Subscription sub = (Subscription) obj;
		super.onPostExecute(sub);
		SearchApp.licenseManager.setReminderEnabled(false);
		SearchApp.licenseManager.refresh();

		// A null result counts as UNK, so it leads to the retry dialog instead of failing on
		// sub.status.
		final SubscriptionStatus status = sub != null ? sub.status : SubscriptionStatus.UNK;

		// These three statuses count as a valid license; any other status leaves the user on the
		// free tier.
		if (status == SubscriptionStatus.OK || status == SubscriptionStatus.OK_NO_DET || status == SubscriptionStatus.OK_SUB) {
			SearchApp.licenseManager.setLicenseType(LicenseType.Pro);

			if (showDialog) {
				AlertDialog.Builder builder = new AlertDialog.Builder(activity);
				// Any earlier dialog is dismissed first; if there is none, the resulting exception
				// is ignored.
				try {
					activity.alertDialog.dismiss();
				} catch (Exception ignored) {
				}
				activity.alertDialog = builder
						.setTitle(StringIds.act_succ_title)
						.setCancelable(false)
						.setPositiveButton(StringIds.ok, new PrefsDeleteListener(activity))
						.create();
				// If showing the dialog throws, the activity is finished.
				try {
					activity.alertDialog.show();
				} catch (Exception e) {
					activity.finish();
				}
			}
		} else {
			SearchApp.licenseManager.setLicenseType(LicenseType.SerpFree);

			if (showDialog) {
				// UNK gets a retry and cancel pair of buttons; other failures get a single OK
				// button with a message for that status.
				if (status == SubscriptionStatus.UNK) {
					AlertDialog.Builder builder = new AlertDialog.Builder(activity);
					try {
						activity.alertDialog.dismiss();
					} catch (Exception ignored) {
					}
					activity.alertDialog = builder
							.setTitle(StringIds.act_err_title)
							.setMessage(StringIds.act_unk_msg)
							.setCancelable(false)
							.setPositiveButton(StringIds.retry_button, new PrefsLicenseListener(activity))
							.setNegativeButton(StringIds.cancel, new PrefsRefreshListener(activity))
							.create();
					try {
						activity.alertDialog.show();
					} catch (Exception ignored) {
					}
				} else {
					AlertDialog.Builder builder = new AlertDialog.Builder(activity);
					try {
						activity.alertDialog.dismiss();
					} catch (Exception ignored) {
					}
					AlertDialog.Builder titled = builder.setTitle(StringIds.act_err_title);

					// -1 is only a start value, because every switch branch, including default,
					// assigns a string id.
					int msgId = -1;

					switch (status) {
						case EXPIRED:
							msgId = StringIds.lic_status_expired_long;
							break;
						case LACK:
							msgId = StringIds.lic_status_lack_long;
							break;
						case MAIL_DEL:
							msgId = StringIds.lic_status_mail_deleted_long;
							break;
						case OK_NO_DET:
						case OK:
							msgId = StringIds.lic_status_ok_short;
							break;
						case OK_SUB:
							msgId = StringIds.sub_status_ok_long;
							break;
						default:
							msgId = StringIds.lic_status_unk_long;
					}

					activity.alertDialog = titled
							.setMessage(msgId)
							.setCancelable(false)
							.setPositiveButton(StringIds.ok, new PrefsResetListener(activity))
							.create();
					try {
						activity.alertDialog.show();
					} catch (Exception ignored) {
					}
				}
			}
		}

		// This runs on every path, so the progress dialog from onPreExecute goes away whatever the
		// status.
		try {
			activity.progressDialog.dismiss();
		} catch (Exception ignored) {
			// just in case..
		}
	}

	LicenseCheckTask2(PrefsActivity act) {
		showDialog = true;
		activity = act;
	}

	@Override
	public final void onPreExecute() {
		final String msg = activity.getResources().getString(StringIds.chk_lic_pdial_tit);
		// The dialog is kept on the activity so onPostExecute can dismiss it.
		this.activity.progressDialog = BaseActivity.showProgressDialog(activity, msg, false);
	}
}
