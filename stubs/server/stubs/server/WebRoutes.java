/*
 * Stand-in web servers (test code, not part of the app): one http/https handler that answers, by
 * Host header and path, for every web server the app contacts and that can't be reached here:
 * Google search (www.google.* /search) and its toolbar host (PageRank /tbr, cache pages /search),
 * Google +1 button, Alexa (xml.alexa.com), Yandex bar (bar-navig.yandex.ru), Bing, DMOZ, the social
 * count APIs (Facebook graph, Twitter, LinkedIn, Pinterest, StumbleUpon, Reddit), the W3C markup,
 * CSS and feed validators, the Wayback Machine, the licence server and version URL
 * (www.licensing.example), the report server receiving ACRA's reports (www.licensing.example/reports)
 * and the data set's own web sites. Every answer has the shape the app's
 * parser reads and is computed from the data set (DataSet); the licence server always refuses.
 */
package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.NumberFormat;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import javax.imageio.ImageIO;

final class WebRoutes implements HttpHandler {

	/** Host name the start-up probe asks, to find stand-in servers already running. */
	static final String PING_HOST = "stub-servers.ping";

	private final DataSet data;

	WebRoutes(DataSet data) {
		this.data = data;
	}

	@Override
	public void handle(HttpExchange ex) throws IOException {
		try {
			route(ex);
		} catch (RuntimeException e) {
			send(ex, 500, "text/plain; charset=utf-8", "stub server error: " + e);
		} finally {
			ex.close();
		}
	}

	private void route(HttpExchange ex) throws IOException {
		String host = ex.getRequestHeaders().getFirst("Host");
		host = host == null ? "" : host.replaceFirst(":\\d+$", "").toLowerCase(Locale.ROOT);
		String path = ex.getRequestURI().getPath();
		Map<String, String> q = params(ex.getRequestURI().getRawQuery());
		if (host.startsWith("www.google.")) {
			if (path.equals("/search")) {
				googleSearch(ex, q);
				return;
			}
		} else if (host.equals("toolbarqueries.google.com")) {
			if (path.equals("/tbr")) {
				pageRank(ex, q);
				return;
			}
			if (path.equals("/search")) {
				googleCache(ex, q);
				return;
			}
		} else if (host.equals("plusone.google.com")) {
			if (path.endsWith("/fastbutton")) {
				plusOne(ex, q);
				return;
			}
		} else if (host.equals("xml.alexa.com")) {
			if (path.equals("/data")) {
				alexa(ex, q);
				return;
			}
		} else if (host.equals("bar-navig.yandex.ru")) {
			if (path.equals("/u")) {
				yandex(ex, q);
				return;
			}
		} else if (host.equals("www.bing.com")) {
			if (path.equals("/search")) {
				bing(ex, q);
				return;
			}
		} else if (host.equals("www.dmoz.org")) {
			if (path.equals("/search/search")) {
				dmoz(ex, q);
				return;
			}
		} else if (host.equals("graph.facebook.com")) {
			if (path.equals("/fql")) {
				facebook(ex, q);
				return;
			}
		} else if (host.equals("cdn.api.twitter.com")) {
			if (path.equals("/1/urls/count.json")) {
				sendJson(ex, "{\"count\":" + 5 * popularity(data.page(q.get("url"))) + "}");
				return;
			}
		} else if (host.equals("www.linkedin.com")) {
			if (path.equals("/countserv/count/share")) {
				sendJson(ex, "{\"count\":" + 2 * popularity(data.page(q.get("url"))) + "}");
				return;
			}
		} else if (host.equals("api.pinterest.com")) {
			if (path.equals("/v1/urls/count.json")) {
				pinterest(ex, q);
				return;
			}
		} else if (host.equals("www.stumbleupon.com")) {
			if (path.equals("/services/1.01/badge.getinfo")) {
				stumbleUpon(ex, q);
				return;
			}
		} else if (host.equals("www.reddit.com")) {
			if (path.equals("/api/info.json")) {
				reddit(ex, q);
				return;
			}
		} else if (host.equals("validator.w3.org")) {
			if (path.equals("/check")) {
				markupValidator(ex, q);
				return;
			}
			if (path.equals("/feed/check.cgi")) {
				feedValidator(ex, q);
				return;
			}
		} else if (host.equals("jigsaw.w3.org")) {
			if (path.equals("/css-validator/validator")) {
				cssValidator(ex, q);
				return;
			}
		} else if (host.equals("wayback.archive.org")) {
			if (path.startsWith("/web/*/")) {
				wayback(ex);
				return;
			}
		} else if (host.equals("www.licensing.example")) {
			licensing(ex, path, q);
			return;
		} else if (host.equals(PING_HOST)) {
			send(ex, 200, "text/plain; charset=utf-8", "stub-servers");
			return;
		} else if (data.siteForHost(host) != null) {
			site(ex, host, path);
			return;
		}
		notFound(ex);
	}

