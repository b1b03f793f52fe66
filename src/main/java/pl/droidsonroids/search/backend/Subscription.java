/*
 * Subscription state built either from a status alone, with null dates and daysLeft -1, or from
 * JSON whose from, to and left fields are in seconds.
 */
package pl.droidsonroids.search.backend;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public final class Subscription {
    public final long daysLeft;
    public boolean empty;
    public final SubscriptionStatus status;
    public final Date validFrom;
    public final Date validTo;

    public Subscription(SubscriptionStatus status) {
        this.validFrom = null;
        this.validTo = null;
        this.daysLeft = -1L;
        this.status = status;
        this.empty = status != SubscriptionStatus.LACK && status != SubscriptionStatus.MAIL_DEL;
    }

    public Subscription(String subJson) throws JSONException {
        // The literal "{}" means no subscription: the status is LACK, and empty keeps its default
        // of false.
        if (subJson.equals("{}")) {
            this.validFrom = null;
            this.validTo = null;
            this.daysLeft = -1L;
            this.status = SubscriptionStatus.LACK;
            return;
        }
        JSONObject j = new JSONObject(subJson);
        long from = j.getLong("from") * 1000;
        long to = j.getLong("to") * 1000;
        long left = j.getLong("left") * 1000;
        if (left < 0) {
            this.status = SubscriptionStatus.EXPIRED;
        } else {
            this.status = SubscriptionStatus.OK;
        }
        this.validFrom = new Date(from);
        this.validTo = new Date(to);
        // left was already turned into milliseconds; dividing by 86,400,000 ms per day and
        // rounding gives days. For example, left 129600 s is 1.5 days and rounds to 2.
        this.daysLeft = Math.round(((double) left) / 8.64E7d);
        this.empty = false;
    }
}
