package pl.droidsonroids.search.url;

/**
 * A URL or host whose parts cannot be read: no host, a bad port or characters a host name may not
 * hold.
 */
public final class UrlParseException extends Exception {
	public UrlParseException(String message) {
		super(message);
	}
}