	// ---- Google ----

	/** Results page: div.g > h3.r > a[href] per result, in rank order, and div#resultStats. */
	private void googleSearch(HttpExchange ex, Map<String, String> q) throws IOException {
		String query = q.getOrDefault("q", "");
		int num = Math.max(1, Math.min(100, intParam(q.get("num"), 10)));
		DataSet.Results r = data.search(query, num);
		StringBuilder b = new StringBuilder();
		b.append("<!doctype html>\n<html><head><meta charset=\"utf-8\"><title>").append(esc(query))
				.append(" - Google Search</title></head><body>\n");
		b.append("<div id=\"resultStats\">About ").append(grouped(r.total)).append(" results</div>\n");
		b.append("<div id=\"search\">\n");
		for (DataSet.Page p : r.pages) {
			b.append("<div class=\"g\"><h3 class=\"r\"><a href=\"").append(esc(p.url)).append("\">").append(esc(p.title))
					.append("</a></h3></div>\n");
		}
		b.append("</div>\n</body></html>\n");
		sendHtml(ex, b.toString());
	}

	/** Toolbar PageRank: "Rank_1:1:N"; empty body for a url the data set doesn't hold. */
	private void pageRank(HttpExchange ex, Map<String, String> q) throws IOException {
		String target = q.getOrDefault("q", "").replaceFirst("^info:", "");
		DataSet.Page p = data.page(target);
		send(ex, 200, "text/plain; charset=utf-8", p == null ? "" : "Rank_1:1:" + data.toolbarRank(p) + "\n");
	}

	/** Cache page: body > div > div[style^=background:#ddd] with the date after the first anchor. */
	private void googleCache(HttpExchange ex, Map<String, String> q) throws IOException {
		String target = q.getOrDefault("q", "").replaceFirst("^cache:", "");
		DataSet.Page p = data.page(target);
		if (p == null) {
			send(ex, 404, "text/html; charset=utf-8", "<html><body><p>404. That's an error.</p></body></html>");
			return;
		}
		String date = p.site.date("updated").format(DateTimeFormatter.ofPattern("d MMM yyyy", Locale.ENGLISH));
		String b = "<!doctype html>\n<html><head><meta charset=\"utf-8\"><title>" + esc(p.title) + "</title></head><body>"
				+ "<div><div style=\"background:#ddd;border:1px solid #999;margin:0;padding:8px\">"
				+ "This is Google's cache of <a href=\"" + esc(p.url) + "\">" + esc(p.url) + "</a>. "
				+ "It is a snapshot of the page as it appeared on " + date + " 00:00:00 GMT. "
				+ "The <a href=\"" + esc(p.url) + "\">current page</a> could have changed in the meantime.</div></div>\n"
				+ "<div><h1>" + esc(p.title) + "</h1><p>" + esc(p.text) + "</p></div></body></html>\n";
		sendHtml(ex, b);
	}

	private void plusOne(HttpExchange ex, Map<String, String> q) throws IOException {
		int n = 4 * popularity(data.page(q.get("url")));
		sendHtml(ex, "<!doctype html><html><head><title>+1</title></head><body><div id=\"plusone-container\">"
				+ "<div id=\"aggregateCount\" class=\"V1\">" + n + "</div></div></body></html>");
	}

	// ---- ranks ----

