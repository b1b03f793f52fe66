/*
 * Holds a fixed table of search domains, each paired with language and country codes, and answers
 * two questions over it: which entries match a typed prefix, and which entry best fits the JVM's
 * default locale. The static initializer fills the gl tables, builds domains from createDomains(),
 * then fills a language-to-country fallback map, and last builds an items list whose LabeledValue
 * indices point into domains. search and currentDomainIndex both walk domains in list order, so
 * position in createDomains() breaks ties and every index they return is a position in domains.
 * buildGlParam turns a lowercase country code into a query fragment using the override and
 * exclusion tables.
 */
package pl.droidsonroids.search.locale;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Utility class, contains all known google domains
 */
public final class LocaleDomains {
  /**
   * Keyed by lowercase country code and looked up with exact case in buildGlParam; a hit replaces
   * the uppercased code, so "gb" yields "UK" and both "rs" and "me" yield "CS".
   */
  private static final HashMap<String, String> countryOverrides;
  /**
   * Codes for which buildGlParam returns an empty string; Arrays.asList gives a fixed-size list
   * and contains() compares with equals, so "gg" is excluded but "GG" is not.
   */
  private static final List<String> excludedCountries;

  /**
   * All known domains, in the order of {@link #createDomains()}
   */
  public static List<SearchLocale> domains;
  /**
   * Consulted only when the default locale has no country; values are compared to
   * SearchLocale.country ignoring case, and a language missing here gives null, which skips the
   * country pass in currentDomainIndex.
   */
  private static final HashMap<String, String> languageCountries;
  /**
   * Built once at class load in domains order, so the LabeledValue at position i carries index i
   * and the label of domains.get(i); copyItems hands out shallow copies of this list.
   */
  private static final ArrayList<LabeledValue> items;

  static {
    countryOverrides = new HashMap<String, String>(3); // country codes sent in the gl parameter instead of the ISO ones
    countryOverrides.put("gb", "UK");
    countryOverrides.put("rs", "CS");
    countryOverrides.put("me", "CS");

    // These codes also have entries in domains, so those entries still show up in search and
    // currentDomainIndex; only their gl fragment is empty.
    excludedCountries = Arrays.asList("gg", "im", "je");

    // Wrapped as unmodifiable over a fixed-size array view, so callers can read but not add,
    // remove or set entries; the field itself is not final and reload() can replace it.
    domains = Collections.unmodifiableList(Arrays.asList(createDomains()));
    languageCountries = new HashMap<String, String>(73); // Map of language codes to a likely country code
    // Keys are compared exactly against Locale.getLanguage(), which returns lowercase, so
    // three-letter keys such as "gaa" match only that code; several languages can map to one
    // country, as "om", "ti" and "am" all map to "et".
    languageCountries.put("xh", "za");
    languageCountries.put("no", "no");
    languageCountries.put("nn", "no");
    languageCountries.put("ga", "ie");
    languageCountries.put("fi", "fi");
    languageCountries.put("om", "et");
    languageCountries.put("fo", "dk");
    languageCountries.put("gaa", "gh");
    languageCountries.put("gl", "es");
    languageCountries.put("pa", "in");
    languageCountries.put("pl", "pl");
    languageCountries.put("gu", "in");
    languageCountries.put("kri", "sl");
    languageCountries.put("loz", "zm");
    languageCountries.put("lo", "la");
    languageCountries.put("vi", "vn");
    languageCountries.put("lv", "lv");
    languageCountries.put("mg", "mg");
    languageCountries.put("mk", "mk");
    languageCountries.put("ml", "in");
    languageCountries.put("mi", "nz");
    languageCountries.put("mn", "mn");
    languageCountries.put("uk", "ua");
    languageCountries.put("eu", "es");
    languageCountries.put("mo", "md");
    languageCountries.put("mr", "in");
    languageCountries.put("mt", "mt");
    languageCountries.put("el", "gr");
    languageCountries.put("ne", "np");
    languageCountries.put("et", "ee");
    languageCountries.put("nyn", "ug");
    languageCountries.put("to", "to");
    languageCountries.put("jw", "id");
    languageCountries.put("tl", "ph");
    languageCountries.put("tr", "tr");
    languageCountries.put("tg", "tj");
    languageCountries.put("te", "in");
    languageCountries.put("tk", "tm");
    languageCountries.put("ti", "et");
    languageCountries.put("th", "th");
    languageCountries.put("ka", "ge");
    languageCountries.put("bg", "bg");
    languageCountries.put("lua", "cd");
    languageCountries.put("be", "by");
    languageCountries.put("sl", "si");
    languageCountries.put("sk", "sk");
    languageCountries.put("ky", "kg");
    languageCountries.put("ko", "kr");
    languageCountries.put("kk", "kz");
    languageCountries.put("pcm", "ng");
    languageCountries.put("bem", "zm");
    languageCountries.put("km", "kh");
    languageCountries.put("cs", "cz");
    languageCountries.put("kn", "in");
    languageCountries.put("si", "lk");
    languageCountries.put("nso", "za");
    languageCountries.put("lg", "ug");
    languageCountries.put("ro", "ro");
    languageCountries.put("rn", "bi");
    languageCountries.put("rm", "ch");
    languageCountries.put("ht", "ht");
    languageCountries.put("id", "id");
    languageCountries.put("ig", "ng");
    languageCountries.put("crs", "sc");
    languageCountries.put("az", "az");
    languageCountries.put("is", "is");
    languageCountries.put("mfe", "mu");
    languageCountries.put("iw", "il");
    languageCountries.put("ckb", "iq");
    languageCountries.put("ak", "gh");
    languageCountries.put("am", "et");
    languageCountries.put("ja", "jp");
    languageCountries.put("ps", "af");

    // This runs after domains is assigned above. Each item is given its index so that it points
    // back to domains.get(i).
    items = new ArrayList<LabeledValue>(domains.size());
    // Uses the same index and the same locale.toString() label that search builds, so a full list
    // from copyItems and a filtered list from search carry interchangeable LabeledValue indices.
    for (int i = 0; i < domains.size(); i++) {
      final SearchLocale locale = domains.get(i);
      items.add(new LabeledValue(i, locale.toString()));
    }
  }

