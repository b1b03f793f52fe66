/*
 * Reads the charset from a Content-Type value through DataUtil, and gives null instead when that
 * charset name is illegal.
 */
package org.jsoup.helper;

import java.nio.charset.IllegalCharsetNameException;

public class DataUtilWrapper {
    public static String getCharsetFromContentType(String contentType) {
        try {
            return DataUtil.getCharsetFromContentType(contentType);
        } catch (IllegalCharsetNameException ex) {
            return null;
        }
    }
}
