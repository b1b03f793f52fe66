package org.jsoup.nodes;

public class EntitiesWrapper {
    /**
     * Unescape the input string.
     *
     * @param string to un-HTML-escape
     * @return unescaped string
     */
    public static String unescape(String string) {
        return Entities.unescape(string);
    }
}
