/*
 * Collects static network helpers: it fetches HTML or XML with jsoup, reads comma-separated meta
 * keywords from a page, queries a toolbar PageRank endpoint, reads network time from a list of NTP
 * servers and compares the base domains of two result links. Links are unwrapped first when their
 * href holds a url parameter. The fetch methods turn HTTP 400 and above into HttpStatusException
 * carrying the status and body, and wrap other failures as IOException. createHttpClient builds an
 * Apache HttpClient with 15-second timeouts and a fixed browser user agent.
 */
package pl.droidsonroids.search.backend;

import android.os.SystemClock;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.text.ParseException;
import java.util.HashSet;
import java.util.Set;

import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.util.CharArrayBuffer;
import org.jsoup.Connection;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.parser.Parser;

import pl.droidsonroids.search.url.DomainUtils;
import pl.droidsonroids.search.url.InvalidUrlException;
import pl.droidsonroids.search.url.UrlParseException;

public final class SearchNetwork {
	/**
	 * One client is shared by all callers; getNtpTime reads its ntpTime and elapsedAtSync
	 * right after query, so those reads depend on the query that just succeeded.
	 */
	private static final NtpClient ntpClient = new NtpClient();
	/**
	 * getNtpTime tries these in order and stops at the first server that answers.
	 */
	private static final String[] ntpServers = new String[] {
		"pool.ntp.org",
		"tempus1.gum.gov.pl",
		"ntp0.ntp-servers.net",
		"vega.cbk.poznan.pl",
		"ntp1.cmc.ec.gc.ca",
		"ntp.mazzanet.id.au",
		"hshh.org",
		"ntp2.vlh.dk",
		"br.pool.ntp.org",
		"clock.fmt.he.net"
	};
	private static final JenkinsHash urlChecksum = new JenkinsHash();
	
	public static Set<String> extractKeywords(final String url) throws IOException {
		final Set<String> ret = new HashSet<String>();
		// A null or blank url returns an empty set without any network call.
		if (url != null && url.trim().length() != 0) {
			final Document doc = fetchPage(url);
			
			final Element meta_keywords = doc.select("meta[name=keywords]").first();
			if (meta_keywords != null) {
				// For example, content "seo, android,, " gives {"seo", "android"}: parts are
				// trimmed, empty parts dropped and duplicates merged by the set.
				final String[] keywords = meta_keywords.attr("content").split(",");
				for (String k : keywords) {
					final String e = k.trim();
					if (e.length() > 0) {
						ret.add(e);
					}
				}
			}
		}
		return ret;
	}
	
	public static Document fetchXml(final String url) throws IOException {
		try {
			// ignoreContentType accepts non-HTML responses, and ignoreHttpErrors lets the status
			// be checked below instead of jsoup throwing.
			final Connection.Response response =
				Jsoup
					.connect(url)
					.ignoreContentType(true)
					.parser(Parser.xmlParser())
					.userAgent("Mozilla/5.0 (Windows NT 6.1; rv:12.0) Gecko/20120403211507 Firefox/12.0")
					.timeout(15000)
					.ignoreHttpErrors(true)
					.execute();
			final int status = response.statusCode();
			if (status >= 400) {
				// Passed on as it is by the catch below, so callers can read the status.
				throw new HttpStatusException(status, response.body());
			} else {
				return response.parse();
			}
		} catch (final HttpStatusException e) {
			throw e;
		} catch (final Exception e) {
			// Any other failure, runtime exceptions included, becomes an IOException that keeps
			// only the message.
			throw new IOException(e.getMessage());
		}
	}
	
	public static Document fetchPage(final String addr) throws IOException {
		final Connection.Response response;
		try {
			response =
				Jsoup
					.connect(addr)
					.userAgent("Mozilla/5.0 (Windows NT 6.1; rv:12.0) Gecko/20120403211507 Firefox/12.0")
					.header("Accept-Language", "en-us")
					.timeout(15 * 1000)
					.ignoreHttpErrors(true)
					.execute();
		} catch (final Exception e) {
			// Only connecting and downloading are inside this try, so errors from parse below
			// reach the caller as thrown.
			throw new IOException(e.getMessage());
		}
		// As in fetchXml, HttpStatusException reaches the caller unwrapped.
		final int status = response.statusCode();
		if (status >= 400) {
			throw new HttpStatusException(status, response.body());
		} else {
			return response.parse();
		}
	}
	
