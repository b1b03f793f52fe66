package pl.droidsonroids.search.billing;

/**
 * The outcome of a billing operation: the billing response code (0 is success, negative codes are
 * the helper's own errors) and a message naming it.
 */
public class BillingResult {
	public final int response;
	public final String message;

	public BillingResult(int response, String message) {
		this.response = response;
		if (message == null || message.trim().length() == 0)
			this.message = BillingHelper.getResponseDesc(response);
		else
			this.message = message + " (response: " + BillingHelper.getResponseDesc(response) + ")";
	}

	public boolean isSuccess() {
		return response == 0;
	}
}
