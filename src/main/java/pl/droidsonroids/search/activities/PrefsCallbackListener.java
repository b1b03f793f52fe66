/*
 * Billing listener bound to a PrefsActivity whose onLicenseResult is empty, so each billing result
 * is ignored.
 */
package pl.droidsonroids.search.activities;

import pl.droidsonroids.search.billing.BillingListener;
import pl.droidsonroids.search.billing.BillingResult;

final class PrefsCallbackListener implements BillingListener {
	final PrefsActivity activity;

	PrefsCallbackListener(PrefsActivity targetActivity) {
		activity = targetActivity;
	}

	@Override
	public void onLicenseResult(BillingResult result) {
	}
}
