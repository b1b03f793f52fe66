/*
 * Four int constants numbered 2131099648 to 2131099651 in alphabetical name order; info here holds
 * a different number from Id.info.
 */
package pl.droidsonroids.seoserp.drawables;

public final class Raw {
    public static final int gtm_analytics = 2131099648;
    public static final int info = 2131099649;
    public static final int serp_xls = 2131099650;
    public static final int whatsnew = 2131099651;
}
