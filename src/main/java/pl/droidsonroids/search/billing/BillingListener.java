package pl.droidsonroids.search.billing;

/**
 * Receives the billing helper's results: the end of its setup and the end of a purchase. A
 * listener overrides the one it waits for.
 */
public interface BillingListener {
	default void onLicenseResult(BillingResult result) {
	}

	default void onPurchaseFinished(BillingResult result, Purchase purchase) {
	}
}
