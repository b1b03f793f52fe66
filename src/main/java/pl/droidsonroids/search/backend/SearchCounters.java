/*
 * Collects per-URL statistics from public web services and reduces each reply to a display string
 * or a small result object. Most public methods build a request URL from the scanned URL, either
 * encoded whole or cut to its host. They fetch it through SubscriptionChecker.fetchUrl,
 * SearchNetwork.fetchPage or fetchXml, or jsoup, then read JSON, HTML or XML. Replies read as
 * meaning no data become notAvailable or "0"; unrecognised replies become a ResponseException
 * carrying the message, both URLs and the raw body. The class keeps no mutable state.
 */
package pl.droidsonroids.search.backend;

import java.io.IOException;
import java.net.InetAddress;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import lombok.SneakyThrows;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Connection;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Comment;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.nodes.Entities;
import org.jsoup.nodes.Node;
import org.jsoup.select.Elements;

import pl.droidsonroids.search.url.DomainUtils;
import pl.droidsonroids.search.url.InvalidUrlException;
import pl.droidsonroids.search.url.UrlParseException;
import pl.droidsonroids.search.url.UrlParser;
import pl.droidsonroids.search.locale.LocaleDomains;
import pl.droidsonroids.search.locale.SearchLocale;
import pl.droidsonroids.seoserp.drawables.StringIds;

public final class SearchCounters {

	/**
	 * Takes the total from a counter such as "(1-20 of 345)", giving "345".
	 */
	private static final Pattern dmozCountPattern = Pattern.compile("\\(.+of (\\d+)\\)");
	/**
	 * The range prefix is optional: "1-10 of 2,340 results" gives "2,340", while text without it
	 * keeps everything before " results".
	 */
	private static final Pattern bingResultsPattern = Pattern.compile("(?:1-\\d+\\sof\\s)?(.*?)\\sresults");
	private static final Pattern blogsCountPattern = Pattern.compile("\\((\\d+) blogs found out of \\d+\\)");
	/**
	 * Read from the app's string resources once at class load, so SearchApp.instance must already
	 * be set when this class is first touched.
	 */
	public static final String notAvailable = SearchApp.instance.getString(StringIds.na);
	private static final Pattern displayCountPattern = Pattern.compile("Displaying \\d-\\d+ of (\\d+)");

	/**
	 * Sums the score of every child entry listed for the URL; an empty children array gives "0",
	 * and a missing key or malformed body becomes a parse error carrying the raw reply.
	 */
	public static String redditScore(String scannableUrl) throws IOException, ResponseException {
		String reqUrl = "http://www.reddit.com/api/info.json?url=" + URLEncoder.encode(scannableUrl, "UTF-8");
		String rawResponse = SubscriptionChecker.fetchUrl(reqUrl);

		try {
			JSONArray children = new JSONObject(rawResponse)
					.getJSONObject("data")
					.getJSONArray("children");

			int score = 0;
			for (int i = 0; i < children.length(); i++) {
				JSONObject child = children.getJSONObject(i);
				score += child.getJSONObject("data").getInt("score");
			}
			return String.valueOf(score);
		} catch (JSONException e) {
			throw newParseError("Reddit returned an invalid JSON " + e.getMessage(), scannableUrl, reqUrl, rawResponse);
		}
	}

	/**
	 * Returns the tcy element's rang and value attributes joined by a bar, e.g. rang "3" and value
	 * "120" give "3|120"; a missing element or an empty attribute is a parse error.
	 */
	public static String yandexRank(String scannableUrl) throws IOException, ResponseException {
		Document doc = SearchNetwork.fetchXml("http://bar-navig.yandex.ru/u?ver=2&show=1&post=0&url=" + URLEncoder.encode(scannableUrl, "UTF-8"));
		Element el = doc.select("tcy").first();
		if (el != null) {
			String rank = el.attr("rang");
			String consensus = el.attr("value");
			if (rank.length() > 0 && consensus.length() > 0) {
				return copyString(rank) + "|" + consensus;
			} else {
				throw newParseError("Empty or lacking tcy attrs in Yandex response", scannableUrl, doc);
			}
		} else {
			throw newParseError("No tcy in Yandex response", scannableUrl, doc);
		}
	}

