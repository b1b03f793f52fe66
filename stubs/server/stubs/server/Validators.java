/*
 * Stand-in for the W3C validators' checks (test code, not part of the app): the markup validator
 * (validator.w3.org/check), the CSS validator (jigsaw.w3.org/css-validator) and the feed validator
 * (validator.w3.org/feed). Each counts real problems in the data set's files: a missing doctype or
 * title, unclosed or stray tags, images without alt; unknown CSS properties, declarations without a
 * value, unbalanced braces; RSS channel elements missing, items with neither title nor description,
 * dates that are not RFC-822.
 */
package stubs.server;

import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Counts problems in an html page, its style sheets or an RSS feed with a few regular-expression
 * checks: doctype, title, img alt and tag nesting; declaration syntax and a fixed list of property
 * names; channel elements, item content and pubDate format. The W3C validators check markup, CSS
 * and feeds against their full specifications; this stub reports nothing beyond these checks, so a
 * page can pass here and fail there.
 */
final class Validators {

	private static final Set<String> VOID = new HashSet<>(Arrays.asList("area", "base", "br", "col", "embed", "hr",
			"img", "input", "link", "meta", "param", "source", "track", "wbr"));
	/** Elements whose end tag HTML lets a page leave out. */
	private static final Set<String> OPTIONAL_END = new HashSet<>(Arrays.asList("html", "head", "body", "p", "li", "dt",
			"dd", "option", "optgroup", "tr", "td", "th", "thead", "tbody", "tfoot", "colgroup", "rt", "rp"));
	/**
	 * Any property not in this fixed list and not starting with a hyphen counts as an error, even
	 * valid ones such as flex or grid, which the W3C CSS validator accepts.
	 */
	private static final Set<String> CSS_PROPERTIES = new HashSet<>(Arrays.asList("background", "background-color",
			"background-image", "background-repeat", "background-position", "border", "border-top", "border-bottom",
			"border-left", "border-right", "border-color", "border-width", "border-style", "border-radius",
			"border-collapse", "border-spacing", "bottom", "clear", "color", "content", "cursor", "display", "float",
			"font", "font-family", "font-size", "font-style", "font-weight", "height", "left", "letter-spacing",
			"line-height", "list-style", "list-style-type", "margin", "margin-top", "margin-bottom", "margin-left",
			"margin-right", "max-height", "max-width", "min-height", "min-width", "opacity", "outline", "overflow",
			"padding", "padding-top", "padding-bottom", "padding-left", "padding-right", "position", "right",
			"text-align", "text-decoration", "text-indent", "text-transform", "top", "vertical-align", "visibility",
			"white-space", "width", "word-spacing", "z-index", "box-shadow", "box-sizing", "transition", "transform"));

	private Validators() {
	}

	/** Problems the markup validator reports for this html page. */
	static List<String> htmlErrors(String html) {
		List<String> errors = new ArrayList<>();
		if (!html.trim().toLowerCase(Locale.ROOT).startsWith("<!doctype")) {
			errors.add("no DOCTYPE found");
		}
		if (DataSet.textOf(DataSet.firstGroup(html, "<title[^>]*>(.*?)</title>")).isEmpty()) {
			errors.add("missing or empty title element");
		}
		for (String img : DataSet.tags(html, "img")) {
			if (DataSet.attr(img, "alt") == null) {
				errors.add("img without alt attribute: " + img);
			}
		}
		String markup = html.replaceAll("(?s)<!--.*?-->", "").replaceAll("(?is)(<script\\b[^>]*>).*?(</script>)", "$1$2")
				.replaceAll("(?is)(<style\\b[^>]*>).*?(</style>)", "$1$2").replaceAll("(?i)<!doctype[^>]*>", "");
		Deque<String> open = new ArrayDeque<>();
		Matcher m = Pattern.compile("<(/?)([a-zA-Z][a-zA-Z0-9]*)\\b[^>]*?(/?)>").matcher(markup);
		while (m.find()) {
			String name = m.group(2).toLowerCase(Locale.ROOT);
			boolean end = m.group(1).length() > 0;
			if (!end) {
				if (!VOID.contains(name) && m.group(3).isEmpty()) {
					open.push(name);
				}
			} else if (open.contains(name)) {
				while (!open.isEmpty()) {
					String top = open.pop();
					if (top.equals(name)) {
						break;
					}
					if (!OPTIONAL_END.contains(top)) {
						errors.add("end tag for " + name + " while " + top + " is open");
					}
				}
			} else if (!VOID.contains(name)) {
				errors.add("stray end tag " + name);
			}
		}
		for (String left : open) {
			if (!OPTIONAL_END.contains(left)) {
				errors.add("unclosed element " + left);
			}
		}
		return errors;
	}

	/** Problems the CSS validator reports for these style sheets. */
	static List<String> cssErrors(String css) {
		List<String> errors = new ArrayList<>();
		String s = css.replaceAll("(?s)/\\*.*?\\*/", "");
		Matcher m = Pattern.compile("([^{}]*)\\{([^{}]*)\\}").matcher(s);
		int last = 0;
		while (m.find()) {
			last = m.end();
			for (String decl : m.group(2).split(";")) {
				decl = decl.trim();
				if (decl.isEmpty()) {
					continue;
				}
				int colon = decl.indexOf(':');
				if (colon <= 0 || decl.substring(colon + 1).trim().isEmpty()) {
					errors.add("declaration without a value: " + decl);
					continue;
				}
				String property = decl.substring(0, colon).trim().toLowerCase(Locale.ROOT);
				if (!property.startsWith("-") && !CSS_PROPERTIES.contains(property)) {
					errors.add("property " + property + " doesn't exist");
				}
			}
		}
		if (!s.substring(last).trim().isEmpty()) {
			errors.add("unbalanced braces or text after the last rule");
		}
		return errors;
	}

	/** Problems the feed validator reports for this RSS feed. */
	static List<String> feedErrors(String xml) {
		List<String> errors = new ArrayList<>();
		String channel = DataSet.firstGroup(xml, "<channel[^>]*>(.*)</channel>");
		if (channel.isEmpty()) {
			errors.add("missing channel element");
			return errors;
		}
		String head = channel.replaceAll("(?is)<item\\b.*?</item>", "");
		for (String required : new String[] { "title", "link", "description" }) {
			if (DataSet.firstGroup(head, "<" + required + "[^>]*>(.*?)</" + required + ">").trim().isEmpty()) {
				errors.add("channel must contain a " + required + " element");
			}
		}
		for (String item : DataSet.allGroups(channel, "<item\\b[^>]*>(.*?)</item>")) {
			if (!item.contains("<title") && !item.contains("<description")) {
				errors.add("item must contain either title or description");
			}
			String date = DataSet.firstGroup(item, "<pubDate>(.*?)</pubDate>").trim();
			if (!date.isEmpty()) {
				try {
					ZonedDateTime.parse(date, DateTimeFormatter.RFC_1123_DATE_TIME);
				} catch (Exception e) {
					errors.add("pubDate must be an RFC-822 date-time: " + date);
				}
			}
		}
		return errors;
	}
}
