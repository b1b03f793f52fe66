package pl.droidsonroids.search.url;

import java.net.IDN;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * Reads the URLs the user tracks. A URL without a scheme is taken as http; only http and https
 * are accepted.
 */
public final class UrlParser {
	/**
	 * Dot-separated labels of letters, digits and inner hyphens, at least two of them, the last
	 * one starting with a letter; or a dotted IPv4 address.
	 */
	private static final Pattern hostPattern = Pattern.compile(
			"(?:[a-z0-9](?:[a-z0-9-]*[a-z0-9])?\\.)+[a-z](?:[a-z0-9-]*[a-z0-9])?|\\d{1,3}(?:\\.\\d{1,3}){3}");

	public static boolean isValidUrl(String url) {
		try {
			parse(url, false);
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * keepPort false drops a given port from the result, so "http://example.com:8080/a" gives url
	 * "example.com" and "http://example.com/a" as its full form.
	 */
	public static ParsedUrl parse(String url, boolean keepPort) throws URISyntaxException, UrlParseException, InvalidUrlException {
		String rest = url;
		String scheme = "http";
		int schemeEnd = rest.indexOf("://");
		if (schemeEnd >= 0) {
			scheme = rest.substring(0, schemeEnd).toLowerCase(Locale.US);
			rest = rest.substring(schemeEnd + 3);
		}
		if (!"http".equals(scheme) && !"https".equals(scheme)) {
			throw new UrlParseException("Unsupported scheme in " + url);
		}

		// The authority ends where the path, the query or the fragment starts.
		int authorityEnd = rest.length();
		for (char c : new char[] {'/', '?', '#'}) {
			int index = rest.indexOf(c);
			if (index >= 0 && index < authorityEnd) {
				authorityEnd = index;
			}
		}
		String authority = rest.substring(0, authorityEnd);
		String path = rest.substring(authorityEnd);

		String hostPart = authority;
		String port = null;
		int colon = authority.lastIndexOf(':');
		if (colon >= 0) {
			hostPart = authority.substring(0, colon);
			port = authority.substring(colon + 1);
			if (!port.matches("\\d{1,5}")) {
				throw new UrlParseException("Bad port in " + url);
			}
		}

		String host;
		try {
			host = IDN.toASCII(hostPart, IDN.ALLOW_UNASSIGNED).toLowerCase(Locale.US);
		} catch (IllegalArgumentException e) {
			throw new InvalidUrlException(e.getMessage() + " in " + url);
		}
		if (host.endsWith(".")) {
			host = host.substring(0, host.length() - 1);
		}
		if (!hostPattern.matcher(host).matches()) {
			throw new UrlParseException("No valid host in " + url);
		}

		String hostPort = keepPort && port != null ? host + ':' + port : host;
		// Characters a URI may not hold in its path or query throw URISyntaxException here.
		URI uri = new URI(scheme + "://" + hostPort + path);
		return new ParsedUrl(hostPort, host, uri.toString());
	}
}
