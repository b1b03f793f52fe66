/*
 * Declares an empty final class with no fields or methods, so it cannot be subclassed.
 */
package pl.droidsonroids.seoserp.drawables;

public final class Placeholder
{
}
