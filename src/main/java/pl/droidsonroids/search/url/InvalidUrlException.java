package pl.droidsonroids.search.url;

/**
 * The host of a URL cannot be converted to its ASCII (punycode) form.
 */
public final class InvalidUrlException extends Exception {
	public InvalidUrlException(String message) {
		super(message);
	}
}
