/*
 * Checked exception with no fields or message; only its type carries meaning.
 */
package pl.droidsonroids.search.ui;

public final class PagerException extends Exception
{
}
