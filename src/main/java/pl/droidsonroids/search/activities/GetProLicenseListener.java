/*
 * After a successful purchase on GetProActivity, starts LicenseCheckTask, passing true when the
 * launching intent carried the pay_act.launchact extra; failed results do nothing.
 */
package pl.droidsonroids.search.activities;

import pl.droidsonroids.search.billing.BillingListener;
import pl.droidsonroids.search.billing.BillingResult;

final class GetProLicenseListener implements BillingListener {

	final GetProActivity activity;

	GetProLicenseListener(GetProActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onLicenseResult(BillingResult billingResult) {
		if (billingResult.isSuccess()) {
			if (activity.getIntent().hasExtra("pay_act.launchact"))
				new LicenseCheckTask(activity, true).execute();
			else
				new LicenseCheckTask(activity, false).execute();
		}
	}

}
