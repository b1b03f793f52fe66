/*
 * Subscription outcomes; parsing JSON yields only OK, EXPIRED or LACK.
 */
package pl.droidsonroids.search.backend;

public enum SubscriptionStatus {
    OK,
    OK_SUB,
    LACK,
    EXPIRED,
    UNK,
    MAIL_DEL,
    OK_NO_DET;
}
