package pl.droidsonroids.search.activities;

/**
 * Two kinds: the four-argument form is a titled entry, and the two-argument form is an id list
 * whose title and subtitle stay null.
 */
final class KeywordEntry {
	boolean isIdList = false;
	String query, url, title, subtitle;

	public KeywordEntry(String query, String url, String title, String subtitle) {
		this.query = query;
		this.url = url;
		this.title = title;
		this.subtitle = subtitle;
	}
	
	public KeywordEntry(String query, String url) {
		this.isIdList = true;
		this.query = query;
		this.url = url;
	}

}