  /**
   * @param query country, domain name or language name to search for
   * @return matching domains
   */

  public static List<LabeledValue> search(CharSequence query) {
    // A null or zero-length query returns every entry as a new list in domains order, so the
    // caller can change it without touching items.
    if (query == null || query.length() <= 0) {
      return copyItems();
    }
    // A fresh list per call; its entries are new LabeledValue objects, not the ones held in items.
    List<LabeledValue> result = new ArrayList<LabeledValue>();
    // Prefixes are tested in both case forms because default-locale case mapping does not always
    // round-trip: "ß".toUpperCase() gives "SS", so a query can match the uppercased text while
    // failing on the lowercased text, or the reverse.
    String upperQ = query.toString().toUpperCase();
    String lowerQ = query.toString().toLowerCase();
    for (int i = 0; i < domains.size(); i++) {
      final SearchLocale l = domains.get(i);
      // split takes a regex, hence the escaped dot; the last element is the final label, so
      // "com.au" gives "au", "co.uk" gives "uk" and plain "com" gives "com".
      String vals[] = l.googleDomain.split("\\.");
      // The else-if chain tests the country name, then the full label, then the last domain label,
      // then the language name, and it adds an entry at most once even when several tests would
      // pass; an entry whose countryName starts with the query is added here and the later tests
      // are not tried for it.
      if (l.countryName.toLowerCase().startsWith(lowerQ)
          || l.countryName.toUpperCase().startsWith(upperQ)) {
        result.add(new LabeledValue(i, l.toString()));
      } else if (l.toString().toLowerCase().startsWith(lowerQ)
          || l.toString().toUpperCase().startsWith(upperQ)) {
        result.add(new LabeledValue(i, l.toString()));
      } else if (vals[vals.length - 1].toLowerCase().startsWith(lowerQ)
          || vals[vals.length - 1].toUpperCase().startsWith(upperQ)) {
        // Matches on the domain's last label, so typing "uk" finds the co.uk entry although its
        // country code is "gb"; a query of "c" adds at least every entry whose domain ends in
        // "com".
        result.add(new LabeledValue(i, l.toString()));
      } else if (l.country.length() <= 0
          && (l.languageName.toLowerCase().startsWith(lowerQ)
          || l.languageName.toUpperCase()
          .startsWith(upperQ))) {
        // Language name counts only for entries whose country is empty; an entry tied to a country
        // must be reached through its country name, its label or its domain instead.
        result.add(new LabeledValue(i, l.toString()));
      }
    }
    // Results keep domains order and carry domains indices, not positions within this result list.
    return result;
  }

  /**
   * @return index of the domain matching the default locale, or -1 if none matches
   */
  public static int currentDomainIndex() {
    // Stays -1 until an entry with the target country is seen; after that it holds the last such
    // entry, which is returned when no entry of that country has the locale's language.
    int index = -1;
    // Read on every call, so a change of default locale takes effect on the next call.
    final Locale locale = Locale.getDefault();
    String country = locale.getCountry();
    // The language is never replaced by a guess; both passes compare it as read, ignoring case.
    final String language = locale.getLanguage();
    // Before the first country hit, matchingCountry is "", so the test below also accepts an
    // entry whose country is empty and whose language matches. For "zh" with a country absent from
    // the list, this returns the ("com", "zh", "", "zh-TW") entry from this loop.
    String matchingCountry = "";

    // Locale.getCountry() returns an empty string, not null, when the locale has no region, which
    // is what this test catches.
    if (country.length() <= 0) { //try guessing country by language
      // May assign null for a language missing from languageCountries, such as "sv"; the null
      // check below handles that case.
      country = languageCountries.get(language);
    }

    if (country != null) {
      // Manual counter for the for-each loop; it is incremented only at the end of the body, so i
      // equals the position of l whenever index is set or i is returned.
      int i = 0;
      for (SearchLocale l : domains) {
        // Locale.getCountry() returns uppercase, so the comparison ignores case to let a region
        // "ZA" hit the "za" entries; matchingCountry is updated before the language test in the
        // same iteration, so a single entry can match on both at once.
        if (l.country.equalsIgnoreCase(country)) {
          matchingCountry = l.country;
          index = i;
        }
        // For de_CH, every entry before the ch block has a non-empty country other than "ch", so
        // none passes; ("ch","de","ch") then sets matchingCountry to "ch" and matches "de" at once
        // and is returned. For ja_CH no ch entry has "ja", and index ends on ("ch","rm","ch").
        if (l.language.equalsIgnoreCase(language) && l.country.equalsIgnoreCase(matchingCountry)) {
          // For nl_BE, the first be entry is ("be","nl","be"); it matches both codes in the same
          // iteration and is returned before the other be entries are seen.
          return i; // returning first language+country match
        }

        i++;
      }
    }

    // Reached when no entry carried the target country, including the null case; the first entry
    // with a matching language wins, so for a region-less "sv" locale ("fi","sv","fi") is returned
    // because it comes before ("se","sv","se").
    if (index < 0) { //try to find first language-based result
      // Restarts from the first entry and ignores country, so an entry tied to any country can be
      // chosen here.
      int i = 0;
      for (SearchLocale l : domains) {
        if (l.language.equalsIgnoreCase(language)) {
          return i; // returning first language match
        }
        i++;
      }
    }

    // Is -1 only when the country appears in no entry and the language in none either.
    return index;
  }