	private void alexa(HttpExchange ex, Map<String, String> q) throws IOException {
		String host = q.getOrDefault("url", "");
		DataSet.Site s = data.siteForDomain(host);
		StringBuilder b = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
		if (s == null) {
			b.append("<alexa ver=\"0.9\" url=\"").append(esc(host)).append("/\" home=\"0\" aid=\"=\">\n");
			b.append("<sd title=\"A\" flags=\"\" host=\"").append(esc(host)).append("\"></sd>\n</alexa>\n");
			sendXml(ex, b.toString());
			return;
		}
		List<DataSet.Site> order = data.sitesByRank();
		long popularity = alexaPopularity(s);
		long reach = Math.round(1_200_000.0 / (1 + 10 * (data.linkingSiteCount(s) + 1)));
		long delta = reach - popularity;
		int inCountry = 0;
		for (DataSet.Site o : order) {
			if (o.prop("country").equals(s.prop("country"))) {
				inCountry++;
			}
		}
		long countryRank = Math.max(1, Math.round((double) popularity * inCountry / order.size()));
		String country = s.prop("country");
		b.append("<alexa ver=\"0.9\" url=\"").append(s.domain).append("/\" home=\"0\" aid=\"=\" idn=\"").append(s.domain).append("/\">\n");
		b.append("<sd title=\"A\" flags=\"\" host=\"").append(s.host).append("\">\n");
		b.append("<linksin num=\"").append(data.externalLinkCount(s)).append("\"/>\n</sd>\n");
		b.append("<sd>\n<popularity url=\"").append(s.domain).append("/\" text=\"").append(popularity).append("\" source=\"panel\"/>\n");
		b.append("<reach rank=\"").append(reach).append("\"/>\n");
		b.append("<rank delta=\"").append(delta > 0 ? "+" : "").append(delta).append("\"/>\n");
		b.append("<country code=\"").append(country).append("\" rank=\"").append(countryRank).append("\"/>\n");
		b.append("</sd>\n</alexa>\n");
		sendXml(ex, b.toString());
	}

	/** Alexa traffic rank from the site's share of the data set's PageRank: more share, better rank. */
	private long alexaPopularity(DataSet.Site s) {
		return Math.round(1_000_000.0 / (1 + 100 * data.siteRank(s)));
	}

	/** Yandex thematic citation index: 10 per other site linking to the site. */
	private void yandex(HttpExchange ex, Map<String, String> q) throws IOException {
		String url = q.getOrDefault("url", "");
		DataSet.Site s = data.siteForDomain(url);
		int sites = s == null ? 0 : data.linkingSiteCount(s);
		sendXml(ex, "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<urlinfo>\n<url domain=\"" + esc(s == null ? url : s.domain) + "\">"
				+ esc(url) + "</url>\n<tcy rang=\"" + Math.min(7, sites) + "\" value=\"" + 10 * sites + "\"/>\n</urlinfo>\n");
	}

	// ---- other engines and directories ----

	/** Bing results: span.sb_count "1-10 of N results" ("0 results" for none). */
	private void bing(HttpExchange ex, Map<String, String> q) throws IOException {
		String query = q.getOrDefault("q", "");
		DataSet.Results r = data.search(query, 10);
		StringBuilder b = new StringBuilder("<!DOCTYPE html>\n<html><head><title>").append(esc(query)).append(" - Bing</title></head><body>\n");
		b.append("<div id=\"b_content\"><span class=\"sb_count\">");
		if (r.total > 0) {
			b.append("1-").append(r.pages.size()).append(" of ");
		}
		b.append(grouped(r.total)).append(" results</span></div></body></html>\n");
		sendHtml(ex, b.toString());
	}

	/** DMOZ search: the count of the data set's sites with a directory category whose host the query names. */
	private void dmoz(HttpExchange ex, Map<String, String> q) throws IOException {
		String query = q.getOrDefault("q", "").trim().toLowerCase(Locale.ROOT).replaceFirst("^www\\.", "");
		int n = 0;
		for (DataSet.Site s : data.sitesByHost.values()) {
			if (!s.prop("category").isEmpty() && !query.isEmpty() && (s.host.contains(query) || query.endsWith(s.domain))) {
				n++;
			}
		}
		StringBuilder b = new StringBuilder("<!DOCTYPE html>\n<html><head><title>DMOZ - Search</title></head><body>\n<div id=\"bd-cross\">\n");
		if (n > 0) {
			b.append("<h3 class=\"open-dir-sites\">Open Directory Sites <small>(1-").append(n).append(" of ").append(n).append(")</small></h3>\n");
		} else {
			b.append("<p>No Open Directory Project results found</p>\n");
		}
		b.append("</div></body></html>\n");
		sendHtml(ex, b.toString());
	}

