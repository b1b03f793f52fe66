package pl.droidsonroids.search.backend;

/**
 * One whois answer as WhoisActivity shows it.
 */
public final class WhoisResult {
	/**
	 * The host that was looked up.
	 */
	public final String header;
	public final WhoisStatus status;
	/**
	 * The whois server that was asked.
	 */
	public final String serverAddress;
	/**
	 * The registry's web page; set only for WEB.
	 */
	public final String webAddress;
	/**
	 * The raw reply text.
	 */
	public final String data;

	/**
	 * type is a WhoisServerType constant; tableValue is the suffix table's entry (null, empty, a
	 * web address or the server that was asked).
	 */
	public WhoisResult(int type, String serverQueried, String tableValue, String reply, String host) {
		switch (type) {
			case WhoisServerType.LISTED_SERVER:
				status = WhoisStatus.OK;
				break;
			case WhoisServerType.NO_SERVER:
				status = WhoisStatus.NONE;
				break;
			case WhoisServerType.WEB_SERVER:
				status = WhoisStatus.WEB;
				break;
			default:
				status = WhoisStatus.UNKNOWN;
				break;
		}
		this.webAddress = type == WhoisServerType.WEB_SERVER ? tableValue : null;
		this.serverAddress = serverQueried;
		this.data = reply;
		this.header = host;
	}
}