  /**
   * Entry order matters: currentDomainIndex returns the first match, search lists results in this
   * order, and LabeledValue indices are positions here, so inserting or moving an entry shifts
   * every later index. Calls pass domain suffix, language and country, sometimes a fourth value,
   * or only domain and language; the final block pairs "com" with a country code and an empty
   * language for countries without their own domain.
   */
  private static SearchLocale[] createDomains() {
    // A new array and new SearchLocale objects are made on every call, so each reload() gets fresh
    // instances rather than the ones built at class load.
    return new SearchLocale[]{
        new SearchLocale("ad", "ca", "ad"),
        new SearchLocale("ae", "ar", "ae"),
        new SearchLocale("ae", "fa", "ae"),
        new SearchLocale("ae", "en", "ae"),
        new SearchLocale("ae", "hi", "ae"),
        new SearchLocale("ae", "ur", "ae"),
        new SearchLocale("com.af", "ps", "af"),
        new SearchLocale("com.af", "fa", "af"),
        new SearchLocale("com.ag", "en", "ag"),
        new SearchLocale("com.ai", "en", "ai"),
        new SearchLocale("am", "hy", "am"),
        new SearchLocale("am", "ru", "am"),
        new SearchLocale("co.ao", "pt", "ao"),
        new SearchLocale("co.ao", "kg", "ao"),
        new SearchLocale("com.ar", "es", "ar", "es-419"),
        new SearchLocale("as", "en", "as"),
        new SearchLocale("at", "de", "at"),
        new SearchLocale("com.au", "en", "au"),
        new SearchLocale("az", "az", "az"),
        new SearchLocale("az", "ru", "az"),
        new SearchLocale("ba", "bs", "ba"),
        new SearchLocale("ba", "sr", "ba"),
        new SearchLocale("ba", "hr", "ba"),
        new SearchLocale("com.bd", "bn", "bd"),
        new SearchLocale("com.bd", "en", "bd"),
        new SearchLocale("be", "nl", "be"),
        new SearchLocale("be", "fr", "be"),
        new SearchLocale("be", "de", "be"),
        new SearchLocale("be", "en", "be"),
        new SearchLocale("bf", "fr", "bf"),
        new SearchLocale("bg", "bg", "bg"),
        new SearchLocale("com.bh", "ar", "bh"),
        new SearchLocale("com.bh", "en", "bh"),
        new SearchLocale("bi", "fr", "bi"),
        new SearchLocale("bi", "sw", "bi"),
        new SearchLocale("bi", "rn", "bi"),
        new SearchLocale("bj", "fr", "bj"),
        new SearchLocale("bj", "yo", "bj"),
        new SearchLocale("com.bn", "ms", "bn"),
        new SearchLocale("com.bn", "en", "bn"),
        new SearchLocale("com.bn", "zh", "bn"),
        new SearchLocale("com.bo", "es", "bo", "es-419"),
        new SearchLocale("com.bo", "qu", "bo"),
        new SearchLocale("com.br", "pt", "br"),
        new SearchLocale("bs", "en", "bs"),
        new SearchLocale("co.bw", "tn", "bw"),
        new SearchLocale("co.bw", "en", "bw"),
        new SearchLocale("by", "be", "by"),
        new SearchLocale("by", "ru", "by"),
        new SearchLocale("com.bz", "en", "bz"),
        new SearchLocale("bz", "es", "bz", "es-419"),
        new SearchLocale("ca", "en", "ca"),
        new SearchLocale("ca", "fr", "ca"),
        new SearchLocale("cd", "fr", "cd"),
        new SearchLocale("cd", "sw", "cd"),
        new SearchLocale("cd", "ln", "cd"),
        new SearchLocale("cd", "ach", "cd"),
        new SearchLocale("cd", "lua", "cd"),
        new SearchLocale("cd", "kg", "cd"),
        new SearchLocale("cf", "fr", "cf"),
        new SearchLocale("cg", "fr", "cg"),
        new SearchLocale("cg", "ln", "cg"),
        new SearchLocale("cg", "kg", "cg"),
        new SearchLocale("ch", "de", "ch"),
        new SearchLocale("ch", "en", "ch"),
        new SearchLocale("ch", "fr", "ch"),
        new SearchLocale("ch", "it", "ch"),
        new SearchLocale("ch", "rm", "ch"),
        new SearchLocale("ci", "fr", "ci"),
        new SearchLocale("co.ck", "en", "ck"),
        new SearchLocale("cl", "es", "cl", "es-419"),
        new SearchLocale("cm", "fr", "cm"),
        new SearchLocale("cm", "en", "cm"),
        new SearchLocale("cn", "zh", "cn", "zh-CN&sourceid=cndr"),
        new SearchLocale("com.co", "es", "co", "es-419"),
        new SearchLocale("cr", "es", "cr", "es-419"),
        new SearchLocale("cr", "en", "cr"),
        new SearchLocale("com.cu", "es", "cu", "es-419"),
        new SearchLocale("cv", "pt", "cv"),
        new SearchLocale("cz", "cs", "cz"),
        new SearchLocale("de", "de", "de"),
        new SearchLocale("dj", "fr", "dj"),
        new SearchLocale("dj", "ar", "dj"),
        new SearchLocale("dj", "so", "dj"),
        new SearchLocale("dk", "da", "dk"),
        new SearchLocale("dk", "fo", "dk"),
        new SearchLocale("dm", "en", "dm"),
        new SearchLocale("com.do", "es", "do", "es-419"),
        new SearchLocale("dz", "fr", "dz"),
        new SearchLocale("dz", "ar", "dz"),
        new SearchLocale("com.ec", "es", "ec", "es-419"),
        new SearchLocale("ee", "et", "ee"),
        new SearchLocale("ee", "ru", "ee"),
        new SearchLocale("com.eg", "ar", "eg"),
        new SearchLocale("com.eg", "en", "eg"),
        new SearchLocale("es", "es", "es"),
        new SearchLocale("es", "ca", "es"),
        new SearchLocale("es", "gl", "es"),
        new SearchLocale("es", "eu", "es"),
        new SearchLocale("com.et", "am", "et"),
        new SearchLocale("com.et", "en", "et"),
        new SearchLocale("com.et", "ti", "et"),
        new SearchLocale("com.et", "so", "et"),
        new SearchLocale("com.et", "om", "et"),
        new SearchLocale("fi", "fi", "fi"),
        new SearchLocale("fi", "sv", "fi"),
        new SearchLocale("com.fj", "en", "fj"),
        new SearchLocale("fm", "en", "fm"),
        new SearchLocale("fr", "fr", "fr"),
        new SearchLocale("ga", "fr", "ga"),
        new SearchLocale("ge", "ka", "ge"),
        new SearchLocale("gg", "en", "gg"),
        new SearchLocale("gg", "fr", "gg"),
        new SearchLocale("com.gh", "en", "gh"),
        new SearchLocale("com.gh", "ha", "gh"),
        new SearchLocale("com.gh", "ak", "gh"),
        new SearchLocale("com.gh", "ee", "gh"),
        new SearchLocale("com.gh", "gaa", "gh"),
        new SearchLocale("com.gi", "en", "gi"),
        new SearchLocale("com.gi", "es", "gi"),
        new SearchLocale("com.gi", "it", "gi"),
        new SearchLocale("com.gi", "pt", "gi"),
        new SearchLocale("com.gl", "da", "gl"),
        new SearchLocale("com.gl", "en", "gl"),
        new SearchLocale("gm", "en", "gm"),
        new SearchLocale("gm", "wo", "gm"),
        new SearchLocale("gp", "fr", "gp"),
        new SearchLocale("gr", "el", "gr"),
        new SearchLocale("com.gt", "es", "gt", "es-419"),
        new SearchLocale("gy", "en", "gy"),
        new SearchLocale("com.hk", "zh", "hk", "zh-CN"),
        new SearchLocale("com.hk", "zh", "hk", "zh-TW"),
        new SearchLocale("com.hk", "en", "hk", "en-hk"),
        new SearchLocale("hn", "es", "hn", "es-419"),
        new SearchLocale("hr", "hr", "hr"),
        new SearchLocale("ht", "fr", "ht"),
        new SearchLocale("ht", "ht", "ht"),
        new SearchLocale("ht", "en", "ht"),
        new SearchLocale("hu", "hu", "hu"),
        new SearchLocale("co.id", "id", "id"),
        new SearchLocale("co.id", "en", "id"),
        new SearchLocale("co.id", "jw", "id"),
        new SearchLocale("ie", "en", "ie"),
        new SearchLocale("ie", "ga", "ie"),
        new SearchLocale("co.il", "iw", "il"),
        new SearchLocale("co.il", "ar", "il"),
        new SearchLocale("co.il", "en", "il"),
        new SearchLocale("im", "en", "im"),
        new SearchLocale("co.in", "en", "in"),
        new SearchLocale("co.in", "hi", "in"),
        new SearchLocale("co.in", "bn", "in"),
        new SearchLocale("co.in", "te", "in"),
        new SearchLocale("co.in", "mr", "in"),
        new SearchLocale("co.in", "ta", "in"),
        new SearchLocale("co.in", "gu", "in"),
        new SearchLocale("co.in", "kn", "in"),
        new SearchLocale("co.in", "ml", "in"),
        new SearchLocale("co.in", "pa", "in"),
        new SearchLocale("iq", "ar", "iq"),
        new SearchLocale("iq", "en", "iq"),
        new SearchLocale("iq", "ckb", "iq"),
        new SearchLocale("is", "is", "is"),
        new SearchLocale("is", "en", "is"),
        new SearchLocale("it", "it", "it"),
        new SearchLocale("je", "en", "je"),
        new SearchLocale("je", "fr", "je"),
        new SearchLocale("com.jm", "en", "jm"),
        new SearchLocale("jo", "ar", "jo"),
        new SearchLocale("jo", "en", "jo"),
        new SearchLocale("co.jp", "ja", "jp"),
        new SearchLocale("co.ke", "sw", "ke"),
        new SearchLocale("co.ke", "en", "ke"),
        new SearchLocale("com.kh", "km", "kh"),
        new SearchLocale("kh", "en", "kh"),
        new SearchLocale("ki", "en", "ki"),
        new SearchLocale("kg", "ky", "kg"),
        new SearchLocale("kg", "ru", "kg"),
        new SearchLocale("co.kr", "ko", "kr"),
        new SearchLocale("com.kw", "ar", "kw"),
        new SearchLocale("com.kw", "en", "kw"),
        new SearchLocale("kz", "kk", "kz"),
        new SearchLocale("kz", "ru", "kz"),
        new SearchLocale("la", "lo", "la"),
        new SearchLocale("la", "en", "la"),
        new SearchLocale("com.lb", "ar", "lb"),
        new SearchLocale("com.lb", "en", "lb"),
        new SearchLocale("com.lb", "fr", "lb"),
        new SearchLocale("com.lb", "hy", "lb"),
        new SearchLocale("li", "de", "li"),
        new SearchLocale("lk", "en", "lk"),
        new SearchLocale("lk", "si", "lk"),
        new SearchLocale("lk", "ta", "lk"),
        new SearchLocale("co.ls", "st", "ls"),
        new SearchLocale("co.ls", "en", "ls"),
        new SearchLocale("lt", "lt", "lt"),
        new SearchLocale("lu", "de", "lu"),
        new SearchLocale("lu", "fr", "lu"),
        new SearchLocale("lv", "lv", "lv"),
        new SearchLocale("lv", "lt", "lv"),
        new SearchLocale("lv", "ru", "lv"),
        new SearchLocale("com.ly", "ar", "ly"),
        new SearchLocale("com.ly", "it", "ly"),
        new SearchLocale("com.ly", "en", "ly"),
        new SearchLocale("co.ma", "fr", "ma"),
        new SearchLocale("co.ma", "ar", "ma"),
        new SearchLocale("md", "mo", "md"),
        new SearchLocale("md", "ru", "md"),
        new SearchLocale("me", "sr", "me", "sr-ME"),
        new SearchLocale("me", "sr", "me"),
        new SearchLocale("me", "bs", "me"),
        new SearchLocale("mg", "mg", "mg"),
        new SearchLocale("mg", "fr", "mg"),
        new SearchLocale("mk", "mk", "mk"),
        new SearchLocale("ml", "fr", "ml"),
        new SearchLocale("mn", "mn", "mn"),
        new SearchLocale("ms", "en", "ms"),
        new SearchLocale("com.mt", "mt", "mt"),
        new SearchLocale("com.mt", "en", "mt"),
        new SearchLocale("mu", "en", "mu"),
        new SearchLocale("mu", "fr", "mu"),
        new SearchLocale("mu", "mfe", "mu"),
        new SearchLocale("mv", "en", "mv"),
        new SearchLocale("mw", "ny", "mw"),
        new SearchLocale("mw", "en", "mw"),
        new SearchLocale("mw", "tum", "mw"),
        new SearchLocale("com.mx", "es", "mx", "es-419"),
        new SearchLocale("com.my", "en", "my"),
        new SearchLocale("com.my", "ms", "my"),
        new SearchLocale("co.mz", "pt", "mz"),
        new SearchLocale("co.mz", "sw", "mz"),
        new SearchLocale("co.mz", "ny", "mz"),
        new SearchLocale("co.mz", "sn", "mz"),
        new SearchLocale("com.na", "en", "na"),
        new SearchLocale("com.na", "af", "na"),
        new SearchLocale("com.na", "de", "na"),
        new SearchLocale("com.nf", "en", "nf"),
        new SearchLocale("com.ng", "en", "ng"),
        new SearchLocale("com.ng", "ha", "ng"),
        new SearchLocale("com.ng", "ig", "ng"),
        new SearchLocale("com.ng", "yo", "ng"),
        new SearchLocale("com.ng", "pcm", "ng"),
        new SearchLocale("com.ni", "es", "ni", "es-419"),
        new SearchLocale("com.ni", "en", "ni"),
        new SearchLocale("ne", "fr", "ne"),
        new SearchLocale("ne", "ha", "ne"),
        new SearchLocale("nl", "nl", "nl"),
        new SearchLocale("no", "no", "no"),
        new SearchLocale("no", "nn", "no"),
        new SearchLocale("com.np", "ne", "np"),
        new SearchLocale("com.np", "en", "np"),
        new SearchLocale("nr", "en", "nr"),
        new SearchLocale("nu", "en", "nu"),
        new SearchLocale("co.nz", "en", "nz"),
        new SearchLocale("co.nz", "mi", "nz"),
        new SearchLocale("com.om", "ar", "om"),
        new SearchLocale("com.om", "en", "om"),
        new SearchLocale("com.pa", "es", "pa", "es-419"),
        new SearchLocale("com.pa", "en", "pa"),
        new SearchLocale("com.pe", "es", "pe", "es-419"),
        new SearchLocale("com.pe", "qu", "pe"),
        new SearchLocale("com.ph", "tl", "ph"),
        new SearchLocale("com.ph", "en", "ph"),
        new SearchLocale("com.pk", "en", "pk"),
        new SearchLocale("com.pk", "ur", "pk"),
        new SearchLocale("pl", "pl", "pl"),
        new SearchLocale("pn", "en", "pn"),
        new SearchLocale("com.pr", "es", "pr", "es-419"),
        new SearchLocale("com.pr", "en", "pr"),
        new SearchLocale("ps", "ar", "ps"),
        new SearchLocale("ps", "en", "ps"),
        new SearchLocale("pt", "pt", "pt"),
        new SearchLocale("com.py", "es", "py", "es-419"),
        new SearchLocale("com.qa", "ar", "qa"),
        new SearchLocale("com.qa", "en", "qa"),
        new SearchLocale("ro", "ro", "ro"),
        new SearchLocale("ro", "hu", "ro"),
        new SearchLocale("ro", "de", "ro"),
        new SearchLocale("ru", "ru", "ru"),
        new SearchLocale("rw", "en", "rw"),
        new SearchLocale("rw", "fr", "rw"),
        new SearchLocale("rw", "sw", "rw"),
        new SearchLocale("rw", "rw", "rw"),
        new SearchLocale("com.sa", "ar", "sa"),
        new SearchLocale("com.sb", "en", "sb"),
        new SearchLocale("sc", "crs", "sc"),
        new SearchLocale("sc", "en", "sc"),
        new SearchLocale("sc", "fr", "sc"),
        new SearchLocale("se", "sv", "se"),
        new SearchLocale("com.sg", "en", "sg"),
        new SearchLocale("com.sg", "zh", "sg"),
        new SearchLocale("com.sg", "ms", "sg"),
        new SearchLocale("com.sg", "ta", "sg"),
        new SearchLocale("sh", "en", "sh"),
        new SearchLocale("si", "sl", "si"),
        new SearchLocale("sk", "sk", "sk"),
        new SearchLocale("com.sl", "en", "sl"),
        new SearchLocale("com.sl", "kri", "sl"),
        new SearchLocale("sn", "fr", "sn"),
        new SearchLocale("sn", "wo", "sn"),
        new SearchLocale("so", "so", "so"),
        new SearchLocale("so", "ar", "so"),
        new SearchLocale("so", "en", "so"),
        new SearchLocale("sm", "it", "sm"),
        new SearchLocale("st", "pt", "st"),
        new SearchLocale("com.sv", "es", "sv", "es-419"),
        new SearchLocale("td", "ar", "td"),
        new SearchLocale("td", "fr", "td"),
        new SearchLocale("tg", "fr", "tg"),
        new SearchLocale("tg", "ee", "tg"),
        new SearchLocale("co.th", "th", "th"),
        new SearchLocale("co.th", "en", "th"),
        new SearchLocale("com.tj", "tg", "tj"),
        new SearchLocale("com.tj", "ru", "tj"),
        new SearchLocale("tk", "en", "tk"),
        new SearchLocale("tl", "pt", "tl"),
        new SearchLocale("tm", "tk", "tm"),
        new SearchLocale("tm", "ru", "tm"),
        new SearchLocale("tm", "uz", "tm"),
        new SearchLocale("tn", "ar", "tn"),
        new SearchLocale("tn", "fr", "tn"),
        new SearchLocale("to", "en", "to"),
        new SearchLocale("to", "to", "to"),
        new SearchLocale("com.tr", "tr", "tr"),
        new SearchLocale("tt", "en", "tt"),
        new SearchLocale("tt", "hi", "tt"),
        new SearchLocale("tt", "fr", "tt"),
        new SearchLocale("tt", "es", "tt", "es-419"),
        new SearchLocale("tt", "zh", "tt", "zh-TW"),
        new SearchLocale("com.tw", "zh", "tw"),
        new SearchLocale("co.tz", "sw", "tz"),
        new SearchLocale("co.tz", "en", "tz"),
        new SearchLocale("com.ua", "uk", "ua"),
        new SearchLocale("com.ua", "ru", "ua"),
        new SearchLocale("co.ug", "en", "ug"),
        new SearchLocale("co.ug", "lg", "ug"),
        new SearchLocale("co.ug", "sw", "ug"),
        new SearchLocale("co.ug", "rw", "ug"),
        new SearchLocale("co.ug", "ach", "ug"),
        new SearchLocale("co.ug", "nyn", "ug"),
        new SearchLocale("co.uk", "en", "gb"),
        new SearchLocale("com", "en", "us"),
        new SearchLocale("com.uy", "es", "uy", "es-419"),
        new SearchLocale("co.uz", "uz", "uz"),
        new SearchLocale("co.uz", "ru", "uz"),
        new SearchLocale("com.vc", "en", "vc"),
        new SearchLocale("co.ve", "es", "ve", "es-419"),
        new SearchLocale("vg", "en", "vg"),
        new SearchLocale("co.vi", "en", "vi"),
        new SearchLocale("com.vn", "vi", "vn"),
        new SearchLocale("com.vn", "en", "vn"),
        new SearchLocale("com.vn", "fr", "vn"),
        new SearchLocale("com.vn", "zh", "vn", "zh-TW"),
        new SearchLocale("vu", "en", "vu"),
        new SearchLocale("vu", "fr", "vu"),
        new SearchLocale("ws", "en", "ws"),
        new SearchLocale("rs", "sr", "rs"),
        new SearchLocale("co.za", "en", "za"),
        new SearchLocale("co.za", "af", "za"),
        new SearchLocale("co.za", "st", "za"),
        new SearchLocale("co.za", "zu", "za"),
        new SearchLocale("co.za", "xh", "za"),
        new SearchLocale("co.za", "tn", "za"),
        new SearchLocale("co.za", "nso", "za"),
        new SearchLocale("co.zm", "en", "zm"),
        new SearchLocale("co.zm", "ny", "zm"),
        new SearchLocale("co.zm", "bem", "zm"),
        new SearchLocale("co.zm", "tum", "zm"),
        new SearchLocale("co.zm", "loz", "zm"),
        new SearchLocale("co.zw", "en", "zw"),
        new SearchLocale("co.zw", "sn", "zw"),
        new SearchLocale("co.zw", "zu", "zw"),
        new SearchLocale("co.zw", "ny", "zw"),
        new SearchLocale("co.zw", "tn", "zw"),
        new SearchLocale("cat", "ca"),
        new SearchLocale("com", "af"),
        new SearchLocale("com", "ak"),
        new SearchLocale("com", "sq"),
        new SearchLocale("com", "am"),
        new SearchLocale("com", "en"),
        new SearchLocale("com", "ar"),
        new SearchLocale("com", "az"),
        new SearchLocale("com", "eu"),
        new SearchLocale("com", "bem"),
        new SearchLocale("com", "bn"),
        new SearchLocale("com", "be"),
        new SearchLocale("com", "bh"),
        new SearchLocale("com", "bs"),
        new SearchLocale("com", "br"),
        new SearchLocale("com", "bg"),
        new SearchLocale("com", "chr"),
        new SearchLocale("com", "ny"),
        new SearchLocale("com", "zh", "", "zh-TW"),
        new SearchLocale("com", "zh", "", "zh-CN"),
        new SearchLocale("com", "hr"),
        new SearchLocale("com", "sr", "", "sr-ME"),
        new SearchLocale("com", "cs"),
        new SearchLocale("com", "lua"),
        new SearchLocale("com", "da"),
        new SearchLocale("com", "eo"),
        new SearchLocale("com", "et"),
        new SearchLocale("com", "ee"),
        new SearchLocale("com", "fo"),
        new SearchLocale("com", "tl"),
        new SearchLocale("com", "fi"),
        new SearchLocale("com", "fr"),
        new SearchLocale("com", "fy"),
        new SearchLocale("com", "gaa"),
        new SearchLocale("com", "gl"),
        new SearchLocale("com", "el"),
        new SearchLocale("com", "ka"),
        new SearchLocale("com", "gn"),
        new SearchLocale("com", "gu"),
        new SearchLocale("com", "ha"),
        new SearchLocale("com", "haw"),
        new SearchLocale("com", "iw"),
        new SearchLocale("com", "hi"),
        new SearchLocale("com", "es"),
        new SearchLocale("com", "es", "", "es-419"),
        new SearchLocale("com", "nl"),
        new SearchLocale("com", "ig"),
        new SearchLocale("com", "id"),
        new SearchLocale("com", "ia"),
        new SearchLocale("com", "ga"),
        new SearchLocale("com", "is"),
        new SearchLocale("com", "ja"),
        new SearchLocale("com", "jw"),
        new SearchLocale("com", "yi"),
        new SearchLocale("com", "yo"),
        new SearchLocale("com", "kn"),
        new SearchLocale("com", "ca"),
        new SearchLocale("com", "kk"),
        new SearchLocale("com", "qu"),
        new SearchLocale("com", "km"),
        new SearchLocale("com", "ky"),
        new SearchLocale("com", "kg"),
        new SearchLocale("com", "ko"),
        new SearchLocale("com", "co"),
        new SearchLocale("com", "mfe"),
        new SearchLocale("com", "crs"),
        new SearchLocale("com", "ht"),
        new SearchLocale("com", "kri"),
        new SearchLocale("com", "ku"),
        new SearchLocale("com", "ckb"),
        new SearchLocale("com", "lo"),
        new SearchLocale("com", "ln"),
        new SearchLocale("com", "lt"),
        new SearchLocale("com", "loz"),
        new SearchLocale("com", "lg"),
        new SearchLocale("com", "ach"),
        new SearchLocale("com", "la"),
        new SearchLocale("com", "lv"),
        new SearchLocale("com", "mk"),
        new SearchLocale("com", "ml"),
        new SearchLocale("com", "ms"),
        new SearchLocale("com", "mg"),
        new SearchLocale("com", "mt"),
        new SearchLocale("com", "mi"),
        new SearchLocale("com", "mr"),
        new SearchLocale("com", "mo"),
        new SearchLocale("com", "mn"),
        new SearchLocale("com", "ne"),
        new SearchLocale("com", "de"),
        new SearchLocale("com", "no"),
        new SearchLocale("com", "nn"),
        new SearchLocale("com", "or"),
        new SearchLocale("com", "hy"),
        new SearchLocale("com", "om"),
        new SearchLocale("com", "ps"),
        new SearchLocale("com", "pa"),
        new SearchLocale("com", "fa"),
        new SearchLocale("com", "pcm"),
        new SearchLocale("com", "pl"),
        new SearchLocale("com", "pt", "", "pt-BR"),
        new SearchLocale("com", "pt", "", "pt-PT"),
        new SearchLocale("com", "nso"),
        new SearchLocale("com", "oc"),
        new SearchLocale("com", "rm"),
        new SearchLocale("com", "ru"),
        new SearchLocale("com", "rw"),
        new SearchLocale("com", "ro"),
        new SearchLocale("com", "rn"),
        new SearchLocale("com", "nyn"),
        new SearchLocale("com", "sr"),
        new SearchLocale("com", "sh"),
        new SearchLocale("com", "tn"),
        new SearchLocale("com", "sn"),
        new SearchLocale("com", "sd"),
        new SearchLocale("com", "si"),
        new SearchLocale("com", "sk"),
        new SearchLocale("com", "sl"),
        new SearchLocale("com", "so"),
        new SearchLocale("com", "st"),
        new SearchLocale("com", "sw"),
        new SearchLocale("com", "su"),
        new SearchLocale("com", "gd"),
        new SearchLocale("com", "sv"),
        new SearchLocale("com", "tg"),
        new SearchLocale("com", "th"),
        new SearchLocale("com", "ta"),
        new SearchLocale("com", "tt"),
        new SearchLocale("com", "te"),
        new SearchLocale("com", "ti"),
        new SearchLocale("com", "to"),
        new SearchLocale("com", "tum"),
        new SearchLocale("com", "tr"),
        new SearchLocale("com", "tk"),
        new SearchLocale("com", "tw"),
        new SearchLocale("com", "ug"),
        new SearchLocale("com", "uk"),
        new SearchLocale("com", "ur"),
        new SearchLocale("com", "uz"),
        new SearchLocale("com", "cy"),
        new SearchLocale("com", "hu"),
        new SearchLocale("com", "vi"),
        new SearchLocale("com", "it"),
        new SearchLocale("com", "wo"),
        new SearchLocale("com", "xh"),
        new SearchLocale("com", "zu"),
        //countries without google domains
        new SearchLocale("com", "", "al"),// Albania
        new SearchLocale("com", "", "an"),
        new SearchLocale("com", "", "aq"),// Antarctica
        new SearchLocale("com", "", "aw"),// Aruba
        new SearchLocale("com", "", "bb"),// Barbados
        new SearchLocale("com", "", "bm"),// Bermuda
        new SearchLocale("com", "", "bt"),// Bhutan
        new SearchLocale("com", "", "bv"),// Bouvet Island
        new SearchLocale("com", "", "cc"),// Cocos (Keeling) Islands
        new SearchLocale("com", "", "cx"),// Christmas Island
        new SearchLocale("com", "", "cy"),// Cyprus
        new SearchLocale("com", "", "eh"),// Western Sahara
        new SearchLocale("com", "", "er"),// Eritrea
        new SearchLocale("com", "", "fk"),// Falkland Islands
        new SearchLocale("com", "", "fo"),// Faroe Islands
        new SearchLocale("com", "", "gd"),// Grenada
        new SearchLocale("com", "", "gf"),// French Guiana
        new SearchLocale("com", "", "gn"),// Guinea
        new SearchLocale("com", "", "gq"),// Equatorial Guinea
        new SearchLocale("com", "", "gs"),// South Georgia and the South Sandwich Islands
        new SearchLocale("com", "", "gu"),// Guam
        new SearchLocale("com", "", "gw"),// Guinea-Bissau
        new SearchLocale("com", "", "hm"),// Heard Island and McDonald Islands
        new SearchLocale("com", "", "io"),// British Indian Ocean Territory
        new SearchLocale("com", "", "ir"),// Iran
        new SearchLocale("com", "", "km"),// Comoros
        new SearchLocale("com", "", "kn"),// Saint Kitts and Nevis
        new SearchLocale("com", "", "kp"),// North Korea
        new SearchLocale("com", "", "ky"),// Cayman Islands
        new SearchLocale("com", "", "lc"),// Saint Lucia
        new SearchLocale("com", "", "lr"),// Liberia
        new SearchLocale("com", "", "mc"),// Monaco
        new SearchLocale("com", "", "mh"),// Marshall Islands
        new SearchLocale("com", "", "mm"),// Myanmar
        new SearchLocale("com", "", "mo"),// Macao
        new SearchLocale("com", "", "mp"),// Northern Mariana Islands
        new SearchLocale("com", "", "mq"),// Martinique
        new SearchLocale("com", "", "mr"),// Mauritania
        new SearchLocale("com", "", "nc"),// New Caledonia
        new SearchLocale("com", "", "pf"),// French Polynesia
        new SearchLocale("com", "", "pg"),// Papua New Guinea
        new SearchLocale("com", "", "pm"),// Saint Pierre and Miquelon
        new SearchLocale("com", "", "pw"),// Palau
        new SearchLocale("com", "", "re"),// Réunion
        new SearchLocale("com", "", "sd"),// Sudan
        new SearchLocale("com", "", "sj"),// Svalbard and Jan Mayen Islands
        new SearchLocale("com", "", "sr"),// Suriname
        new SearchLocale("com", "", "sy"),// Syria
        new SearchLocale("com", "", "sz"),// Swaziland
        new SearchLocale("com", "", "tc"),// Turks and Caicos Islands
        new SearchLocale("com", "", "tf"),// French Southern Territories
        new SearchLocale("com", "", "tv"),// Tuvalu
        new SearchLocale("com", "", "um"),// US Minor Outlying Islands
        new SearchLocale("com", "", "va"),// Vatican City
        new SearchLocale("com", "", "wf"),// Wallis and Futuna
        new SearchLocale("com", "", "ye"),// Yemen
        new SearchLocale("com", "", "yt")// Mayotte
    };
  }