	// ---- social counts (all from the page's inbound links, see popularity) ----

	/** Links to the page from the data set's other pages; 0 for a page it doesn't hold. */
	private int popularity(DataSet.Page p) {
		return p == null ? 0 : data.inboundLinks(p);
	}

	private void facebook(HttpExchange ex, Map<String, String> q) throws IOException {
		String fql = q.getOrDefault("q", "");
		String url = DataSet.firstGroup(fql, "url\\s*=\\s*\"(.*)\"");
		int n = popularity(data.page(url));
		sendJson(ex, "{\"data\":[{\"like_count\":" + 7 * n + ",\"share_count\":" + 3 * n + "}]}");
	}

	/** JSONP "callback({...})"; the count is the page's popularity times its images with alt text. */
	private void pinterest(HttpExchange ex, Map<String, String> q) throws IOException {
		String callback = q.getOrDefault("callback", "receiveCount");
		DataSet.Page p = data.page(q.get("url"));
		int n = p == null ? 0 : popularity(p) * p.imagesWithAlt();
		send(ex, 200, "application/javascript; charset=utf-8", callback + "({\"count\":" + n + "})");
	}

	private void stumbleUpon(HttpExchange ex, Map<String, String> q) throws IOException {
		DataSet.Page p = data.page(q.get("url"));
		sendJson(ex, "{\"result\":" + (p == null ? "{\"in_index\":false}" : "{\"in_index\":true,\"views\":" + 11 * popularity(p) + "}") + "}");
	}

	/** One submission per page of another site linking to the url, scored by that page's popularity. */
	private void reddit(HttpExchange ex, Map<String, String> q) throws IOException {
		DataSet.Page p = data.page(q.get("url"));
		StringBuilder children = new StringBuilder();
		if (p != null) {
			for (DataSet.Page from : data.externalLinkingPages(p)) {
				if (children.length() > 0) {
					children.append(',');
				}
				children.append("{\"data\":{\"score\":").append(1 + popularity(from)).append("}}");
			}
		}
		sendJson(ex, "{\"data\":{\"children\":[" + children + "]}}");
	}

	// ---- W3C validators ----

	/** Answers in headers (the app sends HEAD): X-W3C-Validator-Status and -Errors. */
	private void markupValidator(HttpExchange ex, Map<String, String> q) throws IOException {
		DataSet.Page p = data.page(q.get("uri"));
		List<String> errors = p == null ? List.of() : Validators.htmlErrors(p.html);
		ex.getResponseHeaders().add("X-W3C-Validator-Status", p == null ? "Abort" : errors.isEmpty() ? "Valid" : "Invalid");
		ex.getResponseHeaders().add("X-W3C-Validator-Errors", String.valueOf(errors.size()));
		ex.sendResponseHeaders(200, -1);
	}

	/** SOAP 1.2 reply with m:errorcount; 500 when the page isn't in the data set. */
	private void cssValidator(HttpExchange ex, Map<String, String> q) throws IOException {
		String uri = q.getOrDefault("uri", "");
		DataSet.Page p = data.page(uri);
		if (p == null) {
			send(ex, 500, "text/plain; charset=utf-8", "I/O Error: Unknown host or document " + uri);
			return;
		}
		StringBuilder css = new StringBuilder();
		for (String sheet : p.stylesheets) {
			Path f = file(sheet);
			if (f != null) {
				css.append(Files.readString(f, StandardCharsets.UTF_8)).append('\n');
			}
		}
		for (String style : DataSet.allGroups(p.html, "<style[^>]*>(.*?)</style>")) {
			css.append(style).append('\n');
		}
		List<String> errors = Validators.cssErrors(css.toString());
		sendXml(ex, soap("cssvalidationresponse", "http://www.w3.org/2005/07/css-validator", errors.size()));
	}

