/*
 * Downloads a page, parses it with jsoup and derives the site root and a favicon address. fetch
 * installs a fresh RedirectTracker on the caller's client, replacing its redirect strategy. The
 * latest redirect target, or else the requested URL, then becomes the document's base URI, so
 * relative links resolve against the final page. Status 400 and above raises IOException.
 */
package pl.droidsonroids.search.backend;

import java.io.IOException;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.jsoup.Jsoup;
import org.jsoup.helper.DataUtilWrapper;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public final class SiteInfo {

	public final Document document;
	public final String baseUri;
	public final String faviconUrl;

	private SiteInfo(Document document, String baseUri, String faviconUrl) {
		super();
		this.document = document;
		this.baseUri = baseUri;
		this.faviconUrl = faviconUrl;
	}

	public static SiteInfo fetch(String url, DefaultHttpClient httpClient) throws IOException {
		RedirectTracker redirectTracker = new RedirectTracker();
		httpClient.setRedirectStrategy(redirectTracker);
		HttpResponse response = httpClient.execute(new HttpGet(url.replaceAll("\\s", "%20")));
		HttpEntity responseEntity = response.getEntity();

		if (response.getStatusLine().getStatusCode() < 400) {
			String charset;
			Header mimeHeader = responseEntity.getContentType();
			if (mimeHeader != null) {
				// A content type without a charset, or no header at all, leaves the charset null
				// so jsoup detects it from the content.
				charset = DataUtilWrapper.getCharsetFromContentType(mimeHeader.getValue());
			} else {
				charset = null;
			}
			String baseUriStr = redirectTracker.redirectUri != null ? redirectTracker.redirectUri.toString() : url;
			Document doc = Jsoup.parse(responseEntity.getContent(), charset, baseUriStr);

			String faviconUrl = null;
			Elements links = doc.head().select("link");
			for (Element link : links) {
				if (link.attr("rel").contains("icon")) {
					String linkUrl = link.absUrl("href");
					if (linkUrl.length() > 0) {
						faviconUrl = SearchCounters.copyString(linkUrl);
						break;
					}
				}
			}

			// Cut the base URI after the scheme and host (up to the third slash)
			int index, slashes;
			for (slashes = 0, index = 0; index < doc.baseUri().length() && slashes < 3; index++) {
				if (doc.baseUri().charAt(index) == '/') {
					slashes++;
				}
			}
			int endIndex = slashes > 2 ? index - 1 : index;
			String siteRoot = doc.baseUri().substring(0, endIndex).replaceAll("\\s", "%20");
			if (faviconUrl == null) {
				faviconUrl = siteRoot + "/favicon.ico";
			}

			return new SiteInfo(doc, siteRoot, faviconUrl);
		} else {
			throw new IOException("Http code incorrect");
		}
	}
}
