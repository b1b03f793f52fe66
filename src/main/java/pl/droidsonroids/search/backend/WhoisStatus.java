package pl.droidsonroids.search.backend;

/**
 * What WhoisActivity tells about the server that answered.
 */
public enum WhoisStatus {
	/**
	 * The suffix's own whois server answered.
	 */
	OK,
	/**
	 * The suffix has no whois server.
	 */
	NONE,
	/**
	 * The suffix is not in the server table.
	 */
	UNKNOWN,
	/**
	 * The suffix's registry answers on a web page only.
	 */
	WEB
}