	private void feedValidator(HttpExchange ex, Map<String, String> q) throws IOException {
		String url = q.getOrDefault("url", "");
		Path f = file(data.key(url));
		if (f == null) {
			send(ex, 500, "text/plain; charset=utf-8", "Server error: could not fetch " + url);
			return;
		}
		List<String> errors = Validators.feedErrors(Files.readString(f, StandardCharsets.UTF_8));
		sendXml(ex, soap("feedvalidationresponse", "http://www.w3.org/2005/10/feed-validator", errors.size()));
	}

	private static String soap(String response, String ns, int errorCount) {
		return "<?xml version='1.0' encoding=\"utf-8\"?>\n<env:Envelope xmlns:env=\"http://www.w3.org/2003/05/soap-envelope\">\n<env:Body>\n"
				+ "<m:" + response + " xmlns:m=\"" + ns + "\">\n<m:result>\n<m:errors>\n<m:errorcount>" + errorCount + "</m:errorcount>\n"
				+ "</m:errors>\n</m:result>\n</m:" + response + ">\n</env:Body>\n</env:Envelope>\n";
	}

	// ---- Wayback Machine ----

	/** #wbMeta > p > a[href^=/web/]: the first link's text is the site's first snapshot date. */
	private void wayback(HttpExchange ex) throws IOException {
		URI req = ex.getRequestURI();
		String url = req.getPath().substring("/web/*/".length()) + (req.getRawQuery() == null ? "" : "?" + req.getRawQuery());
		DataSet.Site s = data.siteForHost(hostOf(url));
		if (s == null || s.prop("archived").isEmpty()) {
			send(ex, 404, "text/html; charset=utf-8", "<html><body><p>Hrm. The Wayback Machine has not archived that URL.</p></body></html>");
			return;
		}
		LocalDate first = s.date("archived");
		String stamp = first.format(DateTimeFormatter.BASIC_ISO_DATE) + "000000";
		String b = "<!DOCTYPE html>\n<html><head><title>Wayback Machine</title></head><body>\n<div id=\"wbMeta\">\n<p class=\"wbThis\">"
				+ "<a href=\"/web/" + stamp + "/" + esc(url) + "\">" + first.format(DateTimeFormatter.ofPattern("MMMM d, yyyy", Locale.ENGLISH)) + "</a>"
				+ " is the first capture of " + esc(url) + ".</p>\n</div>\n</body></html>\n";
		sendHtml(ex, b);
	}

	// ---- licence server and version URL ----

	/**
	 * action=details answers "{}" (no subscription); action=status answers the refusal in the
	 * shape the app reads ([signature, index + 137] with no account matched: index -1). /version
	 * answers the newest versionCode of data/versions.txt.
	 */
	private void licensing(HttpExchange ex, String path, Map<String, String> q) throws IOException {
		if (path.equals("/47yrt537/index.php")) {
			String action = q.getOrDefault("action", "");
			if (action.equals("details")) {
				sendJson(ex, "{}");
				return;
			}
			if (action.equals("status")) {
				ex.getRequestBody().readAllBytes();
				sendJson(ex, "[\"\"," + (137 - 1) + "]");
				return;
			}
		} else if (path.equals("/version")) {
			send(ex, 200, "text/plain; charset=utf-8", String.valueOf(data.latestVersion()));
			return;
		} else if (path.equals("/reports")) {
			report(ex);
			return;
		}
		notFound(ex);
	}

