/*
 * Builds one search locale from its option strings: a domain suffix, a language, an optional
 * country and an optional UI language. From these it works out display names in the device's
 * default locale, the hl/gl query fragment, a code such as "pt-BR", the search URL and its labels.
 */
package pl.droidsonroids.search.locale;

import java.util.Locale;

import pl.droidsonroids.search.backend.SearchApp;
import pl.droidsonroids.seoserp.drawables.StringIds;

public final class SearchLocale {

	private static final Locale defaultLocale = Locale.getDefault();
	public final String googleDomain;
	public final String searchUrl;
	public final String country;
	public final String countryName;
	public final String language;
	public final String languageName;
	public final String localeCode;
	public final String langParam;
	public final String uiLanguage;
	public final String domainLabel;
	private final String label;


	SearchLocale(String... options) {
		googleDomain = options[0];

		language = options[1];
		country = options.length > 2 ? options[2] : "";
		Locale locale = new Locale(language, country);
		countryName = locale.getDisplayCountry(defaultLocale);
		uiLanguage = options.length > 3 ? options[3] : language;
		langParam = "&hl=" + uiLanguage + LocaleDomains.buildGlParam(country);
		localeCode = country.length() > 0 ? language + "-" + country : language;

		// These checks look at langParam, so a fourth option such as "es-419" selects the suffixed
		// language name.
		if (langParam.contains("es-419")) {
			languageName = locale.getDisplayLanguage(defaultLocale) + " " + SearchApp.instance.getString(StringIds.es_419_suffix);
		} else if (langParam.contains("zh-TW")) {
			languageName = locale.getDisplayLanguage(defaultLocale) + " " + SearchApp.instance.getString(StringIds.zh_tw_suffix);
		} else if (langParam.contains("zh-CN")) {
			languageName = locale.getDisplayLanguage(defaultLocale) + " " + SearchApp.instance.getString(StringIds.zh_cn_suffix);
		} else if (langParam.contains("pt-PT")) {
			Locale temp_loc = new Locale("pt", "pt");
			languageName = locale.getDisplayLanguage(defaultLocale) + " (" + temp_loc.getDisplayCountry() + ")";
		} else if (langParam.contains("pt-BR")) {
			Locale temp_loc = new Locale("pt", "br");
			languageName = locale.getDisplayLanguage(defaultLocale) + " (" + temp_loc.getDisplayCountry() + ")";
		} else if (langParam.contains("sr-ME")) {
			languageName = SearchApp.instance.getString(StringIds.me_lang_name);
		} else {
			languageName = locale.getDisplayLanguage(defaultLocale);
		}

		// The domain "cn" is sent to the .com.hk URL, and its label says so.
		if (googleDomain.equals("cn")) {
			searchUrl = "http://www.google.com.hk";
		} else {
			searchUrl = "http://www.google." + googleDomain;
		}

		if (googleDomain.equals("cn")) {
			domainLabel = "google.cn (redirected to google.com.hk)";
		} else {
			domainLabel = "google." + googleDomain;
		}

		// With an English default locale, ("pl", "pl", "PL") gives the label "Poland (Polish)".
		label = countryName + " (" + languageName + ")";
	}

	@Override
	public final String toString() {
		return label;
	}
}
