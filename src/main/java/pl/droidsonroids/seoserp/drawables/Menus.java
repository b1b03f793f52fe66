/*
 * Three int constants, 2131623936–2131623938, declared out of value order, with export holding the
 * lowest value even though it is listed last.
 */
package pl.droidsonroids.seoserp.drawables;

public final class Menus {

    public static final int keyword_ctx = 2131623937;

    public static final int opt = 2131623938;

    public static final int export = 2131623936;

}