	/**
	 * Non-negative views are returned as text. Without views, an indexed URL gives an IOException
	 * if error_code is non-zero and a parse error otherwise, and an unindexed URL gives
	 * notAvailable. A missing in_index flag also ends as a parse error through JSONException.
	 */
	public static String stumbleUponViews(String scannableUrl) throws IOException, ResponseException {
		String reqUrl = "http://www.stumbleupon.com/services/1.01/badge.getinfo?url=" + URLEncoder.encode(scannableUrl, "UTF-8");
		String respRaw = SubscriptionChecker.fetchUrl(reqUrl);

		try {
			JSONObject respJSON = new JSONObject(respRaw);
			JSONObject resultObj = respJSON.getJSONObject("result");
			if (resultObj.optInt("views", -1) >= 0) {
				return String.valueOf(resultObj.getInt("views"));
			} else if (resultObj.getBoolean("in_index")) {
				if (resultObj.optInt("error_code") != 0) {
					throw new IOException("StumbleUppon error");
				} else {
					throw newParseError("Unknown StumbleUppon response", scannableUrl, reqUrl, respRaw);
				}
			} else {
				return notAvailable;
			}
		} catch (JSONException e) {
			throw newParseError("StumbleUppon returned an invalid JSON " + e.getMessage(), scannableUrl, reqUrl, respRaw);
		}
	}

	/**
	 * Returns the count field as text; a reply without it is a parse error.
	 */
	public static String linkedInCount(String scannableUrl) throws IOException, ResponseException {
		String reqUrl = "http://www.linkedin.com/countserv/count/share?format=json&url=" + URLEncoder.encode(scannableUrl, "UTF-8");
		String respRaw = SubscriptionChecker.fetchUrl(reqUrl);

		try {
			return String.valueOf(new JSONObject(respRaw).getInt("count"));
		} catch (JSONException e) {
			throw newParseError("LinkedIn returned an invalid JSON " + e.getMessage(), scannableUrl, reqUrl, respRaw);
		}
	}

	/**
	 * Reduces the URL to its base domain before the whois lookup; any failure, checked or not, is
	 * rethrown as IOException keeping only the message.
	 */
	public static WhoisResult resolveHost(String scannableUrl) throws IOException {
		try {
			String domain = DomainUtils.parse(new URL(scannableUrl).getHost()).getBaseDomain();
			return WhoisClient.lookup(domain);
		} catch (Exception e) {
			throw new IOException(e.getMessage());
		}
	}

	/**
	 * Queries like and share counts and wraps the first row of data; an empty data array throws
	 * JSONException and so becomes a parse error.
	 */
	public static SocialCounts facebookStats(String scannableUrl) throws IOException, ResponseException {
		String reqUrl = "https://graph.facebook.com/fql?q=SELECT%20like_count,%20share_count%20FROM%20link_stat%20WHERE%20url%20=%22" +
				URLEncoder.encode(scannableUrl, "UTF-8") + "%22";
		String respRaw = SubscriptionChecker.fetchUrl(reqUrl);
		try {
			JSONObject respJSON = new JSONObject(respRaw);
			return new SocialCounts(respJSON.getJSONArray("data").getJSONObject(0));
		} catch (JSONException e) {
			throw newParseError("Facebook returned an invalid JSON " + e.getMessage(), scannableUrl, reqUrl, respRaw);
		}
	}

	/**
	 * Writes one line per address of the host: the address padded to 15 columns, " - ", then its
	 * reverse-resolved name, or notAvailable when the lookup only returns the address. The final
	 * newline is dropped.
	 */
	public static String reverseDns(String url) throws IOException {
		StringBuilder result = new StringBuilder();
		for (InetAddress addrRecord : InetAddress.getAllByName(parseHost(url))) {
			String addr = addrRecord.getHostAddress();
			String canonicalName = InetAddress.getByName(addr).getHostName();
			result.append(String.format("%-15s", addr)).append(" - ");
			if (!canonicalName.equals(addr)) {
				result.append(canonicalName);
			} else {
				result.append(notAvailable);
			}
			result.append('\n');
		}
		if (result.length() > 0) {
			result.deleteCharAt(result.length() - 1);
		}
		return result.toString();
	}

