package pl.droidsonroids.search.url;

/**
 * A URL read by UrlParser. Two parsed URLs are equal when their full forms are.
 */
public final class ParsedUrl {
	/**
	 * The host, followed by ":port" only when the parse kept a given port. It holds no scheme and
	 * no path, so it can stand in a file name.
	 */
	public final String url;
	/**
	 * The host in lower-case ASCII; an international name is in its punycode form.
	 */
	public final String host;
	/**
	 * Scheme, url and the path, query and fragment as given.
	 */
	private final String fullUrl;

	ParsedUrl(String url, String host, String fullUrl) {
		this.url = url;
		this.host = host;
		this.fullUrl = fullUrl;
	}

	@Override
	public final boolean equals(Object obj) {
		return obj instanceof ParsedUrl && fullUrl.equals(((ParsedUrl) obj).fullUrl);
	}

	@Override
	public final int hashCode() {
		return fullUrl.hashCode();
	}

	@Override
	public final String toString() {
		return fullUrl;
	}
}
