package pl.droidsonroids.search.url;

import com.google.common.net.InternetDomainName;

import java.net.IDN;
import java.util.Locale;

/**
 * The registrable domain of a host: the public suffix and one label before it, so
 * "www.example.co.uk" gives "example.co.uk" (Guava's public suffix list).
 */
public final class DomainUtils {
	private final String baseDomain;

	private DomainUtils(String baseDomain) {
		this.baseDomain = baseDomain;
	}

	/**
	 * An address or a single label is its own base domain, and so is a listed public suffix. A
	 * name under no listed suffix takes its last label as the suffix (the list's default rule):
	 * "www.example.test" gives "example.test".
	 */
	public static DomainUtils parse(String host) throws InvalidUrlException, UrlParseException {
		String asciiHost;
		try {
			asciiHost = IDN.toASCII(host.trim(), IDN.ALLOW_UNASSIGNED).toLowerCase(Locale.US);
		} catch (IllegalArgumentException e) {
			throw new InvalidUrlException(e.getMessage() + " in " + host);
		}
		if (asciiHost.endsWith(".")) {
			asciiHost = asciiHost.substring(0, asciiHost.length() - 1);
		}
		if (asciiHost.length() == 0) {
			throw new UrlParseException("Empty host");
		}
		if (!InternetDomainName.isValid(asciiHost)) {
			return new DomainUtils(asciiHost);
		}
		InternetDomainName name = InternetDomainName.from(asciiHost);
		if (name.isUnderPublicSuffix()) {
			return new DomainUtils(name.topPrivateDomain().toString());
		}
		if (name.hasPublicSuffix() || name.parts().size() < 2) {
			return new DomainUtils(asciiHost);
		}
		int size = name.parts().size();
		return new DomainUtils(name.parts().get(size - 2) + '.' + name.parts().get(size - 1));
	}

	public String getBaseDomain() {
		return baseDomain;
	}
}
