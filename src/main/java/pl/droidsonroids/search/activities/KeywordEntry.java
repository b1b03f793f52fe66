package pl.droidsonroids.search.activities;

/**
 * Two kinds: the four-argument form is a titled entry, and the two-argument form is an id list
 * whose keywordId and keyword stay null.
 */
final class KeywordEntry {
	boolean isIdList = false;
	String urlId, url, keywordId, keyword;

	public KeywordEntry(String urlId, String url, String keywordId, String keyword) {
		this.urlId = urlId;
		this.url = url;
		this.keywordId = keywordId;
		this.keyword = keyword;
	}
	
	public KeywordEntry(String urlId, String url) {
		this.isIdList = true;
		this.urlId = urlId;
		this.url = url;
	}

}
