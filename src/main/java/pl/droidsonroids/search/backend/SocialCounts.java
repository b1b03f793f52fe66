/*
 * Holds like and share counts read from a JSON object and kept as decimal strings. getInt throws
 * JSONException when a key is missing or not an int.
 */
package pl.droidsonroids.search.backend;

import org.json.JSONException;
import org.json.JSONObject;

public final class SocialCounts {
    public final String likeCount;
    public final String shareCount;

    SocialCounts(JSONObject source) throws JSONException {
        this.shareCount = getCount(source, "share_count");
        this.likeCount = getCount(source, "like_count");
    }

    private static String getCount(JSONObject source, String name) throws JSONException {
        return String.valueOf(source.getInt(name));
    }
}
