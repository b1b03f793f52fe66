package pl.droidsonroids.seoserp.drawables;

/**
 * Style resource ids.
 */
public final class StyleIds {
	public static final int ShowcaseTheme = 2131427328;
}