	/**
	 * jsoup is told not to raise HTTP errors so the status is checked here. A 404 returns the "not
	 * archived" message, other codes from 400 up are rethrown, and any other failure becomes
	 * IOException. The snapshot text comes from the #wbMeta link, else from an HTML comment
	 * between "FILE ARCHIVED ON" and "AND RETRIEVED FROM".
	 */
	public static String waybackSnapshot(String url) throws IOException, ResponseException {
		String reqUrl = "http://wayback.archive.org/web/*/" + url;
		Document doc;
		try {
			Locale locale = Locale.getDefault();
			Connection.Response response = Jsoup.connect(reqUrl)
					.header("Accept-Language", locale.getLanguage() + "-" + locale.getCountry())
					.userAgent("Mozilla/5.0 (Windows NT 6.1; rv:12.0) Gecko/20120403211507 Firefox/12.0")
					.timeout(15000)
					.ignoreHttpErrors(true)
					.ignoreContentType(true)
					.execute();

			int code = response.statusCode();
			if (code < 400) {
				doc = response.parse();
			} else {
				throw new HttpStatusException(code, response.body());
			}
		} catch (HttpStatusException e) {
			if (e.statusCode == 404) {
				return SearchApp.instance.getString(StringIds.page_not_webarchived);
			} else {
				throw e;
			}
		} catch (Exception e) {
			throw new IOException(e.getMessage());
		}

		Element linkEl = doc.select("#wbMeta>p>a[href^=/web/]").first();
		if (linkEl != null) {
			return copyString(linkEl.ownText());
		} else {
			Pattern searchPattern = Pattern.compile("FILE ARCHIVED ON (.*?) AND RETRIEVED FROM");
			for (Element el : doc.getAllElements()) {
				for (Node node : el.childNodes()) {
					if (node instanceof Comment) {
						Comment commentNode = (Comment) node;
						Matcher matcher = searchPattern.matcher(commentNode.getData());
						if (matcher.find()) {
							return matcher.group(1);
						}
					}
				}
			}
			throw newParseError("Unrecognized WebArchive response", url, doc);
		}
	}

	/**
	 * Returns the copied own text of the element with id aggregateCount; a page without it is a
	 * parse error.
	 */
	public static String googlePlusOnes(String scannableUrl) throws IOException, ResponseException {
		Document doc = SearchNetwork.fetchPage("https://plusone.google.com/u/0/_/+1/fastbutton?count=true&url=" + URLEncoder.encode(scannableUrl, "UTF-8"));
		Element countEl = doc.getElementById("aggregateCount");
		if (countEl != null) {
			return copyString(countEl.ownText());
		} else {
			throw newParseError("Unrecognized plusone response", scannableUrl, doc);
		}
	}

	public static String pinterestCount(String scannableUrl) throws IOException, ResponseException {
		String reqUrl = "http://api.pinterest.com/v1/urls/count.json?callback=receiveCount&url=" + URLEncoder.encode(scannableUrl, "UTF-8");
		String respRaw = SubscriptionChecker.fetchUrl(reqUrl);
		// Strips the 13-character "receiveCount(" callback prefix and the closing parenthesis,
		// leaving the JSON. A reply too short to hold them leaves nothing, which is invalid JSON.
		String json = respRaw.length() > 13 ? respRaw.substring(13, respRaw.length() - 1) : "";

		try {
			// Replies of two characters or fewer go straight to the unknown-response error, and
			// other replies under 14 characters leave empty JSON and fail parsing. A count of "-"
			// makes optInt fall back to -1, so it is matched as a string and returned as is. Any
			// unmatched JSON falls through to the unknown-response error.
			if (respRaw.length() > 2) {
				JSONObject respJSON = new JSONObject(json);
				int resulsNumber = respJSON.optInt("count", -1);
				if (resulsNumber >= 0) {
					return String.valueOf(resulsNumber);
				} else if ("-".equals(respJSON.optString("count"))) {
					return "-";
				} else if ("Invalid Url".equals(respJSON.opt("error"))) {
					return notAvailable;
				}
			}
		} catch (JSONException e) {
			throw newParseError("Pinterest returned an invalid JSON " + e.getMessage(), scannableUrl, reqUrl, respRaw);
		}

		throw newParseError("Unknown Pinterest response ", scannableUrl, reqUrl, respRaw);
	}

