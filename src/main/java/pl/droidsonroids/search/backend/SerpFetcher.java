package pl.droidsonroids.search.backend;

import android.os.SystemClock;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URLEncoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

import pl.droidsonroids.search.locale.SearchLocale;
import pl.droidsonroids.search.locale.LocaleDomains;
import pl.droidsonroids.search.url.DomainUtils;
import pl.droidsonroids.search.url.InvalidUrlException;
import pl.droidsonroids.search.url.UrlParseException;
import pl.droidsonroids.search.url.UrlParser;
import pl.droidsonroids.seoserp.drawables.StringIds;

/**
 * Reads Google results pages: the position of a tracked site for a keyword in a Google locale,
 * and the result counts of its site: and link: queries.
 */
public final class SerpFetcher {
	/**
	 * Results read for one keyword. A site not among them is stored as -RESULTS_DEPTH, shown as
	 * ">100".
	 */
	private static final int RESULTS_DEPTH = 100;
	/**
	 * In safe mode two Google requests are at least this far apart, unless the later one is the
	 * first of a run.
	 */
	private static final long SAFE_MODE_INTERVAL = 5000;
	/**
	 * The first number of the counter line, with its group separators: "About 1,234 results"
	 * gives "1,234", "About 1 234 results" gives "1 234".
	 */
	private static final Pattern countPattern = Pattern.compile("\\d(?:[\\d,.\\s\u00a0]*\\d)?");
	/**
	 * Elapsed realtime of the latest Google request.
	 */
	private static long lastRequestTime = -SAFE_MODE_INTERVAL;

	/**
	 * The results page of keyword in the Google locale at localeIdx of LocaleDomains.domains.
	 */
	public static String getSerpUrl(String keyword, int localeIdx) throws UnsupportedEncodingException {
		SearchLocale locale = LocaleDomains.domains.get(localeIdx);
		return locale.searchUrl + "/search?pws=0&filter=0&nfpr=1&num=" + RESULTS_DEPTH + "&q=" + URLEncoder.encode(keyword, "UTF-8") + locale.langParam;
	}

	/**
	 * Returns the 1-based position of the first organic result on url's registrable domain, 0
	 * when Google has no results for the phrase (an invalid phrase), or -RESULTS_DEPTH when the
	 * site is not among the results read. lastPosition, the keyword's latest stored position (0
	 * when none), is not needed for this: one request reads all the results.
	 */
	public static int fetchSerp(String url, String keyword, int localeIdx, int lastPosition) throws IOException, ResponseException {
		Elements results = fetchPage(getSerpUrl(keyword, localeIdx), false).select("div.g");
		if (results.isEmpty()) {
			return 0;
		}
		int position = findSite(new Element("a").attr("href", url), results);
		return position > 0 ? position : -RESULTS_DEPTH;
	}

	/**
	 * The number of results Google gives for "site:domain" or "link:domain", domain being the
	 * registrable domain of url, as plain digits ("0" for none). first marks the first Google
	 * request of a run, which safe mode does not delay.
	 */
	public static String fetchResultCount(String url, LinkType type, boolean first) throws IOException, ResponseException {
		String domain;
		try {
			domain = DomainUtils.parse(UrlParser.parse(url, false).host).getBaseDomain();
		} catch (Exception e) {
			throw new IOException(e.getMessage());
		}
		String reqUrl = "http://www.google.com/search?pws=0&filter=0&nfpr=1&q=" + URLEncoder.encode(type.name() + ":" + domain, "UTF-8");
		Document doc = fetchPage(reqUrl, first);
		Element statsEl = doc.getElementById("resultStats");
		if (statsEl != null) {
			Matcher matcher = countPattern.matcher(statsEl.text());
			if (matcher.find()) {
				return matcher.group().replaceAll("\\D", "");
			}
			throw new ResponseException("Unrecognized Google counter\ndata url: " + url + "\nreq url: " + reqUrl, doc.outerHtml());
		} else if (doc.select("div.g").isEmpty()) {
			return "0";
		} else {
			throw new ResponseException("No Google counter\ndata url: " + url + "\nreq url: " + reqUrl, doc.outerHtml());
		}
	}

	/**
	 * The position among the first RESULTS_DEPTH results of the first one whose link is on
	 * siteLink's registrable domain, or 0.
	 */
	private static int findSite(Element siteLink, Elements results) {
		int position = 0;
		for (Element result : results) {
			if (++position > RESULTS_DEPTH) {
				break;
			}
			Element link = result.select("h3.r a[href]").first();
			if (link == null || link.attr("href").length() == 0) {
				continue;
			}
			try {
				if (SearchNetwork.isSameDomain(siteLink, link)) {
					return position;
				}
			} catch (MalformedURLException e) {
				// a link that is no web address is not the site
			} catch (InvalidUrlException e) {
			} catch (UrlParseException e) {
			}
		}
		return 0;
	}

	/**
	 * Safe mode (the safe_key preference) spaces Google requests SAFE_MODE_INTERVAL apart.
	 */
	private static Document fetchPage(String reqUrl, boolean first) throws IOException {
		synchronized (SerpFetcher.class) {
			if (!first && SearchApp.prefs.getBoolean(SearchApp.instance.getString(StringIds.safe_key), true)) {
				long wait = lastRequestTime + SAFE_MODE_INTERVAL - SystemClock.elapsedRealtime();
				if (wait > 0) {
					SystemClock.sleep(wait);
				}
			}
			lastRequestTime = SystemClock.elapsedRealtime();
		}
		Document page = SearchNetwork.fetchPage(reqUrl);
		// jsoup ends a read on an interrupted thread (a cancelled task) as if the page had ended there.
		if (Thread.currentThread().isInterrupted()) {
			throw new InterruptedIOException("Request cancelled: " + reqUrl);
		}
		return page;
	}
}