	/**
	 * The report server (the app's ACRA formUri): ACRA posts each report as a form, a field per
	 * report field. Each is kept as a file in StubServers.reportsDir(), a "FIELD: value" entry per
	 * field, and named on the console.
	 */
	private void report(HttpExchange ex) throws IOException {
		Map<String, String> fields = new TreeMap<>(params(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
		StringBuilder b = new StringBuilder();
		for (Map.Entry<String, String> f : fields.entrySet()) {
			b.append(f.getKey()).append(": ").append(f.getValue().replace("\n", "\n    ")).append('\n');
		}
		Path dir = Files.createDirectories(StubServers.reportsDir());
		Path file = Files.writeString(Files.createTempFile(dir, "report-", ".txt"), b);
		System.out.println("stand-in report server: " + fields.size() + " fields in " + file);
		send(ex, 200, "text/plain; charset=utf-8", "OK");
	}

	// ---- the data set's web sites ----

	private void site(HttpExchange ex, String host, String path) throws IOException {
		DataSet.Site s = data.siteForHost(host);
		Path f = file(s.host + path);
		if (f != null) {
			String name = f.getFileName().toString();
			String type = name.endsWith(".html") ? "text/html; charset=utf-8" : name.endsWith(".css") ? "text/css"
					: name.endsWith(".xml") ? "application/rss+xml; charset=utf-8" : "text/plain; charset=utf-8";
			send(ex, 200, type, Files.readAllBytes(f));
		} else if (path.equals("/favicon.ico") || path.equals("/favicon.png")) {
			send(ex, 200, "image/png", favicon(s));
		} else {
			send(ex, 404, "text/html; charset=utf-8", "<!DOCTYPE html><html><head><title>404 Not Found</title></head><body><h1>Not Found</h1></body></html>");
		}
	}

	/** The data set file for a key "host/path" ("/" is index.html); null if none. */
	private Path file(String key) {
		if (key == null) {
			return null;
		}
		int slash = key.indexOf('/');
		DataSet.Site s = data.siteForHost(key.substring(0, slash));
		if (s == null) {
			return null;
		}
		String name = key.substring(slash + 1);
		if (name.isEmpty()) {
			name = "index.html";
		}
		if (name.contains("/") || name.contains("..") || name.equals("site.properties")) {
			return null;
		}
		Path f = s.dir.resolve(name);
		return Files.isRegularFile(f) ? f : null;
	}

	/** 16x16 icon in the site's colour (site.properties "color"). */
	private static byte[] favicon(DataSet.Site s) throws IOException {
		BufferedImage img = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = img.createGraphics();
		g.setColor(Color.decode(s.prop("color").isEmpty() ? "#808080" : s.prop("color")));
		g.fillRect(0, 0, 16, 16);
		g.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, "png", out);
		return out.toByteArray();
	}

	// ---- helpers ----

	private String hostOf(String url) {
		try {
			String u = url.matches("(?i)^[a-z]+://.*") ? url : "http://" + url;
			return URI.create(u.replace(" ", "%20")).getHost();
		} catch (Exception e) {
			return null;
		}
	}

	static Map<String, String> params(String rawQuery) {
		Map<String, String> ret = new HashMap<>();
		if (rawQuery == null) {
			return ret;
		}
		for (String pair : rawQuery.split("&")) {
			int eq = pair.indexOf('=');
			String k = eq < 0 ? pair : pair.substring(0, eq);
			String v = eq < 0 ? "" : pair.substring(eq + 1);
			try {
				ret.putIfAbsent(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
			} catch (IllegalArgumentException e) {
				ret.putIfAbsent(k, v);
			}
		}
		return ret;
	}

	private static int intParam(String s, int def) {
		try {
			return s == null ? def : Integer.parseInt(s.trim());
		} catch (NumberFormatException e) {
			return def;
		}
	}

	private static String grouped(int n) {
		return NumberFormat.getIntegerInstance(Locale.US).format(n);
	}

	static String esc(String s) {
		if (s == null) {
			return "";
		}
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	private void notFound(HttpExchange ex) throws IOException {
		send(ex, 404, "text/plain; charset=utf-8", "no stand-in for " + ex.getRequestHeaders().getFirst("Host") + ex.getRequestURI());
	}

	private static void sendHtml(HttpExchange ex, String body) throws IOException {
		send(ex, 200, "text/html; charset=utf-8", body);
	}

	private static void sendXml(HttpExchange ex, String body) throws IOException {
		send(ex, 200, "text/xml; charset=utf-8", body);
	}

	private static void sendJson(HttpExchange ex, String body) throws IOException {
		send(ex, 200, "application/json; charset=utf-8", body);
	}

	private static void send(HttpExchange ex, int code, String type, String body) throws IOException {
		send(ex, code, type, body.getBytes(StandardCharsets.UTF_8));
	}

	/** Writes the status, Content-Type and body. */
	private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}
}