  /**
   * Replaces domains with a freshly built list; items is left as built at class load, and because
   * createDomains() returns the entries in the same order, its indices still address the same
   * positions.
   */
  public static void reload() {
    domains = Collections.unmodifiableList(Arrays.asList(createDomains()));
  }

  /**
   * Copies all items list
   *
   * @return copy of all items
   */
  public static List<LabeledValue> copyItems() {
    // ArrayList.clone() makes a shallow copy: the list is new and can be changed freely, but its
    // LabeledValue objects are shared with items. The cast is unchecked because clone() returns
    // Object.
    return (List<LabeledValue>) items.clone();
  }

  /**
   * Builds the gl query fragment for a country code: an excluded code gives an empty string, and
   * any other code gives "&gl=" followed by its override or by the code uppercased.
   */
  static String buildGlParam(String countryCode) {
    // Exact-case check, so "je" returns "" while "JE" falls through and yields "&gl=JE".
    if (excludedCountries.contains(countryCode)) {
      return "";
    } else {
      // Exact-case lookup; "gb" gives "&gl=UK", while "pl" has no override and gives "&gl=PL". A
      // null code passes both lookups and then throws NullPointerException at toUpperCase.
      final String override = countryOverrides.get(countryCode);
      // Locale.US keeps the uppercasing independent of the default locale; under a Turkish
      // default, "in".toUpperCase() would produce a dotted capital İ instead of "IN".
      return "&gl=" + (override != null ? override : countryCode.toUpperCase(Locale.US));
    }
  }
}
