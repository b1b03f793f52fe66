/*
 * Turns the result of a subscription purchase from GetProActivity into a license. Each outcome
 * writes is_subscription_valid and the license type together. An already owned item or a signed
 * test_sub purchase stores true and Pro, then shows a success message. A missing billing helper,
 * any other failure, or a bad signature removes the flag, falls back to SerpFree and shows the
 * LACK error.
 */
package pl.droidsonroids.search.activities;

import pl.droidsonroids.search.billing.BillingListener;
import pl.droidsonroids.search.billing.BillingResult;
import pl.droidsonroids.search.billing.Purchase;
import pl.droidsonroids.search.backend.LicenseType;
import pl.droidsonroids.search.backend.SearchApp;
import pl.droidsonroids.search.backend.SubscriptionStatus;
import pl.droidsonroids.seoserp.drawables.StringIds;

final class SubscriptionCheckListener implements BillingListener {

	final GetProActivity activity;
	
	SubscriptionCheckListener(GetProActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onPurchaseFinished(BillingResult responseResult, Purchase purchase) {
		// Checked first: with the helper gone, the outcome counts as no subscription, and
		// responseResult and purchase are not read.
		if (activity.billingHelper == null) {
			SearchApp.prefs.edit().remove("is_subscription_valid").commit();
			SearchApp.licenseManager.setLicenseType(LicenseType.SerpFree);
			activity.showError(SubscriptionStatus.LACK);
		} else if (!responseResult.isSuccess()) {
			// item already owned
			if (responseResult.response == 7) {
				// An owned item grants Pro just as a new purchase does, but shows the
				// activate-owned message instead of the payment-success one.
				SearchApp.prefs.edit().putBoolean("is_subscription_valid", true).commit();
				SearchApp.licenseManager.setLicenseType(LicenseType.Pro);
				GetProActivity.showPaymentSuccess(activity, activity.getString(StringIds.activate_owned_dial_msg));
			} else {
				SearchApp.prefs.edit().remove("is_subscription_valid").commit();
				SearchApp.licenseManager.setLicenseType(LicenseType.SerpFree);
				activity.showError(SubscriptionStatus.LACK);
			}
		} else if (!GetProActivity.matchesSignature(purchase)) {
			SearchApp.prefs.edit().remove("is_subscription_valid").commit();
			SearchApp.licenseManager.setLicenseType(LicenseType.SerpFree);
			activity.showError(SubscriptionStatus.LACK);
		} else if (purchase.sku.equals("test_sub")) {
			SearchApp.prefs.edit().putBoolean("is_subscription_valid", true).commit();
			SearchApp.licenseManager.setLicenseType(LicenseType.Pro);
			GetProActivity.showPaymentSuccess(activity, activity.getString(StringIds.payment_succ_dial_msg));
		}		
	}
}