	/**
	 * Counts results for "site:host" in the chosen locale's market. setmkt is "es-xl" for a locale
	 * with no country and UI language "es-419". Otherwise it is language, hyphen and country, with
	 * the country left off when it is "kr"; e.g. "de" and "at" give "de-at".
	 */
	public static String bingCount(String url, int domainCode) throws IOException, ResponseException {
		SearchLocale locale = LocaleDomains.domains.get(domainCode);
		String host = parseHost(url);

		StringBuilder reqUrl = new StringBuilder("http://www.bing.com/search?form=QBRE&setmkt=");
		if (locale.country.length() == 0 && "es-419".equals(locale.uiLanguage)) {
			reqUrl.append("es-xl");
		} else {
			reqUrl.append(locale.language).append('-');
			if (!"kr".equals(locale.country)) {
				reqUrl.append(locale.country);
			}
		}
		reqUrl.append("&setlang=en&q=site%3A").append(host);

		Document doc = SearchNetwork.fetchPage(reqUrl.toString());

		String bingResults;
		Elements els = doc.getElementsByClass("sb_count");
		// With no counter element, a page without results, a captcha or SafeSearch is told apart.
		Element resultsEl = els.first();
		// The counter text is kept as shown, separators included, e.g. "2,340"; a counter in any
		// other format is a parse error rather than a guess.
		if (resultsEl != null) {
			Matcher resultsMatcher = bingResultsPattern.matcher(resultsEl.ownText());
			if (resultsMatcher.find()) {
				bingResults = copyString(resultsMatcher.group(1));
			} else {
				throw newParseError("Unrecognized bing counter format", url, doc);
			}
		} else if (doc.getElementById("no_results") != null) {
			bingResults = "0";
		} else {
			if (!doc.select("iframe[src^=http://bing.search.daum.net]").isEmpty()) {
				bingResults = notAvailable;
			} else if (!doc.select("div.sc_captcha").isEmpty()) {
				bingResults = notAvailable;
			} else if (doc.select("#message").text().contains("Your country or region requires a strict Bing SafeSearch setting")) {
				bingResults = notAvailable;
			} else {
				throw newParseError("Unrecognized bing response", url, doc);
			}
		}

		return bingResults;
	}

	/**
	 * On a JSON failure, the one known body reporting error 48 becomes an IOException, handled
	 * like a network failure, while any other body becomes a parse error.
	 */
	public static String twitterCount(String scannableUrl) throws IOException, ResponseException {
		String reqUrl = "http://cdn.api.twitter.com/1/urls/count.json?url=" + URLEncoder.encode(scannableUrl, "UTF-8");
		String respRaw = SubscriptionChecker.fetchUrl(reqUrl);

		try {
			return String.valueOf(new JSONObject(respRaw).getInt("count"));
		} catch (JSONException e) {
			if ("twttr.receiveCount({\"errors\":[{\"code\":48,\"message\":\"Unable to access URL counting services\"}]})".equals(respRaw)) {
				throw new IOException("Unable to access Twitter URL counting services");
			} else {
				throw newParseError("Twitter returned an invalid JSON " + e.getMessage(), scannableUrl, reqUrl, respRaw);
			}
		}
	}

	/**
	 * The host goes into the query unencoded. A page without the sites header counts as "0"; a
	 * header whose trimmed text lacks the "of N)" total is a parse error.
	 */
	public static String dmozCount(String url) throws IOException, ResponseException {
		Document doc = SearchNetwork.fetchPage("http://www.dmoz.org/search/search?q=" + parseHost(url) + "&all=yes&t=s");

		Element el = doc.select("h3.open-dir-sites>small").first();
		String result;
		if (el != null) {
			Matcher matcher = dmozCountPattern.matcher(el.ownText().trim());
			if (matcher.find()) {
				result = copyString(matcher.group(1));
			} else {
				throw newParseError("Unrecognized DMOZ counter line", url, doc);
			}
		} else {
			result = "0";
		}
		return result;
	}

