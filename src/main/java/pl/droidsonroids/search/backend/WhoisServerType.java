package pl.droidsonroids.search.backend;

/**
 * How WhoisClient found the server for a host's suffix.
 */
public final class WhoisServerType {
	/**
	 * The suffix has a whois server in the table, and that server was asked.
	 */
	public static final int LISTED_SERVER = 0;
	/**
	 * No suffix in the table matched; `iana` was asked.
	 */
	public static final int UNLISTED_SUFFIX = 1;
	/**
	 * The suffix is listed without a whois server; `iana` was asked.
	 */
	public static final int NO_SERVER = 2;
	/**
	 * The suffix is listed with a web page instead of a whois server; `iana` was asked.
	 */
	public static final int WEB_SERVER = 3;
}
