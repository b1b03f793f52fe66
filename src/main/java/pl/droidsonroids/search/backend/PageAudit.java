/*
 * Audits one page for SEO signals, with all work done in the constructor. The page is fetched
 * through SiteInfo, then the head, title and body are checked, and separate HTTP requests are made
 * for robots.txt, the W3C validator and SearchCounters checks of the page and its feed. Every
 * network step has its own fallback, so a failed check leaves a default status string, or a null
 * robotsAllowed, instead of failing the whole audit.
 */
package pl.droidsonroids.search.backend;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.regex.Pattern;

import org.acra.ACRA;
import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpHead;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpParams;
import org.jsoup.nodes.Element;
import org.jsoup.parser.Tag;
import org.jsoup.select.Elements;

import pl.droidsonroids.seoserp.drawables.StringIds;

public final class PageAudit {
	public final String finalUrl;
	public final boolean hasTitle;
	public final boolean hasDescriptionMeta;
	public final boolean hasKeywordsMeta;
	// h tag counts
	public final int h1Count;
	public final int h2Count;
	public final int h3Count;
	public final int h4Count;
	public final int h5Count;
	public final String w3cStatus;
	public final int imagesWithoutAlt;
	public final String cssStatus;
	public final String feedStatus;
	/**
	 * Boxed and non-final so that null can mean the robots.txt request failed with an IOException.
	 */
	public Boolean robotsAllowed;
	public final boolean hasAnalyticsId;

	@SuppressWarnings("deprecation")
	public PageAudit(String url) throws IOException {
		DefaultHttpClient client = SearchNetwork.createHttpClient();
		SiteInfo siteInfo = SiteInfo.fetch(url, client);
		finalUrl = siteInfo.document.baseUri();
		Element head = siteInfo.document.head();
		// Elements.attr gives an empty string when nothing matches, so a missing meta tag and one
		// with blank content both count as false.
		hasKeywordsMeta = head.select("meta[name=keywords]").attr("content").trim().length() > 0;
		hasDescriptionMeta = head.select("meta[name=description]").attr("content").trim().length() > 0;
		hasTitle = siteInfo.document.title().trim().length() > 0;
		Element body = siteInfo.document.body();
		// A detached empty body replaces a missing one, so the selects below find nothing and
		// every count is zero.
		if (body == null) {
			body = new Element(Tag.valueOf("body"), url);
		}
		h1Count = countNonEmptyHeadings(body.select("h1"));
		h2Count = countNonEmptyHeadings(body.select("h2"));
		h3Count = countNonEmptyHeadings(body.select("h3"));
		h4Count = countNonEmptyHeadings(body.select("h4"));
		h5Count = countNonEmptyHeadings(body.select("h5"));
		int imagesWithoutAlt = 0;
		Elements images = body.select("img");
		for (Element img : images) {
			// A missing alt attribute also reads as an empty string, so it is counted like a blank
			// one.
			if (img.attr("alt").trim().length() <= 0) {
				imagesWithoutAlt++;
			}
		}
		this.imagesWithoutAlt = imagesWithoutAlt;
		// Searches the document's script and style data anywhere and ignores case, so "ua-1234-5"
		// also matches.
		hasAnalyticsId = analyticsPattern.matcher(siteInfo.document.data()).find();
		try {
	        DefaultHttpClient c = pl.droidsonroids.search.backend.SearchNetwork.createHttpClient();
			HttpParams params = c.getParams();
	        if (params == null)
	            throw new IllegalArgumentException("HTTP parameters may not be null");
	        // Redirects are not followed, so only a direct answer counts: 200 gives true, while
	        // 301 or 404 give false.
	        params.setBooleanParameter("http.protocol.handle-redirects", false);
	        c.setParams(params);
	        HttpResponse resp = c.execute(new HttpGet(siteInfo.baseUri + "/robots.txt"));
	        robotsAllowed = resp.getStatusLine().getStatusCode() < 300;
		} catch (IOException e) {
			// robots.txt state stays unknown
		}
		String s;
		try {
			String validatorUrl = "http://validator.w3.org/check?uri=" + URLEncoder.encode(siteInfo.document.baseUri(), "UTF-8");
			DefaultHttpClient c = pl.droidsonroids.search.backend.SearchNetwork.createHttpClient();
			// A HEAD request is enough because only the validator's response headers are read.
			HttpResponse resp = c.execute(new HttpHead(validatorUrl));
			Header validity = resp.getFirstHeader("X-W3C-Validator-Status");
			if (validity != null) {
				// "Abort" gives the default status; otherwise the X-W3C-Validator-Errors value
				// becomes the status, and a missing header is reported to ACRA before falling
				// back.
				if ("Abort".equals(validity.getValue())) {
					s = SearchApp.instance.getString(StringIds.def_stat_val);
				} else {
					validity = resp.getFirstHeader("X-W3C-Validator-Errors");
					if (validity != null && (s = validity.getValue()) != null) {
					} else {
						ACRA.getErrorReporter().handleException(new ResponseException("Unknown W3C response\nurl: " + validatorUrl, resp.toString()));
						s = SearchApp.instance.getString(StringIds.def_stat_val);
					}
				}
			} else {
				ACRA.getErrorReporter().handleException(new ResponseException("Unknown W3C response\nurl: " + validatorUrl, resp.toString()));
				s = SearchApp.instance.getString(StringIds.def_stat_val);
			}
		} catch (IOException e2) {
			s = SearchApp.instance.getString(StringIds.def_stat_val);
		}
		w3cStatus = s;
		// The default is kept when validationErrorCount throws: ResponseExceptions are reported
		// with their body, and other non-IO exceptions go to ACRA.
		String rank = SearchApp.instance.getString(StringIds.def_stat_val);
		try {
			rank = SearchCounters.validationErrorCount(url, true);
		} catch (ResponseException e) {
			SearchApp.reportError(e, e.body);
		} catch (Exception e) {
			if (!(e instanceof IOException)) ACRA.getErrorReporter().handleException(e);
		}
		cssStatus = rank;
		// Takes the first link whose type ends in "xml" and whose href is not empty, resolved to
		// an absolute URL; an empty result means no feed was found.
		String feedUrl = siteInfo.document.select("link[type$=xml][href~=.+]").attr("abs:href");
		if (feedUrl.length() > 0) {
			rank = SearchApp.instance.getString(StringIds.def_stat_val);
			try {
				rank = SearchCounters.validationErrorCount(feedUrl, false);
			} catch (ResponseException e) {
				SearchApp.reportError(e, e.body);
			} catch (Exception e) {
				if (!(e instanceof IOException)) ACRA.getErrorReporter().handleException(e);
			}
			feedStatus = rank;
		} else {
			feedStatus = SearchApp.instance.getString(StringIds.no_feed_txt);
		}
	}

	/**
	 * A heading is skipped only when both its HTML and its text are blank, so "<h1><img></h1>"
	 * counts, while "<h1> </h1>" does not.
	 */
	private static int countNonEmptyHeadings(Elements tags) {
		int count = 0;
		for (Element header : tags) {
			if (header.html().trim().length() <= 0 && header.text().trim().length() <= 0) {
				continue;
			}
			count++;
		}
		return count;
	}

	private static final Pattern analyticsPattern = Pattern.compile("UA-\\d+-\\d+", Pattern.CASE_INSENSITIVE);
}
