/*
 * Four int constants numbered 2131034112 to 2131034115 in the alphabetical order of their names.
 */
package pl.droidsonroids.seoserp.drawables;

public final class Xml {
	public static final int analytics = 2131034112;
	public static final int preferences = 2131034113;
	public static final int wakeful = 2131034114;
	public static final int widget_provider = 2131034115;
}