	/**
	 * Asks either the CSS validator (css3 profile) or the feed validator for a SOAP 1.2 report on
	 * the URL as normalised by UrlParser. The text of the m:errorcount elements is returned, so
	 * "0" is a valid result; empty text is a parse error.
	 */
	public static String validationErrorCount(String scannableUrl, boolean useJigsawValidator)
			throws IOException, URISyntaxException, ResponseException, InvalidUrlException, UrlParseException {
		String reqUrl = (useJigsawValidator ? "http://jigsaw.w3.org/css-validator/validator?warning=no&vextwarning=true&profile=css3&output=soap12&uri="
				: "http://validator.w3.org/feed/check.cgi?output=soap12&url=")
				+ URLEncoder.encode(UrlParser.parse(scannableUrl, false).toString(), "UTF-8");

		Document doc = SearchNetwork.fetchXml(reqUrl);
		Elements errorCountElements = doc.getElementsByTag("m:errorcount");
		String result = errorCountElements.text();
		if (result.length() > 0) {
			return copyString(result);
		} else {
			throw newParseError("Unknown " + (useJigsawValidator ? "jigsaw" : "feed") + " response", scannableUrl, doc);
		}
	}

	@SneakyThrows
	public static AlexaRank alexaRank(String scannableUrl) {
		Document doc = null;
		try {
			String host = UrlParser.parse(scannableUrl, true).host;
			String reqUrl = "http://xml.alexa.com/data?cli=10&dat=nsa&url=" + host;
			doc = SearchNetwork.fetchXml(reqUrl);
			Element alexaEl = doc.select("alexa").first();
			if (alexaEl != null) {
				Elements popularityEl = alexaEl.select("sd>popularity");
				String reviewedUrl = popularityEl.attr("url");
				String responseRootDomain = DomainUtils.parse(host).getBaseDomain();
				String popularity, reach, delta;

				// Popularity, delta and reach are used only when popularity[url], once its
				// trailing slash is removed, has the scanned host's base domain. A different
				// domain or a missing attribute makes all three notAvailable, and a url without a
				// trailing slash is a parse error.
				if (reviewedUrl.length() > 0) {
					if (reviewedUrl.endsWith("/")) {
						String reviewedDomain = DomainUtils.parse(reviewedUrl.substring(0, reviewedUrl.length() - 1)).getBaseDomain();
						if (reviewedDomain.equals(responseRootDomain)) {
							popularity = popularityEl.attr("text");
							delta = alexaEl.select("sd>rank").attr("delta");
							reach = alexaEl.select("sd>reach").attr("rank");
						} else {
							popularity = reach = delta = notAvailable;
						}
					} else {
						throw newParseError("Unrecognized popularity[url] format", scannableUrl, doc);
					}
				} else {
					popularity = reach = delta = notAvailable;
				}
				// An absent linksin attribute gives an empty string, which the AlexaRank
				// constructor turns into notAvailable.
				String linksIn = alexaEl.select("sd>linksin").attr("num");
				String country = "";
				Element countryEl = alexaEl.select("sd>country").first();
				if (countryEl != null) {
					country = "(" + countryEl.attr("code") + ") " + countryEl.attr("rank");
				} else {
					country = notAvailable;
				}
				return new AlexaRank(popularity, delta, reach, linksIn, country);
			} else {
				throw newParseError("No alexa tag found", scannableUrl, doc);
			}
		} catch (HttpStatusException e) {
			if (e.statusCode >= 400 && e.statusCode < 500) {
				return new AlexaRank(notAvailable, notAvailable, notAvailable, notAvailable, notAvailable);
			}
			throw e;
		} catch (InvalidUrlException e) {
			throw new ResponseException("PunycodeException while parsing alexa rank \n url: " + scannableUrl, doc == null ? "" : doc.outerHtml());
		} catch (UrlParseException e) {
			throw new ResponseException("StringprepException while parsing alexa rank \n url: " + scannableUrl, doc == null ? "" : doc.outerHtml());
		} catch (URISyntaxException e) {
			throw new ResponseException("URISyntaxException while parsing alexa rank \n url: " + scannableUrl, "");
		}
	}