	public static int getPageRank(final String url) throws IOException, ParseException {
		int ret = -1;
		final String requestUrl = "http://toolbarqueries.google.com/tbr?features=Rank&sourceid=navclient-auto&client=navclient-auto&googleip=O;66.249.81.104;104&ie=UTF-8&oe=UTF-8&ch=6" + urlChecksum.hash(("info:" + url).getBytes()) + "&q=info:" + (URLEncoder.encode(url, "UTF-8"));
		final HttpURLConnection connection = (HttpURLConnection)new URL(requestUrl).openConnection();
		// Connect and read each time out after 2 seconds.
		connection.setConnectTimeout(2000);
		connection.setReadTimeout(2000);
		try {
			final InputStream in = connection.getInputStream();
			final String response = readStream(in);
			if (response.length() > 0) {
				// The rank is the third colon-separated field, so a body such as "x:y:4" gives 4.
				// An empty body leaves -1, and fewer than three fields raise ParseException.
				final String[] pr_string = response.split(":");
				if (pr_string.length >= 3) {
					final String rank = pr_string[2].trim();
					ret = Integer.parseInt(rank);
				} else {
					throw new ParseException(response, pr_string.length);
				}
			}
		} catch (final IOException e) {
			// The HTTP status decides: a 4xx response yields -1, and any other status rethrows the
			// IOException.
			final int status = connection.getResponseCode();
			if (status >= 400 && status < 500) {
				ret = -1;
			} else {
				throw e;
			}
		} catch (final NumberFormatException e) {
			// A third field that is not an integer is reported as ParseException at offset 0.
			throw new ParseException(e.getMessage(), 0);
		} finally {
			// Releases the connection on every path.
			connection.disconnect();
		}
		return ret;
	}
	
	public static String readStream(final InputStream in) throws IOException {
		final Reader r = new InputStreamReader(in, "UTF-8");
		final CharArrayBuffer str = new CharArrayBuffer(1024);
		final char[] buffer = new char[1024];
		int size = 0;
		// Reads the whole stream as UTF-8 in 1024-character chunks until the end.
		while ((size = r.read(buffer)) != -1) {
			str.append(buffer, 0, size);
		}
		return str.toString();
	}
	
	public static long getNtpTime() {
		for (String ntpServer : ntpServers) {
			if (ntpClient.query(ntpServer)) {
				// Adds the elapsed time since the sync to the synced network time. For example,
				// ntpTime 1000000, elapsedAtSync 500 and elapsedRealtime 800 give 1000300. The
				// result is -1 when every server fails.
				return SystemClock.elapsedRealtime() + ntpClient.ntpTime - ntpClient.elapsedAtSync;
			}
		}
		return -1L;
	}
	
	static Document fetchDocument(final Connection connection) throws IOException {
		try {
			return connection.get();
		} catch (final IOException e) {
			// IOException passes through unchanged, while any other exception becomes an
			// IOException with a fixed message.
			throw e;
		} catch (final Exception e) {
            throw new IOException("Cannot establish connection");
        }
	}
	
	public static boolean isSameDomain(final Element link1, final Element link2) throws MalformedURLException, InvalidUrlException, UrlParseException {
		final DomainUtils util1 = DomainUtils.parse(getHost(link1));
		final DomainUtils util2 = DomainUtils.parse(getHost(link2));
		// True only when both hosts parse and give equal getBaseDomain values; parse failures are
		// thrown to the caller.
		return util1.getBaseDomain().equals(util2.getBaseDomain());
	}
	
	private static String getHost(final Element link) throws MalformedURLException {
		final String link_url = unwrapGoogleUrl(link.attr("href"));
		// The href is unwrapped first, and new URL then throws MalformedURLException for anything
		// that is still not an absolute URL.
		final URL url = new URL(link_url);
		return url.getHost();
	}
	
	public static String unwrapGoogleUrl(final String url) throws MalformedURLException {
		String link_url;
		// Only hrefs starting with '/' are unwrapped; an empty href throws
		// StringIndexOutOfBoundsException here.
		if (url.charAt(0) == '/') {
			String prefix = "url=";
			int prefix_start = url.indexOf("url=");
			if (prefix_start == -1) {
				prefix = "url?q=";
				prefix_start = url.indexOf("url?q=");
			}
			if (prefix_start == -1) {
				throw new MalformedURLException("No url parameter found in " + url);
			}
			int link_start = prefix_start + prefix.length();
			int link_end = url.indexOf("&", link_start);
			if (link_end == -1) {
				link_end = url.length();
			}
			link_url = url.substring(link_start, link_end);
		} else {
			link_url = url;
		}
		return link_url;
	}
	
	public static DefaultHttpClient createHttpClient() {
		final DefaultHttpClient client = new DefaultHttpClient();
		final HttpParams params = client.getParams();
		final String User_Agent = "Mozilla/5.0 (Windows NT 6.1; rv:12.0) Gecko/20120403211507 Firefox/12.0";
		if (params == null) {
			throw new IllegalArgumentException("HTTP parameters may not be null");
		}
		// Socket read timeout of 15 seconds.
		params.setIntParameter("http.socket.timeout", 15 * 1000);
		if (params == null) {
			throw new IllegalArgumentException("HTTP parameters may not be null");
		}
		// Connection timeout of 15 seconds.
		params.setIntParameter("http.connection.timeout", 15 * 1000);
		if (params == null) {
			throw new IllegalArgumentException("HTTP parameters may not be null");
		}
		// Turns off the stale-connection check before each request.
		params.setBooleanParameter("http.connection.stalecheck", false);
		HttpProtocolParams.setUserAgent(params, User_Agent);
		client.setParams(params);
		return client;
	}
}
