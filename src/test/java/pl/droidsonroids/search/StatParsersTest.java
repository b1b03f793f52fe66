// J10 rules: the stat parsers of SearchCounters on the stand-ins' answers and on failing servers.
package pl.droidsonroids.search;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import pl.droidsonroids.search.backend.AlexaRank;
import pl.droidsonroids.search.backend.HttpStatusException;
import pl.droidsonroids.search.backend.SearchApp;
import pl.droidsonroids.search.backend.SearchCounters;
import pl.droidsonroids.seoserp.drawables.StringIds;

@RunWith(RobolectricTestRunner.class)
public class StatParsersTest extends JobSteps {
	/**
	 * All parsers are asked about this site, which the servers StubServers starts know about.
	 */
	private static final String SITE = "http://www.garden-tools.com";

	/** Alexa: the ranks of a reviewed site; a site Alexa doesn't know gets n/a everywhere. */
	@Test
	public void alexaRanks() {
		AlexaRank a = SearchCounters.alexaRank(SITE);
		assertEquals(asList("20168", "(US) 8067", "6"), asList(a.popularity, a.country, a.linksIn));
		// An unknown site gets n/a in all five rank fields.
		a = SearchCounters.alexaRank("http://www.unknown-shop.com");
		String na = SearchCounters.notAvailable;
		assertEquals(asList(na, na, na, na, na), asList(a.popularity, a.delta, a.reach, a.linksIn, a.country));
	}

	/** What each parser makes of a failing or unexpected answer: n/a, a text, or the exception StatsTask sorts. */
	@Test
	public void failingServers() throws Exception {
		// One string per parser, in the order of the expected list.
		List<String> got = new ArrayList<>();
		// A 503 reaches the caller as an HttpStatusException carrying the status code.
		got.add(answer("xml.alexa.com", 503, "", () -> SearchCounters.alexaRank(SITE).popularity));
		// A 404 from the archive turns into the not-archived message, not an error.
		got.add(answer("wayback.archive.org", 404, "", () -> SearchCounters.waybackSnapshot(SITE)));
		got.add(answer("bar-navig.yandex.ru", 200, "<urlinfo/>", () -> SearchCounters.yandexRank(SITE)));
		got.add(answer("www.dmoz.org", 200, "<html><body>No results</body></html>", () -> SearchCounters.dmozCount(SITE)));
		// Bing's no-results marker is parsed as a count of 0, as DMOZ's "No results" page is.
		got.add(answer("www.bing.com", 200, "<html><body><div id=\"no_results\"></div></body></html>", () -> SearchCounters.bingCount(SITE, 0)));
		got.add(answer("toolbarqueries.google.com", 200, "<html><body></body></html>", () -> SearchCounters.googleCacheDate(SITE, 0)));
		assertEquals(asList("HttpStatusException 503", SearchApp.instance.getString(StringIds.page_not_webarchived),
				"ResponseException", "0", "0", "ResponseException"), got);
	}

	/**
	 * Runs the parse while host is routed to a local server with the given answer. The resource is
	 * closed before either catch runs. HttpStatusException is caught first, since the Exception
	 * clause would otherwise take it; any other exception is reported by its simple class name.
	 */
	private static String answer(String host, int status, String body, Callable<String> parse) throws Exception {
		try (AutoCloseable server = JobSteps.serverAnswers(host, status, body)) {
			return parse.call();
		} catch (HttpStatusException e) {
			return "HttpStatusException " + e.statusCode;
		} catch (Exception e) {
			return e.getClass().getSimpleName();
		}
	}
}