	/**
	 * Sets hl to the locale's UI language, else its language, else "en", and reads the cache date
	 * from the grey header block's HTML. The date runs from the first digit after the first "</a>"
	 * to the last digit before the next "<a", with entities unescaped. For example, "</a> x 12 Y
	 * 34 z <a" yields "12 Y 34".
	 */
	public static String googleCacheDate(String scannableUrl, int domainCode) throws IOException, ResponseException {
		String hl = LocaleDomains.domains.get(domainCode).uiLanguage;
		if (hl == null) {
			hl = LocaleDomains.domains.get(domainCode).language;
		}
		String reqUrl = "http://toolbarqueries.google.com/search?hl=" + (hl != null ? hl : "en") +
				"&ie=UTF-8&oe=UTF-8&strip=1&q=cache%3A" + URLEncoder.encode(scannableUrl, "UTF-8");
		Document doc = SearchNetwork.fetchPage(reqUrl);

		Element rootEl = doc.select("body>div>div[style^=background:#ddd]").first();
		if (rootEl != null) {
			String rootElStr = rootEl.html();

			int anchorEnd = rootElStr.indexOf("</a>");
			if (anchorEnd < 0) {
				throw newParseError("No cache string begining found", scannableUrl, doc);
			} else {
				// The date starts at the first digit after the anchor
				int cacheStrBegining, cacheStrEnd;
				for (cacheStrBegining = anchorEnd; cacheStrBegining < rootElStr.length(); cacheStrBegining++) {
					char currentChar = rootElStr.charAt(cacheStrBegining);
					if (isDigit(currentChar)) {
						break;
					}
				}
				if (cacheStrBegining >= rootElStr.length()) {
					cacheStrBegining = -1;
				}
				if (cacheStrBegining < 0) {
					throw newParseError("No cache date begining found", scannableUrl, doc);
				} else {
					cacheStrEnd = rootElStr.indexOf("<a", cacheStrBegining);
					if (cacheStrEnd < 0) {
						throw newParseError("No cache string end found", scannableUrl, doc);
					} else {
						// The date ends at the last digit before the next anchor
						int dateEnd = -1;
						for (int i = cacheStrEnd; i > cacheStrBegining; i--) {
							if (isDigit(rootElStr.charAt(i))) {
								dateEnd = i + 1;
								break;
							}
						}
						cacheStrEnd = dateEnd;
						if (cacheStrEnd < 0) {
							throw newParseError("No cache date end found", scannableUrl, doc);
						} else {
							String dateStr = rootElStr.substring(cacheStrBegining, cacheStrEnd);
							dateStr = Entities.unescape(dateStr);
							return copyString(dateStr);
						}
					}
				}
			}
		} else {
			throw newParseError("Unknown google cache structure", scannableUrl, doc);
		}
	}

	// Creates an independent copy of the string
	static String copyString(String input) {
		return new String(input.toCharArray());
	}

	/**
	 * Any failure from UrlParser, checked or unchecked, becomes an IOException with only its
	 * message, so callers need declare only IOException.
	 */
	private static String parseHost(String url) throws IOException {
		try {
			return UrlParser.parse(url, false).host;
		} catch (Exception e) {
			throw new IOException(e.getMessage());
		}
	}

	/**
	 * Only ASCII 0-9, unlike Character.isDigit, which also accepts digits from other scripts.
	 */
	private static boolean isDigit(char c) {
		return c >= '0' && c <= '9';
	}

	/**
	 * The message gains "data url" and "req url" lines, and the raw reply travels as the
	 * exception's second argument.
	 */
	private static ResponseException newParseError(String message, String scannableUrl, String requestUrl, String response) {
		return new ResponseException(message + "\ndata url: " + scannableUrl + "\nreq url: " + requestUrl, response);
	}

	/**
	 * Same layout, using the document's base URI as the request URL and its full outer HTML as the
	 * body.
	 */
	private static ResponseException newParseError(String message, String scannableUrl, Document doc) {
		return new ResponseException(message + "\ndata url: " + scannableUrl + "\nreq url: " + doc.baseUri(), doc.outerHtml());
	}
}
