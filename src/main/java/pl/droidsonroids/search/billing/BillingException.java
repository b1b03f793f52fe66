package pl.droidsonroids.search.billing;

import java.io.IOException;

/**
 * A failed talk with the billing service; the background tasks report it like other I/O failures.
 */
public class BillingException extends IOException {
	public BillingException(BillingResult result) {
		super(result.message);
	}
}
