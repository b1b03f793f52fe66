/*
 * Stand-in data set reader (test code, not part of the app). It loads the small data set shipped in
 * stubs/data (a handful of web sites: their pages, robots.txt, feeds, style sheets and a
 * site.properties with whois, directory and archive facts) and computes from it everything the
 * stand-in servers answer: search results and their order, site:/link: counts, PageRank, link
 * counts and the other figures. Nothing here is a canned answer per request.
 */
package stubs.server;

import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.Normalizer;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class DataSet {

	/** One site of stubs/data/sites/&lt;host&gt;/. */
	static final class Site {
		final String host;
		final Path dir;
		final Properties props = new Properties();
		final String domain;
		final List<Page> pages = new ArrayList<>();

		Site(String host, Path dir) throws IOException {
			this.host = host;
			this.dir = dir;
			try (InputStream in = Files.newInputStream(dir.resolve("site.properties"))) {
				props.load(in);
			}
			domain = props.getProperty("domain", host).toLowerCase(Locale.ROOT);
		}

		String prop(String name) {
			return props.getProperty(name, "");
		}

		LocalDate date(String name) {
			return LocalDate.parse(prop(name));
		}
	}

	/** One html page of a site, with the parts a search engine and the app's parsers look at. */
	static final class Page {
		final Site site;
		final String path;
		final String url;
		final String html;
		final String title;
		final String description;
		final String keywords;
		final String headings;
		final String text;
		/** Keys (see {@link DataSet#key}) of the pages and resources this page links to, in order. */
		final List<String> links = new ArrayList<>();
		final List<String> imgTags = new ArrayList<>();
		final List<String> stylesheets = new ArrayList<>();
		double rank;

		Page(DataSet ds, Site site, String path, String html) {
			this.site = site;
			this.path = path;
			this.url = "http://" + site.host + path;
			this.html = html;
			this.title = textOf(firstGroup(html, "<title[^>]*>(.*?)</title>"));
			this.description = metaContent(html, "description");
			this.keywords = metaContent(html, "keywords");
			StringBuilder h = new StringBuilder();
			for (String hx : allGroups(html, "<h[1-5][^>]*>(.*?)</h[1-5]>")) {
				h.append(textOf(hx)).append(' ');
			}
			this.headings = h.toString().trim();
			String body = firstGroup(html, "<body[^>]*>(.*)</body>");
			this.text = textOf(body.isEmpty() ? html : body);
			for (String a : tags(html, "a")) {
				String href = attr(a, "href");
				if (href != null) {
					String k = ds.resolveKey(url, href);
					if (k != null) {
						links.add(k);
					}
				}
			}
			imgTags.addAll(tags(html, "img"));
			for (String link : tags(html, "link")) {
				String rel = attr(link, "rel");
				String href = attr(link, "href");
				if (rel != null && href != null && rel.toLowerCase(Locale.ROOT).contains("stylesheet")) {
					String k = ds.resolveKey(url, href);
					if (k != null) {
						stylesheets.add(k);
					}
				}
			}
		}

		int imagesWithAlt() {
			int n = 0;
			for (String img : imgTags) {
				String alt = attr(img, "alt");
				if (alt != null && alt.trim().length() > 0) {
					n++;
				}
			}
			return n;
		}
	}

	/** A search result list: the first results asked for and the count of all matches. */
	static final class Results {
		final List<Page> pages;
		final int total;

		Results(List<Page> pages, int total) {
			this.pages = pages;
			this.total = total;
		}
	}

	final Path dir;
	final Map<String, Site> sitesByHost = new TreeMap<>();
	final Map<String, Page> pagesByKey = new HashMap<>();
	final List<Page> pages = new ArrayList<>();

	DataSet(Path dataDir) throws IOException {
		this.dir = dataDir;
		try (DirectoryStream<Path> hosts = Files.newDirectoryStream(dataDir.resolve("sites"))) {
			for (Path siteDir : hosts) {
				if (!Files.isRegularFile(siteDir.resolve("site.properties"))) {
					continue;
				}
				Site site = new Site(siteDir.getFileName().toString().toLowerCase(Locale.ROOT), siteDir);
				sitesByHost.put(site.host, site);
			}
		}
		for (Site site : sitesByHost.values()) {
			List<Path> files = new ArrayList<>();
			try (DirectoryStream<Path> ds = Files.newDirectoryStream(site.dir, "*.html")) {
				ds.forEach(files::add);
			}
			Collections.sort(files);
			for (Path f : files) {
				String name = f.getFileName().toString();
				String path = name.equals("index.html") ? "/" : "/" + name;
				Page page = new Page(this, site, path, Files.readString(f, StandardCharsets.UTF_8));
				site.pages.add(page);
				pages.add(page);
				pagesByKey.put(site.host + path, page);
			}
		}
		computePageRank();
	}

	// ---- lookups ----

	/** The site serving this host name; null if none. */
	Site siteForHost(String host) {
		return host == null ? null : sitesByHost.get(host.toLowerCase(Locale.ROOT));
	}

	/** The site whose registrable domain is this name or a parent of it (whois, Alexa). */
	Site siteForDomain(String name) {
		if (name == null) {
			return null;
		}
		name = stripScheme(name.trim().toLowerCase(Locale.ROOT));
		int slash = name.indexOf('/');
		if (slash >= 0) {
			name = name.substring(0, slash);
		}
		Site byHost = siteForHost(name);
		if (byHost != null) {
			return byHost;
		}
		for (Site site : sitesByHost.values()) {
			if (name.equals(site.domain) || name.endsWith("." + site.domain)) {
				return site;
			}
		}
		return null;
	}

	Page page(String url) {
		String k = key(url);
		return k == null ? null : pagesByKey.get(k);
	}

	/**
	 * "host/path" of a url, with the host lower-cased, "/index.html" and "" read as "/", query and
	 * fragment dropped, any scheme. Null if unparsable.
	 */
	String key(String url) {
		return resolveKey(null, url);
	}

	String resolveKey(String base, String href) {
		try {
			String u = href.trim();
			if (base == null && !u.matches("(?i)^[a-z][a-z0-9+.-]*://.*")) {
				u = "http://" + u;
			}
			URI uri = base == null ? new URI(u.replace(" ", "%20")) : new URI(base).resolve(u.replace(" ", "%20"));
			String scheme = uri.getScheme();
			if (scheme == null || !(scheme.equalsIgnoreCase("http") || scheme.equalsIgnoreCase("https"))) {
				return null;
			}
			String host = uri.getHost();
			if (host == null) {
				return null;
			}
			host = host.toLowerCase(Locale.ROOT);
			String path = uri.getPath();
			if (path == null || path.isEmpty() || path.equals("/index.html")) {
				path = "/";
			}
			return host + path;
		} catch (Exception e) {
			return null;
		}
	}

	// ---- link graph ----

	private void computePageRank() {
		int n = pages.size();
		if (n == 0) {
			return;
		}
		double d = 0.85;
		double[] pr = new double[n];
		java.util.Arrays.fill(pr, 1.0 / n);
		Map<Page, Integer> index = new HashMap<>();
		for (int i = 0; i < n; i++) {
			index.put(pages.get(i), i);
		}
		List<List<Integer>> out = new ArrayList<>();
		for (Page p : pages) {
			Set<Integer> targets = new LinkedHashSet<>();
			for (String k : p.links) {
				Page t = pagesByKey.get(k);
				if (t != null && t != p) {
					targets.add(index.get(t));
				}
			}
			out.add(new ArrayList<>(targets));
		}
		for (int iter = 0; iter < 50; iter++) {
			double[] next = new double[n];
			double dangling = 0;
			for (int i = 0; i < n; i++) {
				if (out.get(i).isEmpty()) {
					dangling += pr[i];
				}
			}
			for (int i = 0; i < n; i++) {
				next[i] = (1 - d) / n + d * dangling / n;
			}
			for (int i = 0; i < n; i++) {
				List<Integer> t = out.get(i);
				for (int j : t) {
					next[j] += d * pr[i] / t.size();
				}
			}
			pr = next;
		}
		for (int i = 0; i < n; i++) {
			pages.get(i).rank = pr[i];
		}
	}

	/**
	 * Toolbar PageRank 0..10 on a log scale: a page with the average rank of the data set gets 3,
	 * each doubling adds one.
	 */
	int toolbarRank(Page page) {
		double rel = page.rank * pages.size();
		long r = Math.round(Math.log(rel) / Math.log(2) + 3);
		return (int) Math.max(0, Math.min(10, r));
	}

	/** Links to this page from other pages (of any site). */
	int inboundLinks(Page target) {
		int n = 0;
		String k = target.site.host + target.path;
		for (Page p : pages) {
			if (p != target) {
				for (String l : p.links) {
					if (l.equals(k)) {
						n++;
					}
				}
			}
		}
		return n;
	}

	/** Pages of other sites that link to any page of this site. */
	List<Page> externalLinkingPages(Site site) {
		List<Page> ret = new ArrayList<>();
		for (Page p : pages) {
			if (p.site != site) {
				for (String l : p.links) {
					if (l.startsWith(site.host + "/")) {
						ret.add(p);
						break;
					}
				}
			}
		}
		return ret;
	}

	/** Pages of other sites that link to this page. */
	List<Page> externalLinkingPages(Page target) {
		List<Page> ret = new ArrayList<>();
		String k = target.site.host + target.path;
		for (Page p : pages) {
			if (p.site != target.site && p.links.contains(k)) {
				ret.add(p);
			}
		}
		return ret;
	}

	int externalLinkCount(Site site) {
		int n = 0;
		for (Page p : pages) {
			if (p.site != site) {
				for (String l : p.links) {
					if (l.startsWith(site.host + "/")) {
						n++;
					}
				}
			}
		}
		return n;
	}

	int linkingSiteCount(Site site) {
		Set<Site> sites = new LinkedHashSet<>();
		for (Page p : externalLinkingPages(site)) {
			sites.add(p.site);
		}
		return sites.size();
	}

	double siteRank(Site site) {
		double r = 0;
		for (Page p : site.pages) {
			r += p.rank;
		}
		return r;
	}

	/** Sites ordered by their summed PageRank, best first (Alexa's popularity order). */
	List<Site> sitesByRank() {
		List<Site> ret = new ArrayList<>(sitesByHost.values());
		ret.sort(Comparator.comparingDouble((Site s) -> -siteRank(s)).thenComparing(s -> s.host));
		return ret;
	}

	/** Highest versionCode listed in data/versions.txt, or -1. */
	int latestVersion() throws IOException {
		int max = -1;
		for (String line : Files.readAllLines(dir.resolve("versions.txt"), StandardCharsets.UTF_8)) {
			line = line.trim();
			if (line.isEmpty() || line.startsWith("#")) {
				continue;
			}
			max = Math.max(max, Integer.parseInt(line.split("\\s+")[0]));
		}
		return max;
	}

	// ---- search ----

	/**
	 * Runs a search query: plain terms must all occur in the page (title, headings, meta
	 * description/keywords, text or url); "site:x" keeps pages of host/domain x, "link:x" keeps
	 * pages of other sites linking to x. The score weighs where each term occurs and adds the
	 * page's PageRank; results are ordered by score, then url.
	 */
	Results search(String query, int num) {
		List<String> terms = new ArrayList<>();
		String siteSpec = null;
		String linkSpec = null;
		for (String token : query.trim().split("\\s+")) {
			String lower = token.toLowerCase(Locale.ROOT);
			if (lower.startsWith("site:")) {
				siteSpec = token.substring(5);
			} else if (lower.startsWith("link:")) {
				linkSpec = token.substring(5);
			} else {
				terms.addAll(tokenize(token));
			}
		}
		List<Page> matches = new ArrayList<>();
		Map<Page, Double> scores = new HashMap<>();
		for (Page p : pages) {
			if (siteSpec != null && !matchesSpec(p, siteSpec)) {
				continue;
			}
			if (linkSpec != null && !linksTo(p, linkSpec)) {
				continue;
			}
			double score = 0;
			boolean all = true;
			for (String term : terms) {
				double s = 5 * count(p.title, term) + 3 * count(p.headings, term) + 3 * count(p.keywords, term)
						+ 2 * count(p.description, term) + count(p.text, term) + 2 * count(p.url, term);
				if (s == 0) {
					all = false;
					break;
				}
				score += s;
			}
			if (!all || (terms.isEmpty() && siteSpec == null && linkSpec == null)) {
				continue;
			}
			// PageRank share scaled to the weight of about ten term hits for the best page.
			score += 10 * p.rank * pages.size();
			scores.put(p, score);
			matches.add(p);
		}
		matches.sort(Comparator.comparingDouble((Page p) -> -scores.get(p)).thenComparing(p -> p.url));
		return new Results(new ArrayList<>(matches.subList(0, Math.min(matches.size(), num))), matches.size());
	}

	/** "host[/path]" spec (scheme and "www." optional) against a page's host and path. */
	boolean matchesSpec(Page p, String spec) {
		String s = stripScheme(spec.trim().toLowerCase(Locale.ROOT));
		while (s.endsWith("/")) {
			s = s.substring(0, s.length() - 1);
		}
		String host = s;
		String path = "";
		int slash = s.indexOf('/');
		if (slash >= 0) {
			host = s.substring(0, slash);
			path = s.substring(slash);
		}
		boolean hostOk = p.site.host.equals(host) || p.site.host.endsWith("." + host);
		return hostOk && (path.isEmpty() || p.path.startsWith(path));
	}

	private boolean linksTo(Page p, String spec) {
		for (String l : p.links) {
			Page target = pagesByKey.get(l);
			if (target != null && target.site != p.site && matchesSpec(target, spec)) {
				return true;
			}
		}
		return false;
	}

	static List<String> tokenize(String s) {
		List<String> ret = new ArrayList<>();
		if (s == null) {
			return ret;
		}
		String folded = Normalizer.normalize(s, Normalizer.Form.NFD).replaceAll("\\p{M}", "").toLowerCase(Locale.ROOT);
		for (String t : folded.split("[^\\p{L}\\p{N}]+")) {
			if (t.length() > 0) {
				ret.add(t);
			}
		}
		return ret;
	}

	/** Occurrences of the term among the text's words; a trailing plural "s" is ignored. */
	static int count(String text, String term) {
		int n = 0;
		for (String t : tokenize(text)) {
			if (t.equals(term) || t.equals(term + "s") || term.equals(t + "s")) {
				n++;
			}
		}
		return n;
	}

	static String stripScheme(String s) {
		return s.replaceFirst("(?i)^[a-z][a-z0-9+.-]*://", "");
	}

	// ---- tiny html helpers for the data set's own pages ----

	static String firstGroup(String html, String regex) {
		Matcher m = Pattern.compile(regex, Pattern.CASE_INSENSITIVE | Pattern.DOTALL).matcher(html);
		return m.find() ? m.group(1) : "";
	}

	static List<String> allGroups(String html, String regex) {
		List<String> ret = new ArrayList<>();
		Matcher m = Pattern.compile(regex, Pattern.CASE_INSENSITIVE | Pattern.DOTALL).matcher(html);
		while (m.find()) {
			ret.add(m.group(1));
		}
		return ret;
	}

	/** Start tags of this element name, e.g. every "&lt;img ...&gt;". */
	static List<String> tags(String html, String name) {
		List<String> ret = new ArrayList<>();
		Matcher m = Pattern.compile("<" + name + "\\b[^>]*>", Pattern.CASE_INSENSITIVE).matcher(html);
		while (m.find()) {
			ret.add(m.group());
		}
		return ret;
	}

	/** Attribute value of a start tag, null when the attribute is absent. */
	static String attr(String tag, String name) {
		Matcher m = Pattern.compile("\\s" + name + "\\s*=\\s*(?:\"([^\"]*)\"|'([^']*)'|([^\\s>]+))", Pattern.CASE_INSENSITIVE).matcher(tag);
		if (m.find()) {
			return m.group(1) != null ? m.group(1) : m.group(2) != null ? m.group(2) : m.group(3);
		}
		return Pattern.compile("\\s" + name + "(\\s|>|/)", Pattern.CASE_INSENSITIVE).matcher(tag).find() ? "" : null;
	}

	static String metaContent(String html, String name) {
		for (String meta : tags(html, "meta")) {
			if (name.equalsIgnoreCase(attr(meta, "name"))) {
				String c = attr(meta, "content");
				return c == null ? "" : c;
			}
		}
		return "";
	}

	/** Visible text: scripts, styles, comments and tags removed, entities decoded, spaces joined. */
	static String textOf(String html) {
		String s = html.replaceAll("(?is)<script\\b.*?</script>", " ").replaceAll("(?is)<style\\b.*?</style>", " ")
				.replaceAll("(?s)<!--.*?-->", " ").replaceAll("<[^>]*>", " ");
		s = s.replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"").replace("&#39;", "'").replace("&nbsp;", " ").replace("&amp;", "&");
		return s.replaceAll("\\s+", " ").trim();
	}
}
