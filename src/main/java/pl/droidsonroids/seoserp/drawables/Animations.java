package pl.droidsonroids.seoserp.drawables;

/**
 * Animation resource ids, two consecutive values from 2130968576 in name order.
 */
public final class Animations {
	public static final int child_exit = 2130968576;
	public static final int fr_rotate = 2130968577;
}
